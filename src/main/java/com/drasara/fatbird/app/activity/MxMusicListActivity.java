/*
 * Lists the sounds of an MXObj passed as the "obj" parcelable, each row showing an image, name,
 * description and a button that plays or downloads the sound. init builds one row per Music into a
 * LinearLayout and keeps them in views so that a click can reset the other rows. The ListView
 * adapter builds similar rows with the same play-or-download logic, but without that reset.
 * Playback uses one Rec_MediaPaly instance fetched lazily into player, and finish resets it. A
 * sound already downloaded to the music folder is tried first, then an asset path, and otherwise
 * the remote file is downloaded.
 */
package com.drasara.fatbird.app.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.utils.Rec_MediaPaly;
import com.drasara.fatbird.entity.MXObj;
import com.drasara.fatbird.entity.Music;
import com.drasara.fatbird.utils.BitmapUtils;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.DownloadUtil;

import java.io.File;
import java.util.List;

public class MxMusicListActivity extends BaseActivity {
    private ListView listView;
    private MXObj mxObj;
    /**
     * Null until the first play request, then set from Rec_MediaPaly.getIntance() and reused by
     * every row; finish() resets it.
     */
    Rec_MediaPaly player;
    /**
     * Rows built by init, indexed like mxObj.getList(), so a click handler can reach the other
     * rows' buttons and images.
     */
    private View[] views;
    private LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxmusiclistactivity);
        // The extra must be present, because the next line calls getTypeName on it and a missing
        // extra would make mxObj null.
        mxObj = getIntent().getParcelableExtra("obj");
        setTitle(-1,R.string.guanbi, mxObj.getTypeName(),-1,-1,-1,-1,-1);
        listView = (ListView) findViewById(R.id.listview);
        linearLayout = (LinearLayout) findViewById(R.id.layout);
        // mxObj is assigned before this call, because the adapter's getCount reads
        // mxObj.getList().
        listView.setAdapter(baseAdapter);
        init();
    }

    private void init() {
        // Sized once from the list; the click loop relies on views and the list keeping the same
        // length.
        views = new View[mxObj.getList().size()];
        for (int i = 0; i < mxObj.getList().size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mxmusiclistitem, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView content = (TextView) view.findViewById(R.id.content);
            final TextView button = (TextView) view.findViewById(R.id.button4);
            final RoundImageButtonView imageView = (RoundImageButtonView) view.findViewById(R.id.imageView);//带动画的图片对象
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);//进度条对象
            List<Music> musiclist = mxObj.getList();
            final Music music = musiclist.get(i);
            String imageurl = music.getImgPath();
            // With no image URL, the row uses the Music's drawable resource; any exception from
            // that is ignored and the layout's own image stays.
            if (!TextUtils.isEmpty(imageurl)) {
                Glide.with(mContext)
                        .load(imageurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .fitCenter()
                        .placeholder(R.drawable.figure)
                        .error(R.drawable.figure)
                        .fallback(R.drawable.figure)
                        .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageView.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
                            }
                        });
            } else {
                try {
                    imageView.setImageResource(music.getDrawable());
                } catch (Exception e) {
                }
            }
            // Each row gets its own rotation animation, started only once the player reports
            // onPrepared.
            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.circle4);
            name.setText(music.getName());
            content.setText(music.getExplains());
            final String path = FileUtils.getMusicPath(mContext);
            // The local file is the music name plus ".mp3", e.g. "Rain" becomes "Rain.mp3" under
            // the music path. The same name is used by exist() and as the download target, so a
            // finished download is found on the next click.
            final String name1 = music.getName() + ".mp3";
            // Label precedence is asset first, then an already downloaded file, then the
            // free-download label.
            if (!TextUtils.isEmpty(music.getFilePath2())) {
                button.setText(R.string.ljsy);
            } else if (exist(path, name1)) {
                button.setText(R.string.ljsy);
            } else {
                button.setText(R.string.mfxz);
            }
            // A final copy of the loop index, so the click handler can tell its own row apart from
            // the others.
            final int finalI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //循环的目的是当有新的声音播放时,重置其他声音的播放动画以及按钮的显示状况
                    for (int j = 0; j < views.length; j++) {
                        View view1 = views[j];
                        TextView textView = (TextView) view1.findViewById(R.id.button4);
                        RoundImageButtonView imageView = (RoundImageButtonView) view1.findViewById(R.id.imageView);
                        List<Music> musics = mxObj.getList();
                        Music music1 = musics.get(j);
                        String path = FileUtils.getMusicPath(mContext);
                        String name = music1.getName() + ".mp3";
                        // Other rows are reset only when the clicked row's own file or asset is
                        // available, because this test reads name1 and music from the clicked row.
                        // Each reset row is then relabelled from its own asset or file state, and
                        // its animation is stopped.
                        if (j != finalI && (exist(path, name1) || !TextUtils.isEmpty(music.getFilePath2()))) {
                            if (!TextUtils.isEmpty(music1.getFilePath2())) {
                                textView.setText(R.string.ljsy);
                            } else if (exist(path, name)) {
                                textView.setText(R.string.ljsy);
                            } else {
                                textView.setText(R.string.mfxz);
                            }
                            imageView.clearAnimation();
                        }
                    }
                    //如果存在
                    if (exist(path, name1)) {
                        // The player is fetched on first use and kept in the field for later
                        // clicks and for finish().
                        if (player == null) {
                            player = Rec_MediaPaly.getIntance();
                        }
                        try {
                            // Stops this row's animation from an earlier play before it restarts
                            // on onPrepared.
                            imageView.clearAnimation();
                        } catch (Exception e) {
                        }
                        // The animation starts only when the player reports it is prepared;
                        // completion and errors leave the label and animation unchanged.
                        player.setDataSource(path + "/" + name1, new Rec_MediaPaly.onMediaPlayListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                imageView.startAnimation(animation);
                            }

                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                            }

                            @Override
                            public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                            }

                            @Override
                            public void onPreparedError(MediaPlayer mediaPlayer) {

                            }
                        });
                        // play is called straight after setDataSource, and the label switches to
                        // the playing text without waiting for preparation.
                        player.play(-1);
                        button.setText(R.string.syz);
                    } else {
                        if (!TextUtils.isEmpty(music.getFilePath2())) {//如果有asset目录下的音频文件,则使用此音频文件播放
                            try {
                                if (player == null) {
                                    player = Rec_MediaPaly.getIntance();
                                }
                                imageView.clearAnimation();
                                // openFd opens the asset by its relative path; any failure, such
                                // as a missing asset, is caught below and the row stays as it was.
                                AssetFileDescriptor descriptor = getAssets().openFd(music.getFilePath2());
                                player.setDataSource(descriptor, new Rec_MediaPaly.onMediaPlayListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        imageView.startAnimation(animation);
                                    }

                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                    }

                                    @Override
                                    public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                                    }

                                    @Override
                                    public void onPreparedError(MediaPlayer mediaPlayer) {

                                    }
                                });
                                player.play(-1);
                                button.setText(R.string.syz);
                            } catch (Exception e) {
                            }
                        } else if (music.getFilePath() != null) {
                            //开始下载
                            button.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            // The download goes to path/name1, the same place exist() checks, so
                            // the next click plays the file instead of downloading it again.
                            DownloadUtil.get().download(music.getFilePath(), path, name1, new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    Log.i(TAG, "下载完成");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            button.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.INVISIBLE);
                                            button.setText(R.string.ljsy);
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    Log.i(TAG, "下载进度:" + progress);
                                    // Progress is only logged; the posted runnable does nothing,
                                    // so the bar never shows a value.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Log.i(TAG, "下载失败");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On failure the button comes back with the download
                                            // label, so the user can try again.
                                            progressBar.setVisibility(View.INVISIBLE);
                                            button.setVisibility(View.VISIBLE);
                                            button.setText(R.string.mfxz);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
            // The row is stored for the sibling-reset loop and also added to the LinearLayout,
            // which is where it is shown.
            views[i] = view;
            linearLayout.addView(view);
        }
    }

    /**
     * Log tag used by the download callbacks above and below.
     */
    private final String TAG = "MxMusicListActivity";

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    /**
     * Adapter for the ListView. It builds rows with the same image, label and play logic as init,
     * but does not reset other rows on click, and it disables the button during a download instead
     * of showing a progress bar.
     */
    BaseAdapter baseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // The row count follows the MXObj's list; getItem returns null, so nothing can fetch a
            // Music through the adapter.
            return mxObj.getList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for every position, so its listener and animation belong to
            // that row only.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.mxmusiclistitem, null);
            TextView name = (TextView) view1.findViewById(R.id.name);
            TextView content = (TextView) view1.findViewById(R.id.content);
            final TextView button = (TextView) view1.findViewById(R.id.button4);
            final RoundImageButtonView imageView = (RoundImageButtonView) view1.findViewById(R.id.imageView);
            List<Music> musiclist = mxObj.getList();
            final Music music = musiclist.get(i);
            String imageurl = music.getImgPath();
            if (!TextUtils.isEmpty(imageurl)) {
                Glide.with((Context) mContext)
                        .load(imageurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .fitCenter()
                        .placeholder(R.drawable.figure)
                        .error(R.drawable.figure)
                        .fallback(R.drawable.figure)
                        .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageView.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
                            }
                        });
            } else {
                try {
                    imageView.setImageResource(music.getDrawable());
                } catch (Exception e) {
                }
            }
            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.circle4);
            name.setText(music.getName());
            content.setText(music.getExplains());
            final String path = FileUtils.getMusicPath(mContext);
            final String name1 = music.getName() + ".mp3";
            if (!TextUtils.isEmpty(music.getFilePath2())) {
                button.setText(R.string.ljsy);
            } else if (exist(path, name1)) {
                button.setText(R.string.ljsy);
            } else {
                button.setText(R.string.mfxz);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same source order as in init: a downloaded file, then an asset, then a
                    // download from the remote path.
                    if (exist(path, name1)) {
                        if (player == null) {
                            player = Rec_MediaPaly.getIntance();
                        }
                        try {
                            imageView.clearAnimation();
                        } catch (Exception e) {

                        }
                        // The playing animation waits for onPrepared, just as in init.
                        player.setDataSource(path + "/" + name1, new Rec_MediaPaly.onMediaPlayListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                imageView.startAnimation(animation);
                            }

                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                            }

                            @Override
                            public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                            }

                            @Override
                            public void onPreparedError(MediaPlayer mediaPlayer) {

                            }
                        });
                        player.play(-1);
                        button.setText(R.string.syz);
                    } else {
                        if (!TextUtils.isEmpty(music.getFilePath2())) {
                            try {
                                if (player == null) {
                                    player = Rec_MediaPaly.getIntance();
                                }
                                imageView.clearAnimation();
                                // An asset that fails to open leaves the button label and
                                // animation unchanged, because the exception is swallowed.
                                AssetFileDescriptor descriptor = getAssets().openFd(music.getFilePath2());
                                player.setDataSource(descriptor, new Rec_MediaPaly.onMediaPlayListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        imageView.startAnimation(animation);
                                    }

                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                    }

                                    @Override
                                    public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                                    }

                                    @Override
                                    public void onPreparedError(MediaPlayer mediaPlayer) {

                                    }
                                });
                                player.play(-1);
                                button.setText(R.string.syz);
                            } catch (Exception e) {
                            }
                        } else if (music.getFilePath() != null) {
                            // Success relabels the button and failure re-enables it. Progress
                            // is only logged. The button stays disabled until the download ends.
                            button.setEnabled(false);
                            DownloadUtil.get().download(music.getFilePath(), path, name1, new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    Log.i(TAG, "下载完成");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            button.setEnabled(true);
                                            // The new label tells the user the sound is now stored
                                            // locally, and the next click takes the exist()
                                            // branch.
                                            button.setText(R.string.ljsy);
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    Log.i(TAG, "下载进度:" + progress);
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Log.i(TAG, "下载失败");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Failure only re-enables the button; its label is
                                            // still the download text it had before the click.
                                            button.setEnabled(true);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
            return view1;
        }
    };

    /**
     * True only when the file path/name is present on disk, e.g. the music folder with "Rain.mp3".
     */
    public boolean exist(String path, String name) {
        File file = new File(path, name);
        return file.exists();
    }

    @Override
    public void finish() {
        // super.finish() runs first. reset() sits in a try because player is still null if nothing
        // was ever played, and that exception is swallowed.
        super.finish();
        try {
            player.reset();
        } catch (Exception e) {

        }
    }
}

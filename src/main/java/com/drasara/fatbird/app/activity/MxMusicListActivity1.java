/*
 * Shows a list of sleep-music tracks, starting with the list passed in the "obj" extra and then
 * merging in the tracks fetched from the server. Each row loads its picture with Glide, or falls
 * back to a drawable resource, and sets its button to a play icon or a download icon depending on
 * whether the track has an asset path (FilePath2) or a local mp3 named after it. Tapping a
 * playable row returns its music id and the whole current list with result code 1 and closes the
 * screen. Tapping a missing track downloads it, and the `downloading` set stops the same name from
 * being started twice. Back also returns the list with result code 1.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.reflect.TypeToken;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.utils.Rec_MediaPaly;
import com.drasara.fatbird.entity.SleepMusic;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.BitmapUtils;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.fatbird.view1.SwipeListLayout;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.DownloadUtil;
import com.drasara.frame.net.ResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

public class MxMusicListActivity1 extends BaseActivity {
    private final String TAG = "MxMusicListActivity";
    private ListView listView;
    /**
     * Tracks passed in by the caller. The shown code never changes this list, and setData rebuilds
     * listmx from it every time, so these tracks always come first.
     */
    private ArrayList<SleepMusic> listcatch;
    /**
     * The list the adapter shows and the list sent back to the caller; row positions index into it
     * directly.
     */
    private ArrayList<SleepMusic> listmx = new ArrayList<>();
    /**
     * File names whose download started from a row button and has not yet finished.
     */
    private final Set<String> downloading = new HashSet<>();
    /**
     * Filled only by init(), with one inflated row per listmx entry at the same index.
     */
    private View[] views;
    /**
     * Created on first play from the Rec_MediaPaly.getIntance() instance and reused for later
     * plays.
     */
    Rec_MediaPaly player;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxmusiclistactivity1);
        // The caller must supply an ArrayList of SleepMusic here; if the extra is missing, the
        // result is null and addAll below throws. Copying it into listmx lets rows show before the
        // request returns.
        listcatch = (ArrayList<SleepMusic>) getIntent().getSerializableExtra("obj");
        listmx.addAll(listcatch);

        setTitle(R.drawable.return_2_icon, -1, getString(R.string.syk), -1, -1, -1, -1, -1);

        listView = findViewById(R.id.listview);

        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        // The response comes back through setData or setDataCatch, and both rebuild listmx.
        request();
    }

    /**
     * Row taps do nothing; all actions go through the per-row play/download button and the delete
     * button.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return listmx.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so the listeners
            // below always capture this call's position, path and name.
            View view = LayoutInflater.from(mContext).inflate(R.layout.mxmusiclistitem1, null);
            ImageView img = view.findViewById(R.id.imageView);
            TextView text = view.findViewById(R.id.text);
            ImageButton button = view.findViewById(R.id.imageButton2);


            text.setText(listmx.get(position).getName());

            Button onDelet = view.findViewById(R.id.tv_delete);
            SwipeListLayout sll_main = view.findViewById(R.id.sll_main);
            final SleepMusic music = listmx.get(position);
            String imageurl = music.getImgPath();
            // With a null or empty image URL, the track's drawable resource is used instead; any
            // exception from setImageResource is ignored, so the row still renders with the
            // layout's own image.
            if (!TextUtils.isEmpty(imageurl)) {
                Glide
                        .with(mContext)
                        .load(imageurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT) // cache结果，从而其它ImageView调用不会再次解析
                        .fitCenter()
                        .placeholder(R.drawable.figure)
                        .error(R.drawable.figure)
                        .fallback(R.drawable.figure)
                        .into(new ViewTarget<ImageView, GlideDrawable>(img) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // The loaded drawable is turned into a bitmap with BitmapUtils
                                // before it is shown, rather than setting the drawable directly.
                                img.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
                            }
                        });
            } else {
                try {
                    img.setImageResource(music.getDrawable());
                } catch (Exception e) {
                }
            }


            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.circle4); // 读取xml配置文件，生成动画
            // The local file is the track name plus ".mp3" in the app music folder, e.g. "Rain"
            // becomes "Rain.mp3", so two tracks with the same name share one file.
            final String path = FileUtils.getMusicPath(mContext);
            final String name = music.getName() + ".mp3";

            // Icon rule: a non-empty asset path shows play; otherwise an existing local file shows
            // play; otherwise the download icon is shown.
            if (!TextUtils.isEmpty(music.getFilePath2())) {
                button.setImageResource(R.drawable.play4);
            } else {
                if (exist(path, name)) {
                    button.setImageResource(R.drawable.play4);
                } else {
                    button.setImageResource(R.drawable.icon_download);
                }
            }
            onDelet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item by the captured position and deletes its mp3 if one exists;
                    // a track with only an asset path has no file to delete. listcatch is not
                    // touched, so a later setData puts a passed-in track back.
                    listmx.remove(position);
                    if (exist(path, name)) {
                        new File(path, name).delete();
                    }
                    baseAdapter.notifyDataSetChanged();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides the file existing, no download for this name may have been started
                    // here and still be unfinished.
                    if (exist(path, name) && !downloading.contains(name)) {//如果已经下载
                        Intent intent = new Intent();
                        // The chosen music id goes under "obj" and the full listmx, with any
                        // deletions, goes under "list"; result code 1 is the same code used by
                        // back.
                        intent.putExtra("obj", listmx.get(position).getMusicId());

                        intent.putExtra("list", listmx);
                        setResult(1, intent);
                        finish();
                    } else {
                        // Only a non-empty FilePath2 takes this branch, matching the icon check
                        // above.
                        if (!TextUtils.isEmpty(music.getFilePath2())) {
                            Intent intent = new Intent();
                            intent.putExtra("obj", listmx.get(position).getMusicId());
                            intent.putExtra("list", listmx);
                            setResult(1, intent);
                            finish();
                        } else {
                            // A null remote path does nothing, and a tap while this name is
                            // already downloading is ignored. Adding the name before the call is
                            // what blocks a second start.
                            if (music.getFilePath() != null && !downloading.contains(name)) {
                                button.setImageResource(R.drawable.logding4);
                                button.startAnimation(animation);
                                downloading.add(name);
                                // Each callback changes views through runOnUiThread, so the UI
                                // updates work on whatever thread the listener is called.
                                DownloadUtil.get().download(music.getFilePath(),
                                        path,
                                        name,
                                        new DownloadUtil.OnDownloadListener() {
                                            @Override
                                            public void onDownloadSuccess() {
                                                Log.i(TAG, "下载完成");

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Removing the name first lets the next tap on this
                                                        // row treat the finished file as playable.
                                                        downloading.remove(name);
                                                        button.clearAnimation();
                                                        button.setImageResource(R.drawable.play4);
                                                    }
                                                });


                                            }

                                            @Override
                                            public void onDownloading(int progress) {
                                                // Progress is only logged; the posted Runnable does
                                                // nothing.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                });
                                                Log.i(TAG, "下载进度:" + progress);
                                            }

                                            @Override
                                            public void onDownloadFailed() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The file is deleted so exist() no longer reports
                                                        // it, the name is released, and the download icon
                                                        // returns so the user can tap to retry.
                                                        File file = new File(path, name);
                                                        file.delete();
                                                        downloading.remove(name);
                                                        button.clearAnimation();
                                                        button.setImageResource(R.drawable.icon_download);
                                                    }
                                                });
                                                Log.i(TAG, "下载失败");
                                            }
                                        });
                            }
                        }
                    }
                }
            });


            return view;
        }
    };


    /**
     * 请求网络数据
     */
    private void request() {
        HashMap<String, String> map = new HashMap<>();
        // The language code is sent as a string; the response is parsed as an ArrayList of
        // SleepMusic through the Gson TypeToken.
        map.put("language", "" + AppUtil.getLanguage2(mContext));
        request(Constants.UrlPost.URL_MUSICLIBRARY, new TypeToken<ArrayList<SleepMusic>>() {
        }.getType(), map, true);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Only result code 1 rebuilds the list; any other code leaves listmx as it is.
        if (data.getRecode() == 1) {
            listmx.clear();
            List<SleepMusic> list = (List<SleepMusic>) data.getResult();
            // The merge keeps the passed tracks first in their order, then adds server tracks
            // whose music id matches no passed track, in server order. Example: passed ids [3, 7]
            // and server ids [1, 3, 5] give [3, 7, 1, 5].
            listmx.addAll(listcatch);
            for (SleepMusic music : list) {
                boolean c = false;
                for (SleepMusic music2 : listcatch) {
                    if (music.getMusicId() == music2.getMusicId()) {
                        c = true;
                        break;
                    }
                }
                if (!c) {
                    listmx.add(music);
                }
            }

            // Rebuilding from listcatch means passed tracks deleted on this screen appear again
            // after a response.
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDataCatch(ResultData data) {
        // A cached response is merged exactly like a fresh one.
        setData(data);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        // Goes through onBackPressed so the list result is set before the screen closes.
        onBackPressed();
    }

    /**
     * True when anything named `name` exists under `path`; the file's size and contents are not
     * checked.
     */
    public boolean exist(String path, String name) {
        File file = new File(path, name);
        return file.exists();
    }

    /**
     * Builds one row per listmx entry into views, using the same picture and icon rules as
     * getView, but its button plays the track in place through Rec_MediaPaly instead of returning
     * a result.
     */
    private void init() {
        views = new View[listmx.size()];

        for (int i = 0; i < listmx.size(); i++) {
            final int finalI = i;
            final View view = LayoutInflater.from(mContext).inflate(R.layout.mxmusiclistitem1, null);
            TextView button2 = view.findViewById(R.id.text);
            ImageView imageView = view.findViewById(R.id.imageView);
            final ImageButton button = view.findViewById(R.id.imageButton2);
            final SleepMusic music = listmx.get(i);
            String imageurl = music.getImgPath();
            if (!TextUtils.isEmpty(imageurl)) {
                Glide
                        .with(mContext)
                        .load(imageurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT) // cache结果，从而其它ImageView调用不会再次解析
                        .fitCenter()
                        .placeholder(R.drawable.figure)
                        .error(R.drawable.figure)
                        .fallback(R.drawable.figure)
                        .into(new ViewTarget<ImageView, GlideDrawable>(imageView) {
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
            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.circle4); // 读取xml配置文件，生成动画
            button2.setText(music.getName());
            final String path = FileUtils.getMusicPath(mContext);
            final String name = music.getName() + ".mp3";

            if (!TextUtils.isEmpty(music.getFilePath2())) {
                button.setImageResource(R.drawable.play4);
            } else {
                if (exist(path, name)) {
                    button.setImageResource(R.drawable.play4);
                } else {
                    button.setImageResource(R.drawable.icon_download);
                }
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // views and listmx are read with the same index, so views must have at least
                    // as many entries as listmx when a button is tapped.
                    for (int i = 0; i < views.length; i++) {
                        View view = views[i];
                        TextView view1 = view.findViewById(R.id.button4);
                        RoundImageButtonView view2 = view.findViewById(R.id.imageView);
                        SleepMusic music1 = listmx.get(i);
                        String path = FileUtils.getMusicPath(mContext);
                        String name = music1.getName() + ".mp3";

                        if (i != finalI) {
                            if (!TextUtils.isEmpty(music1.getFilePath2())) {
                                button.setImageResource(R.drawable.play4);
                            } else {

                                if (exist(path, name)) {
                                    button.setImageResource(R.drawable.play4);
                                } else {
                                    button.setImageResource(R.drawable.icon_download);
                                }
                            }
                        }
                    }

                    // A downloaded file is played by its full path (folder + "/" + name) through
                    // the shared player, and the button shows the pause icon.
                    if (exist(path, name)) {//如果已经下载

                        if (player == null) {
                            player = Rec_MediaPaly.getIntance();
                        }
                        player.setDataSource(path + "/" + name, new Rec_MediaPaly.onMediaPlayListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                            }

                            @Override
                            public void onError(MediaPlayer mp, int what, int extra) {

                            }

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }

                            @Override
                            public void onPreparedError(MediaPlayer mp) {

                            }
                        });
                        player.play(-1);
                        button.setImageResource(R.drawable.suspended4);

                    } else {
                        // Otherwise, any non-null asset path is opened from the app assets; an
                        // exception, such as a missing asset, is ignored and the icon stays the
                        // same. This test checks only for null, while the icon rule above checks
                        // for empty.
                        if (music.getFilePath2() != null) {
                            try {
                                if (player == null) {
                                    player = Rec_MediaPaly.getIntance();
                                }
                                AssetFileDescriptor fileDescriptor = getAssets().openFd(music.getFilePath2());
                                player.setDataSource(fileDescriptor, new Rec_MediaPaly.onMediaPlayListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {

                                    }

                                    @Override
                                    public void onError(MediaPlayer mp, int what, int extra) {

                                    }

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                    }

                                    @Override
                                    public void onPreparedError(MediaPlayer mp) {

                                    }
                                });
                                player.play(-1);
                                button.setImageResource(R.drawable.suspended4);
                            } catch (Exception e) {

                            }
                        } else {
                            if (music.getFilePath() != null) {
                                // This download has no in-progress guard, and the spinner starts
                                // on the first progress callback rather than on the tap.
                                DownloadUtil.get().download(music.getFilePath(),
                                        path,
                                        name,
                                        new DownloadUtil.OnDownloadListener() {
                                            @Override
                                            public void onDownloadSuccess() {
                                                Log.i(TAG, "下载完成");

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        button.setImageResource(R.drawable.play4);
                                                        button.clearAnimation();
                                                    }
                                                });


                                            }

                                            @Override
                                            public void onDownloading(int progress) {
                                                Log.i(TAG, "下载进度:" + progress);

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        button.setImageResource(R.drawable.logding4);
                                                        button.startAnimation(animation);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onDownloadFailed() {
                                                Log.i(TAG, "下载失败");

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        button.clearAnimation();
                                                        button.setImageResource(R.drawable.icon_download);
                                                    }
                                                });


                                            }
                                        });
                            }
                        }
                    }
                }
            });

            views[i] = view;
        }
    }

    @Override
    public void onBackPressed() {

        // Unlike a row selection, no "obj" extra is added; only the current list is returned, with
        // result code 1.
        Intent intent = new Intent();
        intent.putExtra("list", listmx);
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }
}

/*
 * Plays one looping sleep track at a time from a list that the user swipes through on a ViewPager,
 * and caps the music volume so it falls minute by minute. The built-in tracks from init are merged
 * with server tracks whose mp3 is already on disk, and the pager shows that list repeated as a
 * long virtual range. Each page selection reports the previous track's listened seconds, then
 * prepares the new track. Handler messages end playback after the session length and step the
 * volume cap each minute. A volume-change receiver pulls any user increase back under the cap, and
 * the starting volume is restored on exit.
 */
package com.drasara.fatbird.app.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.reflect.TypeToken;
import com.drasara.fatbird.Constants.UrlPost;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.dialog.PlayEscDialog;
import com.drasara.fatbird.entity.SleepMusic;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.BitmapUtils;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.ResultData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MXPlayActivity1 extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MXPlayActivity1";
    /**
     * 渐变的比率数组  15 阶梯
     */
    private float[]
            volumes;

    private ViewPager viewPager;
    private TextView titleView;
    private ImageView playView;
    private MediaPlayer player;//音乐播放
    private AudioManager am;


    /**
     * listmx is the list the pager actually shows; listcatch holds the built-in tracks that each
     * rebuild in setData starts from.
     */
    private ArrayList<SleepMusic>
            listmx = new ArrayList<>(),//最新的实时列表
            listcatch;//6个

    /**
     * time is the session length in ms (20 minutes), after which message 0 pauses playback. offs
     * is how many times the list repeats in the pager. count = listmx.size() * offs is the
     * adapter's page count.
     */
    private int time = 1000 * 60 * 20, offs = 1000, count = 0;
    /**
     * index is the pager position, not a list slot; the track is always found as position %
     * listmx.size().
     */
    private int index = 0,//第几个列表的音乐播放
            oldindex = index;//用进删除上一个动画
    private boolean play = true;//是否播放，如果播放器没有初始化，false


    /**
     * Non-zero only while a played span is still unreported; requstAdd sends it and sets it back
     * to 0.
     */
    private long startTime;
    private String path;
    /**
     * 播放的第几分钟
     */
    private int minute = 0;


    private Animation animation;


    /**
     * 最大的音量
     */
    private int maxVolume = 0;
    /*开启时的音量*/
    private int startVolume = 0;
    private final float maxLevel = 15;
    VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxmainactivity1);
        initView();
        init();
        registerReceiver();

        path = FileUtils.getMusicPath(mContext);
        // With the six built-in tracks, count = 6 * 1000 = 6000, and the pager starts at 3000.
        // Since 3000 % 6 = 0, that is the first track, with room to swipe either way.
        count = listmx.size() * offs;
        titleView.setText(listmx.get(index).getName());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        player = new MediaPlayer();
        player.setLooping(true);
        // The first selection below must only prepare the track; onPageSelected plays only when
        // play is true.
        play = false;
        viewPager.setCurrentItem(count / 2);

        request();
    }

    private void initView() {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.circle4);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleView = (TextView) findViewById(R.id.title);
        playView = (ImageView) findViewById(R.id.play);

    }

    private void request() {
        HashMap<String, String> map = new HashMap<>();
        map.put("language", AppUtil.getLanguage2(mContext) + "");
        request(UrlPost.URL_MUSICLIBRARY, new TypeToken<ArrayList<SleepMusic>>() {
        }.getType(), map, true);
    }

    /**
     * Sends one listening record. A negative time is only logged and still sent, and a time above
     * the session length is cut to time / 1000 = 1200 seconds. Clearing startTime and minute
     * afterwards keeps the same span from being reported twice.
     */
    private void requstAdd(long id, int time) {
        if (time < 0) {
            Log.e(TAG, "播放时长异常 time=" + time);

        }
        if (time > this.time / 1000)
            time = this.time / 1000;
        HashMap<String, String> map = new HashMap<>();
        map.put("musicId", id + "");
        map.put("time", time + "");
        request(UrlPost.URL_MEDITATIONLOG, String.class, map, false);
        Log.i(TAG, "play id=" + id + " duration=" + time);
        startTime = 0;
        minute = 0;

    }

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        if (data.getUrl().equals(UrlPost.URL_MUSICLIBRARY)) {
            if (data.getRecode() == 1) {
                // Taken before the list changes. Afterwards count / 2 = size * 500, which is a
                // multiple of the new size, so count / 2 + track lands on the same list slot. For
                // example, with 8 tracks, 4000 + 2 maps to slot 2.
                int track = index % listmx.size();
                listmx.clear();
                listmx.addAll(listcatch);
                List<SleepMusic> list = (List<SleepMusic>) data.getResult();
                //对比是否已下载
                for (int i = 0; i < list.size(); i++) {
                    // Server tracks are kept only if their mp3 already exists in the music folder;
                    // the built-in ones are always kept.
                    if (exist(path, list.get(i).getName() + ".mp3")) {
                        listmx.add(list.get(i));
                    }
                }
                count = listmx.size() * offs;
                pagerAdapter.notifyDataSetChanged();
                // Records whether the track was playing, so the page jump below restarts it only
                // in that case.
                play = player.isPlaying();
                // Move to the current track in the middle of the new virtual range (its time so far is
                // reported under it); it plays on only if it was playing.
                oldindex = count / 2 + track;
                viewPager.setCurrentItem(oldindex);
            }
        } else if (data.getUrl().equals(UrlPost.URL_MEDITATIONLOG)) {
            if (data.getRecode() == 1) {
                Log.e(TAG, "播放时长上传成功");
            }

        }
    }

    /**
     * True when the file name exists in the directory path.
     */
    public boolean exist(String path, String name) {
        File file = new File(path, name);
        return file.exists();
    }

    @Override
    public void setDataCatch(ResultData data) {
        // Cached responses go through the same handling as fresh ones.
        setData(data);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    /**
     * Loads the track for a pager position into the player synchronously. A non-empty getFilePath2
     * is read from the app's assets; otherwise the file is name + ".mp3" in the music folder.
     * reset() is needed before another data source can be set. On IOException the trace is printed
     * and the player is left unprepared.
     */
    private void prepare(int index) {
        SleepMusic muisc = listmx.get(index % listmx.size());
        try {

            if (muisc != null) {
                if (player == null) {
                    player = new MediaPlayer();
                } else {
                    player.reset();
                }
                if (!TextUtils.isEmpty(muisc.getFilePath2())) {
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(muisc.getFilePath2());
                    fileDescriptor.getFileDescriptor();
                    player.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(), fileDescriptor
                                    .getLength());
                    fileDescriptor.close();
                } else {
                    String path = FileUtils.getMusicPath(mContext);
                    String name = muisc.getName() + ".mp3";
                    player.setDataSource(path + "/" + name);
                }
                player.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the prepared player and opens a new timed span. It restarts the minute counter and
     * the start time, then re-arms message 0 for the session end and message 2 for the first
     * one-minute volume step. The removeMessages calls keep a repeated play from stacking timers.
     * The cover animation runs on the current page's image; it is looked up by tag only if
     * refreshView has not already set it.
     */
    private void play() {
        if (player != null) {
            try {

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.seekTo(0);
                        player.start();
                    }
                });
                player.start();

                minute = 0;
                startTime = System.currentTimeMillis();
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, time);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 60 * 1000);
                playView.setImageResource(R.drawable.suspended1);
                if (imageView == null)
                    imageView = viewPager.findViewWithTag(index).findViewById(R.id.imageView);
                imageView.startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops playback, the cover animation and both timers, but leaves startTime alone, so callers
     * must report the span themselves.
     */
    private void pause() {
        try {
            if (player != null) {
                player.pause();
            }
            if (playView != null)
                playView.setImageResource(R.drawable.play2);
            if (imageView != null)
                imageView.clearAnimation();
            handler.removeMessages(0);
            handler.removeMessages(2);
        } catch (Exception e) {

        }

    }

    /**
     * Returns the list slot whose music id matches, or 0 when none does.
     */
    private int getIndex(long id) {
        int i;
        for (i = 0; i < listmx.size(); i++) {
            if (id == listmx.get(i).getMusicId())
                return i;
        }
        i = 0;
        return i;
    }


    /**
     * Maps the playing minute to a volume cap. For example, with maxVolume 15 the array is 15, 13,
     * 12, 11, 10, 9, 8, 7, 6, 5, 0: minutes 0 to 4 each get their own step, and minutes 5 to 7
     * share 9. Minute 20 gives 0. A minute past 20 matches no case and also returns 0.
     */
    private  int getVolumeOfminute() {
        int volume = 0;
        switch (minute) {
            case 0:
                volume = (int) volumes[0];
                break;
            case 1:
                volume = (int) volumes[1];
                break;
            case 2:
                volume = (int) volumes[2];
                break;
            case 3:
                volume = (int) volumes[3];
                break;
            case 4:
                volume = (int) volumes[4];
                break;
            case 5:
            case 6:
            case 7:
                volume = (int) volumes[5];
                break;
            case 8:
            case 9:
            case 10:
                volume = (int) volumes[6];
                break;
            case 11:
            case 12:
            case 13:
                volume = (int) volumes[7];
                break;
            case 14:
            case 15:
            case 16:
                volume = (int) volumes[8];
                break;
            case 17:
            case 18:
            case 19:
                volume = (int) volumes[9];
                break;
            case 20:
                handler.removeMessages(2);
                volume = (int) volumes[10];
                break;
        }
        return volume;
    }
    /**
     * 取得系统当前音量
     *
     * @return
     */
    public int getMediaVolume() {
        // The AudioManager is fetched lazily because these helpers can run before anything else
        // has set am.
        if (am == null)
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    /**
     * 取得系统最大音量
     *
     * @return
     */
    private int getMaxMediaVolume() {
        if (am == null)
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置音量
     *
     * @param volume
     */
    public void setStreamVolume(int volume) {
        if (am == null){
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // Applies to the music stream only, which is the same stream that getMediaVolume reads and
        // the receiver filters for.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 128);
    }


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Because requstAdd is called before oldindex is updated, the finished span is
            // credited to the track that was showing before this selection.
            index = position;
            if (startTime != 0) {

                long time = System.currentTimeMillis() - startTime;
                long id = listmx.get(oldindex % listmx.size()).getMusicId();
                requstAdd(id, (int) (time / 1000));
            }
            titleView.setText(listmx.get(position % listmx.size()).getName());
            prepare(position);
            // Each new track starts from the volume the device had when the screen opened, before
            // the minute caps apply again.
            setStreamVolume(startVolume);
            refreshView();
            // play is false only right after the list is rebuilt while nothing plays. Such a jump
            // prepares the track but waits for the play button. Every later selection plays at once.
            if (play)
                play();
            // Reset here so a later swipe plays at once, and oldindex now names the page whose
            // animation refreshView clears next time.
            play = true;
            oldindex = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    //当改变手机音量时复写
    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        //当改变手机音量时会发出音量改变的广播：
        /** 音量改变的广播 */
        private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
        /** 在广播中表示音量的数据参数 */
        private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";


        @Override
        public void onReceive(Context context, Intent intent) {
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC)) {

                // Compared against the live stream volume; a value at or below the cap is left as
                // the user set it.
                int volume = getVolumeOfminute();
                int vol = getMediaVolume();
                if (vol > volume) {
                    setStreamVolume(volume);
                }
                Log.i(TAG, "音量有调整:" + vol);
            }
        }
    }


    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so pages
            // show the rebuilt list and not stale covers.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            RoundImageButtonView imageView = new RoundImageButtonView(mContext);
            imageView.setId(R.id.imageView);
            imageView.setHasBorder(true);
            SleepMusic music = listmx.get(position % listmx.size());
            String imageurl = music.getImgPath();
            linearLayout.setTag(position);

            if (!TextUtils.isEmpty(imageurl)) {
                Glide.with((Context) mContext).load(imageurl).diskCacheStrategy(DiskCacheStrategy.RESULT).fitCenter()
                        .placeholder(R.drawable.figure).error(R.drawable.figure).fallback(R.drawable.figure)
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
            int width = (int) getResources().getDimension(R.dimen.x400);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.x50);
            linearLayout.addView(imageView, layoutParams);
            container.addView(linearLayout);
            return linearLayout;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_left:
                finish();
                break;

            // A toggle. Pausing also reports the listened seconds, since pause itself does not.
            case R.id.play:
                try {
                    if (player.isPlaying()) {
                        pause();
                        if (startTime != 0) {
                            long id = listmx.get(index % listmx.size()).getMusicId();
                            requstAdd(id, (int) ((System.currentTimeMillis() - startTime) / 1000));
                        }
                    } else {
                        play();
                    }
                } catch (Exception e) {
                    return;
                }
                break;
            case R.id.next:
                index = index == listmx.size() - 1 ? 0 : ++index;
                // Makes the page selection that follows start playing.
                play = true;
                viewPager.setCurrentItem(index);
                break;
            case R.id.feedback:
                Intent intent = new Intent(mContext, MxFeedbackActivity.class);
                intent.putExtra("obj", 1);
                startActivity(intent);
                break;
            case R.id.last:
                index = index == 0 ? listmx.size() - 1 : --index;
                play = true;
                viewPager.setCurrentItem(index);
                break;

        }
    }

    /**
     * The current page's cover image, set by refreshView and animated by play and pause.
     */
    View imageView = null;

    /**
     * 刷新时原view清楚动画
     */
    private void refreshView() {
        View oldimageView = null;
        try {
            if (viewPager.findViewWithTag(index) != null) {
                imageView = viewPager.findViewWithTag(index).findViewById(R.id.imageView);
            }
            if (viewPager.findViewWithTag(oldindex) != null) {
                oldimageView = viewPager.findViewWithTag(oldindex).findViewById(R.id.imageView);
            }
            if (oldimageView != null)
                oldimageView.clearAnimation();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Reports the current span, stops playback and opens the track list with the built-in tracks
     * under request code 101.
     */
    @Override
    protected void onRightBtnOnClick(View v) {
        try {
            if (startTime != 0) {
                long id = listmx.get(index % listmx.size()).getMusicId();
                requstAdd(id, (int) ((System.currentTimeMillis() - startTime) / 1000));
            }
            player.reset();
            pause();
            refreshView();

        } catch (Exception e) {

        }

        Intent intent = new Intent(mContext, MxMusicListActivity1.class);
        intent.putExtra("obj", listcatch);
        startActivityForResult(intent, 101);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries the chosen list in "list" and, in "obj", the music id to play, or
        // -1.
        if (requestCode == 101 && resultCode == 1) {
            String path = FileUtils.getMusicPath(mContext);
            listmx.clear();
            ArrayList<SleepMusic> list = (ArrayList) data.getSerializableExtra("list");
            for (int i = 0; i < list.size(); i++) {
                SleepMusic music = list.get(i);
                String name = music.getName() + ".mp3";
                // A track is kept if it is an asset or if its downloaded mp3 exists. Unlike
                // setData, this rebuild does not start from listcatch.
                if (!TextUtils.isEmpty(music.getFilePath2())) {
                    listmx.add(music);
                } else if (exist(path, name)) {
                    listmx.add(music);
                }
            }
            count = listmx.size() * offs;
            pagerAdapter.notifyDataSetChanged();

            Long aLong = data.getLongExtra("obj", -1);
            if (aLong != -1) {
                index = getIndex(aLong);
                // Moved to the middle of the virtual range, where count / 2 % size is 0, so the
                // page shows the chosen slot.
                index = count / 2 + index;//偏移到列表中间
                play = true;
                // ViewPager does not report selecting the page it is already on, so the listener
                // is called directly to prepare and play the track.
                if (index == viewPager.getCurrentItem()) {
                    onPageChangeListener.onPageSelected(index);
                } else {
                    viewPager.setCurrentItem(index);
                }
            } else {
                // With no track chosen, the current position is reloaded into the reset player but
                // waits for the play button.
                refreshView();
                prepare(index);
            }


        }
    }


    @Override
    public void finish() {
        new PlayEscDialog(mContext, new PlayEscDialog.OnclickListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                if (view.getId() == R.id.feedback) {
                    try {
                        setStreamVolume(startVolume);//设置为系统原始音量
                        handler.removeMessages(0);
                        handler.removeMessages(2);
                        dialog.dismiss();
                        player.release();
                        MXPlayActivity1.super.finish();
                        Intent intent = new Intent(mContext, MxFeedbackActivity.class);
                        intent.putExtra("obj", 2);
                        startActivity(intent);
                    } catch (Exception e) {

                    }

                } else if (view.getId() == R.id.tuichu) {
                    try {
                        setStreamVolume(startVolume);//设置为系统原始音量
                        handler.removeMessages(0);
                        handler.removeMessages(2);
                        dialog.dismiss();
                        player.release();
                        MXPlayActivity1.super.finish();
                    } catch (Exception e) {

                    }
                }

            }
        }).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown that also runs when the screen closes without the dialog. It unregisters the
        // receiver, restores the starting volume, stops the timers, reports any open span and then
        // releases the player.
        super.onDestroy();
        unRegisterReceiver();
        setStreamVolume(startVolume);
        handler.removeMessages(0);
        handler.removeMessages(2);
        if (startTime != 0) {
            long id = listmx.get(index % listmx.size()).getMusicId();
            requstAdd(id, (int) ((System.currentTimeMillis() - startTime) / 1000));
        }
        if (player != null)
            player.release();
    }

    /**
     * Records the starting and maximum music volume and builds the caps as maxVolume * (15 - k) /
     * 15. It then fills listcatch with six built-in asset tracks with ids 1 to 6 and copies them
     * into listmx, so the pager has pages before the server answers.
     */
    private void init() {
        maxVolume = getMaxMediaVolume();
        //记录开始的音量至系统原始设置
        startVolume = getMediaVolume();

        volumes = new float[]{maxVolume * 1, maxVolume * (maxLevel - 2) / maxLevel, maxVolume * (maxLevel - 3) / maxLevel, maxVolume * (maxLevel - 4) / maxLevel, maxVolume * (maxLevel - 5) / maxLevel,//4
                maxVolume * (maxLevel - 6) / maxLevel, maxVolume * (maxLevel - 7) / maxLevel, maxVolume * (maxLevel - 8) / maxLevel, maxVolume * (maxLevel - 9) / maxLevel, maxVolume * (maxLevel - 10) / maxLevel, 0};

        listcatch = new ArrayList<>();
        SleepMusic music1 = new SleepMusic();
        music1.setName(getString(R.string.relaxing));
        music1.setMusicId(1);
        music1.setDrawable(R.drawable.one);
        music1.setImgPath("");
        music1.setType(1);
        music1.setFilePath2("relaxing.mp3");
        listcatch.add(music1);
        SleepMusic music = new SleepMusic();
        music.setName(getString(R.string.music1));
        music.setMusicId(2);
        music.setDrawable(R.drawable.two);
        music.setFilePath2("δ Music.mp3");
        music.setType(3);
        music.setImgPath("");
        listcatch.add(music);
        SleepMusic music3 = new SleepMusic();
        music3.setName(getString(R.string.slowpiano));
        music3.setMusicId(3);
        music3.setImgPath("");
        music3.setDrawable(R.drawable.three);
        music3.setFilePath2("Slow piano.mp3");
        music3.setType(4);
        listcatch.add(music3);
        SleepMusic music2 = new SleepMusic();
        music2.setName(getString(R.string.eegmusic));
        music2.setMusicId(4);
        music2.setDrawable(R.drawable.four);
        music2.setImgPath("");
        music2.setType(2);
        music2.setFilePath2("EEG music.mp3");
        listcatch.add(music2);
        SleepMusic music4 = new SleepMusic();
        music4.setName(getString(R.string.raining));
        music4.setMusicId(5);
        music4.setDrawable(R.drawable.five);
        music4.setImgPath("");
        music4.setType(2);
        music4.setFilePath2("Raining.mp3");
        listcatch.add(music4);
        SleepMusic music6 = new SleepMusic();
        music6.setName(getString(R.string.rivulet));
        music6.setMusicId(6);
        music6.setDrawable(R.drawable.six);
        music6.setImgPath("");
        music6.setType(2);
        music6.setFilePath2("rivulet.mp3");
        listcatch.add(music6);
        listmx.addAll(listcatch);
    }
    /**
     * Message 0 ends the session: it sends the full session length as the listened time, pauses
     * and stops the minute steps. Message 2 advances the minute and lowers the volume to that
     * minute's cap if it is above it. It then schedules itself again one minute later.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {

                        long time = System.currentTimeMillis() - startTime;
                        time = time / 1000;
                        long id = listmx.get(index % listmx.size()).getMusicId();
                        if (time < 0) {
                            Log.e(TAG, "播放时长异常 time=" + time);
                        } else {
                            // The report uses the full session length, not the measured time,
                            // which is only logged.
                            requstAdd(id, (int) (MXPlayActivity1.this.time / 1000));
                        }
                        pause();
                        Log.i(TAG, "time1=" + time);
                        handler.removeMessages(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    minute++;

                    int volume = getVolumeOfminute();

                    int vol = getMediaVolume();
                    if (vol > volume) {
                        setStreamVolume(volume);
                    }

                    // Removing before resending keeps exactly one pending minute step.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 60 * 1000);
                    Log.i(TAG, "minute="+minute+ " volume="+volume );
                    break;
            }
        }
    };
    /**
     * Listens for volume-change broadcasts through mContext. It must be paired with
     * unRegisterReceiver, which onDestroy calls.
     */
    public void registerReceiver() {
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        //添加接收的action
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mContext.registerReceiver(mVolumeBroadcastReceiver, filter);
    }

    public void unRegisterReceiver() {
        mContext.unregisterReceiver(mVolumeBroadcastReceiver);
    }
}

/*
 * Plays meditation tracks in a looping ViewPager carousel, reports each listening session to the
 * server, and lowers the music volume step by step over a twenty-minute session. The track list
 * starts with six built-in asset tracks from init. The request in onCreate extends it with server
 * tracks whose mp3 already exists in the local music folder, and the list screen can replace it
 * through onActivityResult. Selecting a page prepares its track; play starts it, queues a stop
 * message and a per-minute volume step on the handler, and starts the cover animation. Pausing,
 * switching page or leaving while startTime is nonzero sends the elapsed seconds through
 * requstAdd, the timed stop sends the full session length, and the volume receiver and the minute
 * step share minute to cap the music volume.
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
import com.drasara.fatbird.Constants;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 冥想播放
 */
public class MXPlayActivity2 extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MXPlayActivity1";
    /**
     * Items the pager cycles through; page position p shows listmx.get(p % listmx.size()), so the
     * list must not be empty when a page is built or selected.
     */
    private ArrayList<SleepMusic> listmx = new ArrayList<>();

    /**
     * 默认20分钟
     */
    private int time = 20 * 60 * 1000;
    /**
     * Wall-clock start of the current session in milliseconds; 0 means no session is waiting to be
     * reported, which is why requstAdd resets it and callers check it before sending.
     */
    private long startTime;
    /**
     * Copies of the list laid end to end in the pager; with 6 tracks the adapter reports 6000
     * pages and starts at page 3000, so the user can swipe far either way.
     */
    private int offs = 1000;
    private MediaPlayer player;
    private TextView titleView;
    private ImageView playView;
    /**
     * Page count returned by the adapter, recomputed as listmx.size() * offs each time the list
     * changes and before the adapter is notified.
     */
    private int count = 0;
    private ViewPager viewPager;
    /**
     * Current pager position, not a list index; the track is read modulo listmx.size(), and the
     * raw value is the tag used to find the page's cover view.
     */
    private int index = 0;
    /**
     * Previously selected page, used by onPageSelected to report the track that was playing and by
     * refreshView to stop its cover animation.
     */
    private int oldindex = index;
    /**
     * Whether the next onPageSelected starts playback; set false before the jumps in onCreate and
     * setData so they only load the track.
     */
    private boolean play = true;
    private Animation animation;
    private AudioManager am;
    private String path;
    /**
     * Whole minutes elapsed in the current session, advanced by handler message 2 and read by
     * getVolumeOfminute to pick the volume cap.
     */
    private int minute = 0;
    private int maxVolume = 0;
    /**
     * Music volume read in init, written back when playback starts and when the screen closes.
     */
    private int startVolume = 0;
    /**
     * The six built-in tracks; kept apart from listmx so a server answer can rebuild the list as
     * built-ins plus downloaded tracks, and passed whole to the list screen.
     */
    private ArrayList<SleepMusic> listcatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxmainactivity1);
        initView();
        init();
        registerReceiver();
        path = FileUtils.getMusicPath(mContext);
        // count must be set before the adapter is attached, since getCount returns it directly.
        count = listmx.size() * offs;
        titleView.setText(listmx.get(index).getName());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        player = new MediaPlayer();
        // With looping on, one track repeats for the whole session until the timed stop message
        // pauses it.
        player.setLooping(true);//循环;
        // With play false, the jump to the middle page fires onPageSelected, which prepares the
        // track without starting it; with 6 tracks that is page 3000, track 3000 % 6 = 0.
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

    /**
     * Asks for the music library in the app's language, typed as a list of SleepMusic; setData
     * handles a result whose URL is URL_MUSICLIBRARY.
     */
    private void request() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("language", AppUtil.getLanguage2(mContext) + "");
        Type type = new TypeToken<ArrayList<SleepMusic>>() {
        }.getType();
        request(Constants.UrlPost.URL_MUSICLIBRARY, type, parameters, true);
    }

    /**
     * This sends one play-time record for musicId. Values above the field time, in seconds, are
     * clamped to it.
     * A negative duration is only logged and is still sent.
     */
    private void requstAdd(long musicId, int duration) {
        if (duration < 0) {
            Log.e(TAG, "播放时长异常 time=" + duration);
        }
        // Example: with the 20-minute session, time / 1000 is 1200, so a 1500-second value is sent
        // as 1200.
        if (duration > time / 1000) {
            duration = time / 1000;
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("musicId", musicId + "");
        parameters.put("time", duration + "");
        request(Constants.UrlPost.URL_MEDITATIONLOG, String.class, parameters, false);
        Log.i(TAG, "play id=" + musicId + " duration=" + duration);
        // Clearing startTime marks the session as reported so a later pause, page change or
        // destroy does not send it again; resetting minute lifts the volume cap back to
        // volumes[0].
        startTime = 0;
        minute = 0;
    }


    @Override
    public void setData(ResultData resultData) {
        super.setData(resultData);
        if (resultData.getUrl().equals(Constants.UrlPost.URL_MUSICLIBRARY)) {
            if (resultData.getRecode() == 1) {
                // The list is rebuilt from scratch: built-in tracks first, then server tracks
                // whose name plus .mp3 is present in the music folder; tracks not yet downloaded
                // are left out.
                listmx.clear();
                listmx.addAll(listcatch);
                List<SleepMusic> sleepMusicList = (List<SleepMusic>) resultData.getResult();
                for (int i = 0; i < sleepMusicList.size(); i++) {
                    if (exist(path, sleepMusicList.get(i).getName() + ".mp3")) {
                        listmx.add(sleepMusicList.get(i));
                    }
                }

                // Example: 6 built-ins and 2 downloaded tracks give 8000 pages; the jump to page
                // 4000 shows track 4000 % 8 = 0 without starting it, since play is false.
                count = listmx.size() * offs;
                pagerAdapter.notifyDataSetChanged();
                play = false;
                viewPager.setCurrentItem(count / 2);
            }
        } else if (resultData.getUrl().equals(Constants.UrlPost.URL_MEDITATIONLOG)) {
            if (resultData.getRecode() == 1) {
                Log.e(TAG, "播放时长上传成功");
            }
        }
    }

    public boolean exist(String path, String name) {
        File file = new File(path, name);
        return file.exists();
    }

    /**
     * Handles this answer exactly as setData does.
     */
    @Override
    public void setDataCatch(ResultData resultData) {
        setData(resultData);
    }

    /**
     * Goes through the overridden finish, so the exit dialog is shown instead of closing at once.
     */
    @Override
    protected void onLeftBtnOnClick(View view) {
        finish();
    }


    /**
     * Loads the track at page position index into the player synchronously; tracks with filePath2
     * play from the APK assets, others from the name plus .mp3 in the music folder, and an
     * IOException is only printed, leaving the player unprepared.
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
                    AssetFileDescriptor assetFileDescriptor = getAssets().openFd(muisc.getFilePath2());
                    assetFileDescriptor.getFileDescriptor();
                    // The descriptor's offset and length locate the track inside the APK file; the
                    // descriptor is closed right after setDataSource has taken it.
                    player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                } else {
                    String mxpath = FileUtils.getMusicPath(mContext);
                    String name = muisc.getName() + ".mp3";
                    player.setDataSource(mxpath + "/" + name);
                }
                player.prepare();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the prepared track and opens a new session: restores startVolume, resets minute,
     * stamps startTime, and replaces any queued stop (message 0, after time) and volume step
     * (message 2, after one minute) so only one of each is pending.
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
                setStreamVolume(startVolume);
                minute = 0;
                startTime = System.currentTimeMillis();
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, time);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 1 * 60 * 1000);
                playView.setImageResource(R.drawable.suspended1);
                // imageView is normally set by refreshView on page change, so this lookup runs
                // only when none has been found yet; any exception here is just printed.
                if (imageView == null) {
                    imageView = viewPager.findViewWithTag(index).findViewById(R.id.imageView);
                }
                imageView.startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the track, the cover animation and both timers but leaves startTime alone; the caller
     * decides whether to report the session.
     */
    private void pause() {
        try {
            if (player != null) {
                player.pause();
            }
            if (playView != null) {
                playView.setImageResource(R.drawable.play2);
            }
            if (imageView != null) {
                imageView.clearAnimation();
            }
            handler.removeMessages(0);
            handler.removeMessages(2);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the list position of the track with this id, or 0, the first track, when none
     * matches.
     */
    private int getIndex(long id) {
        for (int i = 0; i < listmx.size(); i++) {
            if (id == listmx.get(i).getMusicId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Bound to the looper of the thread that builds the activity; message 0 ends the session and
     * message 2 tightens the volume cap each minute.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    // This local time, in seconds, shadows the field; only its sign is checked,
                    // and the record sent is the full session length, 1200 seconds for 20 minutes.
                    long time = (System.currentTimeMillis() - startTime) / 1000;
                    long musicid = listmx.get(index % listmx.size()).getMusicId();
                    if (time < 0) {
                        Log.e(TAG, "播放时长异常 time=" + time);
                    } else {
                        requstAdd(musicid, MXPlayActivity2.this.time / 1000);
                    }
                    pause();
                    Log.i(TAG, "time1=" + time);

                    handler.removeMessages(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                // The cap only lowers the volume. Example with maxVolume 15: at minute 6 the cap
                // is volumes[5] = 9, so volume 12 drops to 9 while volume 7 stays.
                minute++;
                int volume = getVolumeOfminute();
                int v = getMediaVolume();
                if (v > volume) {
                    setStreamVolume(volume);
                }
                handler.removeMessages(2);
                // Re-posted on every tick so the step repeats each minute.
                handler.sendEmptyMessageDelayed(2, 1 * 60 * 1000);
                Log.i(TAG, "minute=" + minute + " volume=" + volume);
            }
        }
    };

    /**
     * Maps minute to a cap from volumes: one stage per minute for minutes 0 to 4, one per three
     * minutes up to 19, volumes[10] at 20, and 0 for any other minute. Example with maxVolume 15:
     * minute 3 gives 11, minute 12 gives 7.
     */
    private int getVolumeOfminute() {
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


    public int getMediaVolume() {
        if (am == null) {
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private int getMaxMediaVolume() {
        if (am == null) {
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * index here is a volume level for STREAM_MUSIC, not a page position; the flags value is
     * passed as is.
     */
    public void setStreamVolume(int index) {
        if (am == null) {
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        am.setStreamVolume(AudioManager.STREAM_MUSIC, index, 128);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_left:
                finish();
                break;
            case R.id.feedback:
                Intent intent = new Intent(mContext, MeFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.last:
                // index is a pager position, so stepping by one moves one page, and the wrap
                // branches apply only when it equals 0 or size - 1. Example: 6 tracks at page
                // 3000, last moves to 2999, track 2999 % 6 = 5, and starts it since play is true.
                index = index == 0 ? listmx.size() - 1 : index - 1;
                play = true;
                viewPager.setCurrentItem(index);
                break;
            case R.id.play:
                try {
                    // Pausing a running session reports its elapsed seconds; resuming calls play,
                    // which starts a new session rather than continuing the old one.
                    if (player.isPlaying()) {
                        pause();
                        if (startTime != 0) {
                            long musicid = listmx.get(index % listmx.size()).getMusicId();
                            requstAdd(musicid, (int) ((System.currentTimeMillis() - startTime) / 1000));
                        }
                    } else {
                        play();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.next:
                index = index == listmx.size() - 1 ? 0 : index + 1;
                play = true;
                viewPager.setCurrentItem(index);
                break;
            default:
                break;
        }
    }

    /**
     * Points imageView at the current page's cover and stops the animation on the previous page's
     * cover; pages the pager has not built are skipped, since findViewWithTag returns null for
     * them.
     */
    private void refreshView() {
        try {
            if (viewPager.findViewWithTag(index) != null) {
                imageView = viewPager.findViewWithTag(index).findViewById(R.id.imageView);
            }
            View view = null;
            if (viewPager.findViewWithTag(oldindex) != null) {
                view = viewPager.findViewWithTag(oldindex).findViewById(R.id.imageView);
            }
            if (view != null) {
                view.clearAnimation();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Reports and stops the session before opening the track list for request 101, passing only
     * the built-in tracks as obj; onActivityResult rebuilds the list from what comes back.
     */
    @Override
    protected void onRightBtnOnClick(View view) {
        try {
            if (startTime != 0) {
                long id = listmx.get(index % listmx.size()).getMusicId();
                requstAdd(id, (int) ((System.currentTimeMillis() - startTime) / 1000));
            }
            // reset drops the loaded track, which is why both branches of onActivityResult prepare
            // a track again.
            player.reset();
            pause();
            refreshView();
        } catch (Exception E) {

        }
        Intent intent = new Intent(mContext, MxMusicListActivity1.class);
        intent.putExtra("obj", listcatch);
        startActivityForResult(intent, 101);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            index = i;
            // The report uses oldindex because index already points at the new page; requstAdd
            // then clears startTime, so play below starts a fresh session.
            if (startTime != 0) {
                long time = System.currentTimeMillis() - startTime;
                long musicid = listmx.get(oldindex % listmx.size()).getMusicId();
                requstAdd(musicid, (int) (time / 1000));
            }
            titleView.setText(listmx.get(i % listmx.size()).getName());
            // The track is prepared and imageView refreshed before play, so play starts the new
            // page's track and animates the new cover.
            prepare(i);
            refreshView();
            if (play) {
                play();
            }
            // Reset after every selection so swipes and the last and next buttons start playback.
            play = true;
            oldindex = index;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    /**
     * Cover view of the current page, animated by play and cleared by pause; refreshView keeps it
     * pointed at the selected page.
     */
    View imageView = null;
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so covers
        // follow the new list and count.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            final RoundImageButtonView imageView = new RoundImageButtonView(mContext);
            imageView.setId(R.id.imageView);
            imageView.setHasBorder(true);
            SleepMusic musicDTO = listmx.get(position % listmx.size());
            String imageurl = musicDTO.getImgPath();
            // The tag is the page position, matching the index that play and refreshView pass to
            // findViewWithTag.
            linearLayout.setTag(position);
            if (!TextUtils.isEmpty(imageurl)) {
                Glide.with(mContext).load(imageurl).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .fitCenter()
                        .placeholder(R.drawable.figure)//下载前的占位图片
                        .error(R.drawable.figure)//下载失败后显示
                        .fallback(R.drawable.figure).into(new ViewTarget<RoundImageButtonView, GlideDrawable>(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The loaded drawable is converted to a bitmap before it is set on the
                        // round view.
                        imageView.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
                    }
                });
            } else {
                try {
                    // Items with no image URL, such as the built-ins whose imgPath init sets to an
                    // empty string, show their drawable resource; any exception is ignored.
                    imageView.setImageResource(musicDTO.getDrawable());
                } catch (Exception e) {
                }
            }
            // The cover is a square of dimension x400, centred horizontally with an x50 top
            // margin.
            int width = (int) getResources().getDimension(R.dimen.x400);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            params.topMargin = (int) getResources().getDimension(R.dimen.x50);
            linearLayout.addView(imageView, params);
            container.addView(linearLayout);
            return linearLayout;
        }
    };


    /**
     * 主界面列表返回跳转
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries a new list in list and optionally a chosen musicId in obj.
        if (requestCode == 101 && resultCode == 1) {
            String path = FileUtils.getMusicPath(mContext);
            listmx.clear();
            ArrayList<SleepMusic> sleepMusicList = (ArrayList<SleepMusic>) data.getSerializableExtra("list");
            for (int i = 0; i < sleepMusicList.size(); i++) {
                SleepMusic sleepMusic = sleepMusicList.get(i);
                String name = sleepMusic.getName() + ".mp3";
                // Tracks with an asset path are kept as is; others only if their mp3 is in the
                // music folder.
                if (sleepMusic.getFilePath2() != null) {
                    listmx.add(sleepMusic);
                } else if (exist(path, name)) {
                    listmx.add(sleepMusic);
                }
            }
            count = listmx.size() * offs;
            pagerAdapter.notifyDataSetChanged();
            Long id = data.getLongExtra("obj", -1);
            if (id != -1) {
                // Example: 8 kept tracks with the chosen one at list position 2 gives page 4000 +
                // 2 = 4002, and 4002 % 8 = 2.
                index = getIndex(id);
                index = count / 2 + index;
                play = true;
                // Setting the page already shown fires no selection event, so the listener is
                // called directly to load and start the track.
                if (index == viewPager.getCurrentItem()) {
                    onPageChangeListener.onPageSelected(index);
                } else {
                    viewPager.setCurrentItem(index);
                }
            } else {
                // No track chosen: the current position is loaded without starting it; index is
                // not recomputed, so the track there is index % the new list size.
                refreshView();
                prepare(index);
            }
        } else if (requestCode == 101) {
            // The list was left without a choice, so the current page is re-prepared without
            // starting playback.
            refreshView();
            prepare(index);
        }
    }

    /**
     * Volume caps per stage, built in init as fractions of maxVolume from 15/15 down to 5/15, then
     * 0; the int cast in getVolumeOfminute truncates, so with maxVolume 16 the second stage is
     * 13/15 × 16 ≈ 13.87, giving 13.
     */
    private float[] volumes;
    private final float maxLevel = 15;

    /**
     * Runs before any volume step: reads the device's maximum and current music volume, builds
     * volumes, and fills listcatch and listmx with the six asset-backed tracks.
     */
    private void init() {
        maxVolume = getMaxMediaVolume();
        startVolume = getMediaVolume();
        volumes = new float[]{
                (15f / maxLevel) * maxVolume,
                (13f / maxLevel) * maxVolume,
                (12f / maxLevel) * maxVolume,
                (11f / maxLevel) * maxVolume,
                (10f / maxLevel) * maxVolume,
                (9f / maxLevel) * maxVolume,
                (8f / maxLevel) * maxVolume,
                (7f / maxLevel) * maxVolume,
                (6f / maxLevel) * maxVolume,
                (5f / maxLevel) * maxVolume,
                0.0f,
        };

        listcatch = new ArrayList<>();
        SleepMusic musicDTO = new SleepMusic();
        musicDTO.setName(getString(R.string.relaxing));
        musicDTO.setMusicId(1);
        musicDTO.setDrawable(R.drawable.one);
        musicDTO.setImgPath("");
        musicDTO.setType(1);
        musicDTO.setFilePath2("relaxing.mp3");
        listcatch.add(musicDTO);

        musicDTO = new SleepMusic();
        musicDTO.setName(getString(R.string.music1));
        musicDTO.setMusicId(2);
        musicDTO.setDrawable(R.drawable.two);
        musicDTO.setFilePath2("δ Music.mp3");
        musicDTO.setType(3);
        musicDTO.setImgPath("");
        listcatch.add(musicDTO);

        musicDTO = new SleepMusic();
        musicDTO.setName(getString(R.string.slowpiano));
        musicDTO.setMusicId(3);
        musicDTO.setImgPath("");
        musicDTO.setDrawable(R.drawable.three);
        musicDTO.setFilePath2("Slow piano.mp3");
        musicDTO.setType(4);
        listcatch.add(musicDTO);

        musicDTO = new SleepMusic();
        musicDTO.setName(getString(R.string.eegmusic));
        musicDTO.setMusicId(4);
        musicDTO.setDrawable(R.drawable.four);
        musicDTO.setImgPath("");
        musicDTO.setType(2);
        musicDTO.setFilePath2("EEG music.mp3");
        listcatch.add(musicDTO);

        musicDTO = new SleepMusic();
        musicDTO.setName(getString(R.string.raining));
        musicDTO.setMusicId(5);
        musicDTO.setDrawable(R.drawable.five);
        musicDTO.setImgPath("");
        musicDTO.setType(2);
        musicDTO.setFilePath2("Raining.mp3");
        listcatch.add(musicDTO);

        musicDTO = new SleepMusic();
        musicDTO.setName(getString(R.string.rivulet));
        musicDTO.setMusicId(6);
        musicDTO.setDrawable(R.drawable.six);
        musicDTO.setImgPath("");
        musicDTO.setType(2);
        musicDTO.setFilePath2("rivulet.mp3");
        listcatch.add(musicDTO);

        // listmx starts as the built-ins so onCreate can show a title and pages before the server
        // answers.
        listmx.addAll(listcatch);
    }

    /**
     * Closing is routed through an exit dialog; only its feedback and tuichu buttons close the
     * screen, each restoring startVolume, dropping the stop message, releasing the player and
     * calling super.finish, and feedback then opens the feedback screen.
     */
    @Override
    public void finish() {
        PlayEscDialog dialog = new PlayEscDialog(mContext, new PlayEscDialog.OnclickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                if (v.getId() == R.id.feedback) {
                    try {
                        setStreamVolume(startVolume);
                        handler.removeMessages(0);
                        dialog.dismiss();
                        player.release();
                        MXPlayActivity2.super.finish();
                        Intent intent = new Intent(mContext, MeFeedbackActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else if (v.getId() == R.id.tuichu) {
                    try {
                        setStreamVolume(startVolume);
                        handler.removeMessages(0);
                        dialog.dismiss();
                        player.release();
                        MXPlayActivity2.super.finish();
                    } catch (Exception e) {
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Undoes the setup from onCreate: unregisters the receiver, restores the start volume, clears
     * both timers, reports an unreported session and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        setStreamVolume(startVolume);
        handler.removeMessages(0);
        handler.removeMessages(2);
        if (startTime != 0) {
            long musicid = listmx.get(index % listmx.size()).getMusicId();
            requstAdd(musicid, (int) ((System.currentTimeMillis() - startTime) / 1000));
        }
        if (player != null) {
            player.release();
        }
    }


    //注册广播
    VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    /**
     * Registered in onCreate through mContext and paired with unRegisterReceiver in onDestroy.
     */
    public void registerReceiver() {
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mContext.registerReceiver(mVolumeBroadcastReceiver, filter);
    }

    //取消广播
    public void unRegisterReceiver() {
        mContext.unregisterReceiver(mVolumeBroadcastReceiver);
    }

    /**
     * Applies the current minute's cap whenever the music volume changes, so turning the volume up
     * during a session is pulled back to the cap.
     */
    private class VolumeBroadcastReceiver extends BroadcastReceiver {

        private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";// 音量改变的广播
        private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";// 音量类型的常量

        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断广播是否是音量改变的广播
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing stream extra reads as -1, which never equals STREAM_MUSIC, so such
                // broadcasts are ignored.
                if (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                    // 媒体音量超过当前分钟的上限时压回上限
                    int volume = getVolumeOfminute();
                    int v = getMediaVolume();
                    if (v > volume) {
                        setStreamVolume(volume);
                    }
                    Log.i(TAG, "音量有调整:" + v);
                }
            }
        }
    }

}

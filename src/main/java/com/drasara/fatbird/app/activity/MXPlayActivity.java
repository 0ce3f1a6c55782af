/*
 * Plays the first track of the MXObj passed in the "obj" extra from the app's assets and logs an
 * analytics event chosen by its type. A self-reposting handler message updates the elapsed time
 * and progress every 500 ms. The pause, continue and switch buttons change playback and which
 * buttons are visible. Every finish call first shows a confirmation dialog, and only its callback
 * releases the player and closes the activity.
 */
package com.drasara.fatbird.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.dialog.PlayEscDialog;
import com.drasara.fatbird.entity.MXObj;
import com.drasara.fatbird.entity.Music;
import com.drasara.fatbird.view1.PlayProgress;
import com.drasara.fatbird.view1.RoundImageButtonView;

import java.io.IOException;
import java.text.DecimalFormat;

public class MXPlayActivity extends BaseActivity implements View.OnClickListener {
    private MediaPlayer player;
    private RoundImageButtonView imageView;
    private Music muisc;
    private TextView title;
    private TextView startText, endText;
    private PlayProgress progressBar;
    private View backView;
    private Button ztBtn, fqBtn, qhBtn, jxBtn;
    private MXObj mxObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDate();
    }

    /**
     * At start only the zanting button is visible. The buttons found by the jixu and fangqi ids
     * stay gone until a pause.
     */
    private void initView() {
        setContentView(R.layout.mxplayactivity);
        backView = findViewById(R.id.back);
        ztBtn = (Button) findViewById(R.id.zanting);
        ztBtn.setVisibility(View.VISIBLE);
        fqBtn = (Button) findViewById(R.id.jixu);
        fqBtn.setVisibility(View.GONE);
        jxBtn = (Button) findViewById(R.id.fangqi);
        jxBtn.setVisibility(View.GONE);
        qhBtn = (Button) findViewById(R.id.qiehuan);

        title = (TextView) findViewById(R.id.title);
        startText = (TextView) findViewById(R.id.textView11);
        endText = (TextView) findViewById(R.id.textView12);
        imageView = (RoundImageButtonView) findViewById(R.id.imageView);
        progressBar = (PlayProgress) findViewById(R.id.progress);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    private void initDate() {

        // The extra must be present and its list must hold at least one Music, because the first
        // entry is read with no check.
        mxObj = (MXObj) getIntent().getParcelableExtra("obj");
        int type = mxObj.getType();
        // Types 1 to 4 each log one event. Any other type logs nothing.
        switch (type) {
            case 1:
                MobclickAgent.onEvent(mContext, "meditation_in_moring_use");
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "meditation_in_noon_use");
                break;
            case 3:
                MobclickAgent.onEvent(mContext, "meditation_in_relex_use");
                break;
            case 4:
                MobclickAgent.onEvent(mContext, "meditation_in_night_use");
                break;
        }
        setTitle(-1, R.string.guanbi, mxObj.getTypeName(), -1, -1, -1, -1, -1);
        backView.setBackgroundResource(mxObj.getImage());
        title.setText(mxObj.getList().get(0).getName());

        muisc = mxObj.getList().get(0);
        // A drawable id of 0 means no image, so the layout's own image is kept.
        if (muisc != null && muisc.getDrawable() != 0) {
            imageView.setImageResource(muisc.getDrawable());
        }

        try {
            player = new MediaPlayer();
            // With no asset path the player is never prepared or started, and the timer message is
            // never sent, so the times stay unset.
            if (!TextUtils.isEmpty(muisc.getFilePath2())) {
                AssetFileDescriptor fileDescriptor;
                fileDescriptor = getAssets().openFd(muisc.getFilePath2());
                fileDescriptor.getFileDescriptor();
                try {
                    player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                } finally {
                    // The asset descriptor is closed once it has been handed to the player, even
                    // if setDataSource throws.
                    fileDescriptor.close();
                }
                player.prepare();
                // The duration is in milliseconds and is turned into whole seconds for both the
                // progress maximum and the label. For example, 185000 ms gives 185, shown as
                // "03:05".
                int d = player.getDuration() / 1000;
                progressBar.setMax(d);
                endText.setText(df.format((d) / 60) + ":" + df.format((d) % 60));


                //set play onCompletionListener
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                player.start();
                // Sends the first timer message. The handler then re-posts itself for as long as
                // reading the position succeeds.
                handler.sendEmptyMessage(1);
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiehuan:
                try {
                    // A playing track is paused and the pause button's own branch is reused to
                    // swap the visible buttons. That branch finds the player already paused, so it
                    // does not pause again.
                    if (player.isPlaying()) {
                        player.pause();
                        onClick(ztBtn);
                    }
                } catch (Exception e) {

                }
                Intent intent = new Intent(mContext, MxMusicListActivity.class);
                // The list screen gets a copy of this activity's extras, including the same "obj".
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            case R.id.zanting:
                ztBtn.setVisibility(View.GONE);
                jxBtn.setVisibility(View.VISIBLE);
                fqBtn.setVisibility(View.VISIBLE);
                try {
                    // Calling the player in a state that does not allow pausing throws, and the
                    // exception is ignored so the buttons still change.
                    if (player.isPlaying()) {
                        player.pause();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.fangqi:
                // This goes through the overridden finish, so the confirmation dialog appears
                // instead of an immediate close.
                finish();
                break;
            case R.id.jixu:
                ztBtn.setVisibility(View.VISIBLE);
                jxBtn.setVisibility(View.GONE);
                fqBtn.setVisibility(View.GONE);
                try {
                    player.start();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish call, including the title back button, only shows the dialog. The activity
        // closes when the dialog's listener releases the player and calls the base finish.
        new PlayEscDialog(mContext, new PlayEscDialog.OnclickListener() {

            @Override
            public void onClick(View view, Dialog dialog) {
                try {
                    dialog.dismiss();
                    player.release();
                    MXPlayActivity.super.finish();
                } catch (Exception e) {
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
        super.onDestroy();
        // The player can be null if the activity is destroyed before initDate creates it.
        if (player != null) {
            player.release();
        }
    }

    /**
     * The "00" pattern pads to two digits, so 5 becomes "05". Minutes of 100 or more print all
     * their digits.
     */
    DecimalFormat df = new DecimalFormat("00");
    Handler handler = new Handler() {
        //  获取并且显示时间，每0.5s获取一次
        @Override
        public void handleMessage(Message msg) {
            try {
                // Position and progress are in whole seconds, matching the maximum set from the
                // duration.
                int time = (player.getCurrentPosition() / 1000);

                startText.setText(df.format((time) / 60) + ":" + df.format((time) % 60));

                // The next update is queued before the progress is set. If anything above throws,
                // nothing is re-posted and the updates stop.
                handler.sendEmptyMessageDelayed(1, 500);
                progressBar.setProgress(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}

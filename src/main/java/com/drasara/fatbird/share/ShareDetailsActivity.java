/*
 * Shows a one-day summary (snore count, success rate, rank text, per-minute chart and the user's
 * avatar) twice, in two parallel sets of views, and shares a snapshot of dataView as an image.
 * initData reads the date and type from the Intent, fills both sets from StatisticsDB and
 * SnoreMinuteDB, asks the server for the rank and loads the avatar. Any button click first renders
 * dataView to a bitmap and saves it as a JPEG, then onClick passes the bitmap or its file path to
 * WeChat, WeChat Moments or QQ through ShareSDK. Which share buttons are visible depends on the
 * language code.
 */
package com.drasara.fatbird.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.BitmapUtils;
import com.drasara.fatbird.view1.DetailsLinearChart;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;
import java.util.List;

public class ShareDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * dataView is the view captured for sharing; backView receives the rounded background.
     */
    View dataView,backView;
    TextView cglText,sdxText;
    TextView dateText;
    TextView zhcsText;
    DetailsLinearChart detailsLinearChart;
    RoundImageButtonView roundImageButtonView;
    ImageButton imageButton;
    /**
     * The fields ending in 1 mirror the first set, and each value initData writes to one set it
     * also writes to the other.
     */
    TextView cglText1,sdxText1;
    TextView dateText1;
    TextView zhcsText1;
    DetailsLinearChart detailsLinearChart1;
    RoundImageButtonView roundImageButtonView1;

    /**
     * picPath and bitmap hold the latest snapshot and are replaced on every click by initData1.
     */
    String picPath;
     /**
      * Selects which records StatisticsDB and SnoreMinuteDB return; it is 2 when the Intent has no
      * "obj" extra.
      */
     int type;
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharesactivity);
        // initView must run first, because initData writes to the views it looks up.
        initView();
        initData();

    }

    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus();
    }

    private void initView(){
        dataView = findViewById(R.id.view2);
        backView = findViewById(R.id.linearLayout2);
        findViewById(R.id.facebook).setOnClickListener(this);
        findViewById(R.id.x).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechatment).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        sdxText = (TextView) findViewById(R.id.sdx);
        zhcsText = (TextView) findViewById(R.id.zhcs);
        cglText = (TextView) findViewById(R.id.chl);
        detailsLinearChart = (DetailsLinearChart) findViewById(R.id.linearLayout6);
        detailsLinearChart.setEnable(false);
        dateText = (TextView)findViewById(R.id.date);
        roundImageButtonView = (RoundImageButtonView)findViewById(R.id.roundImageButtonView);
        imageButton = (ImageButton) findViewById(R.id.imageButton);

        sdxText1 = (TextView) findViewById(R.id.sdx1);
        zhcsText1 = (TextView) findViewById(R.id.zhcs1);
        cglText1 = (TextView) findViewById(R.id.chl1);
        detailsLinearChart1 = (DetailsLinearChart) findViewById(R.id.linearLayout3);
        detailsLinearChart1.setEnable(false);
        dateText1 = (TextView)findViewById(R.id.date1);
        roundImageButtonView1 = (RoundImageButtonView)findViewById(R.id.roundImageButtonView1);
    }
    private void initData(){
        int language = AppUtil.getLanguage2(mContext);
        // Language code 2 shows WeChat, Moments and QQ with the qr_code image; any other code
        // shows only Facebook with the foreign image.
        if(language == 2){
            findViewById(R.id.facebook).setVisibility(View.GONE);
            findViewById(R.id.wechatment).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat).setVisibility(View.VISIBLE);
            findViewById(R.id.qq).setVisibility(View.VISIBLE);
            imageButton.setBackgroundResource(R.drawable.qr_code);
        }else {
            findViewById(R.id.facebook).setVisibility(View.VISIBLE);
            findViewById(R.id.wechatment).setVisibility(View.GONE);
            findViewById(R.id.wechat).setVisibility(View.GONE);
            findViewById(R.id.qq).setVisibility(View.GONE);
            imageButton.setBackgroundResource(R.drawable.foreign);
        }
        // Decodes bj_3 and rounds its corners by the x20 dimension before setting it as backView's
        // background.
        Bitmap bt = BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bj_3),getResources().getDimension(R.dimen.x20));
        backView.setBackground(new BitmapDrawable(bt));
        // The same date string is shown, used as the database lookup key and sent as recordDate.
        String date =getIntent().getStringExtra("date");
        dateText.setText(date);
        dateText1.setText(date);
        type = getIntent().getIntExtra("obj",2);
        String text1 = getString(R.string.nbdyhsdx);
        // The rank text starts with "-" filled into the format and changes only when the server
        // answers with recode 1.
        sdxText.setText(String.format(text1,"-"));
        sdxText1.setText(String.format(text1,"-"));
        StatisticsDB statisticsDB = new StatisticsDB();
        // With no statistics row for this date and type, the count, rate, chart, rank request and
        // avatar are all skipped, and the placeholders stay.
        Statistics statistics = statisticsDB.getStatisticsOfDay(date,type);
        if(statistics != null){
            zhcsText.setText(statistics.getSnore_count()+"");
            zhcsText1.setText(statistics.getSnore_count()+"");
            // The rate is stored as a fraction: 0.874 gives round(87.4) = 87, and the clamp below
            // keeps the result in 0..100, so 1.2 shows as 100.
            int success = Math.round(statistics.getSuccess_rate() * 100);
            if(success > 100){
                success = 100;
            }
            if(success < 0){
                success =0;
            }
            // With zero snores the rate shows as "- %", whatever its stored value.
            if(statistics.getSnore_count() == 0){
                cglText.setText("- %");
                cglText1.setText("- %");
            }else {
                cglText.setText(success+" %");
                cglText1.setText(success+" %");
            }
            SnoreMinuteDB snoreMinuteDB = new SnoreMinuteDB();
            // Both charts are fed the same minute list, looked up by the row's record date and
            // type.
            List<SnoreMinute> list = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(),type);
            detailsLinearChart.notfiyDateChange(list);
            detailsLinearChart1.notfiyDateChange(list);
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("recordDate", date);
            // The callback reads text1 from this method, so text1 must stay effectively final.
            NetRequest netRequest = new NetRequest(mContext, new NetResponseImpl() {
                @Override
                public void setData(ResultData objs) {
                    // Only recode 1 updates the text; the result is cast to String[] and entry 1
                    // is shown, so the array needs at least two entries.
                    if (objs.getRecode() == 1){
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                String[] obj = (String[]) objs.getResult();
                                sdxText.setText(String.format(text1,obj[1]));
                                sdxText1.setText(String.format(text1,obj[1]));
                            }
                        });
                    }
                }

                @Override
                public void setDataCatch(ResultData obj) {
                    // The error path runs setData on the UI thread, so an error reply with recode
                    // 1 also updates the rank text.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            setData(obj);
                        }
                    });
                }
            });
            // String[] is the result type here, matching the cast in setData.
            netRequest.request(Constants.UrlPost.URL_GET_RANK, String[].class, null, map, true, null);

            // CurrentApp.user must be set by this point, or these calls throw.
            String url= CurrentApp.user.getPhotoUrl();
            if(!TextUtils.isEmpty(url)){
                if(CurrentApp.user.getPhotoUrl().indexOf("http://")!=-1 || CurrentApp.user.getPhotoUrl().indexOf("https://")!=-1){
                    url=CurrentApp.user.getPhotoUrl();
                }else {
                        url= Constants.UrlPost.URL_UPLOAD_HEADSTATART + CurrentApp.user.getPhotoUrl();
                }
                // The same URL is loaded twice, once per avatar view; each ViewTarget turns the
                // loaded drawable into a bitmap and sets it on its own view.
                Glide.with(this)  //头像
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)//磁盘缓存转换后的图片
                        .fitCenter()
                        .placeholder(R.drawable.head)
                        .error(R.drawable.head) //设置错误图片
                        .fallback(R.drawable.head)//设置空图片
                        .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(roundImageButtonView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                roundImageButtonView.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
                            }
                        });
                Glide.with(this)  //头像
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)//磁盘缓存转换后的图片
                        .fitCenter()
                        .placeholder(R.drawable.head)
                        .error(R.drawable.head) //设置错误图片
                        .fallback(R.drawable.head)//设置空图片
                        .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(roundImageButtonView1) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                roundImageButtonView1.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
                            }
                        });
            }
        }
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Renders dataView into bitmap and writes it to a JPEG named by the current milliseconds under
     * the share directory; picPath holds whatever savePic returns.
     */
    private void initData1(){

        bitmap = BitmapUtils.convertViewToBitmap(dataView);
        String path = FileUtils.getSharePath(mContext);
        picPath = com.drasara.frame.Utils.FileUtils.savePic(path + "/" + System.currentTimeMillis() + ".jpg", bitmap);


    }
    @Override
    public void onClick(View view) {
        // This runs before the switch, so every click, including close, makes and saves a new
        // snapshot.
        initData1();
        switch (view.getId()){
            case R.id.wechat:
                shareWechat(bitmap);
                break;
            case R.id.qq:
                shareQQ(picPath);
                break;
            // The x button only closes the screen.
            case R.id.x:
                finish();
                break;
            case R.id.wechatment:
                shareWechatMontens(bitmap);
                break;
            default:
                break;
        }
    }

    private void savePATH() {
    }

    /**
     * Sends the bitmap as image data to WeChat; each outcome only shows a short text.
     */
    public void shareWechat(Bitmap bitmap){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageData(bitmap);
        //分享图片
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setTitle("TITLE");
        shareParams.setText("tEXT");
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showText("onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showText("onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showText("onCancel");
            }
        });
        wechat.share(shareParams);
    }
    /**
     * Same image share to WeChat Moments, with no result listener.
     */
    public void shareWechatMontens(Bitmap bitmap){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageData(bitmap);
        //分享图片
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setTitle("TITLE");
        shareParams.setText("tEXT");
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.share(shareParams);
    }
    public void shareQQZone(){
    }
    /**
     * QQ gets the saved file path instead of bitmap data, so it relies on initData1 having written
     * the file first.
     */
    public void shareQQ(String imagePath){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        // 分享图片 QQ
        Platform wechat = null;
        wechat = ShareSDK.getPlatform(QQ.NAME);
        wechat.share(shareParams);
    }
}

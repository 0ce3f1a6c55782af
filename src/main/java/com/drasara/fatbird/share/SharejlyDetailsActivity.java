/*
 * Fills a share card for one recorded date and hands a snapshot of it to ShareSDK platforms.
 * onCreate binds the views. initData then picks which share buttons show by language and reads the
 * day's RecStatistics from the local database. Each value goes into two parallel sets of views,
 * the unsuffixed ones and their "1" twins. When a record exists it also asks the server for a rank
 * and loads the user's photo into both round image views with Glide. The first share click renders
 * dataView into a bitmap and a saved JPEG, which later clicks reuse for the WeChat, Moments or QQ
 * share.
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
import com.drasara.fatbird.db.RecStatisticsDB;
import com.drasara.fatbird.entity.RecStatistics;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.BitmapUtils;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.fatbird.view1.UpdateProgressView2;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;

import java.text.DecimalFormat;
import java.util.HashMap;

public class SharejlyDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each unsuffixed text view and its "1" twin are always written together with the same value,
     * so a change to one set needs the same change to the other.
     */
    TextView dateText, sdxText, dhscxxText, dhcsText, dhcsfzText, dhjbText;
    TextView dateText1, sdxText1, dhscxxText1, dhcsText1, dhcsfzText1, dhjbText1;
    /**
     * Both progress views get the same sleep mark but different text sizes, x34 and x60, set in
     * initView.
     */
    UpdateProgressView2 updateProgressView, updateProgressView1;
    RoundImageButtonView roundImageButtonView, roundImageButtonView1;
    View dataView, backView;
    /**
     * Snapshot of dataView. It stays null until the first click and, together with picPath,
     * decides whether onClick renders a new one.
     */
    Bitmap bitmap = null;
    String picPath;
    /**
     * Pads to at least two digits, so 5 prints as "05" while 125 stays "125".
     */
    DecimalFormat df = new DecimalFormat("00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharesjlyactivity);
        // initView must run first, because initData reads imageButton, backView and the text views
        // that initView assigns.
        initView();
        initData();
    }

    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus();
    }

    private void initView() {
        dataView = findViewById(R.id.view2);
        backView = findViewById(R.id.linearLayout2);
        findViewById(R.id.facebook).setOnClickListener(this);
        findViewById(R.id.x).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechatment).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        sdxText = (TextView) findViewById(R.id.sdx);
        dhcsText = (TextView) findViewById(R.id.dhcs);
        dhscxxText = (TextView) findViewById(R.id.dhscxx);
        dhcsfzText = (TextView) findViewById(R.id.dhscfz);
        dhjbText = (TextView) findViewById(R.id.dhjb);
        updateProgressView = (UpdateProgressView2) findViewById(R.id.proressview);
        // getDimension returns pixels as a float, and the cast drops the fraction before it is
        // passed as the text size.
        updateProgressView.setTextSize((int) getResources().getDimension(R.dimen.x34));
        dateText = (TextView) findViewById(R.id.date);
        roundImageButtonView = (RoundImageButtonView) findViewById(R.id.roundImageButtonView);
        imageButton= (ImageButton) findViewById(R.id.imageButton);

        sdxText1 = (TextView) findViewById(R.id.sdx1);
        dhcsText1 = (TextView) findViewById(R.id.dhcs1);
        dhscxxText1 = (TextView) findViewById(R.id.dhscxx1);
        dhcsfzText1 = (TextView) findViewById(R.id.dhscfz1);
        dhjbText1 = (TextView) findViewById(R.id.dhjb1);
        updateProgressView1 = (UpdateProgressView2) findViewById(R.id.proressview1);
        updateProgressView1.setTextSize((int) getResources().getDimension(R.dimen.x60));
        dateText1 = (TextView) findViewById(R.id.date1);
        roundImageButtonView1 = (RoundImageButtonView) findViewById(R.id.roundImageButtonView1);
    }
    /**
     * Assigned in initView and read in initData, so it is null until initView has run.
     */
    ImageButton imageButton;
    private void initData() {
        // Language code 2 shows the WeChat, Moments and QQ buttons with the qr_code image and
        // hides R.id.facebook. Any other code does the reverse and uses the foreign image.
        if(AppUtil.getLanguage2(mContext)==2){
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
        // The background image is decoded, its corners are rounded with the x20 dimension as
        // radius, and the result is set on backView.
        Bitmap  bitmap1 = BitmapFactory.decodeResource(
                getResources(), R.drawable.sharejlybj);
        bitmap1 = BitmapUtils.getRoundedCornerBitmap(bitmap1, getResources().getDimension(R.dimen.x20));
        backView.setBackground(new BitmapDrawable(bitmap1));
        // The date extra drives the rest of this method: it is shown as-is, used for the local
        // lookup and sent as recordDate in the rank request.
        final String date = getIntent().getStringExtra("date");
        dateText.setText(date);
        dateText1.setText(date);
        final String text2 = getString(R.string.nbdyhsdx);
        // "-" fills the format until the rank response supplies the real value. If no record
        // exists for the date, "-" stays.
        sdxText.setText(String.format(text2, "-"));
        sdxText1.setText(String.format(text2, "-"));

        RecStatisticsDB recStatisticsDB = new RecStatisticsDB();
        // A null record leaves the score, counts, level, times, rank and avatars unset. Only the
        // date, the "-" placeholder, the background and the buttons are filled.
        RecStatistics recStatistics = recStatisticsDB.getStatistics1(date);
        if (recStatistics != null) {
            updateProgressView.setValue(recStatistics.getSleep_mark());
            updateProgressView1.setValue(recStatistics.getSleep_mark());

            dhcsText.setText(recStatistics.getSnore_count() + "");
            dhcsText1.setText(recStatistics.getSnore_count() + "");

            // sph picks the level text and color by inclusive upper bounds 1199, 2999 and 5999.
            // For example, 3000 fails the first two tests and gets zhongdu in blue7, and anything
            // above 5999 gets yanzhong in red4.
            int sph = recStatistics.getSph();
            if (sph <= 1199) {
                dhjbText1.setTextColor(getResources().getColor(R.color.green7));
                dhjbText1.setText(R.string.zhengchang);
                dhjbText.setTextColor(getResources().getColor(R.color.green7));
                dhjbText.setText(R.string.zhengchang);
            } else if (sph <= 2999) {
                dhjbText1.setTextColor(getResources().getColor(R.color.orange6));
                dhjbText1.setText(R.string.qingfu);
                dhjbText.setTextColor(getResources().getColor(R.color.orange6));
                dhjbText.setText(R.string.qingfu);
            } else if (sph <= 5999) {
                dhjbText1.setTextColor(getResources().getColor(R.color.blue7));
                dhjbText1.setText(R.string.zhongdu);
                dhjbText.setTextColor(getResources().getColor(R.color.blue7));
                dhjbText.setText(R.string.zhongdu);
            } else {
                dhjbText1.setTextColor(getResources().getColor(R.color.red4));
                dhjbText1.setText(R.string.yanzhong);
                dhjbText.setTextColor(getResources().getColor(R.color.red4));
                dhjbText.setText(R.string.yanzhong);
            }
            // The snore time is split into its quotient and remainder by 60, and each part is
            // padded by df. For example, 125 shows as "02" and "05".
            int time = recStatistics.getSnore_time();
            dhscxxText1.setText(df.format(time / 60));
            dhscxxText.setText(df.format(time / 60));
            dhcsfzText1.setText(df.format(time % 60));
            dhcsfzText.setText(df.format(time % 60));
            HashMap<String, String> map = new HashMap<>();
            map.put("recordDate", date);
            // Asks the server for a rank for recordDate and expects a String[] result. Only the
            // second element is shown, and only when recode is 1.
            new NetRequest(mContext, new NetResponseImpl() {
                @Override
                public void setData(final ResultData obj) {
                    if (obj.getRecode() == 1) {
                        // Posted to the UI thread so the text views are touched from there,
                        // whichever thread calls setData.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Index 1 is read without a length check, so the result must have
                                // at least two elements.
                                String[] jsonArray = (String[]) obj.getResult();
                                sdxText.setText(String.format(text2, jsonArray[1]));
                                sdxText1.setText(String.format(text2, jsonArray[1]));
                            }
                        });
                    }
                }

                @Override
                public void setDataCatch(final ResultData obj) {
                    // A setDataCatch response is posted to the UI thread and then goes through the
                    // same recode check as setData.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData(obj);
                        }
                    });
                }
            }).request(Constants.UrlPost.URL_GET_RANK, String[].class, null, map, true, null);
            String url = CurrentApp.user.getPhotoUrl();
            if (!TextUtils.isEmpty(url)) {

                if (CurrentApp.user.getPhotoUrl().indexOf("http://") != -1
                        || CurrentApp.user.getPhotoUrl().indexOf("https://") != -1) {
                    url = CurrentApp.user.getPhotoUrl();
                } else {
                    url = Constants.UrlPost.URL_UPLOAD_HEADSTATART + CurrentApp.user.getPhotoUrl();
                }
                // The head drawable covers loading, errors and null models. The ready drawable is
                // converted with drawableToBitamp and passed to setImageBitmap instead of being
                // shown by Glide directly.
                Glide.with(this)
                        .load(url)
                        // 缓存更改后的图像
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        // 居中或者居直到填充目标ImageView界限
                        .fitCenter()
                        // 设置开始时显示的图片
                        .placeholder(R.drawable.head)
                        // 设置加载资源失败时显示的图片
                        .error(R.drawable.head)
                        // 设置加载一个空的资源时显示出来的图片
                        .fallback(R.drawable.head)
                        .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(roundImageButtonView) {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                    glideAnimation) {
                                roundImageButtonView.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
                            }
                        });
                // The same request again, for the twin view roundImageButtonView1.
                Glide.with(this)
                        .load(url)
                        // 缓存更改后的图像
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        // 居中或者居直到填充目标ImageView界限
                        .fitCenter()
                        // 设置开始时显示的图片
                        .placeholder(R.drawable.head)
                        // 设置加载资源失败时显示的图片
                        .error(R.drawable.head)
                        // 设置加载一个空的资源时显示出来的图片
                        .fallback(R.drawable.head)
                        .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(roundImageButtonView1) {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                    glideAnimation) {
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

    private void initData1() {
        // Renders dataView to a bitmap and saves it as a JPEG named by the current time in
        // milliseconds inside the share folder. picPath keeps whatever savePic returns, and QQ
        // sharing uses it.
        bitmap= BitmapUtils.convertViewToBitmap(dataView);
        String path= FileUtils.getSharePath(mContext);
        picPath= com.drasara.frame.Utils.FileUtils.savePic(path+"/"+System.currentTimeMillis()+".jpg", bitmap);
    }

    @Override
    public void onClick(View v) {
        // The snapshot is taken on the first click of any button, R.id.x included, and reused
        // while bitmap is non-null and picPath non-empty. An empty picPath makes the next click
        // render and save again.
        if(bitmap==null|| TextUtils.isEmpty(picPath)){
            initData1();
        }
        switch (v.getId()) {
            case R.id.facebook:
                break;
            case R.id.x:
               finish();
                break;
            case R.id.wechat:
                shareWechat(bitmap);
                break;
            case R.id.wechatment:
                shareWechatMontens(bitmap);
                break;
            case R.id.qq:
                // QQ gets the saved file path, while both WeChat targets get the in-memory bitmap.
                shareQQ(picPath);
                break;
        }
    }

    private void savePATH(){
    }
    /**
     * 分享到微信
     */
    public void shareWechat(Bitmap bitmap) {



        // Sends the bitmap as image data with the SHARE_IMAGE type. The listener only reports
        // which callback fired, through showText.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageData(bitmap);
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
        sp.setTitle("TITLE");
        sp.setText("tEXT");
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {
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
        wx.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWechatMontens(Bitmap bitmap) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageData(bitmap);
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
        sp.setTitle("TITLE");
        sp.setText("tEXT");
        // Uses the same image parameters as shareWechat, but sets no listener, so completion,
        // error or cancel is not reported here.
        Platform wxmoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wxmoments.share(sp);//分享到朋友圈
    }


    /**
     * 分享到QQ
     */
    public void shareQQ(String picPath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Only the image path is set. The path comes from initData1 through onClick.
        sp.setImagePath(picPath);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);//分享到好友
    }

    /**
     * 分享到QQ空间
     */
    public void shareQQZone() {

    }

}

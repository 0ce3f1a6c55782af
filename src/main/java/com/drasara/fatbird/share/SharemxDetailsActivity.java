/*
 * Shows a fixed share card and hands a snapshot of it to ShareSDK platforms. onCreate binds the
 * views. initData then picks the share buttons by language and sets a rounded share_bj background.
 * The first share click renders dataView into a bitmap and a saved JPEG that later clicks reuse:
 * the bitmap goes to WeChat and Moments, and the file path goes to QQ.
 */
package com.drasara.fatbird.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.BitmapUtils;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.frame.Utils.FileUtils;

import java.util.HashMap;

public class SharemxDetailsActivity extends BaseActivity implements View.OnClickListener {
    RoundImageButtonView roundImageButtonView, roundImageButtonView1;
    View dataView, backView;
    /**
     * Snapshot of dataView. It stays null until the first click and, together with picPath,
     * decides whether onClick renders a new one.
     */
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharesmxactivity);
        // initView must run first, because initData reads imageButton and backView, which initView
        // assigns.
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
        roundImageButtonView = (RoundImageButtonView) findViewById(R.id.roundImageButtonView);
        imageButton= (ImageButton) findViewById(R.id.imageButton);
        roundImageButtonView1 = (RoundImageButtonView) findViewById(R.id.roundImageButtonView1);
    }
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
                getResources(), R.drawable.share_bj);
        bitmap1 = BitmapUtils.getRoundedCornerBitmap(bitmap1, getResources().getDimension(R.dimen.x20));
        backView.setBackground(new BitmapDrawable(bitmap1));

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
        // milliseconds inside the share folder. picPath keeps whatever savePic returns.
        bitmap= BitmapUtils.convertViewToBitmap(dataView);
        String path= FileUtils.getSharePath(mContext);
        picPath= com.drasara.frame.Utils.FileUtils.savePic(path+"/"+System.currentTimeMillis()+".jpg", bitmap);
    }
    String picPath;
    @Override
    public void onClick(View v) {
        // The snapshot is taken on the first click of any button, R.id.x included, and reused
        // while bitmap is non-null and picPath non-empty.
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

    /**
     * 分享到微信
     */
    public void shareWechat(Bitmap bitmap) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // Sends the bitmap as image data with the SHARE_IMAGE type. The listener only reports
        // which callback fired, through showText.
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
        // Uses the same image parameters as shareWechat, but sets no listener, so the outcome is
        // not reported here.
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

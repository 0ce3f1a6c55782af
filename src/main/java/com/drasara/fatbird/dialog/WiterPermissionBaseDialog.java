/*
 * Activity that shows a title, a message and an image taken from intent extras, and closes with
 * RESULT_OK when its single button is tapped. onCreate sets the frame layout. initView inflates
 * the content, fills it from the extras and places it in the frame. The nested Builder holds the
 * same three resource ids with chainable setters and is marked deprecated.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

public class WiterPermissionBaseDialog extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout;
    private  ImageView imageView;
    private  TextView titleText;
    private TextView contentText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witersyncactivity);
        layout = (LinearLayout) findViewById(R.id.layout);
        initView();
    }

        private void initView() {
            rootView= LayoutInflater.from(mContext).inflate(R.layout.witerpermissionbasedialog,null);
            rootView.findViewById(R.id.button1).setOnClickListener(this);
            titleText=(TextView)rootView.findViewById(R.id.title);
            contentText=(TextView)rootView.findViewById(R.id.content);
            imageView=(ImageView)rootView.findViewById(R.id.imageView) ;
            // The extras "title", "content" and "image" must each hold a valid resource id. A
            // missing extra yields -1, which is not a valid id for setText or setImageResource.
            int resIdTitle=getIntent().getIntExtra("title",-1);
             int resIdcontent=getIntent().getIntExtra("content",-1);
             int resIdImage=getIntent().getIntExtra("image",-1);
             titleText.setText(resIdTitle);
            contentText.setText(resIdcontent);
            imageView.setImageResource(resIdImage);
            // The frame is emptied before adding, so only the inflated content is shown.
            layout.removeAllViews();
            layout.addView(rootView);
        }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button1:
                // RESULT_OK lets a caller that used startActivityForResult learn that the button
                // was tapped. Clicks on other views do nothing.
                setResult(RESULT_OK);
                finish();
                break;
            default:
      }
    }


    @Deprecated
public static class Builder {

    private int resIdTitle;
    private int resIdcontent;
    private int resIdImage;
    private Context mContext;
    /**
     * With this constructor the three ids stay 0 until their setters are called.
     */
    public Builder(Context context) {
        mContext=context;

    }

    public Builder(int resIdTitle, int resIdcontent, int resIdImage) {
        this.resIdTitle=resIdTitle;
        this.resIdcontent=resIdcontent;
       this.resIdImage=resIdImage;
    }


    public WiterPermissionBaseDialog build(){
        WiterPermissionBaseDialog dialog=new WiterPermissionBaseDialog();
        dialog.titleText.setText(resIdTitle);
        dialog.contentText.setText(resIdcontent);
        dialog.imageView.setImageResource(resIdImage);

        return dialog;
    }




    public int getResIdTitle() {
        return resIdTitle;
    }

    public Builder setResIdTitle(int resIdTitle) {
        this.resIdTitle = resIdTitle;
        return this;
    }

    public int getResIdcontent() {
        return resIdcontent;
    }

    public Builder setResIdcontent(int resIdcontent) {
        this.resIdcontent = resIdcontent;
        return this;
    }

    public int getResIdImage() {
        return resIdImage;
    }

    public Builder setResIdImage(int resIdImage) {
        this.resIdImage = resIdImage;
        return this;
    }
}
}

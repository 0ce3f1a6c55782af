/*
 * Shows an update prompt as an AlertDialog that cannot be cancelled, and reports which of its two
 * buttons was tapped. onCreate inflates the layout. initView then finds the views and fills in a
 * default title, message, button labels and icon. The chainable setters can replace those defaults
 * afterwards. Button taps go through onClick to the BindDialogOnClick given at construction, and
 * that listener decides whether to dismiss.
 */
package com.drasara.fatbird.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasara.fatbird.R;

public class UpdateDialog extends AlertDialog implements View.OnClickListener{
    private Context context;
    private BindDialogOnClick onclick;
    private View doaliglayout;
    private TextView leftbtn;
    private TextView rightbtn;
    private TextView titletext;
    private TextView contenttext;
    private ImageView iconimg;

    /**
     * The listener must be non-null, because onClick calls it without a check.
     */
    public UpdateDialog(Context context,BindDialogOnClick onclick) {
        super(context,R.style.Transparent);
        this.context=context;
        this.onclick=onclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView= LayoutInflater.from(context).inflate(R.layout.dialogbind,null);
        initView(rootView);
        // The back key and taps outside the dialog cannot close it, so the only way out is through
        // the listener calls from the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    private void initView(View rootView){
        doaliglayout=rootView.findViewById(R.id.doaliglayout);
        leftbtn=(TextView) rootView.findViewById(R.id.left);
        leftbtn.setOnClickListener(this);
        rightbtn=(TextView) rootView.findViewById(R.id.right);
        rightbtn.setOnClickListener(this);
        titletext=(TextView)rootView.findViewById(R.id.title);
        // Fake bold makes the paint embolden the title glyphs whatever weight the font has.
        titletext.getPaint().setFakeBoldText(true);
        contenttext=(TextView) rootView.findViewById(R.id.content);
        iconimg=(ImageView) rootView.findViewById(R.id.icon);
        titletext.setText(R.string.checkupdate);
        contenttext.setText(R.string.isnew);
        leftbtn.setText(R.string.ignore);
        rightbtn.setText(R.string.nowupdate);
        iconimg.setImageResource(R.drawable.icon);

    }


    /**
     * The setters change views that initView finds, so they work only after show() has run
     * onCreate. Each one returns this for chaining.
     */
    public UpdateDialog setLeftText(String str){
        leftbtn.setText(str);
        return this;
    }

    public UpdateDialog setRightText(String str){
        rightbtn.setText(str);
        return this;
    }

    public UpdateDialog setTitleText(String str){
        titletext.setText(str);
        return this;
        }

        public UpdateDialog setContentText(String str){
        contenttext.setText(str);
        return this;
        }
            public UpdateDialog setIcon1(int id){
            iconimg.setImageResource(id);
                return this;
            }

                @Override
                public void onClick(View view) {
        // The dialog itself is passed back so the listener can dismiss it. Neither branch
        // dismisses here, and taps on any other view do nothing.
        switch (view.getId()){
            case R.id.left:
                onclick.onclickcancle(this);
                break;
            case R.id.right:
                onclick.onclickconfirm(this);
                break;
        }
    }



    public interface BindDialogOnClick {
        void onclickcancle(UpdateDialog dialog);
        void onclickconfirm(UpdateDialog dialog);
    }
}

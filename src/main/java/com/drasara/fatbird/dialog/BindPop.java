/*
 * A full-screen popup with a dimmed background that holds a dialog box with a title, content text,
 * an icon and two text buttons. The constructor inflates and binds the views, so the chained
 * setters can be used right after construction and before show. The left button reports
 * onclickcancle and the right button reports onclickconfirm to the listener given at construction.
 * Touches above or below the box dismiss the popup.
 */
package com.drasara.fatbird.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasara.fatbird.R;

public class BindPop implements OnClickListener{
	private PopupWindow pop;
	private Context context;
	private TextView leftbtn,rightbtn,titletext,contenttext;
	private ImageView iconimg;
	private BindDialogOnClick onclick;
	private View doaliglayout;
	@SuppressWarnings("deprecation")
	public BindPop(Context context,BindDialogOnClick onclick) {
		this.context=context;
		this.onclick=onclick;
		View  view=LayoutInflater.from(context).inflate(R.layout.dialogbind, null);
		initView(view);
		// Width and height are then both set to MATCH_PARENT, so the translucent black background
		// (alpha 0x88, about half opacity) covers the whole screen around the box.
		pop=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x88000000);
		pop.setBackgroundDrawable(dw);
		// Outside touches stay off; dismissal is handled by the touch listener below instead.
		pop.setOutsideTouchable(false);
		// 点击对话框区域之外时关闭
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the vertical position is checked: a touch above the box's top or below its
				// bottom dismisses, while a touch beside the box within its height does not.
				// Returning false lets the event continue to child views.
				if(event.getY()>doaliglayout.getBottom()){
					pop.dismiss();
				}
				if(event.getY()<doaliglayout.getTop()){
					pop.dismiss();
				}
				return false;
			}
		});
	}
	public boolean isShowing(){
		// Reports false when no popup exists instead of throwing.
		return pop!=null?pop.isShowing():false;
	}
	public void dismiss(){
		if(pop!=null&&pop.isShowing())
		pop.dismiss();
	}
	public void setOutsideTouchable(boolean is){
		pop.setOutsideTouchable(is);
	}
	public void show(){
		if(!pop.isShowing()){
		// Uses the activity's decor view as the anchor when the context is an Activity, otherwise
		// a new View; the popup is centred either way.
		View anchor=context instanceof Activity?((Activity) context).getWindow().getDecorView():new View(context);
		pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * Centres the popup on the window of the view the caller supplies.
	 */
	public void show(View v){
		if(!pop.isShowing()){
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
	private void initView(View view) {
		doaliglayout=view.findViewById(R.id.doaliglayout);
		leftbtn=(TextView) view.findViewById(R.id.left);
		leftbtn.setOnClickListener(this);
		rightbtn=(TextView) view.findViewById(R.id.right);
		rightbtn.setOnClickListener(this);
		titletext=(TextView) view.findViewById(R.id.title);
		// Draws the title text in bold through its Paint.
		titletext.getPaint().setFakeBoldText(true);
		contenttext=(TextView) view.findViewById(R.id.content);
		iconimg=(ImageView) view.findViewById(R.id.icon);
	}
	public BindPop setLeftText(String text){
		leftbtn.setText(text);
		return this;
	}
	public BindPop setRightText(String text){
		rightbtn.setText(text);
		return this;
	}
	
	public BindPop setTitleText(String text){
		titletext.setText(text);
		return this;
	}
	public BindPop setContentText(String text){
		contenttext.setText(text);
		return this;
	}
	public BindPop setIcon1(int resid){
		iconimg.setImageResource(resid);
		return this;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onclick.onclickcancle(this);
			break;
		case R.id.right:
			onclick.onclickconfirm(this);
			break;
		default:
			break;
		}
	}
	/**
	 * Callbacks receive the popup so they can dismiss it; the popup does not close itself on a
	 * button tap.
	 */
	public  interface BindDialogOnClick {
		
		void onclickconfirm(BindPop pop);
		void onclickcancle(BindPop pop);
	}
}

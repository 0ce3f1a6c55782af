/*
 * Wraps a title bar found inside a given root layout: a left button, a centre title text and two
 * right buttons. The constructor looks these views up, pushes the bar down by
 * CurrentApp.notifyHeight on API 19 and later, and sends every click through onClick to the
 * matching TitleBtnOnClickListener callback. The public setTitle overloads turn resource ids into
 * drawables and strings, with -1 meaning none. All of them funnel into one private setTitle that
 * sets each slot's visibility, icon and text. Helper methods read the status bar and navigation
 * bar heights from platform resources.
 */
package com.drasara.fatbird.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drasara.fatbird.R;

import java.lang.reflect.Method;

/** 标题栏工具类
 */
public class TitleBar implements
       View.OnClickListener {

	/**
	 * Sentinel passed in place of a resource id to mean that slot has no icon or text.
	 */
	private final int NULL = -1;
	protected View title_bar;
	public Button btn_Left, btn_Right1, btn_Right2;
	private TextView tv_Title;
    private Context context;
    /**
     * Kept as a field, but the view lookups use the constructor parameter directly.
     */
    private View rootView;//根布局
    private TitleBtnOnClickListener titleBtnOnClickListener;
    /**
     * Views are looked up once here, so rootView must already hold the inflated layout; if it has
     * no R.id.title_bar view, every view field stays null.
     */
    public TitleBar(Context context, View rootView, TitleBtnOnClickListener titleBtnOnClickListener) {
        this.context = context;
        this.rootView = rootView;
        this.titleBtnOnClickListener = titleBtnOnClickListener;
        initTitleBar(rootView);
    }

	public void setStatusBar(boolean show) {
	}
    /**
     * Each child view is optional at this point; any view that is found gets this as its click
     * listener, so onClick can dispatch by id.
     */
    private void initTitleBar(View rootView){
        title_bar = rootView.findViewById(R.id.title_bar);
        if(title_bar!=null){
            initTitleBar();

            tv_Title = (TextView) rootView.findViewById(R.id.text_title);
            if (tv_Title != null){
                tv_Title.setOnClickListener(this);
            }
            btn_Left = (Button) rootView.findViewById(R.id.btn_left);
            if (btn_Left != null){
                btn_Left.setOnClickListener(this);
            }
            btn_Right2 = (Button) rootView.findViewById(R.id.btn_right2);
            if (btn_Right2 != null) {
                btn_Right2.setOnClickListener(this);
            }
            btn_Right1 = (Button) rootView.findViewById(R.id.btn_right1);
            if (btn_Right1 != null) {
                btn_Right1.setOnClickListener(this);
            }
        }
    }
    /**
     * The cast assumes the bar's parent gives it margin-capable layout params; the params object
     * is changed in place.
     */
    protected void initTitleBar(){
        //如果当前系统版本大于等于安卓4.4
        if(title_bar!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //得到标题栏View的布局参数对象
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)title_bar.getLayoutParams();
            layoutParams.topMargin = CurrentApp.notifyHeight;//设置margin值为计算得到状态栏的高度
        }
    }
    
	/**
	 * Resolves only the title string here and delegates, so visibility is derived from which ids
	 * are not -1.
	 */
	public void setTitle(int leftResid1, int leftResid2,int stringResId,int badgeiconId, int rightResid1, int rightResid2,
			int rightResid3, int rightResid4){
		String s=null;
		if(stringResId!=NULL)
			s=context.getString(stringResId);
		setTitle(leftResid1,leftResid2,s,badgeiconId,rightResid1,rightResid2,rightResid3,rightResid4);
	}
	/**
	 * Visibility is inferred: a side is shown when its icon id or text id is given, and the centre
	 * is shown when the text is non-empty or a badge id is given. Example: setTitle(R.drawable.x,
	 * -1, "Home", -1, -1, -1, -1, -1) shows an icon-only left button and the title, and hides both
	 * right buttons.
	 */
	public void setTitle(int leftResid1, int leftResid2, String text,
			int badgeiconId, int rightResid1, int rightResid2,
			int rightResid3, int rightResid4) {
		Drawable leftDrawable = ((leftResid1 == NULL) ? null : context.getResources()
                .getDrawable(leftResid1));
		
        String leftText = (leftResid2 == NULL) ? null : context.getString(leftResid2);
        
        Drawable badgeiconDrawable = ((badgeiconId == NULL) ? null : context.getResources()
                .getDrawable(badgeiconId));
        
        Drawable rightDrawable1 = ((rightResid1 == NULL) ? null : context.getResources()
                .getDrawable(rightResid1));
        
        String rightText1 = (rightResid2 == NULL) ? null : context.getString(rightResid2);
        
        Drawable rightDrawable2 = ((rightResid3 == NULL) ? null : context.getResources()
                .getDrawable(rightResid3));
        
        String rightText2 = (rightResid4 == NULL) ? null : context.getString(rightResid4);
        
        boolean isShowLeft=leftResid1 != NULL || leftResid2 != NULL;
        boolean isShowContent=!TextUtils.isEmpty(text)||badgeiconId != NULL;
        // The names cross over: rightResid1 and rightResid2 drive btn_Right2, while rightResid3
        // and rightResid4 drive btn_Right1.
        boolean isShowRight=rightResid1 != NULL || rightResid2 != NULL;
        boolean isShowRight1=rightResid3 != NULL || rightResid4 != NULL;
		setTitle(leftDrawable, leftText, isShowLeft,
				text, badgeiconDrawable,isShowContent, rightDrawable1, rightText1,isShowRight,
				rightDrawable2, rightText2,isShowRight1);
	}
	/**
	 * Takes explicit visibility flags, so a slot can be shown empty or hidden even when ids are
	 * given; the setTitleContent, setTitleBack and setTitleContentBack shortcuts use this form.
	 */
	public void setTitle(int leftResid1, int leftResid2,boolean isShowLeft,
			int stringResId, int badgeiconId,boolean isShowContent, int rightResid1, int rightResid2,boolean isShowRight,
			int rightResid3, int rightResid4,boolean isShowRight1) {
		Drawable leftDrawable = (leftResid1 == NULL) ? null : context.getResources()
                .getDrawable(leftResid1);
		
        String leftText = (leftResid2 == NULL) ? null : context.getString(leftResid2);
        
        String text=(stringResId == NULL) ? null : context.getString(stringResId);
        
        Drawable badgeiconDrawable = (badgeiconId == NULL) ? null : context.getResources()
                .getDrawable(badgeiconId);
        
        Drawable rightDrawable1 = (rightResid1 == NULL) ? null : context.getResources()
                .getDrawable(rightResid1);
        
        String rightText1 = (rightResid2 == NULL) ? null : context.getString(rightResid2);
        
        Drawable rightDrawable2 = (rightResid3 == NULL) ? null : context.getResources()
                .getDrawable(rightResid3);
        
        String rightText2 = (rightResid4 == NULL) ? null : context.getString(rightResid4);

		setTitle(leftDrawable, leftText, isShowLeft,
				text, badgeiconDrawable,isShowContent, rightDrawable1, rightText1,isShowRight,
				rightDrawable2, rightText2,isShowRight1);
	}
	/**
	 * Shared renderer that uses btn_Left, tv_Title, btn_Right2 and btn_Right1 without null checks,
	 * so the layout must provide all four.
	 */
	private void setTitle(Drawable leftdrawable1, String leftText,boolean isShowLeft,String middleText,
			Drawable middleDrawable,boolean isShowContent, Drawable rightDrawable1,
			String rightText1,boolean isShowRight, Drawable rightDrawable2,String rightText2,boolean isShowRight1) {
		if (isShowLeft) {// 设置左布局
			
			btn_Left.setVisibility(View.VISIBLE);
			// Re-attaching this replaces any custom listener set earlier, such as the finish
			// handler from setTitleBack.
			btn_Left.setOnClickListener(this);
			if (leftdrawable1 != null) {
				btn_Left.setCompoundDrawablesWithIntrinsicBounds(
						leftdrawable1, null, null, null);
			} else {
				// Clearing the icon explicitly stops a drawable from an earlier call from
				// lingering when the button is reused.
				btn_Left.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
			}
			if (!TextUtils.isEmpty(leftText)) {
				btn_Left.setText(leftText);
			} else {
				btn_Left.setText(null);
			}
		}else{
			// Hidden left and right-2 slots use INVISIBLE, so they still take up space and the
			// title keeps its position; only btn_Right1 uses GONE and collapses.
			btn_Left.setVisibility(View.INVISIBLE);
		}
		if (isShowContent) {// 设置中间布局
			tv_Title.setOnClickListener(this);
			tv_Title.setVisibility(View.VISIBLE);
			// Unlike the side buttons, empty text or a null badge leaves the earlier title text
			// and drawable in place instead of clearing them.
			if (!TextUtils.isEmpty(middleText))
				tv_Title.setText(middleText);
			if (middleDrawable != null) {
				tv_Title.setCompoundDrawablesWithIntrinsicBounds(null, null,
						middleDrawable, null);
			} 
		}else{
			tv_Title.setVisibility(View.INVISIBLE);
		}
		
		if (isShowRight) {// 设置右布局
			
			btn_Right2.setVisibility(View.VISIBLE);
			btn_Right2.setOnClickListener(this);
			if (rightDrawable1 != null) {
				btn_Right2.setCompoundDrawablesWithIntrinsicBounds(null, null,
						rightDrawable1, null);
			} else {
				btn_Right2.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			if (!TextUtils.isEmpty(rightText1)) {
				btn_Right2.setText(rightText1);
			} else {
				btn_Right2.setText(null);
			} 
		}else{
			btn_Right2.setVisibility(View.INVISIBLE);
		}
		if (isShowRight1) {//设置右布局2
			btn_Right1.setVisibility(View.VISIBLE);
			btn_Right1.setOnClickListener(this);
			if (rightDrawable2 != null) {
				// btn_Right1 puts its icon on its left side, while btn_Right2 puts its icon on its
				// right side.
				btn_Right1.setCompoundDrawablesWithIntrinsicBounds(rightDrawable2,
						null, null, null);
			} else {
				btn_Right1.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			if (!TextUtils.isEmpty(rightText2)) {
				btn_Right1.setText(rightText2);
			} else {
				btn_Right1.setText(null);
			}
		}else{
			btn_Right1.setVisibility(View.GONE);
		}
	}
	
    /**
     * Shows only the title text and hides all three buttons.
     */
    public void setTitleContent(int titleRes) {
    	this.setTitle(-1, -1, false, titleRes, -1, true, -1, -1, false, -1, -1, false);
    }
    public void setTitleBack() {
    	// The listener set afterwards must come after setTitle, because setTitle re-attaches this.
    	// After it, a left click finishes the hosting Activity instead of reaching
    	// onLeftBtnOnClick.
    	this.setTitle(R.drawable.return_icon,-1,true,-1,-1,false,-1,-1,false,-1,-1,false);
    	 btn_Left.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// With a non-Activity context, such as an application context, the click does
 				// nothing.
 				if(context instanceof Activity)
 					((Activity)context).finish();
 			}
 		});
    }
    public void setTitleContentBack(int titleRes) {
    	// Same as setTitleBack, with the title text also shown.
    	this.setTitle(R.drawable.return_icon,-1,true,titleRes,-1,true,-1,-1,false,-1,-1,false);
    	 btn_Left.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				if(context instanceof Activity)
 					((Activity)context).finish();
 			}
 		});
    }
    public void setGoneTile(){
    	// Both methods require that a title bar was found in the constructor.
    	title_bar.setVisibility(View.GONE);
    }
    public void setVisibleTile(){
    	title_bar.setVisibility(View.VISIBLE);
    }


	@Override
	public void onClick(View view) {
		// btn_right2 goes to onRightBtnOnClick and btn_right1 goes to onRightBtnOnClick1; ids not
		// in this list are ignored.
		switch(view.getId()){
		case R.id.btn_left:
			titleBtnOnClickListener.onLeftBtnOnClick(view);
			break;
		case R.id.text_title:
			titleBtnOnClickListener.onContentBtnOnClick(view);
			break;
		case R.id.btn_right2:
			titleBtnOnClickListener.onRightBtnOnClick(view);
			break;
		case R.id.btn_right1:
			titleBtnOnClickListener.onRightBtnOnClick1(view);
			break;
		default:
			break;
		}
	}
	public int getStatusBarHeight(){
		int result = 0; 
		// The platform dimension is looked up by name; when it is absent the id is 0 and the
		// method returns 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android"); 
		if (resourceId > 0) { 
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		
		return result;
	}
	public int getNativegHeight(){
		int result = 0; 
		// Returns 0 when no navigation bar is reported; otherwise returns the platform
		// navigation_bar_height dimension in pixels.
		if(checkDeviceHasNavigationBar(context))
		{
			int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android"); 
			 result = context.getResources().getDimensionPixelSize(resourceId);					
		}
		
		return result;
	}
	/**
	 * A false config_showNavigationBar returns false at once. Otherwise the qemu.hw.mainkeys
	 * system property may override it: "0" gives true, "1" gives false, and any other value
	 * keeps the config flag. If the reflective lookup throws, the config value is kept.
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {    
		boolean hasNavigationBar = false;    
		Resources rs = context.getResources();    
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");    
		// When the config resource is absent, id is 0 and the flag starts as false, but the
		// property below can still turn it to true.
		if (id > 0) {        
			hasNavigationBar = rs.getBoolean(id);   
			if(!hasNavigationBar)
				return hasNavigationBar; 
		}   
		try {        
			// SystemProperties is a hidden class, so it is reached by reflection; get is static,
			// so the first invoke argument is ignored.
			Class  systemPropertiesClass = Class.forName("android.os.SystemProperties");       
			Method m = systemPropertiesClass.getMethod("get", String.class);   
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");    
			if ("0".equals(navBarOverride)) {  
				hasNavigationBar = true;   
			}else if ("1".equals(navBarOverride)) {        
				hasNavigationBar = false;   
			}    
		} catch (Exception e) {   
		}   
		return hasNavigationBar; 
	}
}

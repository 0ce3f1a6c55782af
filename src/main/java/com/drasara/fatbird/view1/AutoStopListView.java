/*
 * Snaps the list so its first visible row sits flush with the top once scrolling stops, and fades
 * rows by their place in the visible window on every scroll. On going idle, if the first row is
 * more than half hidden the list moves forward to the next row; otherwise it moves back to align
 * that row. On API 19 and up this runs as a loop of handler messages 3 (forward) and 4 (back),
 * each stepping offspx. Older versions use a two-second smooth scroll instead.
 */
package com.drasara.fatbird.view1;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.CurrentApp;

public class AutoStopListView extends ListView {

	public AutoStopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(scrollListener);
		// Step size for the handler loop: 3dp converted to pixels with CurrentApp.density and
		// rounded.
		offspx=(int) (0.5+offsdp*CurrentApp.density);		
	}
	private int offsdp=3;
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	}


	
	OnScrollListener scrollListener=new OnScrollListener() {
		private int height;

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				View v=getChildAt(0);
				int top=v.getTop();
				height=v.getHeight();
				// scrollListBy and canScrollList exist only from API 19.
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					if (top<-height/2) {
						// Removing any queued message of the same kind first keeps at most one of
						// them pending when idle events repeat.
						handler.removeMessages(3);
						handler.sendEmptyMessage(3);

					}
					else {
						handler.removeMessages(4);
						handler.sendEmptyMessage(4);
					}
				}
				else {
					
					int position = getFirstVisiblePosition();
					if (top < -height / 2) {
						smoothScrollToPositionFromTop(position + 1, 0, 2000);
					} else {
						smoothScrollToPositionFromTop(position, 0, 2000);
					}
				}
				break;
			}
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			setItem();
		}
	};

	Handler handler=new Handler(){
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public void handleMessage(android.os.Message msg) {
			if (!(getChildCount() ==0)) {
				View v=getChildAt(0);
				int top=v.getTop();
				// Each message scrolls at most offspx and then reposts itself until the first
				// row's top is 0, or, going forward, the list's end is reached. A smaller
				// remainder is scrolled in one step.
				if (msg.what==3) {
					if (top==0 || !canScrollList(1)) {
						handler.removeMessages(3);
					}
					else {
						if (top<-offspx) {
							scrollListBy(offspx);
						}
						else {
							scrollListBy(top);
						}					
						handler.sendEmptyMessage(3);
					}
				}
				else if (msg.what==4) {
					if (top==0) {
						handler.removeMessages(4);
					}
					else {
						if (top<-offspx) {
							scrollListBy(-offspx);
						}
						else {
							scrollListBy(top);
						}					
						handler.sendEmptyMessage(4);
					}
				}
			}
		};
	};
	private int offspx;

	public void setItem() {
		// Alpha for each child index, peaking at 1 in the middle. When the first row is fully
		// shown (top ≥ 0), the lookup shifts by one, so child 2 rather than child 3 is opaque.
		// Every row must contain R.id.imageView1.
		float[] arrays=new float[]{0.1f,0.2f,0.5f,1f,0.5f,0.2f,0.1f};
		int posion=0;
		if (getChildAt(0)!=null&&getChildAt(0).getTop()>=0) {
			posion=1;
		}
		for (int i = 0; i < getChildCount(); i++) {	
			View v=getChildAt(i);
			if (v!=null) {
				v.findViewById(R.id.imageView1).setAlpha(arrays[i+posion]);
				}
		}
	}
}

// Stand-in for the app's variant of Android-PullToRefresh's PullToRefreshScrollView (library not served):
// its ScrollView reports every scroll to an OnScrollChangeListener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollViewMy extends PullToRefreshScrollView {
    public PullToRefreshScrollViewMy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new InternalScrollViewSDK9(context, null);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public static class InternalScrollViewSDK9 extends ScrollView {
        private PullToRefreshScrollViewMy.OnScrollChangeListener listener;

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollChangeListener(PullToRefreshScrollViewMy.OnScrollChangeListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (listener != null) {
                listener.onScrollChange(this, l, t, oldl, oldt);
            }
        }
    }
}

package com.drasara.fatbird.app;

import android.view.View;

/**
 * Clicks on the title bar: left button, title, right button (btn_right2) and second right button (btn_right1).
 */
public interface TitleBtnOnClickListener {
    void onRightBtnOnClick(View v);

    void onRightBtnOnClick1(View v);

    void onLeftBtnOnClick(View v);

    void onContentBtnOnClick(View v);
}

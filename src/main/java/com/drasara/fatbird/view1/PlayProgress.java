package com.drasara.fatbird.view1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Play progress bar of MXPlayActivity: max is the track length and progress the played time, both
 * in seconds. Always horizontal and determinate.
 */
public class PlayProgress extends ProgressBar {

    public PlayProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}

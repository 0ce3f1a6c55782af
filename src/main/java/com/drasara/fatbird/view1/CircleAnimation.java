package com.drasara.fatbird.view1;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view once around a circle of the given radius (px) per cycle: the search screen's
 * magnifier.
 */
public class CircleAnimation extends Animation {
    private final int radius;

    public CircleAnimation(int radius) {
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.cos(angle)) - radius, (float) (radius * Math.sin(angle)));
    }
}

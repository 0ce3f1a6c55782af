/*
 * Builds a standard Android Toast with the given text and duration, without showing it.
 */
package com.drasara.fatbird.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast.
 */
public class MyToast {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}

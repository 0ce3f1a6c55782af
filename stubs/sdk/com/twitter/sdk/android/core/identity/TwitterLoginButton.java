// Stand-in for Twitter Kit's TwitterLoginButton (not served; sign-in needs Twitter's servers): the app
// only declares a field of this type, so it is a plain button.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TwitterLoginButton extends Button {
    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

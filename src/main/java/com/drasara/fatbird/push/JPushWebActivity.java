package com.drasara.fatbird.push;

import com.drasara.fatbird.app.activity.NewsDeatilsActivity;

/**
 * Opened from a push notification: shows the message's URL ("obj") as a web page.
 */
public class JPushWebActivity extends NewsDeatilsActivity {
}

/*
 * Drives the login screens against the test server: phone sign-in by SMS code, e-mail sign-in with
 * a password, password reset by mailed code, the policy web pages, and the error messages each
 * screen shows. Each test opens an activity, types into its fields by view id and clicks. It then
 * checks which activity was started next, what was stored as the signed-in user, or what the
 * server's log records. Codes are never guessed: codeSentTo polls the server log for the line
 * announcing the code sent to an address, so the request must come first. A first login with an
 * unknown number or address registers it and leads to AddUserInfoActivity, while a later one
 * reaches MainActivity.
 */
package com.drasara.fatbird;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.drasara.fatbird.Constants.UrlPost;
import com.drasara.fatbird.app.activity.AddUserInfoActivity;
import com.drasara.fatbird.app.activity.LoginChinaMainActivity;
import com.drasara.fatbird.app.activity.LoginEmailActivity;
import com.drasara.fatbird.app.activity.LoginOtherMainActivity;
import com.drasara.fatbird.app.activity.LoginPhoneActivity;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.UserInfoActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.view.TimeButton;

import org.junit.Test;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * The number every SMS step here uses; requestSms always types it, so codeSentTo(PHONE) finds
     * the code for that same request.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void phoneCodeRegistersNewNumberThenSignsIn() throws Exception {
        // Clicking R.id.phone on the China login menu must start LoginPhoneActivity, which the
        // next line opens from the last started intent.
        click(open(new Intent(app, LoginChinaMainActivity.class)), R.id.phone);
        LoginPhoneActivity first = open(started());
        requestSms(first);
        type(first, R.id.code, codeSentTo(PHONE));
        click(first, R.id.login);
        // An unknown number is registered by its first login, so the profile screen opens in
        // UserInfoActivity.ADD mode (extra "obj", read as 0 if absent) and the new user is already
        // stored locally with that phone.
        assertEquals(UserInfoActivity.ADD, started(AddUserInfoActivity.class).getIntExtra("obj", 0));
        assertEquals(PHONE, new AppUserInforDB(app).getLoginUserInfor().getPhone());
        LoginPhoneActivity again = open(new Intent(app, LoginPhoneActivity.class));
        requestSms(again);
        // codeSentTo keeps the last matching log line, so this returns the new code, not the one
        // from the first request.
        type(again, R.id.code, codeSentTo(PHONE));
        click(again, R.id.login);
        // The second login with the same number must go straight to MainActivity, which shows the
        // first one created the account.
        started(MainActivity.class);
    }

    @Test
    public void emailRegistersNewAddressThenSignsInWithItsPassword() throws Exception {
        click(open(new Intent(app, LoginOtherMainActivity.class)), R.id.phone);
        // The first login with an unknown address registers it with this password; the same pair a
        // second time signs in.
        emailLogin(open(started()), "ann@example.com", "secret1");
        started(AddUserInfoActivity.class);
        emailLogin(open(new Intent(app, LoginEmailActivity.class)), "ann@example.com", "secret1");
        started(MainActivity.class);
        assertEquals("ann@example.com", new AppUserInforDB(app).getLoginUserInfor().getEmail());
    }

    @Test
    public void forgottenPasswordIsResetWithMailedCode() throws Exception {
        LoginEmailActivity login = register("bob@example.com", "oldpass1");
        click(login, R.id.wjmm);
        Activity forget = open(started());
        type(forget, R.id.phone, "bob@example.com");
        click(forget, R.id.codebtn);
        // The code request answers asynchronously, so the test waits for the sent-code text in
        // codeerror, then stops the button's countdown before typing the mailed code.
        waitFor(() -> app.getString(R.string.yzmyfszndyx).equals(text(forget, R.id.codeerror)));
        ((TimeButton) forget.findViewById(R.id.codebtn)).reset();
        type(forget, R.id.code, codeSentTo("bob@example.com"));
        type(forget, R.id.pass, "newpass1");
        type(forget, R.id.pass2, "newpass1");
        click(forget, R.id.login);
        // After a successful reset the e-mail login screen opens again with the address already
        // filled in, and the new password signs in.
        LoginEmailActivity back = open(started());
        assertEquals("bob@example.com", text(back, R.id.phone));
        type(back, R.id.code, "newpass1");
        click(back, R.id.login);
        started(MainActivity.class);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void policyPagesLoadServerPagesInTheUsersLanguage() throws Exception {
        // Under the zh-rCN qualifier both policy pages are requested with the suffix "2", and the
        // fetched pages must carry the Chinese headings.
        click(open(new Intent(app, LoginEmailActivity.class)), R.id.yhxy);
        // The WebView's shadow records the last URL loaded instead of rendering it, which is how
        // the requested page is read here.
        String agreement = shadowOf((WebView) open(started()).findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(UrlPost.URL_PERSONALHELP + "2", agreement);
        assertTrue(fetch(agreement).contains("<h1>用户协议</h1>"));
        click(open(new Intent(app, LoginPhoneActivity.class)), R.id.yhxy);
        String privacy = shadowOf((WebView) open(started()).findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(UrlPost.URL_APP_PACT + "2", privacy);
        assertTrue(fetch(privacy).contains("<h1>隐私政策</h1>"));
    }

    @Test
    public void signInMistakesShowTheirMessages() throws Exception {
        LoginPhoneActivity phone = open(new Intent(app, LoginPhoneActivity.class));
        // A number that fails the app's format check shows phoneerror and must not reach the
        // server; sent() checks this by the request path in the log.
        type(phone, R.id.phone, "12345678901");
        click(phone, R.id.codebtn);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.phoneerror).getVisibility());
        assertFalse(sent("/user/smsRequest"));
        requestSms(phone);
        // Prefixing a 9 gives a code one digit longer than the one sent, so it can't match and the
        // server's refusal shows yzmcw.
        type(phone, R.id.code, "9" + codeSentTo(PHONE));
        click(phone, R.id.login);
        waitFor(() -> app.getString(R.string.yzmcw).equals(text(phone, R.id.codeerror)));

        LoginEmailActivity email = open(new Intent(app, LoginEmailActivity.class));
        // An address without a domain is refused on the device with yxgscw, before any
        // emailRegistOrLogin request is made.
        emailLogin(email, "ann@", "secret1");
        assertEquals(app.getString(R.string.yxgscw), text(email, R.id.phoneerror));
        assertFalse(sent("/user/emailRegistOrLogin"));
        // register makes the account on a separate screen, so this screen's next attempt meets an
        // existing account with a wrong password.
        register("ann@example.com", "secret1");
        emailLogin(email, "ann@example.com", "wrong12");
        waitFor(() -> app.getString(R.string.yxymmbpp).equals(text(email, R.id.codeerror)));

        click(email, R.id.wjmm);
        Activity forget = open(started());
        type(forget, R.id.phone, "ann@example.com");
        click(forget, R.id.codebtn);
        ((TimeButton) forget.findViewById(R.id.codebtn)).reset();
        // There is no wait for the sent message here; codeSentTo itself waits until the code is
        // logged.
        type(forget, R.id.code, "9" + codeSentTo("ann@example.com"));
        type(forget, R.id.pass, "newpass1");
        type(forget, R.id.pass2, "newpass1");
        click(forget, R.id.login);
        waitFor(() -> app.getString(R.string.yzmcw).equals(text(forget, R.id.codeerror)));
    }

    /** Requests a code for PHONE: the button counts down and the sent message shows. */
    private void requestSms(LoginPhoneActivity a) throws Exception {
        type(a, R.id.phone, PHONE);
        click(a, R.id.codebtn);
        TimeButton button = a.findViewById(R.id.codebtn);
        assertFalse(button.isEnabled());
        assertEquals("60" + app.getString(R.string.shcxhq), button.getText().toString());
        // reset() ends the countdown so the button can be pressed again by a later request within
        // the same test.
        button.reset();
        assertEquals(app.getString(R.string.dxyzmyfc), text(a, R.id.msmsend));
    }

    /**
     * Fills the address and password fields, which use the ids R.id.phone and R.id.code, and
     * presses login without waiting for the result.
     */
    private void emailLogin(Activity a, String email, String pass) {
        type(a, R.id.phone, email);
        type(a, R.id.code, pass);
        click(a, R.id.login);
    }

    /** A new e-mail account made through LoginEmailActivity, which is returned. */
    private LoginEmailActivity register(String email, String pass) throws Exception {
        LoginEmailActivity a = open(new Intent(app, LoginEmailActivity.class));
        emailLogin(a, email, pass);
        // Calls started() so the registration's next screen has been started before this screen is
        // handed back.
        started();
        return a;
    }

    /**
     * True if any logged request begins with this path followed by a space; it scans the array
     * toArray returns rather than the log itself.
     */
    private boolean sent(String path) {
        for (String line : server.log.toArray(new String[0])) {
            if (line.startsWith(path + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls the log until a line reads "code <value> ... to <address>" and returns its second
     * space-separated word, e.g. "code 4821 to 13800138000" gives "4821"; the one-element array
     * lets the lambda store its find, and the last matching line wins.
     */
    private String codeSentTo(String to) throws Exception {
        String[] code = new String[1];
        waitFor(() -> {
            for (String line : server.log.toArray(new String[0])) {
                if (line.startsWith("code ") && line.endsWith(" to " + to)) {
                    code[0] = line.split(" ")[1];
                }
            }
            return code[0] != null;
        });
        return code[0];
    }
}

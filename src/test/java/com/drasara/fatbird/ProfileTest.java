/*
 * Robolectric tests of the two profile screens, which save through the test server. The first
 * edits a stored user's nickname, gender, birth month, height, weight and photo through the
 * dialogs, wheels and image intents the screen opens, then checks the record the server received
 * and the local copy. The second sets the living-habit answers, leaves the screen, and reopens it
 * to see them loaded back. The helpers dialog(), wheel() and confirm() all act on the most
 * recently shown dialog, so each must be called while the intended dialog is the latest one.
 */
package com.drasara.fatbird;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.AddUserInfoActivity;
import com.drasara.fatbird.app.activity.LivingInfoActivity;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.view1.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsStoredUserAndSubmitsItsEdits() throws Exception {
        // The stored user is saved to the local user table before the screen opens, because the
        // screen fills its fields from that table.
        AppUser stored = signIn();
        stored.setPhone("13800138000");
        stored.setNickname("Ann");
        new AppUserInforDB(app).saveUserInfor(stored);
        AddUserInfoActivity a = open(new Intent(app, AddUserInfoActivity.class));
        assertEquals("Ann", text(a, R.id.nameText));
        assertEquals("1990-01", text(a, R.id.birthText));
        assertEquals(app.getString(R.string.nan), text(a, R.id.sexText));

        click(a, R.id.name);
        Intent rename = started();
        Activity name = open(rename);
        type(name, R.id.name, "Annie");
        click(name, R.id.btn_right2);
        // The rename screen's result intent is delivered with RESULT_OK; the new nickname reaches
        // the profile only through this result.
        shadowOf(a).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        click(a, R.id.sex);
        click(dialog(), R.id.female);
        confirm();
        click(a, R.id.birthday);
        wheel(R.id.wheelviewyear).setValue("1985");
        wheel(R.id.wheelviewmonth).setValue("06");
        confirm();
        click(a, R.id.height);
        wheel(R.id.wheelviewheight).setValue("175");
        confirm();
        click(a, R.id.weight);
        wheel(R.id.wheelviewweight).setValue("72");
        confirm();
        click(a, R.id.roundImageButtonView2);
        click(dialog(), R.id.gallery);
        Intent pick = started();
        // A gallery pick of a content URI leads the screen to start a crop intent; the crop result
        // carries a 320×320 bitmap in the "data" extra, which becomes the uploaded photo.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        assertEquals("1985-06", text(a, R.id.birthText));

        // Submitting sends the edits and starts MainActivity.
        click(a, R.id.login);
        started(MainActivity.class);
        Map<String, Object> u = server.users.get(stored.getId());
        assertEquals("Annie", u.get("nickname"));
        assertEquals("1985-06", u.get("birthDate"));
        assertEquals(0, u.get("gender"));
        assertEquals(175, u.get("height"));
        // Weight is sent as the float 72, while height is sent as the int 175.
        assertEquals(72f, u.get("weight"));
        // The photo upload finishes on its own; the wait ends once the server's photoUrl is set
        // and equals the signed-in user's, and the stored file must not be empty.
        waitFor(() -> u.get("photoUrl") != null && u.get("photoUrl").equals(CurrentApp.user.getPhotoUrl()));
        assertTrue(new File(server.files, (String) u.get("photoUrl")).length() > 0);
        AppUser saved = new AppUserInforDB(app).getLoginUserInfor();
        assertEquals("Annie", saved.getNickname());
        assertEquals(175, (int) saved.getHeight());
    }

    @Test
    public void livingHabitsAreSavedOnLeavingAndShownNextTime() throws Exception {
        signIn();
        LivingInfoActivity a = open(new Intent(app, LivingInfoActivity.class));
        waitFor(() -> server.log.toString().contains("/user/getLivingInfo"));
        // The labels don't match the dialogs: the name row opens the male/female dialog, and the
        // sex and height rows open wheels that both use the wheelviewheight id.
        click(a, R.id.name);
        click(dialog(), R.id.male);
        confirm();
        click(a, R.id.sex);
        wheel(R.id.wheelviewheight).setValue(app.getString(R.string.ouer));
        confirm();
        click(a, R.id.height);
        wheel(R.id.wheelviewheight).setValue(app.getString(R.string.ztlgz));
        confirm();
        // Leaving by the back button is what saves the answers; the wait is for the save request
        // to appear in the server log.
        click(a, R.id.btn_left);
        waitFor(() -> server.log.toString().contains("/user/saveLivingInfo"));
        LivingInfoActivity again = open(new Intent(app, LivingInfoActivity.class));
        // The reopened screen loads its values from the server, so the text views are filled only
        // after the load; the birth row keeps a value that was never edited.
        waitFor(() -> app.getString(R.string.ouer).equals(text(again, R.id.sexText)));
        assertEquals(app.getString(R.string.shi), text(again, R.id.nameText));
        assertEquals(app.getString(R.string.ztlgz), text(again, R.id.heightText));
        assertEquals(app.getString(R.string.shiyan), text(again, R.id.birthText));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static WheelView wheel(int id) {
        return dialog().findViewById(id);
    }

    private static void confirm() {
        dialog().findViewById(R.id.confirm).performClick();
    }
}

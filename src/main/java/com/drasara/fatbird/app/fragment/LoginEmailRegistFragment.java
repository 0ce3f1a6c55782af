/*
 * Runs an e-mail sign-up screen. It keeps the submit button enabled only while both inputs hold
 * text, and on click checks the address with Utils.isEmail and the password length. It then posts
 * the address and the MD5andKL.md5 form of the password to URL_EMAIL_REGIST through the inherited
 * request. The reply comes back in setData, picked out by its URL: code 1 stores the returned
 * AppUser locally and in CurrentApp before moving on, and codes 2 to 7 show a message. A delayed
 * handler message clears the inline e-mail hint two seconds after a format error.
 */
package com.drasara.fatbird.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.AddUserInfoActivity;
import com.drasara.fatbird.app.activity.PrivacyPolicyActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.utils.MD5andKL;
import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

public class LoginEmailRegistFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Latest trimmed contents of the two inputs, refreshed by textWatcher on every change; onClick
     * reads the fields again itself rather than using these.
     */
    private String email, pass;
    private EditText emailEdit, passEdit;
    private Button loginBtn;
    private WaitingDialog dialog;
    /**
     * Inline hints start INVISIBLE, which keeps their space in the layout, until an input fails a
     * check; emailerror is also reused for the server's recode 4.
     */
    private TextView emailerror, codeerror;
    private TextView yhxyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView and initView run, and initView needs it
        // for every findViewById.
        rootView = inflater.inflate(R.layout.email_regist_fragment, null);
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return rootView;
    }

    private void initView() {
        emailerror = (TextView) rootView.findViewById(R.id.phoneerror);
        emailerror.setVisibility(View.INVISIBLE);
        loginBtn = (Button) rootView.findViewById(R.id.login);
        loginBtn.setOnClickListener(this);
        // The button starts disabled with the _1 background; textWatcher switches it on once both
        // fields are non-empty.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable._1);
        emailEdit = (EditText) rootView.findViewById(R.id.phone);
        codeerror = (TextView) rootView.findViewById(R.id.codeerror);
        codeerror.setVisibility(View.INVISIBLE);
        emailEdit.setFocusable(true);
        emailEdit.setFocusableInTouchMode(true);
        emailEdit.requestFocus();
        yhxyText = (TextView) rootView.findViewById(R.id.yhxy);
        yhxyText.setClickable(true);
        yhxyText.setOnClickListener(this);
        // Keeps the soft keyboard shown for the focused e-mail field.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The same watcher is attached to both fields, so typing in either one re-evaluates the
        // button.
        emailEdit.addTextChangedListener(textWatcher);
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        passEdit = (EditText) rootView.findViewById(R.id.code);
        passEdit.addTextChangedListener(textWatcher);
        dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
    }

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Responses for any other URL pass through here untouched; only the registration reply is
        // handled.
        if (data.getUrl().equals(Constants.UrlPost.URL_EMAIL_REGIST)) {
            switch (data.getRecode()) {
                case 1:
                    // finish() still runs for recode 1 when no AppUser came back, so the screen
                    // closes without storing a user in that case.
                    if (data.getResult() != null) {
                        AppUser user = (AppUser) data.getResult();
                        new AppUserInforDB(mContext).saveUserInfor(user);
                        // The user is saved to AppUserInforDB first, then held in CurrentApp.user
                        // and CurrentApp.KEY for the rest of the app.
                        CurrentApp.user = user;
                        CurrentApp.KEY = user.getLoginKey();
                        startActivity(new Intent(mContext, AddUserInfoActivity.class));
                    }
                    finish();
                    break;
                case 2:
                    showText(R.string.log_updatepaerror);
                    break;
                case 3:
                    showText(R.string.log_emailregist3);
                    break;
                case 4:
                    // Unlike the other codes, 4 is shown in the inline hint under the e-mail
                    // field; it stays visible until the watcher or the handler hides it.
                    emailerror.setText(R.string.log_emailregist4);
                    emailerror.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    showText(R.string.log_emailregist5);
                    break;
                case 6:
                    showText(R.string.log_emailregist6);
                    break;
                // Codes 2 and 7 show the same text; a code outside 1 to 7 does nothing.
                case 7:
                    showText(R.string.log_updatepaerror);
                    break;
            }

        }
    }

    // Message 1 hides the e-mail error hint again
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                emailerror.setVisibility(View.INVISIBLE);
            }
        }
    };
    // Enables the button only while both fields have text
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read on each change, whichever one fired, so s itself is not used.
            email = emailEdit.getText().toString().trim();
            pass = passEdit.getText().toString().trim();
            if (email.length() > 0 && pass.length() > 0) {
                // Clears any e-mail hint as soon as both fields hold text, for example after
                // retyping an address that failed the format check.
                emailerror.setVisibility(View.INVISIBLE);
                loginBtn.setEnabled(true);
                loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
                loginBtn.setBackgroundResource(R.drawable.button);
            } else {
                loginBtn.setEnabled(false);
                loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
                loginBtn.setBackgroundResource(R.drawable._1);
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            String emailstr = emailEdit.getText().toString().trim();
            String passtsr = passEdit.getText().toString().trim();
            if (TextUtils.isEmpty(emailstr) || Utils.isEmail(emailstr)) {
                // The password must be 6 to 12 characters after trimming: "abc12" (5 characters)
                // or a 13-character entry shows codeerror and sends nothing.
                if (TextUtils.isEmpty(passtsr) || passtsr.length() < 6 || passtsr.length() > 12) {
                    codeerror.setVisibility(View.VISIBLE);
                } else {
                    codeerror.setVisibility(View.INVISIBLE);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("email", emailstr);
                    // Only the MD5andKL.md5 form of the password goes into the request; the reply
                    // arrives later in setData.
                    map.put("passWord", MD5andKL.md5(passtsr));
                    request(Constants.UrlPost.URL_EMAIL_REGIST, AppUser.class, map);
                }
            } else {
                emailerror.setText(R.string.yxgscw);
                emailerror.setVisibility(View.VISIBLE);
                // Message 1 hides the hint after 2000 ms; repeated bad clicks queue more messages,
                // and the first to arrive hides it.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        }
        // The ids differ, so at most one of the two branches runs per click.
        if (v.getId() == R.id.yhxy) {
            startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
        }
    }
}

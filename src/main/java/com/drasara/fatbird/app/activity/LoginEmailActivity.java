/*
 * Email sign-in screen that registers or logs in with one request. The login button stays disabled
 * until both trimmed fields hold text. On click it checks the email format and a 6–12 character
 * password, then posts the email, the MD5 of the password, an app type and the language. The
 * server's recode arrives in setData: 1 and 2 store the user locally and in CurrentApp, then open
 * the next screen; 3–7 show an error. A delayed Handler message hides the email error two seconds
 * after a format failure, and the "obj" intent extra can prefill the email.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.MD5andKL;
import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

/**
 * @local 註冊登錄
 */
public class LoginEmailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both error labels are set INVISIBLE rather than GONE, so they keep their layout space and
     * showing them does not shift the fields.
     */
    private TextView emailerror, codeerror;
    private EditText emailEdit;
    private EditText passEdit;
    /**
     * Refreshed from both fields by textWatcher on every edit; onClick rereads the fields itself
     * rather than using these.
     */
    private String email, pass;
    private Button loginBtn;
    private WaitingDialog dialog;
    private TextView yhxyText;
    /**
     * Holds the label's layout text, saved before any setText, so the length message can be
     * restored after a recode 3 reply has replaced it.
     */
    private CharSequence codeLengthText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 键盘影响控件
         */
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.loginemailactivity);
        setTitleBack();
        initView();

    }

    /**
     * Created during activity construction, so it runs on the main thread and may touch views;
     * only what == 1 is handled, sent 2000 ms after an email format error.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                emailerror.setVisibility(View.INVISIBLE);

            }


        }
    };

    private void initView() {
        // The email field and its error label use the phone ids from the layout.
        emailerror = (TextView) rootView.findViewById(R.id.phoneerror);
        emailerror.setVisibility(View.INVISIBLE);
        loginBtn = (Button) rootView.findViewById(R.id.login);
        loginBtn.setOnClickListener(this);
        // The button starts disabled and grey-styled; only textWatcher enables it.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable._1);
        emailEdit = (EditText) rootView.findViewById(R.id.phone);
        codeerror = (TextView) rootView.findViewById(R.id.codeerror);
        codeLengthText = codeerror.getText();
        codeerror.setVisibility(View.INVISIBLE);
        emailEdit.setFocusable(true);
        emailEdit.setFocusableInTouchMode(true);
        emailEdit.requestFocus();
        // An absent or empty "obj" extra leaves the field blank.
        email = getIntent().getStringExtra("obj");
        if (!TextUtils.isEmpty(email))
            emailEdit.setText(email);
        yhxyText = (TextView) rootView.findViewById(R.id.yhxy);
        yhxyText.setClickable(true);
        yhxyText.setOnClickListener(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The same watcher is attached to both fields, so an edit in either one re-evaluates the
        // button.
        emailEdit.addTextChangedListener(textWatcher);
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        passEdit = (EditText) rootView.findViewById(R.id.code);
        passEdit.addTextChangedListener(textWatcher);

        dialog = new WaitingDialog.Builder(mContext)
                .setText(R.string.dlz).builder();

    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            email = emailEdit.getText().toString().trim();
            pass = passEdit.getText().toString().trim();
            if (email.length() > 0 && pass.length() > 0) {
                emailerror.setVisibility(View.INVISIBLE);
                loginBtn.setEnabled(true);
                loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
                loginBtn.setBackgroundResource(R.drawable.button_long);
            } else {
                loginBtn.setEnabled(false);
                loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
                loginBtn.setBackgroundResource(R.drawable._1);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // setData receives every response from the base request machinery, so only this endpoint's
        // replies are handled.
        if (data.getUrl().equals(Constants.UrlPost.URL_EMAIL_REGISTORLOGIN)) {
                switch (data.getRecode()) {
                    // Recode 1 opens AddUserInfoActivity when a user came back; finish runs either
                    // way, so a null result just closes the screen.
                    case 1:
                        if (data.getResult() != null) {
                            AppUser user = (AppUser) data.getResult();
                            // User and key are stored before the next activity starts, so that
                            // screen can read CurrentApp at once.
                            new AppUserInforDB(mContext).saveUserInfor(user);
                            CurrentApp.user = user;
                            CurrentApp.KEY = user.getLoginKey();
                            startActivity(new Intent(mContext, AddUserInfoActivity.class));
                        }
                        finish();
                        break;
                    case 2:            //直接登录
                        if (data.getResult() != null) {
                            AppUser user = (AppUser) data.getResult();
                            CurrentApp.KEY = user.getLoginKey();
                            CurrentApp.user = user;
                            new AppUserInforDB(mContext).saveUserInfor(user);
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                        finish();
                        break;
                    // This overwrites the label text, which is why onClick restores codeLengthText
                    // before showing a length error.
                    case 3:                       //邮箱登录密码不匹配
                        codeerror.setText(R.string.yxymmbpp);
                        codeerror.setVisibility(View.VISIBLE);
                        break;
                    // Recodes 4, 5 and 6 all share the email format message; any recode not listed
                    // gets no UI response.
                    case 4:
                    case 5:
                    case 6:
                        emailerror.setText(R.string.yxgscw);
                        emailerror.setVisibility(View.VISIBLE);
                        break;
                    case 7:                             //修改密码失败
                        showText(R.string.log_updatepaerror);
                        break;
                }
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                String emailstr = emailEdit.getText().toString().trim();
                String passtsr1 = passEdit.getText().toString().trim();

                // An empty email skips the format check here; a failing address stops the request
                // before the password is checked.
                if (!TextUtils.isEmpty(emailstr) && !Utils.isEmail(emailstr)) {
                    emailerror.setText(R.string.yxgscw);
                    emailerror.setVisibility(View.VISIBLE);
                    // Each failed click queues another what == 1 message, and every one of them
                    // simply hides the label.
                    handler.sendEmptyMessageDelayed(1, 2000);
                    return;
                }
                // 密码长度须为 6 到 12 位
                if (TextUtils.isEmpty(passtsr1)
                        || passtsr1.length() < 6
                        || passtsr1.length() > 12) {
                    // Example: "abc12" (5 chars) or 13 chars shows this error; "abc123" passes.
                    codeerror.setText(codeLengthText);
                    codeerror.setVisibility(View.VISIBLE);
                    return;
                }
                // Clears an earlier password error before the request goes out.
                codeerror.setVisibility(View.INVISIBLE);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("loginName", emailstr);
                // The password is sent as the MD5 digest produced by MD5andKL, not as typed.
                map.put("passWord", MD5andKL.md5(passtsr1));
                map.put("appType", "0");
                // Concatenating with "" makes a String whatever type getLanguage2 returns.
                map.put("language", AppUtil.getLanguage2(mContext) + "");
                // The reply is decoded as AppUser and comes back through setData.
                request(Constants.UrlPost.URL_EMAIL_REGISTORLOGIN,
                        AppUser.class, map);
                break;
            case R.id.wjmm://忘记密码
                startActivity(new Intent(mContext, EmailForgetActivity.class));
                break;
            // The yhxy label has this listener set in initView and opens RegistPolicyActivity.
            case R.id.yhxy:
                startActivity(new Intent(mContext, RegistPolicyActivity.class));
                break;
        }
    }
}

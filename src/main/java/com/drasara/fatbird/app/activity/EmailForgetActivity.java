/*
 * Resets a password by email using two server calls. The code button checks the email format, then
 * requests a code, with a 60-second countdown on the button. The submit button checks the email, a
 * non-empty code, a trimmed password of 6–12 characters and a matching confirmation, then sends
 * the email, the code and the password's MD5. Both responses arrive in setData, told apart by URL,
 * where the recode picks the label or toast to show. A successful reset opens LoginEmailActivity
 * with the email and type 2.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.MD5andKL;
import com.drasara.frame.Utils.Utils;
import com.drasara.fatbird.view.TimeButton;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

/**
 * 重置密码
 */
public class EmailForgetActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailEdit, passEdit, pass2Edit;
    /**
     * Set only when a code is requested, from the trimmed email field.
     */
    private String email = "";
    private String code = "";
    private EditText codeEdit;
    private Button loginBtn;
    private TextView emailerror, codeerror, passerror, pass2error;
    private TimeButton codeBtn;
    private WaitingDialog dialog;
    private TextView msmsend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_forget_activity);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        setTitleContentBack(R.string.wjmm);
    }

    private void initView() {
        emailerror = (TextView) findViewById(R.id.phoneerror);
        emailerror.setVisibility(View.INVISIBLE);
        codeerror = (TextView) findViewById(R.id.codeerror);
        codeerror.setVisibility(View.INVISIBLE);
        passerror = (TextView) findViewById(R.id.passerror);
        passerror.setVisibility(View.INVISIBLE);
        pass2error = (TextView) findViewById(R.id.passerror2);
        pass2error.setVisibility(View.INVISIBLE);

        loginBtn = (Button) findViewById(R.id.login); //登录按钮
        // Starts disabled. textWatcher1 enables it once all four fields hold non-blank text.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable._1);
        emailEdit = (EditText) findViewById(R.id.phone); //邮箱
        emailEdit.addTextChangedListener(emailTextWatcher);
        codeEdit = (EditText) findViewById(R.id.code);
        codeEdit.addTextChangedListener(textWatcher1);
        passEdit = (EditText) findViewById(R.id.pass);
        passEdit.addTextChangedListener(textWatcher1);
        pass2Edit = (EditText) findViewById(R.id.pass2);
        pass2Edit.addTextChangedListener(textWatcher1);
        codeBtn = (TimeButton) findViewById(R.id.codebtn);
        codeBtn.setEnabled(true);
        // 60 * 1000 gives a 60000 ms countdown. The "before" text is the get-code label and the
        // "after" text is the retry label.
        codeBtn.setTextAfter(getString(R.string.shcxhq)).setTextBefore(getString(R.string.hqyzm)).setLenght(60 * 1000);
        codeBtn.setOnClickListener(this);
        codeBtn.setonTimeChangeLinsener(new TimeButton.onTimeChangeLinsener() {
            @Override
            public void onTimeChange(TimeButton tbtn, long time) {
                // The button is enabled again once the reported time drops below zero.
                if (time < 0) {
                    tbtn.setEnabled(true);
                }
            }

        });
    }

    /**
     * Typing in the email field hides the email error, then forwards each callback to textWatcher1
     * so the same enable rule applies. The code and password fields use textWatcher1 directly and
     * leave their error labels as they are.
     */
    TextWatcher emailTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            textWatcher1.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            emailerror.setVisibility(View.INVISIBLE);
            textWatcher1.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            textWatcher1.afterTextChanged(s);
        }

    };
    TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // These locals shadow the email and code fields. Values are trimmed, so a field of
            // only spaces, such as "  ", counts as empty and keeps the button disabled.
            String code = codeEdit.getText().toString().trim();
            String email = emailEdit.getText().toString().trim();
            String pass1 = passEdit.getText().toString().trim();
            String pass2 = pass2Edit.getText().toString().trim();


            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(email) || TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
                loginBtn.setEnabled(false);
                loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
                loginBtn.setBackgroundResource(R.drawable._1);
            } else {
                loginBtn.setEnabled(true);
                loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
                loginBtn.setBackgroundResource(R.drawable.button);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 验证手机号格式
     *
     * @param phone
     * @return
     */
    private boolean isPhoneNumber(String phone) {
        // Only the length and the first character are checked. For example, "13800000000" has 11
        // characters and starts with "1", so it passes.
        if (phone.length() == 11) {
            if (phone.startsWith("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证验证码格式
     *
     * @param code
     * @return
     */
    private boolean isCode(String code) {
        // Any non-empty code passes. Whether the code is correct is left to the server's recode.
        if (code.length() >= 1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order, and the first failure shows its label and breaks out. For
            // example, a valid email and code with password "abc" (length 3) shows only passerror
            // and sends nothing.
            case R.id.login: {
                String email = emailEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String pass1 = passEdit.getText().toString().trim();
                String pass2 = pass2Edit.getText().toString().trim();
                if (Utils.isEmail(email)) {
                    emailerror.setVisibility(View.INVISIBLE);
                } else {
                    emailerror.setText(R.string.yxgscw);
                    emailerror.setVisibility(View.VISIBLE);
                    break;
                }
                if (isCode(code)) {
                    codeerror.setVisibility(View.INVISIBLE);
                } else {
                    codeerror.setText(R.string.yzmcw);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
                }

                // The length is measured after trimming, and both bounds are inclusive: 6 and 12
                // characters pass, 5 and 13 fail.
                if (pass1.length() >= 6 && pass1.length() <= 12) {
                    passerror.setVisibility(View.INVISIBLE);
                } else {
                    passerror.setVisibility(View.VISIBLE);
                    break;
                }
                if (!pass2.equals(pass1)) {
                    pass2error.setVisibility(View.VISIBLE);
                    break;
                } else {
                    pass2error.setVisibility(View.INVISIBLE);
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("email", email);
                    map1.put("emailcode", code);
                    // Only the MD5 of the password goes to the server. The confirmation field is
                    // used only for the local match check.
                    map1.put("passWord", MD5andKL.md5(pass1));
                    request(Constants.UrlPost.URL_EMAIL_CHANGE, AppUser.class, map1);
                    // Every branch of this case ends in break, so control never falls through into
                    // the code-button case.
                    break;
                }
            }

            case R.id.codebtn:
                this.email = emailEdit.getText().toString().trim();
                if (Utils.isEmail(this.email)) {
                    emailerror.setVisibility(View.INVISIBLE);
                } else {
                    emailerror.setText(R.string.yxgscw);
                    emailerror.setVisibility(View.VISIBLE);
                    break;
                }
                // The button's own click handling runs only after the email passes the format
                // check. An invalid address shows the error and leaves the button untouched.
                codeBtn.onClick(v);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("email", this.email);
                // Appending "" turns the language value into a String for the map.
                map.put("language", AppUtil.getLanguage2(mContext) + "");
                // No result class is passed because setData only reads the recode for this URL.
                request(Constants.UrlPost.URL_EMAIL_REQUEST, null, map);
                break;

            default:
                break;
        }
    }

    @Override
    public void setData(ResultData rsd) {
        if (rsd.getUrl().equals(Constants.UrlPost.URL_EMAIL_REQUEST)) {

            // Recodes not listed here, for this URL and for the reset URL below, change nothing on
            // screen.
            switch (rsd.getRecode()) {
                case 1://发送验证码成功
                    codeerror.setText(R.string.yzmyfszndyx);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
                case 2://验证码已发送，请勿重复发送
                    codeerror.setText(R.string.log_emailcode2);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
                case 3://验证码发送失败，请发送到其他邮箱
                    showText(R.string.log_emailcode3);
                    break;
                case 6://该用户未注册
                    emailerror.setText(R.string.log_nerror);
                    emailerror.setVisibility(View.VISIBLE);
                    // The button is reset so a different address can be tried without waiting out
                    // the countdown.
                    codeBtn.reset();
                    break;

            }
        } else if (rsd.getUrl().equals(Constants.UrlPost.URL_EMAIL_CHANGE)) {
            // Any showing dialog is dismissed before the recode is handled, whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (rsd.getRecode()) {
                case 1://重置密码成功
                    showText(R.string.log_updatepasssucess);
                    // The email is read from the field again when the response arrives, so the
                    // value passed to the login screen is whatever the field holds at that moment.
                    String emailstr = emailEdit.getText().toString().trim();
                    Intent intent = new Intent(mContext, LoginEmailActivity.class);
                    intent.putExtra("obj", emailstr);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                    break;
                case 2://重置密码失败
                    showText(R.string.log_updatepaerror);
                    break;
                case 3://验证码错误
                    codeerror.setText(R.string.yzmcw);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
                case 4://该用户未注册
                    emailerror.setText(R.string.log_nerror);
                    emailerror.setVisibility(View.VISIBLE);
                    break;
                case 5:// 验证码过期
                    codeerror.setText(R.string.log_emailregist5);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
                case 6:// 验证码不匹配
                    codeerror.setText(R.string.log_emailregist6);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}

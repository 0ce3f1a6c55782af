/*
 * Signs a user in with a phone number and a texted verification code. Two text watchers keep the
 * shared phoneNumber and code fields in step with the inputs and switch the code and login buttons
 * on or off. The code button checks the number, passes the click to the countdown button and posts
 * the number to the SMS request URL. A message handler then hides the result text after two
 * seconds. The login button posts phone, code and language to the register URL, and setData routes
 * the reply by result code to the main screen, the add-user screen or an error message.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.drasara.fatbird.eventbus.EventBusUserInforChange;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.Utils.Utils;
import com.drasara.fatbird.view.TimeButton;
import com.drasara.frame.net.HttpClient;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;
import com.drasara.util.DecUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: app 的 LoginPhoneActivity
 */

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    // 登录等待对话框
    private WaitingDialog dialog;
    // 短信发送结果提示
    private TextView msmsend;
    // 登陆按钮   手机号错误提示  验证码错误提示
    private Button loginBtn;
    private TextView phoneerror, codeerror;
    private EditText phoneEdit, codeEdit;
    private TextView yhxyText;
    private TimeButton codeBtn;
    private String phoneNumber = "";
    private String code = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginphoneactivity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 开始隐藏软键盘 
        initView();
        setTitleBack();
    }

    /**
     * Both buttons start disabled and the three message views start invisible. Only the text
     * watchers, the countdown callback and the click handler change them after this.
     */
    private void initView() {
        phoneerror = (TextView) findViewById(R.id.phoneerror);
        //  设置不可视
        phoneerror.setVisibility(View.INVISIBLE);

        codeerror = (TextView) findViewById(R.id.codeerror);
        codeerror.setVisibility(View.INVISIBLE);

        msmsend = (TextView) findViewById(R.id.msmsend);

        msmsend.setVisibility(View.INVISIBLE);

        loginBtn = (Button) findViewById(R.id.login);
        // The login button is turned on only by a watcher, once both inputs pass isPhoneNumber and
        // isCode.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable._1);
        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        // 始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        yhxyText = (TextView) findViewById(R.id.yhxy);

        yhxyText.setClickable(true);
        yhxyText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit = (EditText) findViewById(R.id.code);
        codeEdit.addTextChangedListener(codetextWatcher);
        codeBtn = (TimeButton) findViewById(R.id.codebtn);
        codeBtn.setEnabled(false);
        // The countdown length is passed in milliseconds, so 60 * 1000 gives 60000 ms, one minute.
        codeBtn.setTextAfter(getString(R.string.shcxhq)).setTextBefore(getString(R.string.hqyzm)).setLenght(60 * 1000);
        codeBtn.setOnClickListener(LoginPhoneActivity.this);
        //  倒计时结束后，手机号无效则禁用按钮
        codeBtn.setonTimeChangeLinsener(new TimeButton.onTimeChangeLinsener() {

            @Override
            public void onTimeChange(TimeButton tbtn, long time) {
                // phoneNumber here is the value last stored by the phone watcher or the
                // code-button click, not a fresh read of the input.
                if (time < 0) {
                    if (!isPhoneNumber(phoneNumber)) {
                        tbtn.setEnabled(false);
                    }
                }
            }
        });

    }

    /**
     * @param phone
     * @return boolean
     * @Title: isPhoneNumber
     * @Description: validation phone number
     * true:  if current phone number's length is 11 llike "1 xx xxxx xxxx"
     */

    private boolean isPhoneNumber(String phone) {
        // A number passes only with exactly 11 characters and a leading "1". For example, "1"
        // followed by ten digits passes, while a ten-character string or one starting with "2"
        // fails. The empty initial value fails, and the string must not be null.
        if (phone.length() == 11) {
            if (phone.startsWith("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param code
     * @return boolean
     * @Title: isCode
     * @Description: true if the code is not empty
     */

    private boolean isCode(String code) {
        // Any code of one or more characters passes, since the callers trim whitespace first. The
        // empty initial value fails.
        if (code.length() >= 1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    /**
     * @Description: click listener of the views for the app
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // A single dialog is built on first use and reused on later logins. setData
                // dismisses it when the register reply arrives.
                if (dialog == null) {
                    dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                // The inputs are re-read and trimmed here rather than taken only from the watcher
                // fields, so the request carries exactly what is on screen.
                phoneNumber = phoneEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("phone", "" + phoneNumber);
                map1.put("smscode", code);
                map1.put("language", "" + AppUtil.getLanguage2(mContext));
                // The reply comes back through setData below, which only reacts when the result
                // URL equals this one and reads the result as an AppUser.
                request(Constants.UrlPost.URL_SMS_REGIST, AppUser.class, map1);
                break;
            case R.id.codebtn:
                phoneNumber = phoneEdit.getText().toString().trim();
                // This check uses Utils.isMobileNum, not the local isPhoneNumber. When it fails,
                // the error label is shown and no request is sent.
                if (!Utils.isMobileNum(phoneNumber)) {
                    phoneerror.setVisibility(View.VISIBLE);
                    break;
                }
                codeBtn.setEnabled(false);
                msmsend.setVisibility(View.INVISIBLE);
                // The click is handed to the TimeButton's own handler after the button is disabled
                // and any earlier result text is hidden.
                codeBtn.onClick(v);
                codeEdit.requestFocus();

                HashMap<String, String> map = new HashMap<>();
                map.put("phone", "" + phoneNumber);
                try {
                    // The reply is handled in this anonymous callback, not in the activity's
                    // setData, so the register-only branch there never sees it.
                    new HttpClient(mContext, new NetResponseImpl() {

                        @Override
                        public void setData(ResultData data) {
                            msmsend.setVisibility(View.VISIBLE);
                            // Result codes 1, 2, 3, 4 and 7 each pick a message for the visible
                            // label. Any other code is shown through showText with a " code1:"
                            // prefix.
                            if (data.getRecode() == 1) {
                                msmsend.setText(R.string.dxyzmyfc);
                            } else if (data.getRecode() == 2) {
                                msmsend.setText(R.string.log_emailcode2);
                            } else if (data.getRecode() == 3) {
                                msmsend.setText(R.string.log_emailcode3);
                            } else if (data.getRecode() == 4) {
                                msmsend.setText(R.string.log_yzmxfsb);
                            } else if (data.getRecode() == 7) {
                                msmsend.setText(R.string.sjrqcw);
                            } else {
                                showText(" code1:" + data.getRecode());
                            }
                            // This runs for every reply. It posts message 1 to hide the label 2000
                            // ms later, through the else branch of the handler because the message
                            // carries no object.
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }

                        @Override
                        public void setDataCatch(ResultData obj) {
                        }
                    }).request(Constants.UrlPost.URL_SMS_REQUEST2, null, DecUtil.encode(phoneNumber), map);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.yhxy:
                startActivity(new Intent(mContext, PrivacyPolicyActivity.class));

                break;
        }

    }

    @Override
    public void setData(ResultData data) {
        // The base class handles the result first. Only replies to the register URL are handled
        // here.
        super.setData(data);
        if (data.getUrl().equals(
                Constants.UrlPost.URL_SMS_REGIST)) {
            // The waiting dialog is closed before the result code is examined, so it closes
            // whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (data.getRecode()) {
                case 1://登陆成功、更新数据
                    // Code 1 with a non-null result stores the user in the local database and in
                    // CurrentApp, including the login key, then opens the main screen and posts a
                    // user-info-change event. The activity finishes even when the result is null.
                    AppUser user;
                    if (data.getResult() != null) {
                        user = (AppUser) data.getResult();
                        new AppUserInforDB(mContext).saveUserInfor(user);
                        CurrentApp.user = user;
                        CurrentApp.KEY = user.getLoginKey();
                        startActivity(new Intent(mContext, MainActivity.class));
                        EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                    }
                    finish();
                    break;
                case 2:
                    showText(R.string.sjhmbwk);
                    break;
                // Codes 3 and 5 show the same string in the code error label, and code 4 shows a
                // different one.
                case 3://您的验证码错误，请重新填写
                    codeerror.setVisibility(View.VISIBLE);
                    codeerror.setText(R.string.yzmcw);
                    break;
                case 4://验证码已失效，请重新发送
                    codeerror.setVisibility(View.VISIBLE);
                    codeerror.setText(R.string.yzmsx);
                    break;
                case 5://您的验证码输入错误，请重新填写
                    codeerror.setVisibility(View.VISIBLE);
                    codeerror.setText(R.string.yzmcw);
                    break;
                case 6:
                    // Code 6 stores the user the same way when a result is present. It always
                    // opens the add-user screen with the ADD marker under the "obj" extra, posts
                    // the change event and finishes.
                    if (data.getResult() != null) {
                        user = (AppUser) data.getResult();
                        new AppUserInforDB(mContext).saveUserInfor(user);
                        CurrentApp.user = user;
                        CurrentApp.KEY = user.getLoginKey();
                    }

                    // 跳转到添加用户信息页面
                    Intent in = new Intent(mContext, AddUserInfoActivity.class);
                    in.putExtra("obj", UserInfoActivity.ADD); //添加
                    startActivity(in);
                    EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                    finish();
                    break;
                default:
                    // Unlisted codes are shown with a " code2:" prefix so they can be told apart
                    // from the SMS replies.
                    showText(" code2:" + data.getRecode());
                    break;
            }
        }
    }

    /**
     * 监听手机号输入变化
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // The field is read from the input itself, so phoneNumber always holds the trimmed
            // current text that the countdown callback and code watcher rely on.
            phoneNumber = phoneEdit.getText().toString().trim();

            // Only an 11-character number gets the full check. Any other length disables both
            // buttons and greys the login button but leaves the error label as it was.
            if (phoneNumber.length() == 11) {
                if (isPhoneNumber(phoneNumber)) {
                    phoneerror.setVisibility(View.INVISIBLE);
                    codeBtn.setEnabled(true);
                    // The login button is enabled here only if a code was already typed, covering
                    // the case where the code is entered before the number.
                    if (isCode(code)) {
                        loginBtn.setEnabled(true);
                        loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
                        loginBtn.setBackgroundResource(R.drawable.button);
                    }

                } else {
                    // An 11-character number not starting with "1" disables the code button and
                    // shows the error. The login button is not touched in this branch.
                    codeBtn.setEnabled(false);
                    phoneerror.setVisibility(View.VISIBLE);

                }
            } else {
                codeBtn.setEnabled(false);
                loginBtn.setEnabled(false);
                loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
                loginBtn.setBackgroundResource(R.drawable._1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    TextWatcher codetextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            code = codeEdit.getText().toString().trim();
            // Both conditions are needed because typing a code alone must not enable login while
            // the stored phone number is invalid.
            if (isCode(code) && isPhoneNumber(phoneNumber)) {
                loginBtn.setEnabled(true);
                loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
                loginBtn.setBackgroundResource(R.drawable.button);

            } else {
                loginBtn.setEnabled(false);
                loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
                loginBtn.setBackgroundResource(R.drawable._1);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * The handler is created during construction on the main thread, so its messages run on the
     * main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A TextView passed as the message object is hidden directly. Otherwise message 1
            // hides the SMS result label.
            if (msg.obj instanceof TextView) {
                ((TextView) msg.obj).setVisibility(View.INVISIBLE);
            } else {
                if (msg.what == 1) {
                    try {
                        msmsend.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

}

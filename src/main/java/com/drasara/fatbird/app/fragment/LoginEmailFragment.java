/*
 * Email login screen. The login button stays disabled until both fields hold non-blank text, and a
 * click checks the email format before sending the address with an MD5 hash of the password. The
 * server reply comes back through setData. On success it stores the login key and user, saves the
 * user locally, opens MainActivity and finishes the host; otherwise it shows an error line. A
 * Handler hides each error line two seconds after it is shown, using message 1 for the email error
 * and message 2 for the server error.
 */
package com.drasara.fatbird.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.EmailForgetActivity;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.PrivacyPolicyActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.MD5andKL;
import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

/**
 * 邮箱登录fragment
 */
public class LoginEmailFragment extends BaseFragment implements View.OnClickListener{

    private EditText emailEdit;
    private EditText passEdit;
    private TextView emailerror;
    private TextView errorText;
    private Button loginBtn;
    /**
     * These copies are updated by the text watcher, but request reads the fields again instead of
     * using them.
     */
    private String email;
    private String pass;
    private WaitingDialog dialog;

    private TextView yhxyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.email_login_fragment,null);
        initView();
        return rootView;
    }


    private void initView(){
        rootView.findViewById(R.id.wjmm).setOnClickListener(this);

        emailerror = (TextView) rootView.findViewById(R.id.phoneerror);
        emailerror.setVisibility(View.INVISIBLE);
        errorText = (TextView) rootView.findViewById(R.id.msmsend);
        errorText.setVisibility(View.INVISIBLE);
        loginBtn = (Button) rootView.findViewById(R.id.login);
        loginBtn.setOnClickListener(this);
        // The button starts disabled and greyed out until the watcher sees text in both fields.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable._1);

        emailEdit = (EditText) rootView.findViewById(R.id.phone);
        // Both fields share one watcher, which re-reads both of them, so it does not matter which
        // one changed.
        emailEdit.addTextChangedListener(textWatcher);
        passEdit = (EditText) rootView.findViewById(R.id.code);

        //隐私协议

        yhxyText  = (TextView)rootView.findViewById(R.id.yhxy);
        yhxyText.setClickable(true);
        yhxyText.setOnClickListener(this);

        passEdit.addTextChangedListener(textWatcher);
        dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
    }



    /**
     * 请求服务器
     */
    private void request() {
        String emailstr = emailEdit.getText().toString().trim();
        String passtsr1 = passEdit.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", emailstr);
        // Only the trimmed password's MD5 hash is sent, never the plain text.
        map.put("passWord", MD5andKL.md5(passtsr1));
        map.put("language",""+ AppUtil.getLanguage2(mContext));
        request(Constants.UrlPost.URL_PASSWORLD_LOGIN,AppUser.class,map);
    }

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        if(data.getUrl().equals(Constants.UrlPost.URL_PASSWORLD_LOGIN)){
            switch (data.getRecode()){
                case 1:
                    // The isAdded check keeps a reply that arrives after the fragment has been
                    // detached from starting an activity or saving the user.
                    if(data.getResult()!=null && isAdded()){
                        AppUser user = (AppUser)data.getResult();
                        // The key and the user are stored in CurrentApp's static fields before the
                        // user is saved to the database and MainActivity opens.
                        CurrentApp.KEY = user.getLoginKey();
                        CurrentApp.user = user;

                        new AppUserInforDB(mContext).saveUserInfor(user);
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                    break;
                case 2:
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.log_nerror));
                    break;
                case 3:
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.mmgscw);
                    break;
                case 4:
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.cscw));
                    break;

                default:
                    // Any unlisted result code is shown to the user as the raw number.
                    showText("code:"+data.getRecode());

                    break;
            }
            // Whatever the code was, the server error line is hidden two seconds later by message
            // 2.
            handler.sendEmptyMessageDelayed(2, 2000);
        }



    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                emailerror.setVisibility(View.INVISIBLE);
            } else if (msg.what == 2) {
                errorText.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yhxy:
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.login:
                String emailstr = emailEdit.getText().toString().trim();
                // Login is blocked when the trimmed text fails Utils.isEmail. The email error is
                // then shown and hidden two seconds later by message 1.
                if(!Utils.isEmail(emailstr)){
                    emailerror.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 2000);
                    return;
                }
                request();
                break;

            case R.id.wjmm:
                startActivity(new Intent(mContext, EmailForgetActivity.class));

                break;


        }

    }



    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            email = emailEdit.getText().toString().trim();
            pass = passEdit.getText().toString().trim();
            // Both trimmed values must be non-empty, so text made only of spaces keeps the button
            // disabled.
            if (email.length() > 0 && pass.length() > 0) {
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

        @Override
        public void afterTextChanged(Editable s) {


        }
    };


}

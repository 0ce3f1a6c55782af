/*
 * Feedback form: the user types text, a counter shows how many characters have been typed, and the
 * right title button posts the text with a type code read from the "obj" extra. setData shows a
 * thank-you message and closes on recode 1, or shows a failure message and stays open on recode 2.
 */
package com.drasara.fatbird.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

public class MxFeedbackActivity extends BaseActivity {
    private EditText editText;
    private TextView text;
    public static final int type_defuatel = 0;
    public static final int type_1 = 1;
    public static final int type_2 = 2;
    /**
     * Type code from the "obj" extra, 0 when absent, sent unchanged as the "type" parameter.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_feedback_fragment);
        setTitle(R.drawable.return_2_icon,-1,R.string.yjfk,-1,-1,R.string.tijiao,-1,-1);
        editText = (EditText) f(R.id.edittext);
        text = (TextView) f(R.id.size);
        type = getIntent().getIntExtra("obj",0);
        // The counter starts at 0 because the field is empty; the _400zi format string takes the
        // count as its single argument.
        text.setText(String.format(getString(R.string._400zi),0));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole text after the change, so its length is the total count, e.g.
                // typing "abc" shows 3; this code enforces no limit.
                text.setText(String.format(getString(R.string._400zi), s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnOnClick(View v) {
        // Every tap sends a new request, since the button is left enabled during submission.
        request();
    }

    private void request() {
        String s = editText.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("content", s);
        map.put("type", type+"");
        // No result type is passed, because setData only reads the recode and never the result.
        request(Constants.UrlPost.URL_FEEDBACK, null, map);
    }

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        switch (data.getRecode()){
            case 1:
                showText(R.string.fcgxntcdbgyj);
                // Closing only on success; on recode 2 the form stays open with the text intact so
                // the user can resend.
                finish();
            break;
            case 2:
                showText(R.string.tjsb);
                break;
            default:
                break;
        }
    }
}

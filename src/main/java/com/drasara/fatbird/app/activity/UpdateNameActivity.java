package com.drasara.fatbird.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

public class UpdateNameActivity extends BaseActivity{
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_name_activity);
        setTitle(-1, R.string.quxiao, R.string.nichen, -1, -1, R.string.baocun,-1,-1);
        String name = getIntent().getStringExtra("obj");
        // Names longer than 16 characters are cut to their first 16: 17 becomes 16, and exactly 16
        // is kept. The "obj" extra must be present, since a missing one gives null and length()
        // throws.
        if (name.length()>16){
            name = name.substring(0, 16);
        }
        nameEdit = (EditText) findViewById(R.id.name);
        nameEdit.setText(name);
        // Must follow setText so the index lies within the text. It puts the cursor at the end.
        nameEdit.setSelection(name.length());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        // No setResult call, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onRightBtnOnClick(View v) {
        Intent intent = new Intent();
        // Returns the edited text as typed, without the length cut applied on load.
        intent.putExtra("obj", nameEdit.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

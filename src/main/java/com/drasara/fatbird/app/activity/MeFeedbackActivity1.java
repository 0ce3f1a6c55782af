/*
 * A feedback screen whose text box also works as a command console. On submit, the first matching
 * prefix runs a local action: a help listing, an SQL statement through DatabaseHelper, log or
 * database exports through Utils, or saving a Bluetooth MAC to one of three preference stores.
 * Text that matches no prefix is posted with the user id through a NetRequest2 built with this
 * activity as its handler. The reply goes to setDataCatch, which forwards it to setData. Export
 * commands call isPermision first; on Android M and later without write access, a dialog and then
 * the system request follow, and the command must be submitted again.
 */
package com.drasara.fatbird.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity1;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.DatabaseHelper;
import com.drasara.fatbird.dialog.WiterPermissionBaseDialog;
import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.NetRequest2;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeFeedbackActivity1 extends BaseActivity1{
    private EditText editText;
    private TextView text;
    private long pid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_feedback_fragment);
        // The current user's id, read once here and sent with every feedback post.
        pid = CurrentApp.user.getId();
        setTitle(R.drawable.return_2_icon, -1, R.string.yjfk, -1, -1, R.string.tijiao, -1, -1);
        editText = (EditText) f(R.id.edittext);
        text = (TextView) f(R.id.size);
        // Fills the counter with 0 before any edit, because the watcher below only fires on
        // changes.
        text.setText(String.format(getString(R.string._400zi), 0));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the UTF-16 chars of the whole field on every change, including text the
                // submit handler writes; for "abc" the counter shows 3.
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
        // Prefixes are tested in this order with startsWith and the first match wins. Matching is
        // case-sensitive, so "SQL=select 1" is posted as feedback.
        String text = editText.getText().toString();
        // The listing follows the typed text and replaces the field. The field still starts with
        // help=des, so submitting again repeats this branch with the old listing inside.
        if(text.startsWith("help=des")){
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(text+"\n\n");
            stringBuffer.append("[指令]      指令的作用及描述\n");
            stringBuffer.append("------------------------------\n");
            stringBuffer.append("[help=des]  查看所有指令描述\n");
            stringBuffer.append("[sql=*]     *表示输入的sql语句指令(未完)\n");
            stringBuffer.append("[exp=all]   导出所有数据和日志\n");
            stringBuffer.append("[exp=log]   导出同步日志和崩溃日志\n");
            stringBuffer.append("[exp=db]    导出数据库\n");
            stringBuffer.append("[exp=syn]   导出同步日志\n");
            stringBuffer.append("[mac3=*]    修改第三代绑定的设备 *表示要输入的mac地址 例D4:9C:6A:57:17:00 可省略:写成d49c6a571700不区分大小写 PS:修改mac地址需要重新启动app生效\n");
            stringBuffer.append("[mac4=*]    修改第四代 \n");
            stringBuffer.append("[mac5=*]    修改第五代 \n");
            stringBuffer.append("\nPS:[]方括号内为指令,所有指令输入完毕提交 弹出OK! 字样表示成功 \n");
            editText.setText(stringBuffer.toString());
            showText("OK!");
        }else if(text.startsWith("sql=")){
            // everything after the "sql=" prefix, so statements containing '=' stay whole
            exc(text.substring("sql=".length()));
            // OK! appears once exc returns; nothing here checks what the statement did.
            showText("OK!");
        }else if(text.startsWith("exp=all")){
            // When isPermision returns false, nothing is exported and no OK! is shown.
            if(isPermision()){
                Utils.sendLogAll(mContext);
                showText("OK!");
            }
        }
        else if(text.startsWith("exp=log")){
            if(isPermision()) {
                Utils.sendSyncExcptionLog(mContext);
                showText("OK!");
            }
        }
        else if(text.startsWith("exp=db")){
            if(isPermision()) {
                Utils.sendDBLog(mContext);
                showText("OK!");
            }
        } else if(text.startsWith("exp=syn")){
            if(isPermision()) {
                Utils.sendSyncLog(mContext);
                showText("OK!");
            }
        } else if(text.startsWith("mac3=")){
            // A limit of -1 keeps empty trailing parts, so index 1 always exists after the mac3=
            // prefix. It holds only the text up to any second '=': mac3=d49c6a571700=x yields
            // d49c6a571700, and mac3= yields an empty string that isMac rejects.
            String Str = getMac(text.split("=", -1)[1]);
            if(isMac(Str)) {
                SharedPreferences_ZHQ.saveBluetoothDeviceMac(mContext,Str);
                showText("OK!");
            }
        } else if(text.startsWith("mac4=")){
            // Same extraction and check as mac3, saved through SharedPreferences_HSBL.
            String Str = getMac(text.split("=", -1)[1]);
            if(isMac(Str)) {
                SharedPreferences_HSBL.saveBluetoothDeviceMac(mContext,Str);
                showText("OK!");
            }
        } else if(text.startsWith("mac5=")){
            // Same extraction and check as mac3, saved through SharedPreferences_DJ.
            String Str = getMac(text.split("=", -1)[1]);
            if(isMac(Str)) {
                SharedPreferences_DJ.saveBluetoothDeviceMac(mContext,Str);
                showText("OK!");
            }
        } else
        {
            // Any text without a command prefix, empty text included, is posted as feedback.
            request();
        }
    }

    /**
     * Re-reads the field instead of reusing the text from onRightBtnOnClick, then builds a
     * NetRequest2 for URL_FEEDBACK with this activity as response handler.
     */
    private void request(){
        String text = editText.getText().toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", text);
        // Concatenating with an empty string turns the long id into decimal text, so 42 becomes
        // "42".
        map.put("pid", "" + pid);
        NetRequest2 request = new NetRequest2.Builder(mContext)
                .setUrl(Constants.UrlPost.URL_FEEDBACK)
                .setParment(map)
                .setmNetResponseImpl(this)
                .build();
        request.request2();
    }

    /**
     * True only for six colon-separated pairs of hex digits after upper-casing. A 12-character
     * input gets colons first, so d49c6a571700 passes; other lengths are only upper-cased, so
     * D4-9C-6A-57-17-00 fails.
     */
    private boolean isMac(String mac){
        if(mac.length()==12)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(mac.substring(0, 2) + ":");
            sb.append(mac.substring(2, 4) + ":");
            sb.append(mac.substring(4, 6) + ":");
            sb.append(mac.substring(6, 8) + ":");
            sb.append(mac.substring(8, 10) + ":");
            sb.append(mac.substring(10, 12));
            mac = sb.toString().toUpperCase();
        }else {
            mac = mac.toUpperCase();
        }
        String regEx = "[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(mac);
        return  matcher.matches();
    }

    /**
     * Same normalisation as isMac, but it returns the string, so the saved value is the upper-case
     * colon form. A valid 12-digit input reaches isMac already 17 characters long.
     */
    private String getMac(String mac){
        if(mac.length()==12)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(mac.substring(0, 2) + ":");
            sb.append(mac.substring(2, 4) + ":");
            sb.append(mac.substring(4, 6) + ":");
            sb.append(mac.substring(6, 8) + ":");
            sb.append(mac.substring(8, 10) + ":");
            sb.append(mac.substring(10, 12));
            mac = sb.toString().toUpperCase();
        }else {
            mac = mac.toUpperCase();
        }
        return mac;
    }

    @Override
    public void setData(ResultData date) {
        super.setData(date);
        // Code 1 shows R.string.tjcg and closes the screen; code 2 shows R.string.tjsb and keeps
        // the text. Other codes get only the super call.
        switch (date.getRecode()) {
            case 1:
                showText(R.string.tjcg);
                finish();
                break;
            case 2:
                showText(R.string.tjsb);
                break;
        }
    }

    // NetRequest2 hands every reply to setDataCatch
    @Override
    public void setDataCatch(ResultData date) {
        // Forwarding keeps the result-code handling in one place, setData.
        setData(date);
    }
    /**
     * 检查读写权限
     * @return true，有，false，无权限
     */
    private boolean isPermision() {
        // Below Android M the permission is granted at install, so true is returned unchecked.
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 2 links the dialog's return to onActivityResult; the extras are
                // resource ids, not text.
                Intent intent=new Intent(mContext, WiterPermissionBaseDialog.class);
                intent.putExtra("title",R.string.xydkccqx);
                intent.putExtra("content",R.string.gggqxhdzappst);
                intent.putExtra("image",R.drawable.icon_warrn);
                startActivityForResult(intent, 2);
                isPermission = false;
            }
        }
        return  isPermission;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any resultCode from the dialog. If access is still missing, the system request
        // uses code 1, which onRequestPermissionsResult matches.
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was cancelled
        if (requestCode == 1 && grantResults.length > 0) {
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    break;
                case PackageManager.PERMISSION_DENIED:
                    break;
            }
        }
    }
/**
 * Builds a new DatabaseHelper around the snore-details DAO from CurrentApp.daoSession on each call
 * and passes the statement text unchanged.
 */
private void exc(String sql){
    DatabaseHelper db = new DatabaseHelper(CurrentApp.daoSession.getSnoreDetailsDao());
    db.excutSql(sql);
}
}

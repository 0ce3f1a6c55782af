/*
 * Debug console for a paired device. The intent extra "obj" picks the device kind: 10 and 2 each
 * check their own bound flag, and any other value skips the check. onResume broadcasts an
 * enter-debug intent after 2 seconds. EventBus events update the connection label and append sent
 * or received commands to the list and to a log file. The right button broadcasts debug-out and
 * uploads the log, and the upload result finishes the activity. finish then posts a "w01" level
 * event and a setting-out broadcast. onDestroy unregisters from EventBus and broadcasts debug-out
 * again.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.sync.PrintDebugLog;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.entity.CmdInputObj;
import com.drasara.fatbird.entity.CmdObj;
import com.drasara.fatbird.eventbus.EventBusAntiSnoreLevel;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调试模式状态
 */
public class DebugTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate with the device type. It writes each command to the log file and
     * supplies the file path and name for the upload.
     */
    private PrintDebugLog printDebugLog;

    /**
     * Commands in arrival order. The adapter reads this list directly, so every add is followed by
     * notifyDataSetChanged, and both happen on the main thread because the subscribers use
     * ThreadMode.MAIN.
     */
    private List<CmdObj> list = new ArrayList<>();
    private ListView listView;
    private EditText editText;
    private TextView statetext;
    private final String TAG = "DebugTestActivity";
    /**
     * Static and overwritten by each onCreate from the "obj" extra. It is -1 when the extra is
     * absent and is sent along with the enter-debug broadcast.
     */
    public static int type = -1;
    /**
     * Reset to false on every onResume and set to true at the start of finish.
     */
    public static boolean isFinshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debugtestactivity);
        type = getIntent().getIntExtra("obj", -1);
        // If the chosen device is not bound, onCreate returns early. The views and printDebugLog
        // then stay null and EventBus is never registered, but onResume still sends the
        // enter-debug broadcast.
        if (type == 10) {
            boolean isb = SharedPreferences_HSBL.getIsBindDevice(mContext);
            if (!isb) {
                return;
            }
        } else if (type == 2) {
            boolean isb = SharedPreferences_ZHQ.getIsBindDevice(mContext);
            if (!isb) {
                return;
            }
        }
        statetext = (TextView) findViewById(R.id.statetext);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(mBaseAdapter);               //设置调试指令打印器
        editText = (EditText) findViewById(R.id.edit);
        findViewById(R.id.btn_right2).setOnClickListener(this);
        printDebugLog = new PrintDebugLog(mContext, type); //设置调试日志打印器
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * handle 发送事件 延迟2秒发送进入调试模式广播
         */
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent("SnoreCirclebroadcase.debug");
                intent.putExtra("obj", type);
                mContext.sendBroadcast(intent);
                Log.i(TAG, "进入Debug模式");
            }
        }.sendEmptyMessageDelayed(0, 2000);
        isFinshed = false;
    }

    /**
     * 退出设置模式
     */
    private void unSettingModle() {
        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
        Intent intent = new Intent("SnoreCirclebroadcase.settingout");//退出设置模式
        mContext.sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because the early return in onCreate skips registration, and
        // unregistering an unregistered subscriber is not done here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Intent intent = new Intent("SnoreCirclebroadcase.debugout");//退出调调试模式
        mContext.sendBroadcast(intent);
        Log.i(TAG, "退出Debug模式");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // The flag is set before super.finish. unSettingModle runs after it, so every finish call,
        // including the one from setData, posts "w01" and the setting-out broadcast.
        isFinshed = true;
        super.finish();
        unSettingModle();
    }

    /**
     * 连接状态显示
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Only these three strings change the label. Any other String event is ignored.
        if (msg.equals("SnoreCirclebroadcase.conning.device")) {
            statetext.setText(R.string.zzlj);
        } else if (msg.equals("SnoreCircleconnection.success")) {
            statetext.setText(R.string.ylj);
        } else if (msg.equals("SnoreCirclebroadcase.disconnection")) {
            statetext.setText(R.string.wlj);
        }
    }

    /**
     * 记录指令并刷新列表
     *
     * @param eventBusCmd
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CmdObj eventBusCmd) {
        // The text is written to the log file before the list grows, so the file and the screen
        // show commands in the same order.
        printDebugLog.printLogDate(eventBusCmd.getText());
        list.add(eventBusCmd);
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * 上传调试日志
     */
    private void request() {
        // The same path fills both array arguments of uploadFiles, and fileName carries the log's
        // name as a form field.
        String path = printDebugLog.getDebugLogPath(); //文件路径
        HashMap<String, String> map = new HashMap<>();
        map.put("fileName", printDebugLog.getName());
        uploadFiles(Constants.UrlPost.URL_UPDEBUGLOG, String.class, map, new String[]{path}, new String[]{path});
    }

    @Override
    public void setData(ResultData rsd) {
        super.setData(rsd);
        // Only recode 1 deletes the local debug log. Any response, successful or not, finishes the
        // activity.
        if (rsd.getRecode() == 1) {
            com.drasara.frame.Utils.FileUtils.deleteFileOfPath(FileUtils.getDebugLogPath(mContext)); //删除本地调试记录

        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right2:
                showText("退出调试模式");
                // debug-out is broadcast here at once and again later in onDestroy.
                Intent intent = new Intent("SnoreCirclebroadcase.debugout");        //退出调调试模式
                mContext.sendBroadcast(intent);
                request();
                break;
            case R.id.button5:
                String str = editText.getText().toString();
                editText.setText("");
                // Input starting with "@" is posted as text without the "@", for example "@abc"
                // posts "abc". Otherwise CmdInputObj.getByte tries to parse it as bytes, and if
                // that throws, the raw string is posted instead.
                if (str.startsWith("@")) {
                    EventBus.getDefault().post(new CmdInputObj(str.substring(1)));
                } else {
                    try {
                        byte[] bytes = CmdInputObj.getByte(str);
                        EventBus.getDefault().post(new CmdInputObj(bytes));
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new CmdInputObj(str));

                    }


                }
                mBaseAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Each row is built in code as a horizontal layout holding a label and a content TextView.
     * getItem and getItemId return fixed values, and rows are read from list by position.
     */
    BaseAdapter mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row carries its holder in its tag, so its TextViews are reused instead of
            // rebuilt.
            if (view == null) {
                viewHolder = new ViewHolder();
                viewHolder.linearLayout = new LinearLayout(mContext);
                viewHolder.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                viewHolder.typeText = new TextView(mContext);
                viewHolder.contentText = new TextView(mContext);
                viewHolder.linearLayout.addView(viewHolder.typeText);
                viewHolder.linearLayout.addView(viewHolder.contentText);
                viewHolder.linearLayout.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final CmdObj cmdObj = list.get(i);
            // Type 1 is labelled as sent in gray_a8. Every other type is labelled as received in
            // gray_e0.
            if (cmdObj.getType() == 1) {
                viewHolder.typeText.setText("已发送指令:");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.gray_a8));
                viewHolder.contentText.setText(cmdObj.getText());
            } else {
                viewHolder.typeText.setText("已接受指令:");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.gray_e0));
                viewHolder.contentText.setText(cmdObj.getText());
            }
            return viewHolder.linearLayout;
        }

    };

    /**
     * Holds the row container and its two TextViews so getView can reach them from the row's tag.
     */
    class ViewHolder {
        LinearLayout linearLayout;
        TextView typeText;
        TextView contentText;
    }

}

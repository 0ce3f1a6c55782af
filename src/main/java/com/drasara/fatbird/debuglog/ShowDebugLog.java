/*
 * Shows the stack trace of a Throwable passed in the launching intent under the extra "exception",
 * and lets the user save that text to a file on external storage or exit the app. onCreate binds
 * the views, fixes a time-stamped file name, prints the trace into fileStr and displays it. The
 * save button asks getpicpath for a new empty file in the "log" folder and writes fileStr into it.
 * getpicpath returns null, after a toast, when storage is not mounted, the file already exists or
 * creation fails, so each file name is written at most once.
 */
package com.drasara.fatbird.debuglog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.CurrentApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowDebugLog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debuglog);
        initView();
        // The name is fixed once per screen creation from the opening time plus ".txt". Every save
        // from this screen therefore targets the same file, and a second save is refused by
        // getpicpath because the file exists.
        localTempImgFileName = new SimpleDateFormat(
                "yyyy-MM-dd    HH:mm:ss").format(new Date()) + ".txt";

        try {
            // If the extra is missing, thr is null and printStackTrace throws a
            // NullPointerException, which the catch below only logs. fileStr then stays null, and
            // the save button does nothing.
            Throwable thr = (Throwable) getIntent().getSerializableExtra(
                    "exception");

            StringWriter sw = new StringWriter();
            PrintWriter ps = new PrintWriter(sw);// 将日志信息装入
            thr.printStackTrace(ps);
            // fileStr is the exact text the save button writes, so what is shown and what is saved
            // match.
            fileStr = sw.toString();
            tv.setText(fileStr);
            sw.close();
            ps.close();
        } catch (Exception e) {
            Log.e("ShowDebugLog", "日志输出错误");
        }
    }

    Button save, close;
    TextView tv;
    String fileStr;

    /**
     * Must run after setContentView, otherwise the ids do not resolve and the fields stay null.
     */
    void initView() {
        save = (Button) findViewById(R.id.butt_save);
        close = (Button) findViewById(R.id.butt_close);
        tv = (TextView) findViewById(R.id.text_print);
    }

    String localTempImgFileName;

    /**
     * Creates the "log" folder with any missing parents, then creates localTempImgFileName inside
     * it. The result is a fresh empty file, or null after a toast for any failure or when the file
     * already exists.
     */
    public File getpicpath(Context context) {
        File file = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File dirPath = null;

                dirPath = new File(Environment.getExternalStorageDirectory(),
                        "log");

                if (!dirPath.exists()) {
                    dirPath.mkdirs();
                }

                // Fallback for when onCreate has not set the name yet, so the file never gets a
                // null name.
                if (localTempImgFileName == null)
                    localTempImgFileName = new SimpleDateFormat(
                            "yyyy-MM-dd    HH:mm:ss").format(new Date()) + ".txt";
                file = new File(dirPath, localTempImgFileName);
                // An existing file means this screen already saved, so null is returned to stop
                // the caller from overwriting it.
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    Toast.makeText(context, "日志已经保存", Toast.LENGTH_SHORT).show();

                    file = null;
                }
            } else {
                Toast.makeText(context, "糟糕没有检测到存储目录", Toast.LENGTH_SHORT)
                        .show();

            }
        } catch (Exception e) {
            Toast.makeText(context, "保存出错了", Toast.LENGTH_SHORT).show();

            file = null;
        }
        return file;
    }

    /**
     * Returns HTML in which the first stack frame from this app's package is wrapped in red: the
     * text from the package name up to the first ")". Null or empty text gives a fixed message.
     * String.replace swaps every occurrence of that exact frame text, not only the first.
     */
    Spanned getHtml(String text) {
        Spanned ret;
        try {
            if (text == null || text.equals("")) {
                return Html.fromHtml("糟糕没有收集到日志信息");
            }
            // Dots are escaped so they match literally. The lazy ".*?\\)" stops at the first
            // closing parenthesis, e.g. "com.drasara.fatbird.a.B.c(B.java:12)".
            String packagename = getPackageName().replace(".", "\\.");
            Pattern pa = Pattern.compile(packagename + ".*?\\)");

            // 只查找一次
            Matcher mat = pa.matcher(text);

            // Stays empty when no frame of the package matches, so the result is then an empty
            // Spanned.
            String str = "";

            if (mat.find()) {
                str = text.replace(mat.group(), "<font color=red>"
                        + mat.group() + " </>");
            }
            ret = Html.fromHtml(str);

        } catch (Exception e) {
            // Any regex or HTML failure falls back to showing the raw text.
            ret = Html.fromHtml(text);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {

        // A null fileStr skips getpicpath entirely, so no empty file is created when no trace was
        // captured.
        if (v.getId() == R.id.butt_save) {
            File file = null;
            try {
                file = fileStr == null ? null : getpicpath(this);
                if (file != null) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // getBytes uses the platform default charset.
                        out.write(fileStr.getBytes());
                        Toast.makeText(this, "错误已保存在" + file.getAbsolutePath(),
                                Toast.LENGTH_SHORT).show();
                    } finally {
                        // The stream is closed even when write throws. That exception then reaches
                        // the catch below, which removes the partly written file.
                        out.close();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // file is non-null here, because only the stream calls throw these exceptions and
                // they run only after a non-null file was returned.
                file.delete();
                Toast.makeText(this, "保存出错了", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                Toast.makeText(this, "保存出错了", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.butt_close) {
            // Close goes through CurrentApp's exit rather than finishing only this activity.
            CurrentApp.obtainApp(this).exit();

        }

    }

}

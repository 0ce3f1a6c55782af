/*
 * Runs the update screen. onCreate reads the AppVersion passed in, starts downloading its update
 * path into the download folder under a name built from the package and the version name, and
 * feeds each progress value to the progress view. On success it passes the file to install and
 * closes; on failure it shows a message and closes. install opens the APK with a view intent of
 * the package-archive type.
 */
package com.drasara.fatbird.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.entity.AppVersion;
import com.drasara.fatbird.view.UpdateProgressView;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.DownloadUtil;

import java.io.File;

/**
 * Downloads the new version (AppVersion in extra "obj") into the download folder, showing the
 * progress, then hands the APK to the package installer.
 */
public class NullActivity extends BaseActivity {
    /**
     * Set in onCreate before the download starts, so the progress callbacks can always reach it.
     */
    private UpdateProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nullactivity);
        progressView = (UpdateProgressView) findViewById(R.id.updateProgressView);
        // Starts the bar at 0, so no earlier value shows before the first progress callback.
        progressView.setValue(0);
        // The extra must be present: if it is missing, appVersion is null and getVersionName on
        // the next lines throws.
        AppVersion appVersion = (AppVersion) getIntent().getSerializableExtra("obj");
        String dir = FileUtils.getDownloadPath(mContext);
        // The name is the package name, an underscore, the version name and .apk, so each version
        // gets its own file name and a second download of the same version reuses that name.
        final File apk = new File(dir, getPackageName() + "_" + appVersion.getVersionName() + ".apk");
        // Each callback moves to the main thread with runOnUiThread, so the views and
        // startActivity run there whatever thread DownloadUtil calls from.
        DownloadUtil.get().download(appVersion.getUpdatePath(), dir, apk.getName(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Install runs before finish so that the installer is started while this
                        // activity still exists.
                        install(apk);
                        finish();
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress value is passed to the view as it comes, with no scaling
                        // here.
                        progressView.setValue(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, the message shows and the screen closes, and no downloaded
                        // file is touched.
                        showText(R.string.d_update_fail);
                        finish();
                    }
                });
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file:// uri may not leave the app, so the file goes through the FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // This MIME type is what makes the system route the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task, and the read grant lets it open the
        // content uri that the FileProvider gives on API 24 and above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}

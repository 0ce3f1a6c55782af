/*
 * Downloads a url into dir/fileName with one shared OkHttp client and reports progress, success or
 * failure to a listener. get returns the one instance. download builds the request, runs it
 * asynchronously, and streams the reply body into the file in 4 KB chunks. Each path ends in
 * exactly one call to onDownloadSuccess or onDownloadFailed.
 */
package com.drasara.frame.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url into dir/fileName. The listener is called on the OkHttp thread (on the caller's for
 * a malformed url), so callers post view changes to the UI thread themselves.
 */
public class DownloadUtil {
    /**
     * Made on the first get call; get is synchronized so two threads asking at once still share
     * one instance.
     */
    private static DownloadUtil downloadUtil;
    /**
     * Shared by every download that goes through get.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, final String dir, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url it cannot parse, so
            // the failure is reported right away and nothing is queued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply fails without creating the file; closing the response frees its
                // connection.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(dir, fileName);
                // Creates the target directory if it is missing.
                file.getParentFile().mkdirs();
                byte[] buf = new byte[4096];
                // It is -1 when the server sends no length, and progress then stays at 0.
                long total = response.body().contentLength();
                long sum = 0;
                int len, progress = -1;
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of the whole file, reported only when it changes.
                        int p = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Only changed percentages are reported: for a 10000-byte file, reads of
                        // 4096 bytes give 40, 81 and then 100.
                        if (p != progress) {
                            progress = p;
                            listener.onDownloading(p);
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partly written file is removed before the failure is reported.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Runs on success and on failure, so the response is always closed.
                    response.close();
                }
                // Reached only after the whole body is written and both streams are closed.
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}

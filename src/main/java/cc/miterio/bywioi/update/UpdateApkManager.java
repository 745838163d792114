/*
 * Asks a web service whether a newer app version exists, then downloads and installs the package.
 * checkVersion must run before update, because it stores the download url in apkUrl and the
 * version name in Global. update streams the file on a new thread into the app's external files
 * folder, or internal storage when that is unavailable, then posts an install intent to the main
 * thread. mFinish sets a volatile flag that the download loop checks between chunks.
 */
package cc.miterio.bywioi.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cc.miterio.bywioi.BuildConfig;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.ir.internet.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查与安装包下载
 */
public class UpdateApkManager {
    private final Context context;
    private String apkUrl;
    private volatile boolean finished;

    public UpdateApkManager(Context context) {
        this.context = context;
    }

    /** Blocking; true when the server's version code is above this build's. */
    public boolean checkVersion() throws IOException {
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("appId", Constant.APPID);
        JSONObject answer = JSON.parseObject(HttpRequest.getInstance().post(Constant.NEWWEB + Constant.VERSION, params));
        // A null answer or any non-zero errorCode counts as "no update" rather than as an error.
        if (answer == null || answer.getIntValue("errorCode") != 0) {
            return false;
        }
        JSONObject result = answer.getJSONObject("result");
        Global.serverVersion = result.getString("versionName");
        apkUrl = result.getString("url");
        // For example, server code 12 against build code 11 gives true; equal codes give false.
        return result.getIntValue("versionCode") > BuildConfig.VERSION_CODE;
    }

    /** Downloads the apk in the background, then asks Android to install it. */
    public void update() {
        finished = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = context.getExternalFilesDir(null);
                    final File apk = new File(dir != null ? dir : context.getFilesDir(), "update.apk");
                    // If checkVersion has not succeeded, apkUrl is null, new URL throws
                    // MalformedURLException, and the catch only prints it.
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int n;
                    // The flag is checked before each read, so a cancel stops within one 8192-byte
                    // chunk. A read that is already blocked can still wait up to the ten-second
                    // timeout.
                    while (!finished && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    if (finished) {
                        // A cancelled download leaves a partial file, which is deleted instead of
                        // installed.
                        apk.delete();
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            // This flag is required when the context is not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Stops a running download. */
    public void mFinish() {
        finished = true;
    }
}

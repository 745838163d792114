/*
 * Sends a form-encoded POST and turns the answer into an object for a callback. sendPostRequest
 * starts a new thread for each call and runs the blocking post on it. It parses the text with
 * fastjson into the callback's class, then posts the outcome to the main looper. There, exactly
 * one of the two callback methods runs. The shared instance keeps only constants, so calls share
 * no per-request state.
 */
package cc.miterio.bywioi.ir.internet;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters to the cloud server.
 */
public class HttpRequest {
    /**
     * Ten seconds in milliseconds, applied to connecting and to each read separately, so a slow
     * answer can take longer than ten seconds overall.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final HttpRequest instance = new HttpRequest();

    public static HttpRequest getInstance() {
        return instance;
    }

    /** Posts off the main thread; the parsed answer or the failure comes back on the main thread. */
    public <T> void sendPostRequest(final BaseRequestCallBack<T> callBack, final String url, final RequestParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String error = null;
                try {
                    // Any exception becomes the failure message through toString. This covers a
                    // parse error and the IOException that post throws for a non-200 status, e.g.
                    // "java.io.IOException: HTTP 404".
                    result = JSON.parseObject(post(url, params), callBack.getClazz());
                    // A null parse result counts as failure, so successCallBack never receives
                    // null.
                    if (result == null) {
                        error = "empty answer";
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                // result and error are reassigned above, so they are not effectively final; the
                // anonymous Runnable can capture only these final copies.
                final T answer = result;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callBack.successCallBack(answer);
                        } else {
                            callBack.failureCallBack(message);
                        }
                    }
                });
            }
        }).start();
    }

    /** Blocking post of the params as a form body; returns the answer text of a 200 answer. */
    public String post(String url, RequestParams params) throws IOException {
        String charset = params.getCharset();
        StringBuilder body = new StringBuilder();
        // Example: params a=1 and b="x y" give the body a=1&b=x+y. A null value is sent as empty,
        // as in k=.
        for (Map.Entry<String, String> p : params.getQueryStringParams()) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = p.getValue() == null ? "" : p.getValue();
            body.append(URLEncoder.encode(p.getKey(), charset)).append('=').append(URLEncoder.encode(value, charset));
        }
        byte[] data = body.toString().getBytes(charset);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // Declaring the exact byte length sends a Content-Length header instead of chunked
            // streaming; it must be set before getOutputStream.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                text.write(buf, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

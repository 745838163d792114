/*
 * Downloads an image over HTTP on a new thread for each request, decodes it, and posts it to the
 * ImageView on the main thread. The single shared instance holds no state, and nothing is cached,
 * so every call fetches again.
 */
package cc.miterio.bywioi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image url into an ImageView in the background.
 */
public class ImageUtil {
    private static final ImageUtil instance = new ImageUtil();

    public static ImageUtil getInstance() {
        return instance;
    }

    /** Shows the default image until the url's image has loaded. */
    public void displayImage(Context context, ImageView imageView, String url, int defaultResId) {
        // This sets the view directly, so displayImage must be called on the main thread.
        imageView.setImageResource(defaultResId);
        load(imageView, url);
    }

    public void loadBitmaps(ImageView imageView, String url, int type, String tag) {
        // The type and tag arguments are ignored; only the url is used.
        load(imageView, url);
    }

    private void load(final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // If the stream does not decode, the view keeps its current image, which is
                    // the default when displayImage set one.
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Network errors are only printed, and the view keeps whatever image it had.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

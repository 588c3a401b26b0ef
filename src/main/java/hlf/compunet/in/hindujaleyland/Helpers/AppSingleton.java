/*
 * Holds one Volley request queue for the whole process, built lazily on the first getInstance
 * call. It also holds an image loader that serves bitmaps from a small memory cache before
 * fetching them through that same queue.
 */
package hlf.compunet.in.hindujaleyland.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue and image loader. */
public class AppSingleton {

    private static AppSingleton instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private AppSingleton(Context context) {
        // The application context is used so the queue does not keep the first caller's activity
        // alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With LruCache's default sizing each bitmap counts as one, so at most 20 are kept and
            // the least recently used is dropped first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new AppSingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}

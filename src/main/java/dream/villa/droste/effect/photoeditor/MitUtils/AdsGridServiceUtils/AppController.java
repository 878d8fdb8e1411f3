/*
 * Application subclass that gives the ad code one lazily built Volley request queue and one image
 * loader backed by BitmapLruCache. getInstance returns the object set in onCreate, so it is null
 * before the application has been created.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    private static AppController mInstance;
    public static final String TAG = AppController.class.getSimpleName();
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    private RequestQueue getRequestQueue() {
        // Built on first use and kept for the life of the process; passing a null stack lets
        // Volley choose its default HTTP stack.
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(getApplicationContext(), null);
        }
        return this.mRequestQueue;
    }

    public final ImageLoader getImageLoader() {
        // Makes sure mRequestQueue exists before the image loader is built on it.
        getRequestQueue();
        if (this.mImageLoader == null) {
            this.mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapLruCache());
        }
        return this.mImageLoader;
    }

    public final <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so all of them can be cancelled together with
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}

/*
 * Extends the app's own startup for tests: after AppController.onCreate it marks external storage
 * as mounted and registers MediaStoreProvider for the "media" authority.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.MediaStoreProvider;

/**
 * The application under Robolectric, which takes a Test-prefixed application class in its place:
 * AppController on a device whose external storage is mounted, with the media provider stand-in.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setupContentProvider creates the provider, whose onCreate clears rows left by earlier
        // tests.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }
}

package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import org.robolectric.Robolectric;

import stubs.MediaStoreProvider;

/**
 * The application under Robolectric, which takes a Test-prefixed application class in its place:
 * AppController with the media provider stand-in registered.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }
}

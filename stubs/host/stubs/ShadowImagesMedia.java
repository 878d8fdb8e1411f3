/*
 * Stand-in for Android's MediaStore.Images.Media.getBitmap under Robolectric, whose own shadow gives a
 * blank bitmap for any Uri. As the framework does, it opens the Uri with the resolver it is given,
 * decodes the stream with BitmapFactory and closes it; a missing file's FileNotFoundException goes
 * through to the caller.
 */
package stubs;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}

/*
 * Checks the FinalActivity screen, which shows ShareConstants.sharedBitmap and saves, shares or
 * leaves. Each test first sets a 40x30 bitmap of one colour, so any pixel read back shows whether
 * the image made the round trip. Saving is read back through the row that MediaStoreProvider
 * records and the file it names. Sharing is read back through the chooser intent's inner send
 * intent. Waits.until covers work that finishes after the click returns.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.Activity.FinalActivity;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {
    private FinalActivity activity;

    @Before
    public void start() {
        // Set before the activity is built so the screen starts with this image.
        ShareConstants.sharedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ShareConstants.sharedBitmap.eraseColor(Color.rgb(10, 120, 200));
        activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    @Test
    public void saveWritesThePngAddsItsRowAndSaysSo() throws Exception {
        activity.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), ShareConstants.appName);
        // Waits until MediaStoreProvider has recorded exactly one inserted row, whose DATA column
        // holds the saved file's path.
        Waits.until(() -> MediaStoreProvider.rows.size() == 1);
        ContentValues row = MediaStoreProvider.rows.get(0);
        File saved = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        // The file must be directly inside the appName folder of external storage.
        assertEquals(folder, saved.getParentFile());
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, decoded.getWidth());
        // The centre pixel must keep the exact colour, so no lossy encoding touched it.
        assertEquals(Color.rgb(10, 120, 200), decoded.getPixel(20, 15));
        // The confirmation dialog may appear later, so the wait retries until its title view
        // exists.
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtTitleDlg) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtTitleDlg);
        assertEquals(activity.getString(R.string.msg_save_image), message.getText().toString());
    }

    @Test
    public void shareStartsAnImageChooserWithTheImage() throws Exception {
        activity.findViewById(R.id.btn_share).performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The chooser carries the actual send intent in EXTRA_INTENT, and its EXTRA_STREAM Uri is
        // decoded as a file path.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Bitmap shared = BitmapFactory.decodeFile(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertNotNull(shared);
        assertEquals(Color.rgb(10, 120, 200), shared.getPixel(0, 0));
    }

    @Test
    public void theImageContainerIsSizedToTheScreenAndBackLeaves() {
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        android.view.ViewGroup.LayoutParams container = activity.findViewById(R.id.relative_final).getLayoutParams();
        // The height is the screen height divided by 1.7 and truncated. For example, 1920 px gives
        // 1129.
        assertEquals((int) (screen.heightPixels / 1.7d), container.height);
        activity.findViewById(R.id.btn_Back).performClick();
        assertTrue(activity.isFinishing());
    }
}

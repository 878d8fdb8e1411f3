/*
 * Drives the launcher activity under Robolectric: each test builds a fresh Mary_MainActivity,
 * clicks a view and reads what it started from the shadow's queue of started intents. The camera
 * and gallery tests then play the other app's part, writing a solid-colour photo and delivering
 * the result with receiveResult, and effectScreenImage follows the next intent into
 * Mary_ApplyEffect to check the image it shows. The photo travels through the static
 * Mary_MainActivity.selectedBitmap (and, for the camera, the static tempFile), so each test sets
 * or checks those only after its own result. Only the first test starts AdsService, stopping it in
 * finally.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import dream.villa.droste.effect.photoeditor.Activity.CreationActivity;
import dream.villa.droste.effect.photoeditor.Activity.Mary_ApplyEffect;
import dream.villa.droste.effect.photoeditor.Activity.Mary_MainActivity;
import dream.villa.droste.effect.photoeditor.Activity.SettingsActivity;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AdsService;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * setup() runs the activity through create, start and resume, so its views are inflated, laid
     * out and clickable when this returns.
     */
    private Mary_MainActivity start() {
        return Robolectric.buildActivity(Mary_MainActivity.class).setup().get();
    }

    /** The README's start command: the launcher screen with the ads service, saved as target/home.png. */
    @Test
    public void homeScreenStartsWithItsButtons() throws Exception {
        // Started before the activity so the base URL property is already set when the ad loaders
        // run; stopped in finally so a failed assertion still closes the server.
        AdsService service = AdsService.start();
        try {
            Mary_MainActivity activity = start();
            for (int id : new int[]{R.id.img_camera, R.id.img_gallery, R.id.img_creation, R.id.img_setting,
                    R.id.layout_hotapp, R.id.layout_shareapp, R.id.layout_trandingapp, R.id.layout_exitapp}) {
                assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            }
            GridView ads = activity.findViewById(R.id.ads_gridview);
            // The ads arrive from other threads, so the test waits until the grid holds three
            // items and the third item's icon has been downloaded and set.
            Waits.until(() -> ads.getChildCount() == 3
                    && ((ImageView) ads.getChildAt(2).findViewById(R.id.appicon)).getDrawable() != null);
            View root = activity.getWindow().getDecorView();
            // The size comes from the decor view laid out by setup(); a zero width or height would
            // make createBitmap throw.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(shot));
            // The path is relative to the working directory, and the target folder must already
            // exist or FileOutputStream throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            service.stop();
        }
    }

    @Test
    public void creationAndSettingButtonsOpenTheirScreens() {
        Mary_MainActivity activity = start();
        activity.findViewById(R.id.img_creation).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees the settings intent rather than this one again.
        assertEquals(CreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppStartsAChooserWithTheShareText() {
        Mary_MainActivity activity = start();
        activity.findViewById(R.id.layout_shareapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share action wraps an ACTION_SEND intent in a chooser; the inner intent, carrying
        // the text, sits in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(ShareConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void writePhoto(File file, Bitmap.CompressFormat format, int width, int height, int color)
            throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 only matters for JPEG, which is lossy and may shift the colour slightly;
            // PNG ignores it and keeps the exact colour.
            photo.compress(format, 95, out);
        }
    }

    /** The effect screen opens and shows the photo handed on in selectedBitmap, fitted to the screen. */
    private static Bitmap effectScreenImage(Mary_MainActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Mary_ApplyEffect.class.getName(), next.getComponent().getClassName());
        // Built with the started intent itself, so the effect screen sees whatever extras the home
        // screen put on it.
        Mary_ApplyEffect effects = Robolectric.buildActivity(Mary_ApplyEffect.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.img)).getDrawable()).getBitmap();
        Bitmap selected = Mary_MainActivity.selectedBitmap;
        // Cross-multiplied aspect check: a 120×80 photo shown as 480×320 gives 38400 on both
        // sides; the delta of one shown width absorbs rounding in the scaled size.
        assertEquals(selected.getWidth() * shown.getHeight(), selected.getHeight() * shown.getWidth(), shown.getWidth());
        return shown;
    }

    @Test
    public void cameraPhotoGoesToTheEffectScreen() throws Exception {
        Mary_MainActivity activity = start();
        activity.findViewById(R.id.img_camera).performClick();
        // Taken from the for-result queue and handed back to receiveResult, so the result carries
        // the same request code the activity asked with.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Written only after the click and before the result, as a camera app would fill the file
        // it was given.
        writePhoto(Mary_MainActivity.tempFile, Bitmap.CompressFormat.JPEG, 120, 80, Color.rgb(200, 40, 40));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // A width of 120 shows the saved file itself was decoded, at full size.
        assertEquals(120, Mary_MainActivity.selectedBitmap.getWidth());
        Bitmap shown = effectScreenImage(activity);
        // The JPEG may shift the colour slightly, so the centre pixel is compared within a
        // tolerance, unlike the exact check in the PNG test.
        assertEquals(Color.rgb(200, 40, 40), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), 0x030303);
    }

    @Test
    public void galleryPhotoGoesToTheEffectScreen() throws Exception {
        Mary_MainActivity activity = start();
        activity.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(activity.getCacheDir(), "picked.png");
        // Deleted first so the first result points at a file that does not exist.
        photo.delete();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A missing file must end in the not-found toast rather than in a bitmap or a crash.
        assertEquals(activity.getString(R.string.error_img_not_found), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        writePhoto(photo, Bitmap.CompressFormat.PNG, 180, 300, Color.rgb(40, 120, 200));
        // Cleared so the checks below prove this second result set the bitmap, not anything left
        // over.
        Mary_MainActivity.selectedBitmap = null;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(180, Mary_MainActivity.selectedBitmap.getWidth());
        assertEquals(300, Mary_MainActivity.selectedBitmap.getHeight());
        Bitmap shown = effectScreenImage(activity);
        // PNG is lossless, so the centre pixel must match exactly.
        assertEquals(Color.rgb(40, 120, 200), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}

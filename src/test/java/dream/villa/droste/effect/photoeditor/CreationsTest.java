/*
 * Runs the saved-creations screens under Robolectric against a real folder on the emulated
 * external storage. Each test saves PNG files there, optionally registers them in the media store,
 * then drives CreationActivity's grid and selection toolbar or CreationViewActivity's pager. It
 * then checks what the files, adapter, labels, dialogs, toasts and started intents show. The
 * folder is emptied before every test, and any viewer built through the viewer helper is torn down
 * after it, so no test sees another's files or screens. Dialog confirmations and snackbars are
 * checked only after the main looper is idled, since their effects are posted rather than run
 * inline.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.Activity.CreationActivity;
import dream.villa.droste.effect.photoeditor.Activity.CreationViewActivity;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * The same folder the app saves into, named by ShareConstants.appName under the external
     * storage root; every test reads and writes only here.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), ShareConstants.appName);

    /**
     * Set only by the viewer helper. JUnit makes a fresh test instance per method, so this is null
     * unless the current test built a viewer.
     */
    private ActivityController<CreationViewActivity> viewer;

    /** The viewer's pages count its static file list, so no viewer outlives its test. */
    @After
    public void closeTheViewer() {
        // Pause, stop and destroy run in the order the lifecycle requires; only the last viewer a
        // test built is torn down.
        if (viewer != null) viewer.pause().stop().destroy();
    }

    @Before
    public void emptyTheFolder() {
        // listFiles returns null while the folder does not exist yet, which the loop guard treats
        // as nothing to delete.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    private File[] saveImages(int count) throws Exception {
        // Registers each file in the media store by default.
        return saveImages(count, true);
    }

    /** Saves count images the way the app does: a PNG in the folder and, if indexed, its media row. */
    private File[] saveImages(int count, boolean indexed) throws Exception {
        folder.mkdirs();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = new File(folder, "Image_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // An 8 by 8 ARGB bitmap is enough for a valid PNG; no test checks its pixels.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Without a media row the file exists only on disk, the case one test uses to check
            // that deletion still reaches the folder.
            if (!indexed) continue;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, files[i].getAbsolutePath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Returns the folder's listing rather than the created array; since the folder was emptied
        // before the test, it holds just these files.
        return folder.listFiles();
    }

    private static RecyclerView gridOf(CreationActivity activity, int count) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Waits for both the adapter count and the laid-out child count, because tests then click
        // getChildAt(i), which needs bound views and not just a count.
        Waits.until(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() == count);
        return grid;
    }

    @Test
    public void gridListsTheSavedImagesOrSaysThereAreNone() throws Exception {
        CreationActivity empty = Robolectric.buildActivity(CreationActivity.class).setup().get();
        gridOf(empty, 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoImageSaved).getVisibility());
        // The images are saved after the first activity was set up, so a second activity is built
        // to see them; the test expects the list to be read at setup.
        saveImages(3);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        gridOf(activity, 3);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
    }

    @Test
    public void tapOpensTheViewerAtThatImage() throws Exception {
        File[] files = saveImages(3);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        gridOf(activity, 3).getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The extras carry the tapped index and every path, under the same keys the viewer helper
        // below uses to start the viewer directly.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(files[1].getAbsolutePath(), viewer.getStringArrayExtra("filepath")[1]);
    }

    @Test
    public void selectedImagesAreDeletedThroughTheDialog() throws Exception {
        File[] files = saveImages(3);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        RecyclerView grid = gridOf(activity, 3);
        grid.getChildAt(0).performLongClick();
        // The long click enters selection mode with the first image. In that mode a plain click
        // adds the third image instead of opening the viewer, giving the count of 2.
        grid.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_selectiontoolbar).getVisibility());
        assertEquals(activity.getString(R.string.selected_count, 2), ((TextView) activity.findViewById(R.id.txt_selectedST)).getText().toString());
        activity.findViewById(R.id.img_deleteST).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button before the files, adapter and
        // toolbar are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertFalse(files[2].exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_selectiontoolbar).getVisibility());
    }

    @Test
    public void withThePreferenceTheSelectedImageIsDeletedAtOnce() throws Exception {
        File[] files = saveImages(2);
        // commit writes synchronously, and the preference is set before the activity is built.
        // With it set, the test expects the delete button to act with no dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("delete_image_alert", true).commit();
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        gridOf(activity, 2).getChildAt(1).performLongClick();
        activity.findViewById(R.id.img_deleteST).performClick();
        assertFalse(files[1].exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void imagesWithoutAMediaRowAreDeletedFromTheFolderToo() throws Exception {
        File[] files = saveImages(3, false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("delete_image_alert", true).commit();
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        gridOf(activity, 3).getChildAt(0).performLongClick();
        activity.findViewById(R.id.img_deleteST).performClick();
        assertFalse(files[0].exists());
        // The viewer gets the two files left after the first deletion. With the preference still
        // set, its delete button is expected to remove one more without a dialog, leaving 1.
        CreationViewActivity shown = viewer(folder.listFiles(), 1);
        shown.findViewById(R.id.btn_deletefullgallery).performClick();
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void withoutStorageTheScreensSaySoAndDoNotCrash() throws Exception {
        File[] files = saveImages(1);
        // The file is saved first and storage is then reported unmounted. The test expects a toast
        // and an immediately finishing viewer, while the grid still lists the file already on
        // disk.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals("No SDCARD Found!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        gridOf(activity, 1);
        assertTrue(viewer(files, 0).isFinishing());
    }

    @Test
    public void backLeavesSelectionModeAndDeleteWithoutSelectionSaysSo() throws Exception {
        saveImages(1);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        // Tapped before any long click, so nothing is selected and only the toast is expected.
        activity.findViewById(R.id.img_deleteST).performClick();
        assertEquals("No Image Selected", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        gridOf(activity, 1).getChildAt(0).performLongClick();
        activity.findViewById(R.id.img_backST).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_defaulttoolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_selectiontoolbar).getVisibility());
    }

    @Test
    public void permissionDenialOffersTheSettings() {
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        activity.requestMissingPermissions(new String[]{Manifest.permission.CAMERA}, 5);
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The result carries request code 777, not the requested 5, and the value -1, which is
        // PackageManager.PERMISSION_DENIED; the settings snackbar is expected regardless of the
        // code.
        activity.onRequestPermissionsResult(777, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        // The snackbar appears only after the main looper runs its posted work.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.runtime_permission_msg), text.getText().toString());
    }

    private CreationViewActivity viewer(File[] files, int position) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getAbsolutePath();
        // The size extra is taken from the same array as filepath, so the two always agree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationViewActivity.class)
                .putExtra("filepath", paths).putExtra("size", files.length).putExtra("position", position);
        // Kept in the field so the @After step can tear it down.
        viewer = Robolectric.buildActivity(CreationViewActivity.class, intent).setup();
        return viewer.get();
    }

    @Test
    public void viewerPagesAndSharesTheShownImage() throws Exception {
        File[] files = saveImages(3);
        CreationViewActivity activity = viewer(files, 1);
        // Position 1 of 3 is labelled one-based, as 2/3.
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.lbl_count)).getText().toString());
        activity.findViewById(R.id.btn_sharefullgallery).performClick();
        // The share button starts a chooser, whose EXTRA_INTENT holds the send intent with the
        // image MIME type and a stream URI whose path is the shown file.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(files[1].getAbsolutePath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Paging with setCurrentItem(2) is expected to update the label to 3/3 without idling the
        // looper.
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.lbl_count)).getText().toString());
    }

    @Test
    public void viewerDeletesThroughTheDialogAndClosesWhenNoneAreLeft() throws Exception {
        File[] files = saveImages(2);
        CreationViewActivity activity = viewer(files, 1);
        activity.findViewById(R.id.btn_deletefullgallery).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(files[1].exists());
        // Deleting the shown second image leaves one, so the label falls back to 1/1.
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.lbl_count)).getText().toString());
        activity.findViewById(R.id.btn_deletefullgallery).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(files[0].exists());
        // Deleting the last remaining image is expected to finish the viewer.
        assertTrue(activity.isFinishing());
    }
}

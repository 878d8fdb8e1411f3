package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import dream.villa.droste.effect.photoeditor.Activity.CreationActivity;
import dream.villa.droste.effect.photoeditor.Activity.Mary_MainActivity;
import dream.villa.droste.effect.photoeditor.Activity.SettingsActivity;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Mary_MainActivity start() {
        return Robolectric.buildActivity(Mary_MainActivity.class).setup().get();
    }

    /** The README's start command: the launcher screen, saved as target/home.png. */
    @Test
    public void homeScreenStartsWithItsButtons() throws Exception {
        Mary_MainActivity activity = start();
        for (int id : new int[]{R.id.img_camera, R.id.img_gallery, R.id.img_creation, R.id.img_setting,
                R.id.layout_hotapp, R.id.layout_shareapp, R.id.layout_trandingapp, R.id.layout_exitapp}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void creationAndSettingButtonsOpenTheirScreens() {
        Mary_MainActivity activity = start();
        activity.findViewById(R.id.img_creation).performClick();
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
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(ShareConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

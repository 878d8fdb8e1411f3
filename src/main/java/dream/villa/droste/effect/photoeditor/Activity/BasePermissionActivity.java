/*
 * Base activity for screens that need runtime permissions: a subclass calls
 * requestMissingPermissions with a list and a request code, and the system's answer comes back
 * through onRequestPermissionsResult. If that answer is empty or holds any denial, a long Snackbar
 * appears. Its SETTING action opens this app's details page in the system settings, where the user
 * can grant what the dialog no longer offers.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted results are 0 and denied ones are -1, so the sum is 0 only when every result is
        // granted; for {0, -1} it is -1 and the bar is shown. An empty result array also leads to
        // the bar.
        int sum = 0;
        for (int i : grantResults) {
            sum += i;
        }
        // Any denied permission: offer a shortcut to the app's settings screen
        if (grantResults.length <= 0 || sum != 0) {
            try {
                // The bar is anchored to the activity's root content view.
                Snackbar snack = Snackbar.make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), Snackbar.LENGTH_LONG).setAction("SETTING", new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The intent opens the details screen for this package; NEW_TASK,
                        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of this app's
                        // back stack and out of the recent-apps list.
                        Intent appSettingIntent = new Intent();
                        appSettingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appSettingIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        appSettingIntent.setData(Uri.parse("package:" + getPackageName()));
                        appSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        appSettingIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(appSettingIntent);
                    }
                }).setActionTextColor(Color.RED);
                ((TextView) snack.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.CYAN);
                snack.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A permission goes into the request only if it is not yet granted.
     */
    public final void requestMissingPermissions(String[] permissions, int requestCode) {
        List<String> neededPermissions = new ArrayList<>();
        // This first check uses the application context, and only the permissions reported as not
        // granted here are kept.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(permissions[i]);
            }
        }
        String[] array = neededPermissions.toArray(new String[neededPermissions.size()]);
        // With nothing missing, no request is made and no dialog appears for this request code.
        if (array.length != 0) {
            int permissionCheck = 0;
            boolean isJustDenied = false;
            for (String permission : array) {
                // Each permission here was not granted at the first check, so each normally adds
                // -1. With two missing permissions the sum is -2, which differs from
                // PERMISSION_GRANTED (0), so the request goes out.
                permissionCheck += ContextCompat.checkSelfPermission(this, permission);
                if (isJustDenied || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    isJustDenied = true;
                } else {
                    isJustDenied = false;
                }
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The result comes back to onRequestPermissionsResult with the caller's request code.
                ActivityCompat.requestPermissions(this, array, requestCode);

            }
        }
    }
}

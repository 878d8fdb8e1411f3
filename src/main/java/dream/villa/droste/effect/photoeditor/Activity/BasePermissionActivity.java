package dream.villa.droste.effect.photoeditor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens that ask for runtime permissions. It requests only the ones not yet held, and
 * offers the app settings page after a denial.
 */
public abstract class BasePermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted results are 0 and denied ones are -1, so the sum is 0 only when every permission
        // was granted. Two denials give -2.
        int sum = 0;
        for (int i : grantResults) {
            sum += i;
        }
        // Any denied permission: offer a shortcut to the app's settings screen
        if (grantResults.length <= 0 || sum != 0) {
            try {
                // Duration 0 is Snackbar.LENGTH_LONG. The bar is anchored to the activity's root
                // content view.
                Snackbar snack = Snackbar.make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), 0).setAction("SETTING", new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent appSettingIntent = new Intent();
                        appSettingIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        appSettingIntent.addCategory("android.intent.category.DEFAULT");
                        appSettingIntent.setData(Uri.parse("package:" + getPackageName()));
                        // With NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS, the settings page
                        // opens in its own task and leaves no back or recents entry.
                        appSettingIntent.addFlags(268435456);
                        appSettingIntent.addFlags(1073741824);
                        appSettingIntent.addFlags(8388608);
                        startActivity(appSettingIntent);
                    }
                }).setActionTextColor(-65536);
                ((TextView) snack.getView().findViewById(R.id.snackbar_text)).setTextColor(-16711681);
                snack.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A permission goes into the request only if its check is not PERMISSION_GRANTED (0).
     */
    public final void requestMissingPermissions(String[] Permission, int Request_code) {
        List PermissionNeededList = new ArrayList();
        for (int i = 0; i < Permission.length; i++) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Permission[i]) != 0) {
                PermissionNeededList.add(Permission[i]);
            }
        }
        String[] array = (String[]) PermissionNeededList.toArray(new String[PermissionNeededList.size()]);
        // Nothing is requested when every permission is already held.
        if (array.length != 0) {
            int permiCheck = 0;
            boolean isJustDenied = false;
            for (String permission : array) {
                permiCheck += ContextCompat.checkSelfPermission(this, permission);
                if (isJustDenied || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    isJustDenied = true;
                } else {
                    isJustDenied = false;
                }
            }
            if (permiCheck != 0) {
                // The result comes back to onRequestPermissionsResult with the caller's request code.
                ActivityCompat.requestPermissions(this, array, Request_code);
            }
        }
    }
}

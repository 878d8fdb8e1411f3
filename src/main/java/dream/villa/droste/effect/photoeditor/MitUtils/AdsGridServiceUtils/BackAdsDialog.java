/*
 * Builds and shows an exit-confirmation AlertDialog that holds the shared ad grid from
 * HotAdsDialog.adsGrid. EXIT dismisses the dialog and then finishes the Activity given to the
 * constructor, and CANCEL only dismisses; that one Activity is both the dialog's context and the
 * one that is finished.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import dream.villa.droste.effect.photoeditor.R;

/**
 * The exit dialog: shows the loaded ads, and EXIT finishes the activity.
 */
public final class BackAdsDialog {
    Activity activity;

    public BackAdsDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showDialog() {
        new AlertDialog.Builder(this.activity, R.style.AlertStyle)
                .setTitle("Do you want to exit?")
                .setView(HotAdsDialog.adsGrid(this.activity))
                .setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Dismissing before finish() keeps the dialog's window from being left
                        // attached to an activity that is finishing.
                        dialog.dismiss();
                        BackAdsDialog.this.activity.finish();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

/*
 * Shows GridAdItem.ads in a three-column GridView inside an AlertDialog, and tapping a cell opens
 * that ad's package through AdActionHelper.openApp. adsGrid is the part shared with BackAdsDialog:
 * it binds GridAdAdapter to the static list and resolves each tap against that same list by
 * position.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import dream.villa.droste.effect.photoeditor.MitUtils.AdActionHelper;
import dream.villa.droste.effect.photoeditor.R;

/**
 * Shows the trending apps: the ads last published by a grid loader (GridAdItem.ads), each opening
 * its store page when tapped.
 */
public final class HotAdsDialog {
    Activity activity;

    public HotAdsDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showDialog() {
        new AlertDialog.Builder(this.activity, R.style.AlertStyle)
                .setTitle("Trending Apps")
                .setView(adsGrid(this.activity))
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A grid of GridAdItem.ads through GridAdAdapter; shared with BackAdsDialog.
     */
    static GridView adsGrid(final Activity activity) {
        GridView grid = new GridView(activity);
        // Three columns are fixed; the number of rows follows from the number of ads.
        grid.setNumColumns(3);
        grid.setAdapter(new GridAdAdapter(activity, R.layout.ads_griditem, GridAdItem.ads));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
                // position is the adapter position, so GridAdItem.ads must hold the same entries
                // in the same order as when the grid was filled; otherwise a tap opens a different
                // app or the lookup throws.
                GridAdItem item = (GridAdItem) GridAdItem.ads.get(position);
                AdActionHelper.openApp(activity, item.getPackageName());
            }
        });
        return grid;
    }
}

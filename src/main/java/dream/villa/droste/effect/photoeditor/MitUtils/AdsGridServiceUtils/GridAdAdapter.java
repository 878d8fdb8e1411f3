/*
 * Grid adapter that shows each GridAdItem as an icon fetched through AppController's image loader,
 * together with its app name. It reuses row views through a holder kept in each view's tag.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import dream.villa.droste.effect.photoeditor.R;

import java.util.ArrayList;

public final class GridAdAdapter extends ArrayAdapter {
    Context context;
    /**
     * Must hold GridAdItem objects, since getView casts each entry.
     */
    ArrayList items = new ArrayList();
    private int layoutResourceId;

    private final class AdViewHolder {
        NetworkImageView icon;
        TextView name;

        private AdViewHolder() {
        }
    }

    public GridAdAdapter(Context context, int layoutResourceId, ArrayList items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AdViewHolder holder = null;
        if (row == null) {
            // The context must be an Activity because its layout inflater is reached through a
            // cast. The layout must contain the appicon and txt_grid_appname views.
            row = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResourceId, parent, false);
            holder = new AdViewHolder();
            holder.icon = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.name = (TextView) row.findViewById(R.id.txt_grid_appname);
            row.setTag(holder);
        } else {
            // A recycled row already carries its holder, so both view lookups are skipped.
            holder = (AdViewHolder) row.getTag();
        }
        GridAdItem item = (GridAdItem) this.items.get(position);
        // The shared image loader serves icons it has already cached from BitmapLruCache.
        holder.icon.setImageUrl(item.appIcon, AppController.getInstance().getImageLoader());
        holder.name.setText(item.appName);
        return row;
    }
}

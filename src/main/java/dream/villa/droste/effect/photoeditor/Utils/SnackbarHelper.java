/*
 * Shows a short snackbar with cyan message text at the root content view of an activity; any
 * failure is only logged.
 */
package dream.villa.droste.effect.photoeditor.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.R;

public final class SnackbarHelper {

    public static void showSnackbar(Activity activity, String message) {

        try {
            // android.R.id.content is the root view that holds the activity's layout, so the
            // snackbar attaches at the bottom of the whole screen.
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);

            View view = snackbar.getView();
            // The message TextView is found through the design library's snackbar_text id so that
            // only its color changes.
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.CYAN);
            snackbar.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package dream.villa.droste.effect.photoeditor.Utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
   /**
    * messageId is a string resource id, not literal text.
    */
   public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();

    }
}

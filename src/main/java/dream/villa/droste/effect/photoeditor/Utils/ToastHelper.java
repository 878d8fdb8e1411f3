package dream.villa.droste.effect.photoeditor.Utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
   /**
    * str is a string resource id, not literal text.
    */
   public static void showToast(Context context, int str) {
        Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Static, mutable holders shared across the app: a list, a bitmap and several text strings;
 * SocialShare reads shareText from here.
 */
package dream.villa.droste.effect.photoeditor.Utils;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ShareConstants {
    public static ArrayList items = new ArrayList();
    public static Bitmap sharedBitmap;
    public static String appName = "Droste Effect Photo Editor";
    public static String shareText = "Created via - https://play.google.com/store/apps/details?id=com.example.droste.effect.photoeditor";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";

}

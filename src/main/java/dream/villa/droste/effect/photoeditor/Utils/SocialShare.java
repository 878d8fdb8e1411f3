/*
 * Sends the shared promotional text to one specific installed app through an ACTION_SEND intent
 * fixed to that app's package, or shows a snackbar when the package is absent. The four public
 * methods differ only in package name, MIME type, flags and chooser title. Each one checks
 * installation with isAppInstalled before building the intent, and logs any exception instead of
 * passing it on.
 */
package dream.villa.droste.effect.photoeditor.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class SocialShare {

    // Facebook
    public static void shareFacebook(Activity activity) {

        try {

            // An intent fixed with setPackage can resolve only inside that package, so the install
            // check comes first and the missing case gets a message.
            if (isAppInstalled("com.facebook.katana",activity)) {
                Intent facebook = new Intent(Intent.ACTION_SEND);
                facebook.setType("text/plain");
                facebook.setPackage("com.facebook.katana");
                facebook.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareText);
                activity.startActivity(
                        Intent.createChooser(facebook, "Share with Facebook"));

            } else {

                SnackbarHelper.showSnackbar(activity,"Facebook Not Installed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Twitter
    public static void shareTwitter(Activity activity) {
        try {

            if (isAppInstalled("com.twitter.android",activity)) {

                Intent twitter = new Intent(Intent.ACTION_SEND);
                twitter.setType("text/plain");
                // NEW_TASK starts the target in its own task; this flag is set here, for WhatsApp
                // and for Hike, but not for Facebook.
                twitter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                twitter.setPackage("com.twitter.android");
                twitter
                        .putExtra(Intent.EXTRA_TEXT, ShareConstants.shareText);
                activity.startActivity(Intent.createChooser(twitter,
                        "Share with Twitter"));

            } else {

                SnackbarHelper.showSnackbar(activity,"Twitter Not Installed");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // WhatsApp
    public static void shareWhatsApp(Activity activity) {
        try {

            if (isAppInstalled("com.whatsapp",activity)) {

                Intent whatsapp = new Intent(Intent.ACTION_SEND);
                whatsapp.setType("text/plain");
                whatsapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                whatsapp.setPackage("com.whatsapp");
                whatsapp.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareText);
                activity.startActivity(Intent.createChooser(whatsapp,
                        "Share with WhatsApp"));

            } else {

                SnackbarHelper.showSnackbar(activity,"WhatsApp Not Installed");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Hike
    public static void shareHike(Activity activity) {
        try {

            if (isAppInstalled("com.bsb.hike",activity)) {

                Intent hikeShareIntent = new Intent(Intent.ACTION_SEND);
                hikeShareIntent.setType("image/*");
                hikeShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hikeShareIntent.setPackage("com.bsb.hike");
                hikeShareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareText);
                activity.startActivity(Intent.createChooser(hikeShareIntent,"Share with Hike"));

            } else {

                SnackbarHelper.showSnackbar(activity,"Hike Not Installed");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, which becomes
     * false. The returned info and the GET_ACTIVITIES detail are not used.
     */
    private static boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}

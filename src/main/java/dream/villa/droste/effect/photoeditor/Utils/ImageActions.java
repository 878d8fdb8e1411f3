/*
 * Saves, shares or sets as wallpaper one bitmap on a background thread, then reports the outcome
 * on the UI thread. performAction stores the bitmap and mode in fields and starts an ImageTask.
 * onPreExecute shows a blocking progress dialog. doInBackground dispatches on the mode to
 * saveImage, shareImage or setWallpaper, each of which returns the string "true" or "false".
 * onPostExecute shows a fading confirmation dialog or a toast, then closes the progress dialog.
 * The bitmap, the progress dialog, the dialog view and the animations are instance fields shared
 * between the task's steps and the listeners.
 */
package dream.villa.droste.effect.photoeditor.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dream.villa.droste.effect.photoeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * One bitmap field serves every task. The background step reads it when it runs, not when
 * performAction is called, so a second performAction before the first task finishes changes the
 * bitmap the first task uses.
 */
public final class ImageActions {

    private Activity activity;
    private Animation fadeInAnimation;
    /**
     * Package-private so the anonymous animation listeners inside ImageTask can start it.
     */
    Animation fadeOutAnimation;
    /**
     * Holds "1" for save, "2" for share or "3" for wallpaper; the same string comes back as
     * result[0] from the task.
     */
    private String mode = "";
    private String folderName = "";
    private String shareMessage = "";
    private Bitmap bitmap;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of each task; it is null until the
     * first task starts.
     */
    private ProgressDialog progressDialog;
    /**
     * Base name of the share file in the external cache directory; the constructor sets it to the
     * folder name.
     */
    private String fileName = "";
    /**
     * Replaced by each success dialog; the animation listeners read this field, not a local, when
     * they start the fade-out.
     */
    View dialogView;

    /**
     * folderName plays two roles. With "Pics" as an example, saves go to <external
     * storage>/Pics/Image_<millis>.png and shares write <external cache>/Pics.png.
     */
    public ImageActions(Activity activity, String folderName,
                        String shareMessage) {

        this.activity = activity;
        this.folderName = folderName;
        this.shareMessage = shareMessage;
        fileName = this.folderName;
    }

    // perform action: "1" save, "2" share, "3" set wallpaper
    public final void performAction(Bitmap bitmap, String mode) {
        // The mode also goes to the task as params[0], but the bitmap travels only through the
        // field.
        try {
            this.bitmap = bitmap;
            this.mode = mode;
            // A null bitmap shows a short toast and starts no task, so no progress dialog appears.
            if (this.bitmap != null) {
                if (this.mode.equalsIgnoreCase("3")) {
                    new ImageTask().execute("3");
                } else {
                    // A mode other than "1", "2" or "3" still runs a task. processAction leaves
                    // result[1] null, and the default branch of onPostExecute does nothing but
                    // close the progress dialog.
                    new ImageTask().execute(this.mode);
                }
            } else {
                Toast.makeText(this.activity,"ImageSet else imageSetTask ",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ToastHelper.showToast(activity, R.string.error_went_wrong);
        }
    }

    /**
     * Returns "true" only after the file is written and a MediaStore row is inserted. A null
     * bitmap, a failed mkdirs or any caught exception leaves "false". Runs on the background
     * thread.
     */
    private String saveImage(Bitmap finalBitmap) {
        String rtnResult = "false";
        if (finalBitmap != null) {
            try {
                File directory;
                if (Environment.getExternalStorageState().contains(
                        Environment.MEDIA_MOUNTED)) {
                    directory = new File(Environment
                            .getExternalStorageDirectory()
                            + "/"
                            + this.folderName);
                } else {
                    directory = new File(Environment
                            .getExternalStorageDirectory()
                            + "/"
                            + this.folderName);
                }

                // An existing directory counts as success; if mkdirs returns false, the method
                // returns "false" without throwing.
                boolean success = true;
                if (!directory.exists()) {
                    success = directory.mkdirs();
                }
                if (success) {
                    // The current time in milliseconds makes each saved name unique, in the form
                    // Image_<millis>.png, so earlier saves are not overwritten.
                    Calendar cal = Calendar.getInstance();
                    String path = directory.getAbsolutePath()
                            + File.separator
                            + "Image"
                            + "_"
                            + cal.getTimeInMillis()
                            + ".png";
                    File file = new File(path);
                    file.createNewFile();
                    // The PNG is encoded fully into memory and then written in one call. PNG is
                    // lossless, so the quality value of 100 does not change the output.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(bytes.toByteArray());
                    }
                    // Inserting a MediaStore row with the absolute path in the DATA column makes
                    // the new file visible to gallery apps.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System
                            .currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    values.put(MediaStore.MediaColumns.DATA, file
                            .getAbsolutePath());
                    activity.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    rtnResult = "true";
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                // This method runs in doInBackground, so the out-of-space toast must be posted to
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {

                        ToastHelper.showToast(activity, R.string.error_space);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return rtnResult;
    }

    /**
     * Every share overwrites the same cache file, named from fileName. "true" means only that the
     * chooser was started, not that the user finished sharing.
     */
    private String shareImage(Bitmap finalBitmap) {
        String isShared = "false";
        if (finalBitmap != null) {
            try {

                File mediaFile = new File(activity.getExternalCacheDir(), fileName + ".png");

                try (FileOutputStream fileOutputStream = new FileOutputStream(mediaFile)) {
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaFile));
                activity.startActivity(Intent.createChooser(shareIntent,
                        "Share photo"));
                isShared = "true";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isShared;
    }

    /**
     * Only IOException is caught here. Other exceptions from setBitmap propagate to processAction,
     * whose catch turns them into "false".
     */
    private String setWallpaper(Bitmap finalBitmap) {
        String isSet = "false";
        if (finalBitmap != null) {
            WallpaperManager wallpaperManager = WallpaperManager
                    .getInstance(activity);
            try {
                wallpaperManager.setBitmap(finalBitmap);
                isSet = "true";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSet;
    }

    /**
     * Takes the mode as its single parameter and returns a two-item array: the mode, then "true",
     * "false" or null.
     */
    private final class ImageTask extends
            AsyncTask<String, Void, String[]> {
        private ImageTask() {
        }

        @Override
        protected final String[] doInBackground(
                String... params) {
            return processAction(params);
        }

        @Override
        protected final void onPostExecute(String[] result) {
            try {
                // result[0] is null only when params[0] was null. The switch then throws a
                // NullPointerException, which the catch below turns into the generic error toast.
                String action = result[0];
                switch (action) {
                    case "1":

                        // Save success shows a transparent, title-less dialog with an icon, which
                        // fades in, fades out and then dismisses itself.
                        if (result[1].equalsIgnoreCase("true")) {
                            String text = activity.getResources().getString(R.string.msg_save_image);
                            int icon=R.drawable.icon_imageset_save;

                            final Dialog dialog = new Dialog(activity, R.style.CustomtransparentDialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater li = (LayoutInflater) activity
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            dialogView = li.inflate(R.layout.dlg_imageset_msg, null, false);
                            TextView txtTitleDlg = (TextView) dialogView.findViewById(R.id.txtTitleDlg);
                            ImageView imgIcon = (ImageView) dialogView.findViewById(R.id.imgIconDlg);
                            txtTitleDlg.setText(text);
                            imgIcon.setBackgroundResource(icon);
                            // A touch outside may close the dialog before the fades end, which is
                            // why the final dismiss checks isShowing.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setContentView(dialogView);
                            dialog.show();
                            // Animation
                            fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadein_lib);
                            fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadeout_lib);
                            dialogView.startAnimation(fadeInAnimation);
                            // The animations run in a chain: when the fade-in ends, the fade-out
                            // starts on the same view, and when the fade-out ends, a dismiss is
                            // posted.
                            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    dialogView.startAnimation(fadeOutAnimation);
                                    // fadeOut Animation, then dismiss the dialog
                                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // The Handler is created in an animation callback on
                                            // the UI thread, so the dismiss runs on the main
                                            // looper after 10 ms.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }, 10);
                                        }
                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            ToastHelper.showToast(activity, R.string.msg_not_saved);
                        }
                        break;
                    case "2":
                        // Only a failed share is reported. On success the chooser is already open,
                        // so no message is added.
                        if (result[1]
                                .equalsIgnoreCase("false")) {

                            ToastHelper.showToast(activity, R.string.msg_not_shared);
                        }

                        break;
                    case "3":
                        // Same self-dismissing dialog flow as the save case, with the wallpaper
                        // text and icon.
                        if (result[1].equalsIgnoreCase("true")) {

                            String text = activity.getResources().getString(R.string.msg_set_wallpaper);
                            int icon=R.drawable.icon_imageset_setwall;

                            final Dialog dialog = new Dialog(activity, R.style.CustomtransparentDialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater li = (LayoutInflater) activity
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            dialogView = li.inflate(R.layout.dlg_imageset_msg, null, false);
                            TextView txtTitleDlg = (TextView) dialogView.findViewById(R.id.txtTitleDlg);
                            ImageView imgIcon = (ImageView) dialogView.findViewById(R.id.imgIconDlg);
                            txtTitleDlg.setText(text);
                            imgIcon.setBackgroundResource(icon);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setContentView(dialogView);
                            dialog.show();
                            // Animation
                            fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadein_lib);
                            fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadeout_lib);
                            dialogView.startAnimation(fadeInAnimation);
                            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    dialogView.startAnimation(fadeOutAnimation);
                                    // fadeOut Animation, then dismiss the dialog
                                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }, 10);
                                        }
                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            ToastHelper.showToast(activity, R.string.msg_not_setwallpaper);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ToastHelper.showToast(activity, R.string.error_went_wrong);

            }

            // Runs after the switch and its catch, so the blocking progress dialog closes whether
            // the action succeeded, failed or threw.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog per task. With cancelable off, it closes only through
            // onPostExecute.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the background thread through doInBackground. result[0] is set before dispatch,
         * so it keeps the mode even if the action throws.
         */
        private String[] processAction(
                String... params) {
            String[] imagePathOutput = new String[2];
            try {
                // With no parameters or a null first parameter, the exception lands in the catch:
                // result[1] becomes "false" and result[0] stays null.
                String mode = params[0];
                imagePathOutput[0] = mode;
                switch (mode) {
                    case "1":
                        imagePathOutput[1] = saveImage(bitmap);
                        break;
                    case "2":
                        imagePathOutput[1] = shareImage(bitmap);
                        break;
                    case "3":
                        imagePathOutput[1] = setWallpaper(bitmap);
                        break;
                }
            } catch (Exception e) {
                imagePathOutput[1] = "false";
            }
            return imagePathOutput;
        }
    }

}

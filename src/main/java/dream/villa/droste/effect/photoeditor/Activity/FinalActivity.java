/*
 * Shows the finished image held in ShareConstants.sharedBitmap and offers to save or share it
 * through ImageActions, with optional banner and interstitial ads. onCreate sizes the image
 * container from the screen dimensions, starts ads when isAdVisible is true, and builds
 * ImageActions from the app name and share text before showing the bitmap or an error toast. Save
 * asks for confirmation in a custom dialog and then calls performAction with "1"; share calls
 * performAction with "2" directly, and both do nothing when no bitmap is shared. Leaving by the
 * back button or the back key shows a loaded interstitial before finishing.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dream.villa.droste.effect.photoeditor.R;
import dream.villa.droste.effect.photoeditor.Utils.ImageActions;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;
import dream.villa.droste.effect.photoeditor.Utils.ToastHelper;

public class FinalActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView mainImage;
    ImageView backButton;
    ImageView saveButton;
    ImageView shareButton;
    ImageActions imageActions;
    RelativeLayout imageContainer;
    RelativeLayout relativeFinal;
    InterstitialAd interstitialAd;
    AdView adView;
    AdRequest adRequest;
    Activity activity;

    /**
     * Both callbacks are empty; readiness is checked through isLoaded when the ad is about to be
     * shown.
     */
    class InterstitialAdListener extends AdListener {
        InterstitialAdListener() {
        }

        @Override
        public final void onAdLoaded() {
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
        }
    }

    /**
     * Handles save and share; a tap on the back button never reaches here, because a view keeps
     * only its last click listener and onCreate replaces this one with its own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The dialog cannot be dismissed by tapping outside, so it closes only through
                // SAVE or CANCEL.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertStyle);
                View view = LayoutInflater.from(this.activity).inflate(R.layout.native_dialoglayout, null);
                TextView titleText = (TextView) view.findViewById(R.id.txt_titleAlert);
                TextView messageText = (TextView) view.findViewById(R.id.txt_titleMessage);
                titleText.setText(R.string.native_confirmationtitle);
                messageText.setText(R.string.native_savemessage);
                builder.setView(view);
                builder.setCancelable(false);
                builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The bitmap is checked again at confirmation time and the save is skipped
                        // while it is null; the dialog closes either way.
                        if (ShareConstants.sharedBitmap != null) {
                            FinalActivity.this.imageActions.performAction(ShareConstants.sharedBitmap, "1");
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.btn_share:
                // Sharing needs no confirmation and is skipped when no bitmap is set.
                if (ShareConstants.sharedBitmap != null) {
                    this.imageActions.performAction(ShareConstants.sharedBitmap, "2");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    /**
     * Testing the flag first keeps the null interstitial untouched when ads are off; an ad not yet
     * loaded is simply not shown.
     */
    public final void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible) && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_final);
        this.adView = (AdView) findViewById(R.id.adsview);
        this.relativeFinal = (RelativeLayout) findViewById(R.id.relative_final);
        this.backButton = (ImageView) findViewById(R.id.btn_Back);
        this.saveButton = (ImageView) findViewById(R.id.btn_save);
        this.shareButton = (ImageView) findViewById(R.id.btn_share);
        this.mainImage = (ImageView) findViewById(R.id.img_main_final);
        this.saveButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // This listener replaces the one just set above, so the back button shows an interstitial
        // and then closes the screen.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FinalActivity.this.showInterstitial();
                FinalActivity.this.finish();
            }
        });
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The container spans the full screen width with a height of screen height / 1.7, e.g.
            // 1920 px gives 1129 px, and it is centred in its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = size.x;
            params.height = (int) (size.y / 1.7d);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.relativeFinal.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity = this;
        this.adRequest = new AdRequest.Builder().build();
        // Banner and interstitial are requested only when the isAdVisible resource is true;
        // otherwise interstitialAd stays null.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            this.adView.loadAd(this.adRequest);
            this.adView.setAdListener(new BannerAdListener());
            this.interstitialAd = new InterstitialAd(this.activity);
            this.interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            this.interstitialAd.loadAd(this.adRequest);
            this.interstitialAd.setAdListener(new InterstitialAdListener());
        }
        this.imageActions = new ImageActions(this, ShareConstants.appName, ShareConstants.shareText);
        // Without a shared bitmap the image view stays empty and the save and share buttons do
        // nothing, so only the toast tells the user.
        if (ShareConstants.sharedBitmap != null) {
            this.mainImage.setImageBitmap(ShareConstants.sharedBitmap);
        } else {
            ToastHelper.showToast(getApplicationContext(), R.string.error_img_not_found);
        }
    }

    class BannerAdListener extends AdListener {
        BannerAdListener() {
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The banner is hidden and frees its layout space when loading fails, and is shown
            // once loaded.
            FinalActivity.this.adView.setVisibility(View.GONE);
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
            FinalActivity.this.adView.setVisibility(View.VISIBLE);

        }
    }
}

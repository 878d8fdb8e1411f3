/*
 * Shows the bitmap held in Mary_MainActivity.selectedBitmap, scaled to fit the display and
 * centred, and lets the user try one effect at a time from rows of effect buttons. A tap on an
 * effect stores a new BaseEffect in the static currentFilter and starts an ApplyFilterTask. That
 * task filters the scaled original on a worker thread under a blocking progress dialog, then
 * rescales the result and shows it. Every run starts from originalBitmap, so a new effect replaces
 * the previous one instead of stacking on it. A running task passes to a recreated screen through
 * the non-configuration instance, and its screen field sends the result there. OK snapshots the
 * image view into ShareConstants.sharedBitmap and opens FinalActivity, while the back paths return
 * to Mary_MainActivity and may show an interstitial ad.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dream.villa.droste.effect.photoeditor.R;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;
import dream.villa.droste.effect.photoeditor.Utils.ToastHelper;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

/**
 * onCreate rebuilds the whole screen from Mary_MainActivity.selectedBitmap and the static fields.
 * The only object carried from a destroyed instance to its replacement is the ApplyFilterTask
 * handed over as the non-configuration instance.
 */
public class Mary_ApplyEffect extends AppCompatActivity {
    /**
     * Holds the effect from the latest tap in onFilterClicked, and ApplyFilterTask.doInBackground
     * reads it on the worker thread. Because it is static, every instance shares it and it keeps
     * its value after this screen is destroyed, so a recreated screen or a later visit sees the
     * last choice until another tap replaces it.
     */
    public static BaseEffect currentFilter;
    /**
     * Display size in pixels, written on each onCreate and read wherever scaleBitmap bounds an
     * image. Because both are static, a task that finishes on a recreated screen uses the size
     * measured by the newest onCreate, for example the rotated dimensions.
     */
    static int screenHeight = 0;
    static int screenWidth = 0;
    /**
     * Built on every onCreate, but loaded into interstitialAd only when the isAdVisible resource
     * is true.
     */
    AdRequest adRequest;
    /**
     * Stays null when isAdVisible is false; showInterstitialAd tests that same flag before it
     * touches this field.
     */
    InterstitialAd interstitialAd;
    ImageView backButton;
    private RelativeLayout artisticDemoButton;
    private RelativeLayout collageDemoButton;
    private RelativeLayout colorsDemoButton;
    private RelativeLayout distortDemoButton;
    private RelativeLayout effects3DDemoButton;
    private RelativeLayout filterBackButton;
    private RelativeLayout polaroidDemoButton;
    private RelativeLayout popArtDemoButton;
    private RelativeLayout renderDemoButton;
    private RelativeLayout stylizeDemoButton;
    /**
     * Category rows of effect buttons. Once any demo button has been pressed, at most one of these
     * rows is visible, and filtersLayout is hidden while a row is shown.
     */
    private HorizontalScrollView artisticLayout;
    private HorizontalScrollView collageLayout;
    private HorizontalScrollView colorsLayout;
    private HorizontalScrollView distortLayout;
    /**
     * Shown whenever no category row is open. Every toggle, the filter back button and the system
     * back key bring it back when the open row closes.
     */
    private HorizontalScrollView filtersLayout;
    private HorizontalScrollView polaroidLayout;
    private HorizontalScrollView popArtLayout;
    private HorizontalScrollView reflectionLayout;
    private HorizontalScrollView renderLayout;
    private HorizontalScrollView stylizeLayout;
    Activity activity;
    /**
     * Pixel size of the bitmap on screen. The image view's layout params are set to exactly these
     * values, so after onCreate or a filter run the view has the same shape as its bitmap, and
     * captureView later snapshots a view of that size.
     */
    int bitmapHeight;
    int bitmapWidth;
    /**
     * The latest displayed result. It starts as the very same object as originalBitmap, so if
     * currentFilter is still null, doInBackground hands back the unfiltered image.
     */
    Bitmap filteredBitmap;
    int filterId;
    ImageView imageView;
    ImageView okButton;
    /**
     * Input to every filter run: the selected bitmap, scaled once in onCreate to fit the screen.
     * Filters read this field and never the previous result, so choosing a second effect replaces
     * the first rather than applying on top of it.
     */
    Bitmap originalBitmap;
    RelativeLayout editLayout;
    ImageView resetButton;
    /**
     * Dialog of the run currently shown on this screen. ApplyFilterTask.onPreExecute creates it,
     * and onPostExecute or onDestroy dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * The most recent run, either started here or adopted from the previous screen in onCreate;
     * onRetainCustomNonConfigurationInstance hands it on.
     */
    ApplyFilterTask filterTask;

    /**
     * Sets things up in a fixed order: window flags, layout, ads, display size, view lookups, the
     * scaled bitmap, any adopted filter run, and then the click listeners. The display metrics are
     * read before the bitmap steps because scaleBitmap needs screenWidth and screenHeight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform throws if a
        // feature is requested once content is set, so this line must stay above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mary_activity_apply_effect);

        activity = this;

        adRequest  = new AdRequest.Builder().build();
        // Ads are created only when the boolean resource isAdVisible is true, and
        // showInterstitialAd checks the same resource.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            // Both callbacks are empty. Whether an ad appears is decided later, in
            // showInterstitialAd, by isLoaded().
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdLoaded() {
                }
                @Override
                public final void onAdFailedToLoad(int errorCode) {
                }
            });
        }

        // Taken from the application context's resources, so these give the display's current
        // pixel size; after a rotation the recreated screen reads the swapped width and height.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        imageView = (ImageView) findViewById(R.id.img);
        okButton = (ImageView) findViewById(R.id.ok);
        resetButton = (ImageView) findViewById(R.id.reset);
        backButton = (ImageView) findViewById(R.id.back);
        editLayout = (RelativeLayout) findViewById(R.id.relative_edit);
        // Closes whatever category row is open and brings filtersLayout back, without leaving the
        // screen.
        filterBackButton = (RelativeLayout) findViewById(R.id.ButtonBack);
        filtersLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutFilters);
        popArtLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutPopArt);
        polaroidLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutPolaroid);
        renderLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutRender);
        stylizeLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutStylize);
        colorsLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutColors);
        artisticLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutArtistic);
        distortLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutDistort);
        reflectionLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutReflection);
        collageLayout = (HorizontalScrollView) findViewById(R.id.LinearLayoutCollage);
        // Each demo button toggles one category row. effects3DDemoButton drives reflectionLayout,
        // and every other button drives the row with the matching name.
        popArtDemoButton = (RelativeLayout) findViewById(R.id.ButtonPopArtDemo);
        polaroidDemoButton = (RelativeLayout) findViewById(R.id.ButtonPolaroid1Demo);
        renderDemoButton = (RelativeLayout) findViewById(R.id.ButtonRenderDemo);
        stylizeDemoButton = (RelativeLayout) findViewById(R.id.ButtonStylizeDemo);
        colorsDemoButton = (RelativeLayout) findViewById(R.id.ButtonColorsDemo);
        artisticDemoButton = (RelativeLayout) findViewById(R.id.ButtonArtisticDemo);
        distortDemoButton = (RelativeLayout) findViewById(R.id.ButtonDistortDemo);
        effects3DDemoButton = (RelativeLayout) findViewById(R.id.Button3DEffectsDemo);
        collageDemoButton = (RelativeLayout) findViewById(R.id.ButtonCollageDemo);

        // Reset here, then set again by each case of onFilterClicked.
        filterId = 0;
        // Mary_MainActivity.selectedBitmap must already be non-null when this screen starts.
        // scaleBitmap reads its width straight away, so a null here throws before the layout ever
        // appears.
        originalBitmap = Mary_MainActivity.selectedBitmap;

        // Fits the image into the full screen width and the screen height minus 240 pixels,
        // keeping its aspect ratio. On a 1080 x 1920 display the box is 1080 x 1680, so a 4000 x
        // 3000 photo becomes 1080 x 810.
        originalBitmap = scaleBitmap(originalBitmap, screenWidth, screenHeight - 240);
        // Both fields point at one bitmap object until a filter run finishes.
        filteredBitmap = originalBitmap;
        bitmapWidth = originalBitmap.getWidth();
        bitmapHeight = originalBitmap.getHeight();

        // Sizing the view to the bitmap's exact pixel dimensions and centring it in the parent
        // gives the view the bitmap's shape, with the leftover space split evenly around it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(originalBitmap);

        // A filter still running for the screen this one replaces (e.g. before a rotation) shows
        // its result here, under this screen's progress dialog.
        filterTask = (ApplyFilterTask) getLastCustomNonConfigurationInstance();
        if (filterTask != null && filterTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Pointing screen at this instance makes onPostExecute write to this screen's fields
            // and views instead of the destroyed one's.
            filterTask.screen = this;
            // Called directly only to build and show this screen's progress dialog. AsyncTask
            // already ran onPreExecute once, on the old screen, and does not run it again.
            filterTask.onPreExecute();
        }

        // OK asks for confirmation in a custom-view dialog, and nothing is exported until YES is
        // pressed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(final View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Mary_ApplyEffect.this, R.style.AlertStyle);
                View vview = LayoutInflater.from(Mary_ApplyEffect.this).inflate(R.layout.native_dialoglayout, null);
                TextView text_title = (TextView) vview.findViewById(R.id.txt_titleAlert);
                TextView text_msg = (TextView) vview.findViewById(R.id.txt_titleMessage);
                text_title.setText(R.string.native_confirmationtitle);
                text_msg.setText(R.string.native_confirmmessage);
                builder.setView(vview);
                // Non-cancelable, so neither back nor a tap outside closes it; only YES or CANCEL
                // does.
                builder.setCancelable(false);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int n) {
                        try {
                            // Snapshots what the image view draws, at the view's own size, instead
                            // of using filteredBitmap directly, so the exported picture matches
                            // what is on screen.
                            final Bitmap screen = captureView(imageView);
                            if (screen != null) {
                                // The picture reaches FinalActivity through this static field
                                // rather than through the Intent, which carries no extras.
                                ShareConstants.sharedBitmap = screen;
                                Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                startActivity(intent);
                            } else {
                                ToastHelper.showToast(getApplicationContext(), R.string.error_went_wrong);
                            }
                        } catch (Exception ex) {
                            // Any other failure, including one thrown by startActivity, is only
                            // logged, and the dialog is still closed below.
                            ex.printStackTrace();
                        }
                        // Runs on every path through the try, so the confirm dialog closes whether
                        // or not the export worked.
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int n) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        // Reset asks for confirmation in the same custom layout as OK, with a different message.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Mary_ApplyEffect.this, R.style.AlertStyle);
                View vview = LayoutInflater.from(Mary_ApplyEffect.this).inflate(R.layout.native_dialoglayout, null);
                TextView text_title = (TextView) vview.findViewById(R.id.txt_titleAlert);
                TextView text_msg = (TextView) vview.findViewById(R.id.txt_titleMessage);
                text_title.setText(R.string.native_confirmationtitle);
                text_msg.setText(R.string.native_resetmessage);
                builder.setView(vview);
                builder.setCancelable(false);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int n) {
                        try {
                            // Only the displayed bitmap changes: it becomes
                            // Mary_MainActivity.selectedBitmap as held there, not the scaled copy.
                            // The view's layout size, originalBitmap, filteredBitmap and
                            // currentFilter all keep their values.
                            imageView.setImageBitmap(Mary_MainActivity.selectedBitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int n) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        // The back arrow leaves at once, unlike the system back key, which first closes an open
        // category row.
        backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Starts a new Mary_MainActivity rather than only finishing, then tries the
                // interstitial, and only then closes this screen.
                startActivity(new Intent(Mary_ApplyEffect.this, Mary_MainActivity.class));
                showInterstitialAd();
                finish();
            }
        });

        // Toggles the pop art row. With the polaroid row open, a tap finds pop art hidden, shows
        // it and hides filtersLayout, and the checks below then hide polaroid, leaving only pop
        // art. A second tap hides pop art and brings filtersLayout back.
        popArtDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    popArtLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                // These checks close every other row, so only the toggled row can stay open; a row
                // that is already hidden is left alone.
                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern as the pop art button, for polaroidLayout: toggle it against filtersLayout,
        // then hide all the other rows.
        polaroidDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    polaroidLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle for renderLayout, followed by hiding the other eight category rows.
        renderDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    renderLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle for stylizeLayout; a tap while it is open returns the screen to the plain
        // filter list.
        stylizeDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    stylizeLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle for colorsLayout. It checks artisticLayout first, but each check can only
        // hide a row, so the order of the checks does not change the outcome.
        colorsDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    colorsLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle for artisticLayout, closing every other row afterwards.
        artisticDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    artisticLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle for distortLayout, closing every other row afterwards.
        distortDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    distortLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // This button drives reflectionLayout rather than a row named after itself; otherwise the
        // toggle matches the others.
        effects3DDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    reflectionLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle for collageLayout, closing every other row afterwards.
        collageDemoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                } else {
                    collageLayout.setVisibility(View.VISIBLE);
                    filtersLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }
            }
        });

        // Returns to the plain filter list by showing filtersLayout if it is hidden and closing
        // every category row. Unlike the demo buttons it never opens anything, so repeated taps
        // leave the same state.
        filterBackButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (filtersLayout.getVisibility() == View.GONE) {
                    filtersLayout.setVisibility(View.VISIBLE);
                }

                if (collageLayout.getVisibility() == View.VISIBLE) {
                    collageLayout.setVisibility(View.GONE);
                }

                if (popArtLayout.getVisibility() == View.VISIBLE) {
                    popArtLayout.setVisibility(View.GONE);
                }

                if (polaroidLayout.getVisibility() == View.VISIBLE) {
                    polaroidLayout.setVisibility(View.GONE);
                }

                if (renderLayout.getVisibility() == View.VISIBLE) {
                    renderLayout.setVisibility(View.GONE);
                }

                if (stylizeLayout.getVisibility() == View.VISIBLE) {
                    stylizeLayout.setVisibility(View.GONE);
                }

                if (colorsLayout.getVisibility() == View.VISIBLE) {
                    colorsLayout.setVisibility(View.GONE);
                }

                if (artisticLayout.getVisibility() == View.VISIBLE) {
                    artisticLayout.setVisibility(View.GONE);
                }

                if (distortLayout.getVisibility() == View.VISIBLE) {
                    distortLayout.setVisibility(View.GONE);
                }

                if (reflectionLayout.getVisibility() == View.VISIBLE) {
                    reflectionLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs before a configuration change destroys this screen. The returned task, which may be
     * null or already finished, comes back to the replacement through
     * getLastCustomNonConfigurationInstance, where onCreate checks its status before adopting it.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return filterTask;
    }

    @Override
    protected void onDestroy() {
        // A filter run that is still going loses this screen, so its dialog closes here. A screen
        // recreated in its place shows a dialog of its own (see onCreate).
        if (progressDialog != null) {
            // A dialog still showing when its activity goes away leaks that activity's window,
            // which the platform reports as an error.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * System back closes one layer at a time. With a category row open, it brings filtersLayout
     * back and hides that row. Only when no row is visible does it leave for Mary_MainActivity,
     * with a chance of an interstitial.
     */
    @Override
    public void onBackPressed() {
        if (filtersLayout.getVisibility() == View.GONE) {
            filtersLayout.setVisibility(View.VISIBLE);
        } if (collageLayout.getVisibility() == View.VISIBLE) {
            collageLayout.setVisibility(View.GONE);
        } else if (popArtLayout.getVisibility() == View.VISIBLE) {
            popArtLayout.setVisibility(View.GONE);
        } else if (polaroidLayout.getVisibility() == View.VISIBLE) {
            polaroidLayout.setVisibility(View.GONE);
        } else if (renderLayout.getVisibility() == View.VISIBLE) {
            renderLayout.setVisibility(View.GONE);
        } else if (stylizeLayout.getVisibility() == View.VISIBLE) {
            stylizeLayout.setVisibility(View.GONE);
        } else if (colorsLayout.getVisibility() == View.VISIBLE) {
            colorsLayout.setVisibility(View.GONE);
        } else if (artisticLayout.getVisibility() == View.VISIBLE) {
            artisticLayout.setVisibility(View.GONE);
        } else if (distortLayout.getVisibility() == View.VISIBLE) {
            distortLayout.setVisibility(View.GONE);
        } else if (reflectionLayout.getVisibility() == View.VISIBLE) {
            reflectionLayout.setVisibility(View.GONE);
        } else {
            // Reached only when no category row is visible, and leaves the same way as the back
            // arrow.
            startActivity(new Intent(Mary_ApplyEffect.this, Mary_MainActivity.class));
            showInterstitialAd();
            finish();
        }
    }

    /**
     * Maps the tapped view's id to an effect type, stores a new BaseEffect in currentFilter and
     * starts a fresh ApplyFilterTask. If the id matches no case, nothing is reassigned, and the
     * new task either reruns the previous currentFilter or, with none, redisplays whatever
     * filteredBitmap holds.
     */
    public void onFilterClicked(View view) {
        // Each case logs a string under the tag "no", sets filterId and creates the effect. Every
        // create call passes this screen as the first argument and 0 as the third, so only the
        // effect type varies between cases.
        switch (view.getId()) {
            case R.id.filterBevelEdges:
                Log.e("no", "63");
                filterId = 63;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.BEVEL_EDGES, 0);
                break;
            case R.id.filterBigPicture:
                Log.e("no", "36");
                filterId = 36;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.BIG_PICTURE, 0);
                break;
            case R.id.filterBrooklynBridge1:
                Log.e("no", "49");
                filterId = 49;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.BROOKLYN_BRIDGE_1, 0);
                break;
            case R.id.filterBrooklynBridge2:
                Log.e("no", "50");
                filterId = 50;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.BROOKLYN_BRIDGE_2, 0);
                break;
            case R.id.filterBrooklynBridge3:
                Log.e("no", "51");
                filterId = 51;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.BROOKLYN_BRIDGE_3, 0);
                break;
            case R.id.filterChe:
                Log.e("no", "38");
                filterId = 38;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.CHE, 0);
                break;
            case R.id.filterCocaCola2:
                Log.e("no", "038");
                filterId = 38;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.COCA_COLA_2, 0);
                break;
            case R.id.filterCollage:
                Log.e("no", "10");
                filterId = 10;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.COLLAGE, 0);
                break;
            case R.id.filterCollageFlipHorizontal:
                Log.e("no", "11");
                filterId = 11;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.COLLAGE_FLIP_HORIZONTAL, 0);
                break;
            case R.id.filterCollageFlipVertical:
                Log.e("no", "12");
                filterId = 12;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.COLLAGE_FLIP_VERTICAL, 0);
                break;
            case R.id.filterColorize:
                Log.e("no", "15");
                filterId = 15;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.COLORIZE, 0);
                break;
            case R.id.filterColorizeMe:
                Log.e("no", "44");
                filterId = 44;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.COLORIZE_ME, 0);
                break;
            case R.id.filterCone:
                Log.e("no", "62");
                filterId = 62;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.CONE, 0);
                break;
            case R.id.filterCube:
                Log.e("no", "60");
                filterId = 60;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.CUBE, 0);
                break;
            case R.id.filterCurls:
                Log.e("no", "31");
                filterId = 31;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.CURLS, 0);
                break;
            case R.id.filterEmboss:
                Log.e("no", "70");
                filterId = 70;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.EMBOSS, 0);
                break;
            case R.id.filterExtrude:
                Log.e("no", "66");
                filterId = 66;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.EXTRUDE, 0);
                break;
            case R.id.filterFrostedGlass:
                Log.e("no", "72");
                filterId = 72;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.FROSTED_GLASS, 0);
                break;
            case R.id.filterGalatea:
                Log.e("no", "67");
                filterId = 67;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.GALATEA, 0);
                break;
            case R.id.filterGlass:
                Log.e("no", "32");
                filterId = 32;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.GLASS, 0);
                break;
            case R.id.filterGlow:
                Log.e("no", "22");
                filterId = 22;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.GLOW, 0);
                break;
            case R.id.filterGrayscale:
                Log.e("no", "14");
                filterId = 14;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.GRAYSCALE, 0);
                break;
            case R.id.filterGuns:
                Log.e("no", "54");
                filterId = 54;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.GUNS, 0);
                break;
            case R.id.filterHolga1Left:
                Log.e("no", "5");
                filterId = 5;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.HOLGA_1_LEFT, 0);
                break;
            case R.id.filterHolga1Right:
                Log.e("no", "4");
                filterId = 4;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.HOLGA_1_RIGHT, 0);
                break;
            case R.id.filterHolga2Left:
                Log.e("no", "7");
                filterId = 7;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.HOLGA_2_LEFT, 0);
                break;
            case R.id.filterHolga2Right:
                Log.e("no", "6");
                filterId = 6;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.HOLGA_2_RIGHT, 0);
                break;
            case R.id.filterInsideOut:
                Log.e("no", "26");
                filterId = 26;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.INSIDE_OUT, 0);
                break;
            case R.id.filterInvert:
                Log.e("no", "13");
                filterId = 13;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.INVERT, 0);
                break;
            case R.id.filterInvertLuminance:
                Log.e("no", "20");
                filterId = 20;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.INVERT_LUMINANCE, 0);
                break;
            case R.id.filterMCGradientColorize:
                Log.e("no", "18");
                filterId = 18;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MC_GRADIENT_COLORIZE, 0);
                break;
            case R.id.filterMao:
                Log.e("no", "41");
                filterId = 41;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MAO, 0);
                break;
            case R.id.filterMarilyn:
                Log.e("no", "39");
                filterId = 39;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MARILYN, 0);
                break;
            case R.id.filterMartini:
                Log.e("no", "47");
                filterId = 47;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MARTINI, 0);
                break;
            case R.id.filterMercedes:
                Log.e("no", "42");
                filterId = 42;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MERCEDES, 0);
                break;
            case R.id.filterMinecraft:
                Log.e("no", "59");
                filterId = 59;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MINECRAFT, 0);
                break;
            case R.id.filterMirror:
                Log.e("no", "55");
                filterId = 55;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MIRROR, 0);
                break;
            case R.id.filterMondriaanMosaic:
                Log.e("no", "9");
                filterId = 9;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.MONDRIAAN_MOSAIC, 0);
                break;
            case R.id.filterNeonGlow:
                Log.e("no", "19");
                filterId = 19;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.NEON_GLOW, 0);
                break;
            case R.id.filterNeonGlow2:
                Log.e("no", "48");
                filterId = 48;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.NEON_GLOW_2, 0);
                break;
            case R.id.filterOilPainting:
                Log.e("no", "View.GONE");
                filterId = 8;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.OIL_PAINTING, 0);
                break;
            case R.id.filterPixelate:
                Log.e("no", "68");
                filterId = 68;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.PIXELATE, 0);
                break;
            case R.id.filterPolarInversion:
                Log.e("no", "28");
                filterId = 28;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.POLAR_INVERSION, 0);
                break;
            case R.id.filterPolaroidDrosteEffect:
                Log.e("no", "37");
                filterId = 37;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.POLAROID_DROSTE_EFFECT, 0);
                break;
            case R.id.filterPolaroidPhoto:
                Log.e("no", "33");
                filterId = 33;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.POLAROID_PHOTO, 0);
                break;
            case R.id.filterPopArtGirls:
                Log.e("no", "46");
                filterId = 46;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.POP_ART_GIRLS, 0);
                break;
            case R.id.filterPosterize:
                Log.e("no", "23");
                filterId = 23;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.POSTERIZE, 0);
                break;
            case R.id.filterPsychedelic:
                Log.e("no", "2");
                filterId = 2;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.PSYCHEDELIC, 0);
                break;
            case R.id.filterReliefMap:
                Log.e("no", "69");
                filterId = 69;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.RELIEF_MAP, 0);
                break;
            case R.id.filterRipple:
                Log.e("no", "29");
                filterId = 29;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.RIPPLE, 0);
                break;
            case R.id.filterRotateColors:
                Log.e("no", "21");
                filterId = 21;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.ROTATE_COLORS, 0);
                break;
            case R.id.filterSachiko1:
                Log.e("no", "52");
                filterId = 52;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SACHIKO_1, 0);
                break;
            case R.id.filterSachiko2:
                Log.e("no", "53");
                filterId = 53;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SACHIKO_2, 0);
                break;
            case R.id.filterSandsOfTime:
                Log.e("no", "71");
                filterId = 71;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SANDS_OF_TIME, 0);
                break;
            case R.id.filterSelfPortrait2:
                Log.e("no", "43");
                filterId = 43;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SELF_PORTRAIT_2, 0);
                break;
            case R.id.filterSepia:
                Log.e("no", "16");
                filterId = 16;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SEPIA, 0);
                break;
            case R.id.filterShatter:
                Log.e("no", "066");
                filterId = 66;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SHATTER, 0);
                break;
            case R.id.filterSinglePhotoCollage:
                Log.e("no", "35");
                filterId = 35;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SINGLE_PHOTO_COLLAGE, 0);
                break;
            case R.id.filterSlidingPuzzle:
                Log.e("no", "74");
                filterId = 74;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SLIDING_PUZZLE, 0);
                break;
            case R.id.filterSnapshotFocus:
                Log.e("no", "34");
                filterId = 34;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SNAPSHOT_FOCUS, 0);
                break;
            case R.id.filterSolarize:
                Log.e("no", "24");
                filterId = 24;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SOLARIZE, 0);
                break;
            case R.id.filterSpeedSkater1:
                Log.e("no", "45");
                filterId = 45;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SPEED_SKATER_1, 0);
                break;
            case R.id.filterSphere:
                Log.e("no", "61");
                filterId = 61;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SPHERE, 0);
                break;
            case R.id.filterStars:
                Log.e("no", "64");
                filterId = 64;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.STARS, 0);
                break;
            case R.id.filterSwirl:
                Log.e("no", "25");
                filterId = 25;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.SWIRL, 0);
                break;
            case R.id.filterTenMarilyns:
                Log.e("no", "40");
                filterId = 40;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.TEN_MARILYNS, 0);
                break;
            case R.id.filterThreshold:
                Log.e("no", "17");
                filterId = 17;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.THRESHOLD, 0);
                break;
            case R.id.filterTileReflection:
                Log.e("no", "56");
                filterId = 56;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.TILE_REFLECTION, 0);
                break;
            case R.id.filterTimeWarp:
                Log.e("no", "27");
                filterId = 27;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.TIME_WARP, 0);
                break;
            case R.id.filterTwist:
                Log.e("no", "30");
                filterId = 30;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.TWIST, 0);
                break;
            case R.id.filterUrbanInk:
                Log.e("no", "1");
                filterId = 1;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.URBAN_INK, 0);
                break;
            case R.id.filterVignette:
                Log.e("no", "3");
                filterId = 3;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.VIGNETTE, 0);
                break;
            case R.id.filterWaterDrops:
                Log.e("no", "65");
                filterId = 65;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.WATER_DROPS, 0);
                break;
            case R.id.filterWaterReflection:
                Log.e("no", "57");
                filterId = 57;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.WATER_REFLECTION, 0);
                break;
            case R.id.filterWetFloorReflection:
                Log.e("no", "58");
                filterId = 58;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.WET_FLOOR_REFLECTION, 0);
                break;
            case R.id.filterWovenPhoto:
                Log.e("no", "73");
                filterId = 73;
                currentFilter = BaseEffect.create(this, BaseEffect.EffectType.WOVEN_PHOTO, 0);
                break;
        }

        // An AsyncTask instance can execute only once, so each tap needs a new one. Storing it in
        // filterTask also makes it the run that is retained across a configuration change.
        filterTask = new ApplyFilterTask();
        // execute() first calls onPreExecute on this thread, which shows the dialog, and then runs
        // doInBackground on a worker thread.
        filterTask.execute();
    }

    /**
     * Runs the selected filter off the UI thread. onPreExecute shows a blocking progress dialog,
     * doInBackground applies currentFilter to originalBitmap, and onPostExecute resizes the
     * ImageView to the result and shows it, on the screen that is current by then.
     */
    public final class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {
        // The screen that shows the result. A screen recreated meanwhile (e.g. rotated) takes over.
        Mary_ApplyEffect screen = Mary_ApplyEffect.this;

        /**
         * Runs on a worker thread. It reads the static currentFilter and the originalBitmap of the
         * screen that started the run, not of screen, and writes the result to that starting
         * screen's filteredBitmap.
         */
        @Override
        protected final Bitmap doInBackground(Void[] voids) {
            // With no effect chosen, the filter step is skipped and the current filteredBitmap is
            // passed on unchanged.
            if (currentFilter != null) {
                filteredBitmap = currentFilter.apply(originalBitmap);
            }
            // The result reaches onPostExecute as its parameter, so a screen that took over the
            // run gets it too.
            return filteredBitmap;
        }

        /**
         * Runs on the UI thread after doInBackground returns. It rescales the result, resizes the
         * image view to match, shows the image and closes the dialog, all through screen, so a
         * recreated screen receives every step.
         */
        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Scaling again bounds the result to the box whatever size the effect returns, using
            // the screen size current now, which may differ after a rotation. On a 1080 x 1920
            // screen a 2160 x 1620 result becomes 1080 x 810.
            screen.filteredBitmap = scaleBitmap(bitmap, screenWidth, screenHeight - 240);
            screen.bitmapWidth = screen.filteredBitmap.getWidth();
            screen.bitmapHeight = screen.filteredBitmap.getHeight();

            // Same centred, exact-size layout as in onCreate, so a result with a different shape
            // resizes the view instead of being fitted into the old frame.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screen.bitmapWidth, screen.bitmapHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            screen.imageView.setLayoutParams(layoutParams);

            // The image is set after the layout params, so the next layout pass already gives it a
            // view of its own size.
            screen.imageView.setImageBitmap(screen.filteredBitmap);
            // The progress dialog is closed here, or in onDestroy. It depends on onPreExecute
            // having set progressDialog on this screen for this same run.
            screen.progressDialog.dismiss();
        }

        /**
         * AsyncTask calls this on the UI thread before the work starts, and onCreate calls it by
         * hand for an adopted run. Each call puts a new dialog on screen and stores it in
         * screen.progressDialog, replacing the previous reference.
         */
        @Override
        @SuppressLint({"InlinedApi"})
        protected final void onPreExecute() {
            screen.progressDialog = new ProgressDialog(screen, ProgressDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the back key cannot close it; it stays until onPostExecute or
            // onDestroy dismisses it.
            screen.progressDialog.setCancelable(false);
            screen.progressDialog.setMax(100);
            screen.progressDialog.show();
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the view's size, so the result is what the
     * view draws, not the bitmap it holds. At 4 bytes per pixel, a 1080 x 1440 view needs
     * 6,220,800 bytes, about 6.2 MB.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            // A view that has not been laid out yet has a width or height of 0, and createBitmap
            // rejects that with an IllegalArgumentException, which is caught below.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Scales the bitmap to fit within maxWidth x maxHeight while keeping its aspect ratio.
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Fixes one side at its maximum, derives the other from the aspect ratio, and swaps roles
        // if the derived side is too large. Small bitmaps are enlarged too, because nothing checks
        // whether they already fit: 400 x 300 into 1080 x 1680 becomes 1080 x 810.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;
        // Square and landscape bitmaps start by taking the full width. For 4000 x 3000 into 1080 x
        // 1680, the height is 3000 * 1080 / 4000 = 810, which fits.
        if (width >= height) {
            // Integer division truncates, so a derived side can come out a pixel short. Products
            // such as 3000 * 1080 stay far inside the int range for photo sizes.
            newHeight = height * maxWidth / width;
            newWidth = maxWidth;
            // If the full-width height is too tall, the height is capped and the width shrunk in
            // proportion. For 1000 x 1000 into 1080 x 800, the first step gives 1080 x 1080, then
            // the width becomes 1080 * 800 / 1080 = 800, giving 800 x 800.
            if (newHeight > maxHeight) {
                newWidth = maxWidth * maxHeight / newHeight;
                newHeight = maxHeight;
            }
        } else {
            // Portrait bitmaps start by taking the full height. For 3000 x 4000 into 1080 x 1680,
            // the width is 3000 * 1680 / 4000 = 1260, which is too wide, so the next step applies.
            newWidth = width * maxHeight / height;
            newHeight = maxHeight;
            if (newWidth > maxWidth) {
                // The height shrinks in proportion to the capped width: 1680 * 1080 / 1260 = 1440,
                // so the result is 1080 x 1440, still 3:4.
                newHeight = maxHeight * maxWidth / newWidth;
                newWidth = maxWidth;

            }
        }
        // The final true asks for filtered, smoothed scaling. A computed side of 0, which a very
        // thin bitmap such as 5000 x 1 produces (1 * 1080 / 5000 = 0), makes createScaledBitmap
        // throw.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Shows the interstitial only when ads are enabled and one has finished loading, and otherwise
     * does nothing so the caller carries on.
     */
    public final void showInterstitialAd() {
        // The resource flag is tested first, so when ads are off, the short-circuiting && never
        // reaches the null interstitialAd.
        if (getResources().getBoolean(R.bool.isAdVisible) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}

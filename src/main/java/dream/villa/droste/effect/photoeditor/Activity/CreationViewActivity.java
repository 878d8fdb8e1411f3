/*
 * Shows the app's saved images full-screen in a swipeable pager, with share, delete and back
 * actions plus optional banner and interstitial ads. onCreate reads the start index and a path
 * array from the launching intent, lists the app's folder on external storage into the static
 * files array, and builds the pager over it. The adapter takes its page count from files, but each
 * page fragment loads its image through Glide from the filePaths entry at its own index, so the
 * two static arrays are used index by index and deleteCurrentImage shrinks both together. A delete
 * goes through the confirmation dialog unless the "delete_image_alert" preference is set;
 * afterwards every page is rebuilt and the counter refreshed, or the screen closes once no image
 * is left.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dream.villa.droste.effect.photoeditor.MitUtils.dialog.DeleteDialog;
import dream.villa.droste.effect.photoeditor.R;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener, DeleteDialog.OnDeleteListener {
    /**
     * Index of the page to open first, taken from the intent's "position" extra; kept static like
     * filePaths and files so the nested adapter and fragment can read it.
     */
    private static int startPosition = 0;
    ViewPager viewPager;
    /**
     * Paths received from the intent; page fragments load from this array, so index i here is
     * expected to match files[i].
     */
    static String[] filePaths;
    /**
     * Listing of the app's folder; its length is both the page count and the denominator of the
     * counter label.
     */
    static File[] files;
    String[] fileNameArray;
    String[] filePathArray;
    private Toast toast;
    File directory;
    int size;
    TextView countLabel;
    ImageView shareButton;
    ImageView deleteButton;
    ImageView backButton;
    ImagePagerAdapter adapter;
    int currentPage;
    /**
     * Bundle key under which the current pager item is saved and restored.
     */
    String pageKey = "pageno";
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    AdView adView;
    Activity activity;
    DeleteDialog deleteDialog;

    public final class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return CreationViewActivity.files.length;
        }

        @Override
        public final Fragment getItem(int position) {
            return CreationViewActivity.ImageFragment.newInstance(position, CreationViewActivity.filePaths);
        }

        /**
         * Returning POSITION_NONE makes the pager drop and recreate every page on
         * notifyDataSetChanged, so after a delete the pages are rebuilt from the shortened arrays
         * rather than kept at their old indexes.
         */
        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * One pager page; its index and the whole path array travel in its arguments, so the
     * FragmentManager can recreate it with the empty constructor and still find its image.
     */
    public static final class ImageFragment extends Fragment {
        String[] paths;
        private int page;
        ImageView previewImage;

        /**
         * Both callbacks return false, so Glide still does its own handling; once the image is
         * ready, the bitmap of the separate preview view is cleared.
         */
        class PreviewListener implements RequestListener {
            PreviewListener() {
            }

            @Override
            public final boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                ImageFragment.this.previewImage.setImageBitmap(null);
                return false;
            }
        }

        /**
         * Stores the index under "ARG_PAGE" and the paths under "FILE_PATH", the same keys
         * onCreate reads back.
         */
        public static ImageFragment newInstance(int page, String[] paths) {
            Bundle args = new Bundle();
            args.putInt("ARG_PAGE", page);
            args.putStringArray("FILE_PATH", paths);
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.page = getArguments().getInt("ARG_PAGE");
            this.paths = getArguments().getStringArray("FILE_PATH");
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView imgRow = (ImageView) view.findViewById(R.id.imgRow);
            this.previewImage = (ImageView) view.findViewById(R.id.imgPreview);
            // The load only starts when paths arrived; an exception during it is printed and the
            // inflated view is still returned, so the pager gets an empty page instead of a crash.
            try {
                if (this.paths != null) {
                    Glide.with(getActivity()).load(this.paths[this.page]).crossFade().listener(new PreviewListener()).into(imgRow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pager may not exist yet, in which case nothing is saved and a restore falls back to
        // page 0.
        if (viewPager != null) {
            outState.putInt(this.pageKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.currentPage = savedInstanceState.getInt(this.pageKey, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        this.adView = (AdView) findViewById(R.id.adsview);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.countLabel = (TextView) findViewById(R.id.lbl_count);
        this.backButton = (ImageView) findViewById(R.id.img_backfullgallery);
        this.shareButton = (ImageView) findViewById(R.id.btn_sharefullgallery);
        this.deleteButton = (ImageView) findViewById(R.id.btn_deletefullgallery);
        this.backButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.activity = this;
        this.adRequest = new AdRequest.Builder().build();
        // Ads are requested only when the isAdVisible resource is true; otherwise interstitialAd
        // stays null, which showInterstitial handles by testing the same flag first.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            this.adView.loadAd(this.adRequest);
            this.adView.setAdListener(new BannerAdListener());
            this.interstitialAd = new InterstitialAd(this.activity);
            this.interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            this.interstitialAd.loadAd(this.adRequest);
            this.interstitialAd.setAdListener(new InterstitialAdListener());
        }
        this.deleteDialog = new DeleteDialog(this.activity);
        Intent intent = getIntent();
        if (intent != null) {
            // The extras supply the first page, the path array and a size count; the page count
            // itself comes from the folder listing below.
            startPosition = intent.getExtras().getInt("position");
            filePaths = intent.getStringArrayExtra("filepath");
            this.size = intent.getIntExtra("size", 0);

        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                this.directory = new File(Environment.getExternalStorageDirectory() + File.separator + ShareConstants.appName);
            } else {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG).show();
                // Without the folder there is nothing to page through.
                finish();
                return;
            }
            // The folder is created when missing; its listing fills files and sizes the two name
            // and path arrays, and directory is then pointed at the file at startPosition. Any
            // exception here, including a bad index, is only printed.
            if ((this.directory.exists() || this.directory.mkdirs()) && this.directory.isDirectory()) {
                files = this.directory.listFiles();
                this.fileNameArray = new String[files.length];
                this.filePathArray = new String[files.length];
                this.directory = files[startPosition].getAbsoluteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The adapter must be attached before setCurrentItem so that startPosition has pages
            // to select.
            this.adapter = new ImagePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(this.adapter);
            viewPager.setCurrentItem(startPosition);
            updateCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Keeps the counter label in step with swipes, and only while files still holds entries.
     */
    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        PageChangeListener() {
        }

        @Override
        public final void onPageSelected(int position) {
            try {
                if (CreationViewActivity.files.length > 0) {
                    CreationViewActivity.this.updateCount();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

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

    final class BannerAdListener extends AdListener {
        BannerAdListener() {
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The banner is hidden and frees its layout space when no ad loads, and is shown
            // again once one arrives.
            CreationViewActivity.this.adView.setVisibility(View.GONE);
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
            CreationViewActivity.this.adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pager item is zero-based, so one is added: item 2 of 7 files shows "3/7".
     */
    private void updateCount() {
        this.countLabel.setText(((viewPager.getCurrentItem() + 1) + "/") + files.length);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sharefullgallery:
                try {
                    File fileWithPath = files[viewPager.getCurrentItem()].getAbsoluteFile();
                    if (fileWithPath.exists()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareText);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileWithPath));
                        try {
                            startActivity(Intent.createChooser(shareIntent, "Share photo"));
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.btn_deletefullgallery:
                // When the preference is true the image is deleted at once; otherwise the dialog
                // asks first and its confirmation comes back through onDelete.
                if (CreationActivity.getBooleanPreference(getApplicationContext(), "delete_image_alert", false)) {
                    deleteCurrentImage();
                } else {
                    this.deleteDialog.show();
                }
                break;
            case R.id.img_backfullgallery:
                showInterstitial();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the image at the current pager index from the media store or the disk, drops that
     * index from files and filePaths, then refreshes the pager and counter.
     */
    private void deleteCurrentImage() {
        try {
            File fileWithPath = files[viewPager.getCurrentItem()].getAbsoluteFile();
            if (fileWithPath.exists()) {
                ContentResolver resolver = getContentResolver();
                try {
                    String filePath = fileWithPath.getCanonicalPath();
                    Uri uri = MediaStore.Files.getContentUri("external");
                    // Fall back to the absolute path when the canonical one is not in the media store
                    int deleted = resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
                    // The second query runs only when the absolute path differs from the canonical
                    // one, as it can when the path goes through a symbolic link; equal paths would
                    // just repeat the first query.
                    if (deleted == 0) {
                        String absolutePath = fileWithPath.getAbsolutePath();
                        if (!absolutePath.equals(filePath)) {
                            deleted = resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{absolutePath});
                        }
                    }
                    // A file with no media store row is deleted directly.
                    if (deleted == 0) {
                        fileWithPath.delete();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // The index is read before the arrays change, and the loop copies every other
                // entry: deleting index 1 of [a, b, c] leaves [a, c] in both arrays.
                int position = viewPager.getCurrentItem();
                try {
                    List<File> remainingFiles = new ArrayList<>();
                    List<String> remainingPaths = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) {
                        if (position != i) {
                            remainingFiles.add(files[i]);
                            remainingPaths.add(filePaths[i]);
                        }
                    }
                    files = remainingFiles.toArray(new File[remainingFiles.size()]);
                    filePaths = remainingPaths.toArray(new String[remainingPaths.size()]);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelling the previous toast keeps quick repeated deletes from queuing one
                // message per delete.
                if (this.toast != null) {
                    this.toast.cancel();
                }
                this.toast = Toast.makeText(getApplicationContext(), "Delete photo successfully", Toast.LENGTH_SHORT);
                this.toast.show();
                // Deleting the last image leaves nothing to page through, so the screen closes
                // instead of showing "1/0".
                if (files.length != 0) {
                    updateCount();
                } else {
                    finish();
                }
                return;

            }
            // Reached only when the current file no longer exists on disk.
            Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public final void onDelete() {
        try {
            deleteCurrentImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is tested before isLoaded, so with ads turned off the null interstitial is never
     * touched; an ad not yet loaded is skipped.
     */
    private void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible) && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }
}

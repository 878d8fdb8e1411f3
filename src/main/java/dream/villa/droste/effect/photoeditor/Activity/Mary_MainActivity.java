/*
 * Runs the home screen: the camera and gallery buttons fetch a photo, onActivityResult decodes it
 * into the static selectedBitmap, then starts Mary_ApplyEffect and finishes this activity. The
 * camera writes to the static tempFile chosen in onCreate, and both decode paths size the image
 * against the display metrics read there. Other buttons open the creation and settings screens,
 * share a text, or show the two ad dialogs, while the two ad listener callbacks fill the ad grid
 * and the hot app entry.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import dream.villa.droste.effect.photoeditor.MitUtils.AdActionHelper;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.AdsGridType3Loader;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.AdsGridType6Loader;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.BackAdsDialog;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.GridAdAdapter;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.GridAdItem;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.HotAdsDialog;
import dream.villa.droste.effect.photoeditor.R;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Mary_MainActivity extends AppCompatActivity implements View.OnClickListener,
		AdsGridType3Loader.Type3AdsListener, AdsGridType6Loader.Type6AdsListener {
	
	
	AdsGridType3Loader type3Loader;
	AdsGridType6Loader type6Loader;
	HotAdsDialog hotAdsDialog;
	BackAdsDialog backAdsDialog;
	/**
	 * Stays null until onType6AdsLoaded stores a list; the hot app button opens only its first
	 * item.
	 */
	ArrayList hotAppList=null;
	
	ImageView cameraButton,galleryButton,creationButton,settingButton;
	LinearLayout hotAppLayout,shareAppLayout,trendingAppLayout,exitAppLayout;
	GridView adsGridView;
	Activity activity;
	/**
	 * Camera output target, set in onCreate: the root of external storage when it is mounted,
	 * otherwise the app's private files directory.
	 */
	public static File tempFile;
	/**
	 * Holds the decoded photo when Mary_ApplyEffect is started; the photo is not put in the
	 * Intent.
	 */
	public static Bitmap selectedBitmap;
	public static Canvas canvas;
	public String storageState;
	/**
	 * Display size in pixels, used as the decode target for both the camera and the gallery paths.
	 */
	int screenWidth,screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mary_activity_main);
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// A fresh static Canvas replaces any earlier one each time this activity is created.
		canvas = new Canvas();
		// For Android M Permission
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkCallingPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Asks for the camera and both storage permissions under request code 1 when the
				// write permission check fails.
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}
		}

		adsGridView = (GridView) findViewById(R.id.ads_gridview);
		cameraButton = (ImageView) findViewById(R.id.img_camera);
		galleryButton = (ImageView) findViewById(R.id.img_gallery);
		creationButton = (ImageView) findViewById(R.id.img_creation);
		settingButton = (ImageView) findViewById(R.id.img_setting);
		hotAppLayout = (LinearLayout) findViewById(R.id.layout_hotapp);
		shareAppLayout = (LinearLayout) findViewById(R.id.layout_shareapp);
		trendingAppLayout = (LinearLayout) findViewById(R.id.layout_trandingapp);
		exitAppLayout = (LinearLayout) findViewById(R.id.layout_exitapp);

		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		creationButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		hotAppLayout.setOnClickListener(this);
		shareAppLayout.setOnClickListener(this);
		trendingAppLayout.setOnClickListener(this);
		exitAppLayout.setOnClickListener(this);

		activity = this;
		type3Loader = new AdsGridType3Loader(this);
		backAdsDialog = new BackAdsDialog(this);

		type6Loader = new AdsGridType6Loader(this);
		hotAdsDialog = new HotAdsDialog(this);

		storageState = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp.jpg");
		} else {
			tempFile = new File(getFilesDir(), "temp.jpg");
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// 222 is the gallery pick request and 1 the camera capture request, as sent from onClick.
		if (requestCode == 222) {
			if (imageReturnedIntent != null) {
				if (resultCode == RESULT_OK) {
					if (imageReturnedIntent.getData() != null) {
						Uri p = imageReturnedIntent.getData();
						try {
							// Decodes the picture at full size; if that runs out of memory, the
							// OutOfMemoryError branch below retries with a down-sampled region
							// decode.
							selectedBitmap = MediaStore.Images.Media.getBitmap(
									this.getContentResolver(), p);
							startActivity(new Intent(Mary_MainActivity.this,
									Mary_ApplyEffect.class));
							finish();
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
							Toast.makeText(this, R.string.error_img_not_found, Toast.LENGTH_SHORT).show();
						} catch (IOException e2) {
							e2.printStackTrace();
							Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_SHORT).show();
						} catch (OutOfMemoryError e3) {

							try {
								String filePath = "";
								// A file: URI carries the path itself; other URIs are looked up in
								// MediaStore's DATA column, reading only the first row.
								if (p.toString().contains("file:")) {
									filePath = p.getPath();
								} else {
									String[] filePathColumn = { MediaStore.Images.Media.DATA };

									CursorLoader loader = new CursorLoader(this,
											p, filePathColumn, null, null, null);
									// loadInBackground runs the query directly on the calling
									// thread here, since the loader is never started.
									Cursor cursor = loader.loadInBackground();
									if (cursor == null) {
										filePath = null;
									} else {
										int columnIndex = cursor
												.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
										cursor.moveToFirst();
										filePath = cursor.getString(columnIndex);
										cursor.close();
									}
								}
								BitmapRegionDecoder decoder = BitmapRegionDecoder
										.newInstance(filePath, false);
								// The whole photo, halved while it is still at least as large
								// as it shows fitted to the screen: one side still covers it.
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = 1;
								// Unlike BitmapLoader.decodeSampled, which needs both sides to
								// stay large, this halves while either side does: a 4000x3000
								// photo on a 1080x1920 screen goes to 2, then the next halving,
								// 1000 and 750, falls below 1080 and 1920, so it decodes at
								// 2000x1500.
								while (decoder.getWidth() / options.inSampleSize / 2 >= screenWidth
										|| decoder.getHeight() / options.inSampleSize / 2 >= screenHeight) {
									options.inSampleSize *= 2;
								}
								// The region spans the whole image, so this is a full decode that
								// honours inSampleSize.
								selectedBitmap = decoder.decodeRegion(
										new Rect(0, 0, decoder.getWidth(), decoder.getHeight()), options);

								startActivity(new Intent(Mary_MainActivity.this,
										Mary_ApplyEffect.class));
								finish();
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_SHORT).show();
							} catch (NullPointerException ef) {
								ef.printStackTrace();
								Toast.makeText(
										Mary_MainActivity.this,
										getString(R.string.error_went_wrong),
										Toast.LENGTH_SHORT).show();
							} catch (IOException es) {
								es.printStackTrace();
								Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		} else if (requestCode == 1) {
			// Only RESULT_OK is handled; a cancelled capture leaves this screen open. The photo is
			// read from tempFile because the capture intent sent it there through EXTRA_OUTPUT.
			switch (resultCode) {
			case RESULT_OK:
				// Arguments go height first, matching decodeSampled's parameter order, then the
				// EXIF rotation is applied to the sampled bitmap.
				selectedBitmap = BitmapLoader
						.decodeSampled(tempFile, screenHeight, screenWidth);
				selectedBitmap = BitmapLoader.applyExifRotation(tempFile,
						selectedBitmap);
				selectedBitmap = selectedBitmap.copy(
						Bitmap.Config.ARGB_8888, true);
				startActivity(new Intent(Mary_MainActivity.this,
						Mary_ApplyEffect.class));
				finish();
				break;
			}
		}
	}

	/**
	 * Mirrors left to right: preScale(-1, 1) negates x and createBitmap shifts the result back
	 * into view, so the pixel at x = 0 ends at x = width - 1; filtering is on.
	 */
	public static Bitmap flipBitmap(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1.0f, 1.0f);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// for camera
		case R.id.img_camera:
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full picture to tempFile, which the request
			// 1 branch of onActivityResult then reads.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(cameraIntent, 1);
			break;

		case R.id.img_gallery:
			Intent galleryIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryIntent, 222);
			break;

		case R.id.img_creation:
			Intent creation = new Intent(getApplicationContext(),CreationActivity.class);
			startActivity(creation);
			break;

		case R.id.img_setting:
			Intent setting = new Intent(getApplicationContext(), SettingsActivity.class);
			startActivity(setting);
			break;

		case R.id.layout_hotapp:
			if (hotAppList != null) {
				// Opens the package of the first item only.
				GridAdItem item = (GridAdItem) hotAppList.get(0);
				String packageName = item.getPackageName();
				AdActionHelper.openApp(this, packageName);
			} else {
				Toast.makeText(activity, "Hot App not available now", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.layout_shareapp:
			// Shares ShareConstants.shareText through a chooser; any failure to start it is only
			// logged.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/*");
			sendIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareText);

			try {
				startActivity(Intent.createChooser(sendIntent, "Share App"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.layout_trandingapp:
			// Both dialogs are created in onCreate, so these null checks pass once it has run.
			if (hotAdsDialog != null) {
				hotAdsDialog.showDialog();
			}
			break;

		case R.id.layout_exitapp:
			if (backAdsDialog != null) {
				backAdsDialog.showDialog();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back shows the exit dialog instead of calling super, so pressing back alone never
		// finishes this activity.
		if (backAdsDialog!=null) {
			backAdsDialog.showDialog();
		}
	}

	@Override
	public final void onAdsLoaded2(ArrayList arrayList) {
		if (arrayList!=null) {
			adsGridView.setVisibility(View.VISIBLE);
			// Final copy so the anonymous click listener can read the list.
			final ArrayList ads=arrayList;
			GridAdAdapter adapter=new GridAdAdapter(activity, R.layout.ads_griditem, ads);
			adsGridView.setAdapter(adapter);
			adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

					GridAdItem item = (GridAdItem) ads.get(position);
					String packageName = item.getPackageName();
					// Records the click with the type 3 loader before the app is opened.
					type3Loader.updateClickCount(packageName);

					AdActionHelper.openApp(activity, packageName);
				}
			});
		}
	}

	@Override
	public final void onType6AdsLoaded(ArrayList arrayList) {
		// Kept for the hot app button; a null argument sends that button back to its not-available
		// toast.
		hotAppList=arrayList;
	}
}

/*
 * Runs the settings screen: text buttons rate the app in the store, list more apps or open the
 * privacy page, and icon buttons start social sharing, with the privacy page and the share buttons
 * acting only when connected. When the isAdVisible resource is true, an interstitial ad is loaded
 * in onCreate and shown as the screen is left through the back icon or the system back key. The
 * onAdsLoaded callback fills and reveals a list of app entries that open on tap.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dream.villa.droste.effect.photoeditor.MitUtils.AdActionHelper;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.AdsGridType5Loader;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.GridAdAdapter;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.GridAdItem;
import dream.villa.droste.effect.photoeditor.R;
import dream.villa.droste.effect.photoeditor.Utils.ConnectivityChecker;
import dream.villa.droste.effect.photoeditor.Utils.SocialShare;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, AdsGridType5Loader.Type5AdsListener {

	AdsGridType5Loader type5Loader;
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	LinearLayout adsLayout;
	Activity activity;
	ImageView facebookButton,twitterButton,whatsappButton,instagramButton,backButton;
	ListView adsListView;
	TextView rateNowText,moreAppsText,privacyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settings);
		rateNowText=(TextView)findViewById(R.id.btn_ratenowST);
		moreAppsText=(TextView)findViewById(R.id.btn_moreappsST);
		privacyText=(TextView)findViewById(R.id.btn_privacyST);
		facebookButton=(ImageView)findViewById(R.id.btn_facebookST);
		twitterButton=(ImageView)findViewById(R.id.btn_twitterST);
		whatsappButton=(ImageView)findViewById(R.id.btn_whatsappST);
		backButton=(ImageView)findViewById(R.id.btn_Back);
		instagramButton=(ImageView)findViewById(R.id.btn_instagramST);
		adsLayout=(LinearLayout)findViewById(R.id.layout_adsview_setting);
		adsListView=(ListView)findViewById(R.id.ads_listview_setting);

		rateNowText.setOnClickListener(this);
		moreAppsText.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		whatsappButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		// This listener is replaced by the anonymous one set below, so onClick never receives
		// btn_Back.
		backButton.setOnClickListener(this);

		privacyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {

				// Without a connection the tap does nothing.
				if (ConnectivityChecker.isConnected()) {
					String url = getString(R.string.privacy_url);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				}
			}
		});	

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				// Shows the interstitial if ads are enabled, then closes the screen.
				showInterstitialAd();
				finish();
			}
		});

		// Ads init
		activity = this;
		// Built whether or not ads are enabled, but used only when they are.
		adRequest = new AdRequest.Builder().build();
		boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
		// interstitialAd stays null when the flag is false; showInterstitialAd reads the same flag
		// before using it, so both reads must agree.
		if (isAdVisible) {
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
			interstitialAd.loadAd(adRequest);
			// Both callbacks are empty, so load results are ignored.
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public final void onAdLoaded() {
				}

				@Override
				public final void onAdFailedToLoad(int errorCode) {
				}
			});
		}
		// The loader gets this activity, which implements Type5AdsListener; onAdsLoaded below
		// fills the list.
		type5Loader = new AdsGridType5Loader(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_ratenowST:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Tries the store app's market: URI first; with no app to handle it,
				// ActivityNotFoundException falls back to the https store page.
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
				startActivity(intent2);
			}
			break;

		case R.id.btn_moreappsST:
			AdActionHelper.openMoreApps(this);
			break;

		case R.id.btn_facebookST:
			// Each share button acts only when ConnectivityChecker reports a connection.
			if (ConnectivityChecker.isConnected()) {
				SocialShare.shareFacebook(activity);
			}
			break;

		case R.id.btn_instagramST:
			if (ConnectivityChecker.isConnected()) {
				SocialShare.shareHike(activity);
			}
			break;

		case R.id.btn_twitterST:
			if (ConnectivityChecker.isConnected()) {
				SocialShare.shareTwitter(activity);
			}
			break;

		case R.id.btn_whatsappST:
			if (ConnectivityChecker.isConnected()) {
				SocialShare.shareWhatsApp(activity);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The interstitial is shown after the default back handling, then finish is called.
		super.onBackPressed();
		showInterstitialAd();
		finish();
	}

	@Override
	public final void onAdsLoaded(ArrayList arrayList) {
		if (arrayList != null) {
			adsLayout.setVisibility(View.VISIBLE);
			// Final copy so the item click listener can read the list.
			final ArrayList ads = arrayList;
			GridAdAdapter adapter = new GridAdAdapter(activity, R.layout.ads_listitem, ads);
			adsListView.setAdapter(adapter);
			adsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					GridAdItem item = (GridAdItem) ads.get(position);
					String packageName = item.getPackageName();
					AdActionHelper.openApp(activity, packageName);
				}
			});
		}
	}

	public final void showInterstitialAd() {
		// Reads isAdVisible again instead of testing interstitialAd for null.
		boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
		if (isAdVisible) {
			interstitialAd.show();
		}
	}
}

/*
 * Loads the grid ads of type 3 from the ad service and reports installs and clicks to it, all as
 * Volley POST requests on AppController's shared queue. Building a loader starts the work. When
 * the device is online, it reports a download once per install and then fetches the ads. The
 * parsed items go into one list, which is published as GridAdItem.ads and handed to the activity
 * if it implements Type3AdsListener. Responses arrive after the constructor has returned, and
 * updateClickCount can be called at any time after construction.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.droste.effect.photoeditor.MitUtils.LoadMakSekure;
import dream.villa.droste.effect.photoeditor.Utils.ConnectivityChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsGridType3Loader {
    /**
     * Key of the flag that marks the download as reported. AdsGridType5Loader and
     * AdsGridType6Loader use the same key in the same preferences file, so on a new install only
     * the loader that runs first sends the report.
     */
    private static String PREF_NAME = "install_pref";
    Activity activity;
    /**
     * Holds GridAdItem objects in the server's order; this same list object is passed to
     * GridAdItem.setAds and to the listener.
     */
    private ArrayList ads;
    private LoadMakSekure loadMakSekureObj;
    public Type3AdsListener listener;
    private String response = "";
    private String baseURL = "";
    /**
     * Last success field read from a fetch response; it stays 0 until a parsable response arrives.
     */
    private int success = 0;

    public interface Type3AdsListener {
        void onAdsLoaded2(ArrayList arrayList);
    }

    public AdsGridType3Loader(Activity activity) {
        this.activity = activity;
        this.loadMakSekureObj = new LoadMakSekure(this.activity);
        // The native MitAdsService result is the prefix for every request; each request appends a
        // script name such as getad.php.
        this.baseURL = this.loadMakSekureObj.MitAdsService();
        this.ads = new ArrayList();
        this.listener = null;
        // The listener is found only by the activity implementing Type3AdsListener. Otherwise the
        // ads still reach GridAdItem.ads, but no callback fires.
        if (this.activity instanceof Type3AdsListener) {
            this.listener = (Type3AdsListener) this.activity;
        }
        // Offline, nothing is sent and the flag stays unset, so the download report waits for a
        // later construction while online.
        if (ConnectivityChecker.isConnected()) {
            // The download is reported only on the first run
            SharedPreferences selfPref = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
            boolean downloadReported = selfPref.getBoolean(PREF_NAME, false);
            if (!downloadReported) {
                // The flag is written before the report is queued, so the report goes out at most
                // once per preferences file, whether or not the request succeeds.
                selfPref.edit().putBoolean(PREF_NAME, true).apply();
            }
            if (!downloadReported) {
                updateDownloadCount();
            }
            fetchAds();
        }
    }

    private void fetchAds() {
        try {
            // The form fields come from getParams below.
            StringRequest request = new StringRequest(Request.Method.POST, this.baseURL + "getad.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    boolean success = false;
                    try {
                        // Expected shape:
                        // {"success":1,"data":[{"app_name":…,"package_name":…,"app_icon":…}]}. A
                        // malformed body or a missing key throws JSONException, which is printed
                        // and ends parsing.
                        JSONObject jsonObject = new JSONObject(response);
                        AdsGridType3Loader.this.success = jsonObject.getInt("success");
                        if (AdsGridType3Loader.this.success == 1) {
                            JSONArray jsonArrayGrid = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArrayGrid.length(); i++) {
                                JSONObject adJson = jsonArrayGrid.getJSONObject(i);
                                String appname = adJson.getString("app_name");
                                String packagename = adJson.getString("package_name");
                                String appicon = adJson.getString("app_icon");
                                GridAdItem item = new GridAdItem();
                                item.appName = appname;
                                item.packageName = packagename;
                                item.appIcon = appicon;
                                AdsGridType3Loader.this.ads.add(item);
                                // This runs on every pass, but because it passes the list object
                                // itself, GridAdItem.ads ends up holding every parsed item.
                                GridAdItem.setAds(AdsGridType3Loader.this.ads);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The callback fires only for success 1 with at least one item; a body with
                    // two valid entries gives a list of 2. If a third entry lacked a key, the
                    // first two are already added, and because success was read before the loop,
                    // the listener still receives them.
                    if (AdsGridType3Loader.this.success == 1 && AdsGridType3Loader.this.ads.size() > 0) {
                        success = true;
                    }
                    if (success && AdsGridType3Loader.this.ads != null && AdsGridType3Loader.this.listener != null) {
                        AdsGridType3Loader.this.listener.onAdsLoaded2(AdsGridType3Loader.this.ads);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are only logged and the listener is not told, so a
                    // caller may never receive ads.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public final String getBodyContentType() {
                    // Declares the URL-encoded form that Volley builds from getParams for the POST
                    // body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map getParams() {
                    Map params = new HashMap();
                    // Volley calls getParams when it builds the body. adtype "3" is the only field
                    // that sets this fetch apart from the type 5 and type 6 fetches.
                    params.put("packagename", AdsGridType3Loader.this.activity.getPackageName());
                    params.put("adtype", "3");
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDownloadCount() {
        try {
            // Install report: the reply is kept in response, and errors are ignored.
            StringRequest request = new StringRequest(Request.Method.POST, this.baseURL + "updatedownloadcount.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    AdsGridType3Loader.this.response = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public final String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map getParams() {
                    Map params = new HashMap();
                    params.put("packagename", AdsGridType3Loader.this.activity.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click on an ad. getParams reads the package of its own click, because Volley calls
     * it later, when it sends the request.
     */
    public final void updateClickCount(final String clickedPackage) {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, this.baseURL + "updatecount.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    AdsGridType3Loader.this.response = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public final String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map getParams() {
                    Map params = new HashMap();
                    // frompackagename is this app and clickedpackagename is the ad's package, for
                    // example the value of a GridAdItem's getPackageName.
                    params.put("frompackagename", AdsGridType3Loader.this.activity.getPackageName());
                    params.put("clickedpackagename", clickedPackage);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Fetches the grid ads of type 5 from the ad service and, on a first run, reports the download,
 * using Volley POST requests on AppController's shared queue. The constructor starts both requests
 * when the device is online. The parsed ads are appended to one list, which becomes GridAdItem.ads
 * and is handed to the activity when it implements Type5AdsListener. Results arrive after the
 * constructor returns, and a failed or empty fetch produces no callback.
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

public final class AdsGridType5Loader {
    /**
     * The other grid loaders share this key in the same preferences file, named after the package,
     * so a download is reported once per install rather than once per loader type.
     */
    private static String PREF_NAME = "install_pref";
    Activity activity;
    /**
     * GridAdItem entries appended in the order of the server's data array. The list is never
     * cleared and is shared by reference with GridAdItem.ads and the listener.
     */
    private ArrayList ads;
    private LoadMakSekure loadMakSekureObj;
    public Type5AdsListener listener;
    private String response = "";
    private String baseURL = "";
    /**
     * Last success value read from a fetch response; 0 until a parsable response arrives.
     */
    private int success = 0;

    public interface Type5AdsListener {
        void onAdsLoaded(ArrayList arrayList);
    }

    public AdsGridType5Loader(Activity activity) {
        this.activity = activity;
        this.loadMakSekureObj = new LoadMakSekure(this.activity);
        this.baseURL = this.loadMakSekureObj.MitAdsService();
        this.ads = new ArrayList();
        this.listener = null;
        if (this.activity instanceof Type5AdsListener) {
            this.listener = (Type5AdsListener) this.activity;
        }
        // Without a connection the constructor does nothing more, and the flag stays unset for a
        // later online run.
        if (ConnectivityChecker.isConnected()) {
            // The download is reported only on the first run
            SharedPreferences selfPref = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
            boolean downloadReported = selfPref.getBoolean(PREF_NAME, false);
            if (!downloadReported) {
                // Stored before the report is queued, so even a failed report is not repeated.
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
            // The fields come from getParams.
            StringRequest request = new StringRequest(Request.Method.POST, this.baseURL + "getad.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    boolean success = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Read before the data array, so after a later JSONException this value
                        // and the items added so far both remain.
                        AdsGridType5Loader.this.success = jsonObject.getInt("success");
                        if (AdsGridType5Loader.this.success == 1) {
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
                                AdsGridType5Loader.this.ads.add(item);
                                // Publishes the list object itself, so GridAdItem.ads sees every
                                // item added to it.
                                GridAdItem.setAds(AdsGridType5Loader.this.ads);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // For example, success 1 with an empty data array gives no callback, and
                    // success 0 never enters the loop.
                    if (AdsGridType5Loader.this.success == 1 && AdsGridType5Loader.this.ads.size() > 0) {
                        success = true;
                    }
                    if (success && AdsGridType5Loader.this.ads != null && AdsGridType5Loader.this.listener != null) {
                        AdsGridType5Loader.this.listener.onAdsLoaded(AdsGridType5Loader.this.ads);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the listener is not called.
                    Log.e("Error Grid Ads", " MitListAds::  ==>" + error.getMessage());
                }
            }) {
                @Override
                public final String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map getParams() {
                    Map params = new HashMap();
                    // Read when Volley builds the body; adtype "5" is the field that sets this
                    // fetch apart from the type 3 and type 6 fetches.
                    params.put("packagename", AdsGridType5Loader.this.activity.getPackageName());
                    params.put("adtype", "5");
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
            // Install report: its reply is kept in response, and its errors are dropped.
            StringRequest request = new StringRequest(Request.Method.POST, this.baseURL + "updatedownloadcount.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    AdsGridType5Loader.this.response = response;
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
                    params.put("packagename", AdsGridType5Loader.this.activity.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

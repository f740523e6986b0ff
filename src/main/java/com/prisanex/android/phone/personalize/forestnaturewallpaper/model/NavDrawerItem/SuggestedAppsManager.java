/*
 * Builds the suggested-app list from a JSON string kept in the default shared preferences.
 * getSuggestedApps reads the stored text on every call, walks its array of entries and turns each
 * into a SuggestedApp_DrawerItem with a Play Store link built from the app ID. defaultManager
 * gives a lazily created shared instance bound to the object returned by
 * MyApplication.getInstance().
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedAppsManager {

    private static SuggestedAppsManager defaultInstance;
    private Context myContext = null;

    public SuggestedAppsManager(Context myContext) {
        this.myContext = myContext;
    }

    /**
     * Synchronized so that concurrent first calls create one shared instance; the public
     * constructor still lets callers build others.
     */
    public static synchronized SuggestedAppsManager defaultManager() {
        if (defaultInstance == null) {
            defaultInstance = new SuggestedAppsManager(MyApplication.getInstance());
        }
        return defaultInstance;
    }

    public List<SuggestedApp_DrawerItem> getSuggestedApps() {
        List<SuggestedApp_DrawerItem> suggestedApps = new ArrayList<>();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(myContext);

        // With no stored entry, the method skips parsing and returns an empty list.
        if (sharedPreferences.contains("suggestionEntries")) {
            String stringResponse = sharedPreferences.getString("suggestionEntries", "");

            // The stored object must hold an array under the same key as the preference. A
            // malformed string, or an entry missing any of the four fields read below, throws
            // JSONException and ends the loop; entries parsed before it stay in the returned list.
            try {
                JSONObject response = new JSONObject(stringResponse);
                JSONArray suggestionsArray = response.getJSONArray("suggestionEntries");

                for (int i = 0; i < suggestionsArray.length(); i++) {
                    JSONObject suggestionObject = suggestionsArray.getJSONObject(i);

                    String appName = suggestionObject.getString("s_appname");
                    String appId = suggestionObject.getString("s_appid");
                    String iconURL = suggestionObject.getString("s_appicon_address");
                    String developerStoreID = suggestionObject.getString("developer_store_id");
                    String storeIDLastPart = developerStoreID.substring(developerStoreID.lastIndexOf("..") + 2);
                    // For an appId of "x", the link is the details URL ending in "?id=x".
                    String applicationUrlAddress = "https://play.google.com/store/apps/details?id=" + appId;

                    SuggestedApp_DrawerItem suggestedApp = new SuggestedApp_DrawerItem(appName, iconURL, appId, applicationUrlAddress);
                    suggestedApps.add(suggestedApp);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return suggestedApps;
    }
}

/*
 * Keeps one shared instance and one static listener. sendDeepLinkData reads the activity's link,
 * starts a map holding it under "link", and has u2c9 parse the link's query parameters for a
 * callback that also holds the map and a weak reference to the activity. access$7900 passes a map
 * to the listener when one is set, and ˋ stores a string in the "appsflyer" preferences.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// No anonymous classes here: javac would name the third one AppsFlyerLib$3.
public class AppsFlyerLib {

    static AppsFlyerConversionListener ˏॱ;

    private static final AppsFlyerLib ˊ = new AppsFlyerLib();


    public static AppsFlyerLib getInstance() {
        return ˊ;
    }

    public void registerConversionListener(AppsFlyerConversionListener listener) {
        // Replaces any earlier listener; null turns delivery off.
        ˏॱ = listener;
    }

    // Loads the attribution data of the deep link that opened the activity.
    public void sendDeepLinkData(Activity activity) {
        // This is null when the intent has no data, and u2c9 then reports "No deep link".
        String link = activity.getIntent().getDataString();
        Map<String, String> attributionData = new HashMap<>();
        attributionData.put("link", link);
        new u2c9(link).ˋ(new AppsFlyerLib$3(this, attributionData, new WeakReference<>(activity)));
    }

    static void access$7900(Map attributionData) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(attributionData);
        }
    }

    static void ˋ(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements u2c9.u2ca {

    private AppsFlyerLib ˏ;
    // attribution data collected so far
    private Map ˊ;
    // weak reference to the Context used for saving
    private WeakReference ॱ;


    /**
     * Holds the AppsFlyerLib instance, the shared attribution map and a weak context, so the
     * context can still be released.
     */
    AppsFlyerLib$3(AppsFlyerLib afInstance, Map attributionData, WeakReference contextRef) {
        this.ˏ = afInstance;
        this.ˊ = attributionData;
        this.ॱ = contextRef;
    }


    @Override
    public final void ˎ(Map<String, String> loadedData) {
        // Loaded entries are merged into the shared attribution map, and on equal keys the loaded
        // value wins.
        for (String key : loadedData.keySet()) {
            this.ˊ.put(key, loadedData.get(key));
        }
        ॱ(this.ˊ);
        AppsFlyerLib.access$7900(this.ˊ);
    }

    @Override
    public final void ˎ(String error) {
        // On error, data is saved and the failure reported only when AppsFlyerLib.ˏॱ is set;
        // otherwise the error is dropped.
        if (AppsFlyerLib.ˏॱ != null) {
            ॱ(this.ˊ);
            AppsFlyerLib.ˏॱ.onAttributionFailure(error);
        }

    }

    // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void ॱ(Map<String, String> afDeeplinkData){
        // Nothing is saved once the context has been released.
        if (ॱ.get() != null) {
            AppsFlyerLib.ˋ((Context)ॱ.get(), "deeplinkAttribution", new JSONObject(afDeeplinkData).toString());
        }
    }
}

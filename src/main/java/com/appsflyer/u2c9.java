package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

final class u2c9 {

    /**
     * The Map overload is for loaded data and the String overload is for a failure message.
     */
    interface u2ca {
        void ˎ(Map<String, String> loadedData);

        void ˎ(String error);
    }

    // the deep link, or null when the activity was not opened by one
    private String ˊ;


    u2c9(String link) {
        this.ˊ = link;
    }

    // Loads the link's attribution data, its query parameters, and hands it to the callback.
    final void ˋ(u2ca callback) {
        if (ˊ == null) {
            callback.ˎ("No deep link");
            return;
        }
        Uri uri = Uri.parse(ˊ);
        Map<String, String> loadedData = new HashMap<>();
        // Opaque URIs such as "mailto:a?b" give no parameters; getQueryParameterNames would throw
        // on them.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated name, only the first value is kept.
                loadedData.put(name, uri.getQueryParameter(name));
            }
        }
        if (loadedData.isEmpty()) {
            callback.ˎ("No attribution data in deep link: " + ˊ);
        } else {
            callback.ˎ(loadedData);
        }
    }
}

/*
 * Checks the deep link path from sendDeepLinkData to the listener and to the "appsflyer"
 * preferences. openWith builds a fresh activity whose intent carries the link and sends it at
 * once. prefs reads, through the application, the same preferences the library writes. The
 * listener lives in a static field of AppsFlyerLib, so each test registers its own listener, or
 * null, before opening a link.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerLibTest {

    /**
     * Set only by the listener; each stays null when its callback never runs.
     */
    private Map<String, String> opened;
    private String failure;

    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            opened = attributionData;
        }

        @Override
        public void onAttributionFailure(String error) {
            failure = error;
        }
    };

    private static void openWith(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        AppsFlyerLib.getInstance().sendDeepLinkData(Robolectric.buildActivity(Activity.class, intent).setup().get());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    }

    @Test
    public void deepLinkAttributionReachesListenerAndIsSaved() throws Exception {
        AppsFlyerLib.getInstance().registerConversionListener(listener);
        // "link=mine" is also a query parameter, and the test expects its value, not the full
        // link, under that key.
        openWith("mygame://open?campaign=summer&media_source=mail&link=mine");

        assertEquals("summer", opened.get("campaign"));
        assertEquals("mail", opened.get("media_source"));
        assertEquals("mine", opened.get("link"));
        // The saved text must be the JSON form of the same map the listener received.
        assertEquals(new JSONObject(opened).toString(), prefs().getString("deeplinkAttribution", null));
    }

    @Test
    public void linkWithoutParametersFails() throws Exception {
        // With no listener and no parameters, nothing may be saved.
        AppsFlyerLib.getInstance().registerConversionListener(null);
        openWith("mygame://open");
        assertFalse(prefs().contains("deeplinkAttribution"));

        AppsFlyerLib.getInstance().registerConversionListener(listener);
        // With a listener the failure is reported and onAppOpenAttribution never runs, yet JSON
        // holding the full link under "link" is still saved.
        openWith("mygame://open");
        assertNull(opened);
        assertEquals("mygame://open", new JSONObject(prefs().getString("deeplinkAttribution", null)).getString("link"));
        assertNotNull(failure);
    }

    @Test
    public void releasedContextSavesNothing() {
        AppsFlyerLib.getInstance().registerConversionListener(null);
        Map<String, String> data = new HashMap<>();
        data.put("link", "mygame://open?campaign=summer");
        // The weak reference holds no context, so even with data given directly nothing is
        // expected in the preferences.
        new AppsFlyerLib$3(AppsFlyerLib.getInstance(), data, new WeakReference<>(null)).ˎ(data);
        assertFalse(prefs().contains("deeplinkAttribution"));
    }
}

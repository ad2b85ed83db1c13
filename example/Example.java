/*
 * Runs both flows under Robolectric and prints what comes back. First, a two-button dialog is
 * created, shown and answered through its negative button. Then a deep link opens a fresh
 * activity, its attribution goes to a registered listener, and the saved result is read back from
 * the "appsflyer" preferences. UnityPlayer.currentActivity must be set before the dialog is
 * created, and the listener must be registered before sendDeepLinkData, which only reaches the
 * listener set at that moment.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.Galromex.Plugins.AndroidNativeDialogPlugin.NativeDialog;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

// Plays Unity's part (a dialog asked for, shown and answered) and the game's part (a deep link
// opening the game), and prints what the plug-in hands back.
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // Sends android.util.Log output to standard out, so the messages UnityPlayer logs for
        // Unity appear in the run.
        ShadowLog.stream = System.out;

        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        String id = NativeDialog.CreateNativeDialog("Quit?", "Progress is saved.", new String[] { "Quit", "Stay" });
        NativeDialog.PresentNativeDialog(id);
        // The negative button carries the second label, so this answers "Stay", which
        // NativeDialogTest shows is reported as index 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs pending main-looper tasks so the reply is logged before moving on, as
        // NativeDialogTest does before reading it.
        shadowOf(Looper.getMainLooper()).idle();

        AppsFlyerLib.getInstance().registerConversionListener(new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                System.out.println("onAppOpenAttribution: " + attributionData);
            }

            @Override
            public void onAttributionFailure(String error) {
                System.out.println("onAttributionFailure: " + error);
            }
        });
        // The query parameters give u2c9 data to load; a link without a query would take the
        // failure path instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://open?campaign=summer&media_source=mail"));
        // This intent's data is what sendDeepLinkData reads through getIntent().getDataString().
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        // Prints null when nothing was written under "deeplinkAttribution".
        System.out.println("deeplinkAttribution: "
                + activity.getSharedPreferences("appsflyer", Context.MODE_PRIVATE).getString("deeplinkAttribution", null));
    }
}

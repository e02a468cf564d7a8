/*
 * Checks the more-apps screen, ridiculous: it shows the ad placed in westlife41, labels its views
 * from stored settings, opens a listed app through the store app when one handles the store link
 * and through the web link otherwise, shares the app's own link and closes. A touring launch runs
 * first so the settings and config the screen reads exist.
 */
package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void moreAppsScreen() {
        Robolectric.buildActivity(touring.class).setup();
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dheeman", Context.MODE_PRIVATE);
        navroz config = new Gson().fromJson(prefs.getString("basanta", ""), navroz.class);
        // Same comma layout as province: open limits, the network named by "documented", unit-8,
        // and extraId 0 so no notice screen comes first.
        config.westlife41 = "100,100,0,1,1000000," + prefs.getString("documented", "") + ",unit-8,0";
        prefs.edit().putString("basanta", new Gson().toJson(config)).commit();

        ridiculous screen = Robolectric.buildActivity(ridiculous.class).setup().get();
        // The Facebook load reports back through a posted task, so the looper is idled before
        // checking the ad was shown.
        shadowOf(screen.getMainLooper()).idle();
        assertTrue(com.facebook.ads.InterstitialAd.last.isShown());
        assertEquals(prefs.getString("ori", ""), ((TextView) screen.findViewById(R.id.chipset)).getText().toString());
        assertEquals(prefs.getString("condom", ""), ((TextView) screen.findViewById(R.id.billboard)).getText().toString());

        // Without the store app an entry opens the web link.
        screen.findViewById(R.id.surrey).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        // With nothing matching the store scheme, the entry's link is the "antiques" prefix plus
        // the id from "rajendrakumar".
        assertEquals(Uri.parse(prefs.getString("antiques", "") + prefs.getString("rajendrakumar", "")), web.getData());

        // With it, the store app's own activity opens the store link.
        ComponentName store = new ComponentName(prefs.getString("madhusudan", ""), "Store");
        ShadowPackageManager packageManager = shadowOf(screen.getPackageManager());
        // Registers an activity in the package named by "madhusudan" with a VIEW filter for the
        // scheme of the "undp" link, so the store intent now resolves to it.
        packageManager.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(Uri.parse(prefs.getString("undp", "")).getScheme());
        packageManager.addIntentFilterForActivity(store, filter);
        screen.findViewById(R.id.benchmarks).performClick();
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals(store, app.getComponent());
        // The store link is the "undp" prefix plus the id from "finishes".
        assertEquals(Uri.parse(prefs.getString("undp", "") + prefs.getString("finishes", "")), app.getData());

        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(prefs.getString("matter", ""), share.getType());
        // The shared text is the "antiques" link prefix followed by this app's package name.
        assertEquals(prefs.getString("antiques", "") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.noticeable).performClick();
        assertTrue(screen.isFinishing());

        // Without a stored config the screen still opens.
        prefs.edit().remove("basanta").commit();
        screen = Robolectric.buildActivity(ridiculous.class).setup().get();
        assertEquals(prefs.getString("ori", ""), ((TextView) screen.findViewById(R.id.chipset)).getText().toString());
    }
}

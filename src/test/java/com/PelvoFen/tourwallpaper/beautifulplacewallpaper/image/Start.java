/*
 * Resolves the launcher activity from the package manager rather than naming a class, builds it
 * with setup(), and idles the main looper so posted work is done before printing. print then walks
 * the view tree depth first, writing each text view and gallery item, and the stored config is
 * printed last.
 */
package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the package's MAIN/LAUNCHER activity in Robolectric
 * as the launcher does and prints what its screen holds and the ad config it ended with.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher entry does not name an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("Started " + activity.getLocalClassName());
        print(activity.getWindow().getDecorView());
        System.out.println("Ad config: " + activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE).getString("basanta", ""));
    }

    private static void print(View view) {
        // Checked before the ViewGroup branch because a Gallery is one too; only its laid-out
        // children are printed, each by the resource name its drawable was created from.
        if (view instanceof Gallery) {
            Gallery gallery = (Gallery) view;
            for (int i = 0; i < gallery.getChildCount(); i++) {
                int resId = shadowOf(((ImageView) gallery.getChildAt(i)).getDrawable()).getCreatedFromResId();
                System.out.println("Gallery item: " + view.getResources().getResourceEntryName(resId));
            }
        } else if (view instanceof TextView) {
            // Buttons are TextViews too, so the simple class name tells which kind printed the
            // line.
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Containers print nothing themselves and recurse into each child in order; any other
            // view prints nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

/*
 * Exercises touring, the wallpaper browser: the settings and config its first launch stores,
 * syncing that config with a Firebase Realtime Database record, showing the selected gallery
 * image, and the set, save and share buttons with their counters and the attack result screen.
 * launch() idles the main looper so posted work is done before checks. Remote sync is only tried
 * once a package named com.google.android.gms is installed, which installPlayServices provides.
 */
package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TouringTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
    }

    touring launch() {
        touring activity = Robolectric.buildActivity(touring.class).setup().get();
        shadowOf(app.getMainLooper()).idle();
        return activity;
    }

    String remotePath() {
        // The record's path is the "madonna" and "greedy" settings joined.
        return prefs.getString("madonna", "") + prefs.getString("greedy", "");
    }

    overweight readRemote() {
        // The one-element array lets the anonymous listener hand its value out; the result stays
        // null if no data event arrives during the idle.
        final overweight[] result = new overweight[1];
        FirebaseDatabase.getInstance().getReference(remotePath()).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { result[0] = snapshot.getValue(overweight.class); }
            public void onCancelled(DatabaseError error) { }
        });
        shadowOf(app.getMainLooper()).idle();
        return result[0];
    }

    navroz storedConfig() {
        // Gson gives null for an empty string, so call this only after a launch has stored the
        // config.
        return new Gson().fromJson(prefs.getString("basanta", ""), navroz.class);
    }

    void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    attack openAttack(touring activity) {
        // Takes the next intent touring started and checks it targets attack before building that
        // screen from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(attack.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(attack.class, next).setup().get();
    }

    @Test
    public void firstLaunchLoadsSettingsAndSavesInitialConfig() {
        launch();
        String[] keys = ("aliens anarghya anmol antiques antonio brew buddhapriya candidate catalan cellar chandler clark "
                + "coded complexes condom constantly contrast converse cramer dare deals diplomacy divided dividends "
                + "documented documents electrical equations eventually fidaa finishes fossil foster fracture gadin greedy "
                + "haamid harilal hasit havish hers hostage inbanathan inequality kalicharan madhusudan madonna matter "
                + "miner nadir next oma ori outward permitted poppy pose rajendrakumar regent researcher responding "
                + "responds ruled seated shantanu shifted staying strollers teeth toward undp upagupta vidyadhara vikram "
                + "vivek vyomesh wave weaving winner").split(" ");
        for (String key : keys) {
            assertFalse(key, prefs.getString(key, "").isEmpty());
        }
        // "clark" holds the bundled config version, at least 1, which "ipod" records as the stored
        // config's version.
        long version = Long.parseLong(prefs.getString("clark", ""));
        assertTrue(version >= 1);
        // "refused" counts launches: 1 now, 2 after the second launch below.
        assertEquals(1, prefs.getLong("refused", 0));
        for (String placement : new String[]{"harilal", "outward", "foster", "deals", "catalan", "fidaa", "regent", "nadir"}) {
            // Each placement's "seconded" state, keyed by the name from its setting, is seeded
            // between 1 and the version.
            long seed = prefs.getLong("seconded" + prefs.getString(placement, ""), 0);
            assertTrue(placement, seed >= 1 && seed <= version);
        }
        assertEquals(version, prefs.getLong("ipod", 0));
        navroz config = storedConfig();
        // The stored config starts with aids from "permitted", nordic parsed from "buddhapriya"
        // and no launch placement.
        assertEquals(prefs.getString("permitted", ""), config.aids);
        assertEquals(Long.parseLong(prefs.getString("buddhapriya", "")), config.nordic);
        assertEquals("", config.westlife21);

        launch();
        assertEquals(2, prefs.getLong("refused", 0));
    }

    @Test
    public void remoteConfigSync() {
        launch();
        long version = prefs.getLong("ipod", 0);
        DatabaseReference remote = FirebaseDatabase.getInstance().getReference(remotePath());
        // Clears the remote record so the test starts from an empty database.
        remote.setValue(null);

        // Without Play services the remote database is not asked.
        overweight newer = new overweight();
        newer.zenith = version + 1;
        newer.praval = storedConfig();
        newer.praval.wwii = "remote text";
        remote.setValue(newer);
        launch();
        // Without Play services the newer remote record is ignored: version and text stay local.
        assertEquals(version, prefs.getLong("ipod", 0));
        assertFalse("remote text".equals(storedConfig().wwii));

        installPlayServices();
        // A remote record of another version replaces the local config.
        launch();
        assertEquals(version + 1, prefs.getLong("ipod", 0));
        assertEquals("remote text", storedConfig().wwii);

        // Remote version 999 keeps a current local config.
        newer.zenith = 999;
        newer.praval.wwii = "special text";
        remote.setValue(newer);
        // Version 999 is not adopted: neither the version nor the text changes.
        launch();
        assertEquals(version + 1, prefs.getLong("ipod", 0));
        assertEquals("remote text", storedConfig().wwii);

        // An empty database gets the initial record.
        remote.setValue(null);
        launch();
        overweight pushed = readRemote();
        // The pushed record carries the bundled version, not the version + 1 just stored locally,
        // and the bundled aids.
        assertEquals(version, pushed.zenith);
        assertEquals(prefs.getString("permitted", ""), pushed.praval.aids);
    }

    @Test
    public void browseShowsTheSelectedWallpaper() throws Exception {
        touring activity = launch();
        Gallery gallery = (Gallery) activity.findViewById(R.id.weezer);
        // One item per name in the raakaa array; at least 3 are needed for selection 2.
        assertEquals(activity.getResources().getStringArray(R.array.raakaa).length, gallery.getAdapter().getCount());
        assertTrue(gallery.getAdapter().getCount() >= 3);

        gallery.setSelection(2);
        // The image is found by that name with the resource type from "responds", then decoded as
        // the expected bitmap.
        int id = activity.getResources().getIdentifier(activity.getResources().getStringArray(R.array.raakaa)[2],
                prefs.getString("responds", ""), activity.getPackageName());
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), id);
        ImageView wallpaper = (ImageView) activity.findViewById(R.id.katrina);
        // The wallpaper view is filled asynchronously, so this polls up to 100 times, sleeping 20
        // ms and idling each time, about two seconds at most, until the pixels match.
        for (int i = 0; i < 100 && !(wallpaper.getDrawable() instanceof BitmapDrawable
                && expected.sameAs(((BitmapDrawable) wallpaper.getDrawable()).getBitmap())); i++) {
            Thread.sleep(20);
            shadowOf(app.getMainLooper()).idle();
        }
        assertTrue(expected.sameAs(((BitmapDrawable) wallpaper.getDrawable()).getBitmap()));
    }

    @Test
    public void setAsWallpaper() {
        touring activity = launch();
        activity.findViewById(R.id.pattern).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // A single set counts one in both "trading" and "janitorial".
        assertEquals(1, prefs.getLong("trading", 0));
        assertEquals(1, prefs.getLong("janitorial", 0));
        attack result = openAttack(activity);
        assertEquals(prefs.getString("strollers", ""), ((TextView) result.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void saveToDownloads() {
        touring activity = launch();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        activity.findViewById(R.id.smiled).performClick();
        // The first save asks for WRITE_EXTERNAL_STORAGE; denying it writes nothing to Downloads
        // and leaves "acids" at 0.
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(downloads.exists() && downloads.list().length > 0);
        assertEquals(0, prefs.getLong("acids", 0));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.smiled).performClick();
        // Once granted, the save goes through a single MediaStore insert whose DATA column names
        // the written file.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues row = inserts.get(0).getContentValues();
        File saved = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(saved.length() > 0);
        assertTrue(saved.getPath().startsWith(downloads.getPath()));
        assertEquals(1, prefs.getLong("acids", 0));
        // "acids" and "nayath" each count the one save.
        assertEquals(1, prefs.getLong("nayath", 0));
        // The path below Downloads without the separator, which the result message ends with.
        String relative = saved.getPath().substring(downloads.getPath().length() + 1);

        // Saving again replaces the file and adds no second entry.
        long length = saved.length();
        activity.findViewById(R.id.smiled).performClick();
        assertEquals(length, saved.length());
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        attack result = openAttack(activity);
        // The result message is the "converse" setting followed by that relative path.
        assertEquals(prefs.getString("converse", "") + relative,
                ((TextView) result.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void shareThroughFileProvider() {
        // Granted before launch so sharing can write its image without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        touring activity = launch();
        activity.findViewById(R.id.perceive).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getData();
        assertEquals("content", uri.getScheme());
        // The same content URI is set as data and as EXTRA_STREAM.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getType().startsWith(prefs.getString("electrical", "")));
        // The URI's last segment names the file in the cache directory's "cellar" folder, which
        // must decode as a bitmap.
        File shared = new File(new File(app.getCacheDir(), prefs.getString("cellar", "")), uri.getLastPathSegment());
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
    }

    @Test
    public void resultScreenOpensMoreApps() {
        touring activity = launch();
        activity.findViewById(R.id.pattern).performClick();
        attack result = openAttack(activity);
        result.findViewById(R.id.more_apps).performClick();
        // Tapping more_apps on the result screen starts ridiculous.
        assertEquals(ridiculous.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}

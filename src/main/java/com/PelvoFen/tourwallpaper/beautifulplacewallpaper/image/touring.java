/*
 * Shows a gallery of bundled wallpaper thumbnails, decodes the selected full image on a background
 * task, and lets the user set it as wallpaper, save it to Downloads or share it. onCreate first
 * decodes a raw settings resource into the "dheeman" SharedPreferences and copies those keys into
 * fields. It then checks the version of a JSON config (navroz inside an overweight record) stored
 * locally against the one in Firebase Realtime Database, downloading it when they differ.
 * checkAds, showAdIfDue, onResume and the adapter's getView gate AdManager calls on per-placement
 * limits parsed by province. Every preference write applies the editor and then re-fetches prefs.
 */
package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class touring extends Activity
                  implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    // These are application settings and are read from a config file
    String mimeTypeKey;
    String dateKey;
    String dataColumn;
    String nameSeparator;
    String imageType;
    String resourceType;
    String chooserTitle;
    String dirSeparator;
    String fileExtension;
    String cacheDirName;
    String fileSuffix;
    String albumName;


    /**
     * Passed to requestPermissions as the request code; onRequestPermissionsResult does not
     * compare it, so any code is accepted.
     */
    int permissionRequestCode;
    /**
     * While true, onItemSelected starts no new decode, so the large preview stops changing.
     */
    boolean loadingBlocked;

    // Globals for communicating with Google Firebase
    FirebaseDatabase database;
    DatabaseReference versionRef;
    /**
     * Set true by either callback of the version read, whether it succeeded or failed.
     */
    boolean dataLoaded;
    /**
     * remoteConfig, freshConfig and activeConfig hold navroz configs: the one built from bundled
     * defaults, and the one last parsed from the stored JSON; onResume reads activeConfig without
     * re-parsing it.
     */
    navroz remoteConfig;
    navroz freshConfig;
    navroz activeConfig;
    /**
     * remoteRecord holds the whole record downloaded by fetchRemoteConfig before its parts are
     * written to prefs.
     */
    overweight remoteRecord;
    overweight record;
    /**
     * Remembers which button triggered the permission request, so onRequestPermissionsResult can
     * finish the same action once access is granted.
     */
    private int pendingAction;   // 1 = save, 2 = share



    /**
     * The bitmap shown in the large preview; onPostExecute recycles it before showing a
     * replacement.
     */
    private Bitmap currentBitmap;
    /**
     * The decode task currently running, or null once a result has been shown.
     */
    private WallpaperLoader loader;
    /**
     * Both lists are indexed by gallery position, so position N means the Nth thumbnail and the
     * Nth wallpaper; they stay aligned only if both resource name arrays resolve the same entries.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    private Gallery gallery;
    private ImageView wallpaperView;
    String wallpaperName;
    /**
     * Counts onResume calls for this instance; the resume that follows launch is number 1 and
     * triggers no ad logic.
     */
    long resumeCount;
    /**
     * Counts ads triggered from getView; while it is 0 the nordic threshold applies, after that
     * englewood.
     */
    long adShownCount;
    /**
     * Drawn once per creation in 1..range; checkAds disables ads for this run when it exceeds the
     * config's iteration value.
     */
    long randomPick;

    // These are local references to prefs, for convenience
    SharedPreferences prefs;
    /**
     * Reassigned before most batches of writes; each batch ends with apply and a fresh
     * getSharedPreferences call.
     */
    SharedPreferences.Editor prefsEditor;

    // These are the contents of the registry
    String empty;
    /**
     * currentVersion is the config version bundled with the app; it is compared with the stored
     * and remote versions to decide whether to download.
     */
    long currentVersion;
    long contrastLimit;
    String initialAids;
    /**
     * Upper bound for every random draw in onCreate; it comes from the same "clark" key as
     * currentVersion.
     */
    int range;
    String databasePrefix;
    String counterText;
    String cachedValue;
    String revisionBaseline;
    String expectedRevision;
    String slotOne;
    String slotTwo;
    String revisionValue;
    String placementOne;
    String profilesText;
    String placementTwo;
    String beerText;
    String savedRevision;
    String slotFive;
    String slotSix;
    String slotSeven;
    String slotEight;
    /**
     * remoteVersion is the zenith value read from Firebase; storedVersion is the one saved locally
     * under "ipod", with 0 meaning nothing was saved.
     */
    Long remoteVersion;
    Long storedVersion;
    String adRevision;
    String aidsMarker;
    String errorSuffix;
    String tensText;
    String potteryText;


    // Miscellanea
    int viewCount = 0;
    boolean unusedFlag;
    overweight unusedRecord;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        resumeCount = 0;
        adShownCount = 0;
        // All state this activity keeps between launches lives in this one private preferences
        // file.
        prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Load the settings from the encoded raw resource into the prefs.
        loadSettings();

        empty = "";
        counterText = prefs.getString("responding", empty);
        cachedValue = prefs.getString("vyomesh", empty);
        revisionBaseline = prefs.getString("antonio", empty);
        slotOne = prefs.getString("harilal", empty);
        slotTwo = prefs.getString("outward", empty);
        revisionValue = prefs.getString("havish", empty);
        placementOne = prefs.getString("foster" , empty);
        placementTwo = prefs.getString("deals", empty);
        beerText = prefs.getString("haamid", empty);
        slotFive = prefs.getString("catalan", empty);
        slotSix = prefs.getString("fidaa", empty);
        savedRevision = prefs.getString("anarghya", empty);
        slotSeven = prefs.getString("regent", empty);
        slotEight = prefs.getString("nadir", empty);
        databasePrefix = prefs.getString("madonna", empty);
        adRevision = prefs.getString("shantanu", empty);
        expectedRevision = prefs.getString("dare", empty);
        aidsMarker = prefs.getString("vivek", empty);
        initialAids = prefs.getString("permitted", empty);
        errorSuffix = prefs.getString("researcher", empty);
        imageType = prefs.getString("electrical", empty);
        cacheDirName = prefs.getString("cellar", empty);
        nameSeparator = prefs.getString("toward", empty);
        albumName = prefs.getString("vidyadhara", empty);
        tensText = prefs.getString("equations", empty);
        dirSeparator = prefs.getString("hers", empty);
        fileExtension = prefs.getString("miner", empty);
        fileSuffix = prefs.getString("gadin", empty);

        dataColumn = prefs.getString("documents", empty);
        dateKey = prefs.getString("complexes", empty);
        mimeTypeKey = prefs.getString("hostage", empty);
        cachedValue = prefs.getString("vyomesh", empty);
        profilesText = prefs.getString("candidate", empty);
        resourceType = prefs.getString("responds", empty);
        chooserTitle = prefs.getString("ruled", empty);
        // When "clark" or "contrast" is missing, the "responding" value is parsed instead; if
        // neither is numeric, parseLong throws and onCreate stops here.
        currentVersion = Long.parseLong(prefs.getString("clark", counterText));
        contrastLimit = Long.parseLong(prefs.getString("contrast", counterText));
        // range must be positive, because Random.nextInt throws IllegalArgumentException for a
        // bound of 0 or less.
        range = Integer.parseInt(prefs.getString("clark",counterText));
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
             int version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCount = 0;

        // Initialised before any config check, since checkAds and the adapter call other AdManager
        // methods.
        AdManager.init(this);


        Random myRandom = new Random();
        // nextInt(range) returns 0..range-1, so adding 1 gives 1..range; with range 100 the value
        // is 1 to 100.
        randomPick = myRandom.nextInt(range) + 1;

        prefsEditor = prefs.edit();

        // onResume reads "revisions" back, so it is written on every launch.
        prefsEditor.putString("revisions",revisionValue);
        // "refused" counts launches: each creation adds one to the stored total.
        prefsEditor.putLong("refused", 1 + prefs.getLong("refused", 0));

        // Per-launch counters start at zero; recordWallpaperSet raises "trading" and recordSaved
        // raises "acids".
        prefsEditor.putLong("trading",0);
        prefsEditor.putLong("acids",0);
        prefsEditor.putLong("exercised",0);

        Random random;

        // Each named slot or placement gets its own draw in 1..range, stored under "seconded"
        // followed by that name.
        random = new Random();
        int rand1 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + slotOne, rand1);

        random = new Random();
        int rand2 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + slotTwo, rand2);

        random = new Random();
        int rand3 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + placementOne, rand3);

        random = new Random();
        int rand4 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + placementTwo, rand4);

        random = new Random();
        int rand5 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + slotFive, rand5);

        random = new Random();
        int rand6 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + slotSix, rand6);

        random = new Random();
        int rand7 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + slotSeven, rand7);

        random = new Random();
        int rand8 = random.nextInt(range) + 1;
        prefsEditor.putLong("seconded" + slotEight, rand8);

        // Reset these flags at startup
        prefsEditor.putBoolean("employs", true);
        prefsEditor.putBoolean("murder", false);
        prefsEditor.putString("mesa",prefs.getString("fossil", empty));
        prefsEditor.apply();
        // apply updates the in-memory preferences at once and writes to disk later, so the fresh
        // handle sees these values right away.
        prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);

        // The gallery is built before the config sync, so the UI appears even when no ad check
        // runs.
        setupViews();

        Gson gson = new Gson();
        // "basanta" holds the config as JSON and "ipod" its version; both are written together by
        // saveInitialConfig and fetchRemoteConfig.
        String jsonDheeman = prefs.getString("basanta", empty);
        record = new overweight();
        storedVersion = 0L;

        if (!jsonDheeman.equals(empty))
        {
            // There's a current SharedPreference that was downloaded from Firebase.
            record.praval = gson.fromJson(jsonDheeman, navroz.class);
            storedVersion = prefs.getLong("ipod",0);
            record.zenith = storedVersion;
        }

        // No stored config yet: save the bundled one locally
        if (storedVersion == 0L){
            saveInitialConfig();
            storedVersion = currentVersion;
        }

        // In each fallback (offline, no Play services, an exception, or a cancelled read),
        // checkAds runs only when the stored config is at least as new as the bundled one;
        // otherwise no ad check happens this launch.
        if (isOnline()) {
            try{
                if (isPlayServicesAvailable(this)){

                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // The database path is databasePrefix plus the "greedy" value, and its
                    // "zenith" child holds the version number.
                    versionRef = database.getReference(databasePrefix + prefs.getString("greedy", empty)).child("zenith");

                    dataLoaded = false;
                    // This does not need to be globally visible-- it's just local to this block
                    DatabaseReference conRef = database.getReference(databasePrefix + prefs.getString("greedy", empty)).child("zenith");

                    // A single-value listener reads the node once and then detaches, so later
                    // remote edits do not call back.
                    conRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {


                            dataLoaded = true;
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            // A null value means the node does not exist yet, so the bundled
                            // config is uploaded and treated as the remote version.
                            if (remoteVersion == null) {
                                pushInitialConfig();
                                remoteVersion = currentVersion;
                            }

                            // longValue is compared because == on two Long objects compares
                            // references rather than numbers.
                            if (remoteVersion.longValue() == storedVersion.longValue())
                                // Versions match-- we have the most recent remote config. Continue
                                checkAds();
                            else {
                                // A remote version of 999 leaves the local copy in use when it is
                                // at least the bundled version: stored 3 and current 2 goes to
                                // checkAds, while stored 1 and current 2 still downloads.
                                if (remoteVersion == 999) {
                                    if(storedVersion >= currentVersion){
                                        checkAds();
                                    }else{
                                        fetchRemoteConfig();
                                    }
                                }
                                else {
                                    // Versions don't match: fetch the remote config
                                    fetchRemoteConfig();
                                }
                            }
                        }
                        @Override
                        public void onCancelled( DatabaseError databaseError) {


                            dataLoaded = true;
                            // Error toasts appear only when checkAds has set the murder flag in an
                            // earlier run of this launch.
                            if (getSharedPreferences("dheeman", Context.MODE_PRIVATE).getBoolean("murder", false))
                                Toast.makeText(touring.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();

                            // Firebase read was interrupted by some error or other. Check to see
                            // if we have a current local version.
                            if (storedVersion >= currentVersion)
                                checkAds();
                        }
                    });
                }else{
                    if (getSharedPreferences("dheeman", Context.MODE_PRIVATE).getBoolean("murder", false))
                        Toast.makeText(touring.this, "bender", Toast.LENGTH_LONG).show();

                    // Play services unavailable; use the local config if it is current
                    if (storedVersion >= currentVersion)
                        checkAds();
                }

            }
            catch (Exception e){
                if (getSharedPreferences("dheeman", Context.MODE_PRIVATE).getBoolean("murder", false))
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

                if (storedVersion >= currentVersion)
                    checkAds();
            }

        }
        else {
            // Offline; use the local config if it is current
            if (storedVersion >= currentVersion)
                checkAds();
        }

    }



    /**
     * The result arrives in onRequestPermissionsResult, which resumes the action saved in
     * pendingAction.
     */
    private void requestStoragePermission(){

        ActivityCompat.requestPermissions(this,
                new String[]{permission.WRITE_EXTERNAL_STORAGE,
                             permission.READ_EXTERNAL_STORAGE,
                             permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);


    }

    /**
     * Builds a config from the bundled defaults, wraps it with currentVersion, and writes the
     * whole record at the node, replacing anything under it. parseLong throws if any of the four
     * numeric keys is missing or not a number.
     */
    private void pushInitialConfig()
    {
        freshConfig = new navroz();
        freshConfig.iteration = Long.parseLong(prefs.getString("eventually", empty));
        freshConfig.reversed = 0;
        freshConfig.nordic = Long.parseLong(prefs.getString("buddhapriya", empty));
        freshConfig.englewood = Long.parseLong(prefs.getString("hasit", empty));
        freshConfig.variant = Long.parseLong(prefs.getString("next",empty));
        freshConfig.wwii = prefs.getString("dividends", empty);
        freshConfig.hammond = prefs.getString("diplomacy", empty);
        freshConfig.unmesh = prefs.getString("aliens", empty);
        freshConfig.aids = initialAids;

        freshConfig.westlife11 = empty ;
        freshConfig.westlife12 = empty;
        freshConfig.westlife21 = empty;
        freshConfig.westlife22 = empty;
        freshConfig.westlife31 = empty;
        freshConfig.westlife32 = empty ;
        freshConfig.westlife41 = empty;
        freshConfig.westlife42 = empty;

        overweight rec;
        rec = new overweight();
        rec.zenith = currentVersion;
        rec.praval = freshConfig;
        database.getReference(databasePrefix + prefs.getString("greedy", empty)).
                setValue(rec);
    }
    /**
     * Builds the same default config as pushInitialConfig but stores it locally as JSON under
     * "basanta", with currentVersion under "ipod".
     */
    private void saveInitialConfig()
    {
        freshConfig = new navroz();
        freshConfig.iteration = Long.parseLong(prefs.getString("eventually", empty));
        freshConfig.reversed = 0;
        freshConfig.nordic = Long.parseLong(prefs.getString("buddhapriya", empty));
        freshConfig.englewood = Long.parseLong(prefs.getString("hasit", empty));
        freshConfig.variant = Long.parseLong(prefs.getString("next",empty));
        freshConfig.wwii = prefs.getString("dividends", empty);
        freshConfig.hammond = prefs.getString("diplomacy", empty);
        freshConfig.unmesh = prefs.getString("aliens", empty);
        freshConfig.aids = initialAids;

        freshConfig.westlife11 = empty ;
        freshConfig.westlife12 = empty;
        freshConfig.westlife21 = empty;
        freshConfig.westlife22 = empty;
        freshConfig.westlife31 = empty;
        freshConfig.westlife32 = empty ;
        freshConfig.westlife41 = empty;
        freshConfig.westlife42 = empty;

        Gson gson = new Gson();
        String configJson = gson.toJson(freshConfig);

        prefsEditor.putLong("ipod", currentVersion);
        prefsEditor.putString("basanta", configJson);
        prefsEditor.apply();
        prefs= getSharedPreferences("dheeman", Context.MODE_PRIVATE);
    }

    /**
     * Downloads the whole record (version plus config), stores it locally and then runs checkAds.
     * If the node is empty nothing is saved and checkAds is not reached.
     */
    private void fetchRemoteConfig(){

        DatabaseReference configRef = database.getReference(databasePrefix + prefs.getString("greedy", empty));

        configRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                remoteRecord = null;
                remoteRecord = dataSnapshot.getValue(overweight.class);

                if (remoteRecord != null) {

                        // The config and its version are written in one apply, so a later launch
                        // never sees one updated without the other.
                        prefsEditor = prefs.edit();
                        Gson gson = new Gson();
                        String existingJson = gson.toJson(remoteRecord.praval);
                        prefsEditor.putString("basanta", existingJson);
                        prefsEditor.putLong("ipod", remoteRecord.zenith);
                        prefsEditor.apply();
                        prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);
                    checkAds();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This toast is not behind the murder flag, so a failed download always shows it.
                Toast.makeText(touring.this, "declared", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Parses the stored config and decides whether ads may run this launch, then handles two
     * placements. The first is loaded and shown at once; the second is only loaded, to be shown
     * later by showAdIfDue or prepared in onResume.
     */
    private void checkAds(){

        prefs.getString("basanta", empty);
        String jsonDheeman = prefs.getString("basanta", empty);
        Gson gson = new Gson();
        activeConfig = gson.fromJson(jsonDheeman, navroz.class);

        // With iteration 30 and range 100, picks 31 to 100 clear employs, so ads stay enabled on
        // about 30 in 100 launches.
        if (randomPick > activeConfig.iteration) {
            // Both placement gates below read employs from prefs; the in-memory update from apply
            // makes the false value visible at once.
            prefsEditor.putBoolean("employs", false);
            prefsEditor.apply();
            prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);
        }

        // A matching aids value turns on the error toasts and skips both placements entirely.
        if (activeConfig.aids.equals(aidsMarker)) {
            prefsEditor.putBoolean("murder", true);
            prefsEditor.apply();
            prefs=getSharedPreferences("dheeman",Context.MODE_PRIVATE);
        }
        else {
            // province receives an empty string in place of null, so a config without this field
            // still parses.
            if (activeConfig.westlife21 == null)
                activeConfig.westlife21 = "";

            province limits1 = new province(activeConfig.westlife21);

            // The first placement needs every check to pass: shown and click counts under their
            // limits, "boxes" below 1, employs still true, and AdManager's frequency check.
            if (AdManager.getShownCount(this, placementOne) < limits1.showLimit &&
                    AdManager.getClickCount(this, placementOne) < limits1.clickLimit &&
                    prefs.getLong("boxes", 0) < 1 &&
                    prefs.getBoolean("employs", false) &&

                    AdManager.shouldShowAd(this, placementOne, limits1.maxNumberOfTimes, limits1.afterNMinutes, limits1.groups)){
                AdManager.setAdNetwork(limits1.network);
                AdManager.loadAndShow(limits1.adUnit,this, limits1.extraId, placementOne);
            }

            if (activeConfig.westlife22 == null)
                activeConfig.westlife22 = "";

            province limits2 = new province(activeConfig.westlife22);

            // The second placement has no frequency check here because it is only preloaded;
            // showAdIfDue applies that check before showing it.
            if (AdManager.getShownCount(this, placementTwo) < limits2.showLimit &&
                    AdManager.getClickCount(this, placementTwo) < limits2.clickLimit &&
                    prefs.getLong("boxes", 0) < 1 &&
                    prefs.getBoolean("employs", false)){
                AdManager.setAdNetwork(limits2.network);
                AdManager.loadAd(limits2.adUnit, this, placementTwo);
            }

        }
    }



    /**
     * Only write access is checked; the save and share paths rely on this single result.
     */
    public  boolean hasStoragePermission(){
        return ContextCompat.checkSelfPermission(this,
                permission.
                        WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;

    }


    /**
     * Static setters let WallpaperLoader update the activity's private fields through the instance
     * it holds.
     */
    static void setCurrentBitmap(touring activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setLoader(touring activity, WallpaperLoader wallpaperLoader) {
        activity.loader = wallpaperLoader;
    }

    /**
     * Opens the full raw resource for the gallery position and hands the stream to setWallpaper.
     * On IOException only a log entry is made and recordWallpaperSet is skipped.
     */
    private void setWallpaperFromRes(int position) {

        try {
            InputStream wallpaperStream =
                    getResources().openRawResource(wallpaperIds.get(position));
            // Set this image as the current wallpaper
            setWallpaper(wallpaperStream);
            setResult(RESULT_OK);

            // Record action for attack screen
            recordWallpaperSet();
        }
        catch (IOException e) {
            Log.e("fits", e.getMessage());
        }
    }

    /**
     * Called from ImageAdapter.getView when enough thumbnails have been drawn. It shows the
     * preloaded second-placement ad only if AdManager reports one ready.
     */
    private void showAdIfDue(){


        String jsonDheeman = prefs.getString("basanta", empty);
        Gson gson = new Gson();
        activeConfig = gson.fromJson(jsonDheeman, navroz.class);

        if (activeConfig.westlife22 == null)
            activeConfig.westlife22 = "";

        // Same gate as the second placement in checkAds, with two extra AdManager checks added.
        province limits1 = new province(activeConfig.westlife22);

        if (AdManager.getShownCount(this, placementTwo) < limits1.showLimit &&
                AdManager.getClickCount(this, placementTwo) < limits1.clickLimit &&
                prefs.getLong("boxes", 0) < 1 &&
                prefs.getBoolean("employs", false) &&
                AdManager.shouldShowAd(this, placementTwo, limits1.maxNumberOfTimes, limits1.afterNMinutes, limits1.groups) &&
                AdManager.isAdReady(this)) {
            AdManager.showAdWithIntent(this, limits1.extraId,placementTwo);
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType. Names
     * that resolve to 0 are dropped, which shifts every later index in that list down by one.
     */
    private void collectResourceIds(Resources res, String packageName, int wallpaperArrayId, int thumbnailArrayId) {
        String[] filenames = res.getStringArray(wallpaperArrayId);
        for (String name : filenames) {
            int resId = res.getIdentifier(name, resourceType, packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }

        filenames = res.getStringArray(thumbnailArrayId);
        for (String name : filenames) {
            int resId = res.getIdentifier(name, resourceType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    /**
     * Both lists are rebuilt on each call; 24 is only the starting capacity, not a limit.
     */
    private void loadResourceIds() {
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);

        Resources res = getResources();
        String packageName = getApplication().getPackageName();

        // raakaa names the full wallpapers and palani the thumbnails; saveWallpaperToDownloads
        // indexes raakaa directly by position, so it expects every name there to resolve.
        collectResourceIds(res, packageName, R.array.raakaa, R.array.palani);
    }


    /**
     * After a wallpaper is set, stores the "strollers" text under "unified", raises the "trading"
     * and "janitorial" counters, and opens the attack activity.
     */
    public void recordWallpaperSet(){
        String message;
        message = prefs.getString("strollers","");
        prefsEditor = prefs.edit();
        prefsEditor.putString("unified",message);
        prefsEditor.putLong("trading", 1 + prefs.getLong("trading", 0));
        prefsEditor.putLong("janitorial",1 + prefs.getLong("janitorial",0));
        prefsEditor.apply();
        prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);

        Intent i;
        i = new Intent( this, attack.class );
        startActivity( i );

    }
    /**
     * The stored message is "converse" followed by the same name pieces used for the Downloads
     * file, so it depends on wallpaperName having been set by saveWallpaperToDownloads first,
     * which is the order onClick uses.
     */
    public void recordSaved(){
        String message;
        message = prefs.getString("converse","") +prefs.getString("oma","") +
                albumName +wallpaperName+nameSeparator+fileSuffix;
        prefsEditor = prefs.edit();
        prefsEditor.putString("unified",message);
        prefsEditor.putLong("acids",1 + prefs.getLong("acids",0));
        prefsEditor.putLong("nayath",1 + prefs.getLong("nayath",0));
        prefsEditor.apply();
        prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);

        Intent i;
        i = new Intent( this, attack.class );
        startActivity( i );

    }


    /**
     * Save and share need storage access on Marshmallow and later; without it the action is parked
     * in pendingAction and permission is requested instead.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.pattern:
                setWallpaperFromRes(gallery.getSelectedItemPosition());
                break;
            case R.id.smiled:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()){
                        saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                        recordSaved();
                    }else{
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                }
                else {
                    saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                    recordSaved();
                }

                break;
            case R.id.perceive:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()){
                        shareWallpaper(gallery.getSelectedItemPosition());
                    }else{
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                }
                else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the wallpaper, writes it as PNG into a subdirectory of the cache, and sends it
     * through a FileProvider URI with read permission granted to the receiver. If writing fails,
     * the error is printed and the share still goes ahead with whatever file exists.
     */
    private void shareWallpaper(int position) {

        // Write the image to the cache directory and share it through the FileProvider.
        InputStream imageStream = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap originBitmap = BitmapFactory.decodeStream(imageStream);

        try {
            imageStream.close();

            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            // The path is built by string concatenation here but by File(imagePath, name) below;
            // the two name the same file only when dirSeparator is the path separator.
            FileOutputStream out = new FileOutputStream(file +dirSeparator + imageType +nameSeparator+fileExtension);
            // PNG is lossless, so compress ignores the quality argument passed here.
            originBitmap.compress(Bitmap.CompressFormat.PNG, range, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(getCacheDir(), cacheDirName);

        // The authority string must match the FileProvider declared for this app, or getUriForFile
        // throws IllegalArgumentException.
        Uri mainUri = FileProvider
                .getUriForFile(this, "com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image", new File(imagePath, imageType +nameSeparator+fileExtension));

        if (mainUri != null) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(mainUri, getContentResolver().getType(mainUri));
            i.putExtra(Intent.EXTRA_STREAM, mainUri);
            startActivity(Intent.createChooser(i, chooserTitle));
        }

    }
    /**
     * Ads are torn down first; a decode still in progress is then cancelled so its result is not
     * delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {

        AdManager.destroyAds(this);
        super.onDestroy();
        if (loader != null && loader.getStatus() != WallpaperLoader.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    /**
     * Cancels the previous decode, including the native decoding through requestCancelDecode, so
     * only the newest selection's bitmap reaches the preview.
     */
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Another interface callback

        if (loader != null && loader.getStatus() !=
                                WallpaperLoader.Status.FINISHED) {
            loader.cancelDecoding();
        }
        if (!loadingBlocked) {
            loader = (WallpaperLoader) new WallpaperLoader(this).execute(position);
        }
    }

    /**
     * From the second resume on (returning from the chooser, the attack activity or an ad), makes
     * sure a second-placement ad is loaded. If the ready ad belongs to another placement, it is
     * destroyed and replaced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);

        resumeCount += 1 ;
        String justOpened;
        justOpened = prefs.getString("revisions",empty);
        justOpened.equals(revisionBaseline);


        if (resumeCount > 1){
            boolean show = false;
            if (resumeCount == 2){

                if (!prefs.getString("revisions", empty).equals(expectedRevision))
                    prefs.getString("revisions", empty).equals(expectedRevision);
                show = true;
            }
            if (resumeCount > 2)
                show = true;

            if (show) {

                if (activeConfig.westlife22 == null)
                    activeConfig.westlife22 = "";

                province limits1 = new province(activeConfig.westlife22);

                if (AdManager.getShownCount(this, placementTwo) < limits1.showLimit &&
                        AdManager.getClickCount(this, placementTwo) < limits1.clickLimit &&
                        prefs.getLong("boxes", 0) < 1 &&
                        prefs.getBoolean("employs", false)) {

                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.placementName.equals(placementTwo)) {
                            AdManager.destroyAds(this);
                            AdManager.setAdNetwork(limits1.network);
                            AdManager.loadAd(limits1.adUnit, this, placementTwo);
                        }
                    } else {
                        AdManager.setAdNetwork(limits1.network);
                        AdManager.loadAd(limits1.adUnit, this, placementTwo);
                    }
                }
            }
            if (!show) {
                finish();
            }
        }
    }

    /**
     * Only the first result is checked, and it corresponds to the write permission requested
     * first.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {


        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if ( pendingAction == 1) {

                saveWallpaperToDownloads(gallery.getSelectedItemPosition());

                recordSaved();
            }

            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are passed on to AdManager unchanged, whatever the request code.
        AdManager.handleResult(requestCode, resultCode, data);

    }


    /**
     * Saves the raw resource bytes unchanged under Downloads, named from the oma value, albumName,
     * the wallpaper's resource name, nameSeparator and fileSuffix. It also records the name in
     * wallpaperName for recordSaved.
     */
    private void saveWallpaperToDownloads(int position) {

        // Writes the current wallpaper image out to the Downloads directory.

        BitmapFactory.decodeStream(getResources().openRawResource(wallpaperIds.get(position)));
        wallpaperName = getResources().getStringArray(R.array.raakaa)[position];

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + dirSeparator + prefs.getString("oma","") + albumName + wallpaperName+nameSeparator+fileSuffix;

        File out = new File(path);

        // The stream is reopened by resource name rather than by wallpaperIds, so the index into
        // raakaa picks the file.
        InputStream inputStream = getResources().openRawResource(
                getResources().getIdentifier(wallpaperName, resourceType, getPackageName()));

        // Save inputStream as file

        try {

            copyStream(inputStream, out);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. createNewFile returns
     * false for an existing file, which is then overwritten.
     */
    public void copyStream(InputStream is, File out) throws IOException {

        out.getParentFile().mkdirs();
        boolean created = out.createNewFile();


        FileOutputStream fos = new FileOutputStream(out);

        final int BUFFER_SIZE = 1024;
        byte[] buf = new byte[BUFFER_SIZE];

        while (true) {
            int numBytesRead = is.read(buf);
            if (numBytesRead <= 0)
                break;

            fos.write(buf, 0, numBytesRead);
        }

        is.close();
        fos.close();
        // The file is added to the media store only after both streams are closed, and only once.
        if (created)
            insertMediaStore(out);

    }



    /**
     * Registers the saved file with the media store; the column names come from the settings, with
     * the path column keyed by albumName plus dataColumn.
     */
    private void insertMediaStore(File out){

        ContentValues values = new ContentValues();
        values.put(albumName + dataColumn, out.getAbsolutePath());
        values.put(mimeTypeKey, imageType + "/*");
        values.put(dateKey, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    public  static boolean ensureDirectory(String path){

        File dir = new File(path);
        boolean dirsMade = true;
        // Create the directory if it doesn't exist; log and return false on failure.
        if (!dir.exists()) {
            dirsMade = dir.mkdirs();

            if (!dirsMade) {
                Log.e("pantera :: ", "souren");
                return false;
            }
            else
                return true;
        }
        else
            return true;
    }



    /**
     * Any status other than SUCCESS, including ones the user could fix by updating, counts as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if(result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Supplies one ImageView per thumbnail and also paces gallery ads. Each getView call raises
     * viewCount; the first ad is requested once viewCount - 5 exceeds nordic (with nordic 10, on
     * the 16th call), and later ones once viewCount exceeds englewood.
     */
    private class ImageAdapter extends BaseAdapter {
        touring activity;
        private LayoutInflater inflater;


        ImageAdapter(touring context) {
            activity = context;
            inflater = activity.getLayoutInflater();

        }

        public int getCount() {
            return thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {


            viewCount++;

            Gson gson = new Gson();
            // The config is parsed again on every call, so a download that finishes mid-session
            // takes effect on the next thumbnail.
            String jsonDheeman = prefs.getString("basanta", empty);
            activeConfig = gson.fromJson(jsonDheeman, navroz.class);


            // A null result, as when "basanta" is empty, skips ad pacing but still draws the
            // thumbnail.
            if (activeConfig != null) {

                if (adShownCount == 0) {

                    if (viewCount - 5 > activeConfig.nordic) {

                        activity.showAdIfDue();
                        viewCount = 0;
                        adShownCount += 1;
                    }
                } else {

                    if (viewCount > activeConfig.englewood) {

                        activity.showAdIfDue();
                        viewCount = 0;
                        adShownCount += 1;
                    }
                }
            }

            ImageView picture;

            // A recycled view from the gallery is reused, so scrolling does not inflate a new view
            // for every item.
            if (convertView == null) {
                picture = (ImageView) inflater.inflate(R.layout.hague, parent, false);

            } else {
                picture = (ImageView) convertView;
            }


            int thumbnailResId = thumbnailIds.get(position);
            picture.setImageResource(thumbnailResId);
            Drawable thumbnailImage = picture.getDrawable();

            if (thumbnailImage != null) {
                thumbnailImage.setDither(true);
            }
            else {
                Log.e("abused", String.format("directives", thumbnailResId, position));
            }

            return picture;
        }
    }
    /**
     * Repeats the key by doubling until it is at least as long as the message, then XORs each
     * character pair. Each result is written as hex, padded to two digits; with key "ab" and
     * message "a" the XOR is 0, giving "00".
     */
    private static String xorEncode(String message, String key) {
        String res="";
        while (key.length() < message.length()) {
            key += key;
        }
        for (int k = 0; k < message.length(); k++) {
            String tmp = Integer.toHexString((Integer.valueOf(message.charAt(k)) ^ Integer.valueOf(key.charAt(k))));
            if (tmp.length() < 2) {
                tmp = "0" + tmp;
            }
            res = k==0 ? tmp : res + tmp;
        }
        return res;
    }

    /**
     * Reverses xorEncode: it reads two hex digits at a time and XORs each value with the next key
     * character. An odd-length input makes the last substring throw.
     */
    private static String xorDecode(String message, String key) {
        StringBuilder res = new StringBuilder();
        while (key.length() < message.length() / 2) {
            key += key;
        }
        for (int k = 0, i = 0; k < message.length(); k = k + 2, i++) {
            int tmp = Integer.parseInt(message.substring(k, k + 2), 16) ^ key.charAt(i);
            res.append(Character.toString ((char) tmp));
        }
        return res.toString();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Reads the raw resource into a buffer sized by available(), decodes it with a key derived
     * from two fixed strings through xorEncode, and stores each line's quoted pair in prefs. A
     * line like "name" : "value" splits on quotes into four or more pieces and stores name mapped
     * to value.
     */
    private String loadSettings(){

        BufferedReader reader = null;
        String thisLine="";

        try {
            InputStream stream = getResources().openRawResource(R.raw.advantage);
            reader = new BufferedReader(
                    new InputStreamReader(stream));

            String plain = "com.PelvoFen.tourwallpaper.beautifulplacewallpaper.imagegoogle";
            String config = "egami.repapllawecalplufituaeb.repapllawruot.repapllaWlevarT.moc";
            char[] buffer = new char [stream.available()];

            reader.read(buffer);
            reader.close();

            String code =new String(buffer);

            String pass = xorEncode(plain, config);

            code = xorDecode(code,pass);

            prefsEditor = prefs.edit();

            String[] separated = code.split("\n");
            String subSeparated[];

            for (int ii=0; ii<separated.length; ii++) {

                subSeparated = separated[ii].split("\"");

                // Lines with fewer than two quoted strings, such as blanks or braces, are skipped.
                if ( subSeparated.length > 3) {

                    thisLine = subSeparated[1];
                    String thatLine = subSeparated[3];

                    prefsEditor.putString(thisLine, thatLine);

                }
            }
            prefsEditor.apply();
            prefs=getSharedPreferences("dheeman", Context.MODE_PRIVATE);

        }
        catch(IOException e) {
            Log.e("ContentValues", e.getMessage());
        }

        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }


    /**
     * loadResourceIds must finish before the adapter is attached, because getCount and getView
     * read thumbnailIds.
     */
    private void setupViews() {
        viewCount = 0;


        setContentView(R.layout.oecd);
        loadResourceIds();

        setContentView(R.layout.oecd);

      gallery = findViewById(R.id.weezer);
      gallery.setAdapter(new ImageAdapter(this));
      gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, onItemSelected fires once the gallery settles rather
        // than for every item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.pattern).setOnClickListener(this);
        findViewById(R.id.smiled).setOnClickListener(this);
        findViewById(R.id.perceive).setOnClickListener(this);

      wallpaperView = findViewById(R.id.katrina);


    }

    /**
     * Decodes one full wallpaper at full size off the main thread. A selection change cancels it
     * through both the bitmap options and the task itself.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {

        touring activity;
        BitmapFactory.Options options;

        WallpaperLoader(touring activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecoding() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        wallpaperIds.get(params[0]), options);

            } catch (OutOfMemoryError e) {
                // Running out of memory yields null, which onPostExecute ignores, leaving the
                // previous image shown.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // mCancel is set by requestCancelDecode, so a decode that finished just as it was
            // cancelled is recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC to pick up this bitmap as early as possible
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();
                ImageView wv = wallpaperView;
                wv.setImageBitmap(b);
                touring.setCurrentBitmap(activity, b);

                Drawable draw = wv.getDrawable();
                draw.setFilterBitmap(true);
                draw.setDither(true);
                wv.postInvalidate();

                // Clearing the loader tells onDestroy and onItemSelected that no decode is
                // pending.
                touring.setLoader(activity, null);
            } else {
                b.recycle();
            }
        }
    }

}

/*
 * Loads and shows full-screen interstitial ads from one of three networks (AdMob, Facebook
 * Audience Network or Unity Ads) and keeps per-day show and click counters in the "dheeman" shared
 * preferences file. init reads the network keys and request code from that file, and setAdNetwork
 * picks which key later calls compare against; loads and shows do nothing useful until both have
 * run. loadAd fills a preload slot that showAdWithIntent shows later, while loadAndShow fills a
 * separate pending slot and shows it once it loads. When a non-zero extra id is given, the vernon
 * activity is started for a result first, and handleResult shows the ad when it returns RESULT_OK.
 * Every field is static, so this state is shared by all activities.
 */
package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdManager {
  /**
   * Lowercased network name from setAdNetwork. Each method picks its branch by comparing it with
   * adMobKey, facebookKey and unityKey in that order, so a name matching none of them skips all
   * three network branches.
   */
  private static String adNetwork;
  private static SharedPreferences prefs;
  private static String responseDefault;
  private static String errorSuffix;
  /**
   * Network keys read once by init. They are compared with equals against the lowercased
   * adNetwork, so a stored key that has capitals can never match.
   */
  private static String facebookKey;
  private static String adMobKey;
  private static String unityKey;
  private static String empty;
  private static String dash;
  private static Context context;

 /**
  * The plain slots are filled by loadAd and shown through showAdWithIntent. The Pending slots are
  * filled by loadAndShow and shown through showAdNow or directly, so an immediate show does not
  * replace a preloaded ad.
  */
 private static com.facebook.ads.InterstitialAd facebookInterstitial;
  private static com.facebook.ads.InterstitialAd facebookPendingInterstitial;
  public static InterstitialAd adMobInterstitial;
  private static InterstitialAd adMobPendingInterstitial;
  /**
   * currentActivity is set by both load methods and is used for Unity calls and for the vernon
   * launch in showAdNow. appContext is set only by showAdWithIntent and serves the toasts in
   * isAdReady, showAdWithIntent and showLoadedAd.
   */
  private static Activity currentActivity;
  private static Context appContext;
  private static AdRequest adRequest;
  /**
   * Listeners read placementName (loadAd) or pendingPlacementName (loadAndShow) when they fire,
   * not when they are created. A later load therefore changes which placement an earlier ad's
   * click is credited to.
   */
  public static String lastPlacementName,placementName,pendingPlacementName,shownPlacementName;
  /**
   * Counts calls to loadAd and loadAndShow, including calls whose load then fails. isAdReady
   * returns false while it is zero.
   */
  private static int loadCount;
  private static Activity requestingActivity;
  /**
   * Set true by showAdNow and false by showAdWithIntent. showLoadedAd reads it to pick the pending
   * or the preload slot, so the later of those two calls decides which ad handleResult shows.
   */
  private static boolean showImmediately;
  /**
   * Request code for the vernon launch, parsed in init. handleResult ignores results that carry
   * any other code.
   */
  private static int requestCode;
 
 
  /**
   * A null argument throws NullPointerException here, before anything is stored.
   */
  public static void setAdNetwork (String networkName) {
		AdManager.adNetwork = networkName.toLowerCase();
		}
		
	/**
	 * The body runs only while facebookKey is null. getString with a non-null default returns a
	 * string, so it normally loads once. If parseInt throws, facebookKey is already set, later
	 * calls skip the body, and dash stays unset.
	 */
	public static void init (Activity activity) {	
		if (facebookKey==null) {
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		
		loadCount=0;
		empty="";
		
		errorSuffix=prefs.getString("researcher", empty);
		responseDefault=prefs.getString("responding", empty);
		facebookKey=prefs.getString("documented", empty);
		adMobKey=prefs.getString("inbanathan", empty);
		unityKey=prefs.getString("pose", empty);
		
		// If neither the stored "cramer" text nor responseDefault parses as an int,
		// NumberFormatException leaves init uncaught.
		requestCode=Integer.parseInt(prefs.getString("cramer", responseDefault))
		;
		dash="-";
		}
		}
	
/**
 * Returns today's show count for the placement, as incremented by showAdWithIntent and showAdNow,
 * or 0 when nothing is stored. It needs init for dash; otherwise replace throws
 * NullPointerException. Example: java.sql.Date prints yyyy-mm-dd, so placement "home" reads key
 * "dean" + yyyymmdd + "home".
 */
public static long getShownCount (Activity activity,String adPlacement) {			

		// daily counters are keyed by prefix + date without dashes + placement
		String datepla=  new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, empty)+adPlacement;
		String datepl= "dean" + datepla;
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		
 		return prefs.getLong(datepl, 0);
}
	
/**
 * Same key scheme with the "speciality" prefix. It reads the click counts written by the
 * listeners: AdMob leaving the app, a Facebook click, or a Unity finish with COMPLETED or ERROR.
 */
public static long getClickCount (Activity activity,String adPlacement) {			

		String datepla=  new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, empty)+adPlacement;
		String datepl= "speciality" + datepla;
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		
 		return prefs.getLong(datepl, 0);
}
	
	// counts every call; true once more than maxNumberOfTimes calls were made, then every afterNMinutes-th call, while the stored limit is below groups
	public static Boolean shouldShowAd (Activity activity,String adPlacement, Long maxNumberOfTimes,Long afterNMinutes,Long groups) {			
		Boolean result = false;

		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		Long totalNumberOfTimes=Long.valueOf(prefs.getLong("exchanges" + adPlacement, 0))
						+1;
										
		// The incremented total is saved before the decision, so every call counts, including
		// calls that return false. Nothing here resets it.
		editor.putLong("exchanges" + adPlacement, totalNumberOfTimes);
		editor.apply();
		
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		// Defaults to 0, so with no stored value the last condition holds whenever groups is above
		// 0.
		Long numberOfTimeswithin
				=prefs.getLong("seconded" + adPlacement, 0);
		
		// Worked example with maxNumberOfTimes 3, afterNMinutes 2 and groups 5. Calls 1 to 3 give
		// false. Call 4 gives subGroups 3-3=0, so true. Call 5 gives 1, so false. Call 6 gives 2,
		// so true.
		Long rtotalNumberOfTimes = totalNumberOfTimes - 1 ;
		Long subGroups = rtotalNumberOfTimes - maxNumberOfTimes;
			
		
		 // afterNMinutes of 0 makes the modulo throw ArithmeticException, which this method does
		 // not catch.
		 if ( (totalNumberOfTimes>maxNumberOfTimes) &&
				(subGroups % afterNMinutes==0)
				&& (numberOfTimeswithin < groups)) {
			result = true;
		}
		else {
			result = false;
		}
		return result;
		}
	
	/**
	 * Loads into the pending slot and shows the ad as soon as it is ready. extraId and adPlacement
	 * are captured for the AdMob callback. Exceptions while starting the load are printed, and
	 * toasted when the stored "murder" flag is true.
	 */
	public static void loadAndShow (String adUnit,
			final Activity activity,
			final Long extraId,
			final String adPlacement) {
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		try {
			currentActivity=activity;
			context=activity;

			pendingPlacementName= adPlacement;
			lastPlacementName = adPlacement;
			
			// Incremented before the network check, so a call with an unknown network or a
			// malformed Unity unit still counts as a load.
			loadCount++;
			
			if (adNetwork.equals(adMobKey) ) {
				adMobPendingInterstitial=new InterstitialAd(activity);
				adMobPendingInterstitial.setAdUnitId(adUnit);
				adRequest = new AdRequest.Builder().build();
				adMobPendingInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

					@Override
					public void onAdLeftApplication() {
						// Counts a click under two keys for today: the pending placement and the
						// string stored under "coded". Example: placement "home" increments
						// "speciality" + yyyymmdd + "home".
						SharedPreferences.Editor editor = prefs.edit();
						String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
						String datepla=  datep.replace(dash, empty)+pendingPlacementName;
						String datepl= "speciality" + datepla;
						editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
						String dateplapend = datep.replace(dash, empty)+
								prefs.getString("coded",empty);
						String datepl2 = "speciality" + dateplapend;
						editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
						editor.apply();
						// Re-reads the shared prefs field through currentActivity after the write,
						// which may be a different activity from the one that started the load.
						prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
					}

					@Override
					public void onAdLoaded() {
						if (adMobPendingInterstitial!=null) {
							// showAdNow increments the show counters and either launches vernon or
							// calls showLoadedAd. showImmediately is true by then, so the pending
							// slot is shown.
							showAdNow (currentActivity, extraId,adPlacement);
								}
							}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Printed on every failure. The toast appears only when the "murder" flag
						// is set.
						System.out.println(errorCode + errorSuffix);
						if (prefs.getBoolean("murder", false)) {
							Toast.makeText(context, errorCode + errorSuffix , Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdClosed() {}

					@Override
					public void onAdOpened() {}});

				adMobPendingInterstitial.loadAd(adRequest);
			} else if (adNetwork.equals(facebookKey)) {
				facebookPendingInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnit);
				facebookPendingInterstitial.setAdListener(new InterstitialAdListener() {

					@Override
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor = prefs.edit();
						String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
						String datepla=  datep.replace(dash, empty)+pendingPlacementName;
						String datepl= "speciality" + datepla;
						editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
						String dateplapend = datep.replace(dash, empty)+
								prefs.getString("coded",empty);
						String datepl2 = "speciality" + dateplapend;
						editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
						
						editor.apply();
						prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);	
					}

					@Override
					public void onAdLoaded(Ad ad) {
					if (facebookPendingInterstitial!=null) {
						// Facebook shows directly without going through showAdNow. This path
						// increments no show counter and ignores extraId.
						facebookPendingInterstitial.show();
						}
					}

					@Override
					public void onError(Ad ad, AdError adError) {
						System.out.println(adError.getErrorMessage());
						if (prefs.getBoolean("murder", false)) {
							Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onInterstitialDismissed(Ad ad) {}

					@Override
					public void onInterstitialDisplayed(Ad ad) {}

					@Override
					public void onLoggingImpression(Ad ad) {}});

				facebookPendingInterstitial.loadAd();
			} else if (adNetwork.equals(unityKey)) {
				// ad unit is "gameId#placementId"
				String[] appGameAndPlacementIds = adUnit.split("#");
				// Cleared first, so a unit without exactly one "#" leaves both pending ids empty.
				pendingUnityGameId="";
				pendingUnityPlacementId="";
				if (appGameAndPlacementIds.length == 2) {
					pendingUnityGameId=appGameAndPlacementIds[0];
					pendingUnityPlacementId=appGameAndPlacementIds[1];
					// Initialize runs only while the placement is not ready yet. onUnityAdsReady
					// then shows it when the ready id matches the pending one. A ready placement is
					// shown at once.
					if (!UnityAds.isReady(pendingUnityPlacementId)) {
					
					// Each call registers a new listener. The stored "murder" flag is passed as
					// Unity's test-mode argument.
					UnityAds.initialize(currentActivity, pendingUnityGameId, new IUnityAdsListener() {

						@Override
						public void onUnityAdsError(UnityAds.UnityAdsError error,String errorString) {
							System.out.println(errorString);
							if (prefs.getBoolean("murder", false)) {
								Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onUnityAdsFinish(String placementId,UnityAds.FinishState state) {
							// COMPLETED and ERROR both increment the click counters. SKIPPED
							// records nothing.
							if (state == UnityAds.FinishState.COMPLETED) {
								SharedPreferences.Editor editor = prefs.edit();
								String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
								String datepla=  datep.replace(dash, empty)+pendingPlacementName;
								String datepl= "speciality" + datepla;
								editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
								String dateplapend = datep.replace(dash, empty)+
										prefs.getString("coded",empty);
								String datepl2 = "speciality" + dateplapend;
								editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
								editor.apply();	
								prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
							}
							else if (state == UnityAds.FinishState.SKIPPED) {
								
							}
							else if (state == UnityAds.FinishState.ERROR) {
								SharedPreferences.Editor editor = prefs.edit();
								String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
								String datepla=  datep.replace(dash, empty)+pendingPlacementName;
								String datepl= "speciality" + datepla;
								editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
								String dateplapend = datep.replace(dash, empty)+
										prefs.getString("coded",empty);
								String datepl2 = "speciality" + dateplapend;
								editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
								editor.apply();	
								prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
							}
						}

						@Override
						public void onUnityAdsReady(String placementId) {
							// Compares with the pending id as it is when the callback fires, so a
							// later loadAndShow redirects which placement gets shown.
							if (placementId.equals(pendingUnityPlacementId)) {
								UnityAds.show(currentActivity, pendingUnityPlacementId);
							}
						}

						@Override
						public void onUnityAdsStart(String placementId) {}},
						prefs.getBoolean("murder", false));
					} else {
						// An already-ready placement is shown at once. Like the Facebook path,
						// this records no show count.
						UnityAds.show(currentActivity, pendingUnityPlacementId);
					}
					
				} else {
					// Only a malformed unit reaches this toast. An adNetwork matching no key does
					// nothing in this method.
					if (prefs.getBoolean("murder", false)) {
						Toast.makeText(context, prefs.getString("winner", empty), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	/**
	 * Preloads into the plain slot without showing. Every onAdLoaded and onUnityAdsReady here is
	 * empty, so showing waits for showAdWithIntent and then showLoadedAd.
	 */
	public static void loadAd (String adUnit, Activity activity, String adPlacement) {
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		try {
			currentActivity=activity;
			context=activity;
			placementName= adPlacement;
			lastPlacementName=placementName;
			
			loadCount++;

			if (adNetwork.equals(adMobKey)) {
				adMobInterstitial=new InterstitialAd(activity);
				adMobInterstitial.setAdUnitId(adUnit);
				adRequest = new AdRequest.Builder().build();
				adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
					
					@Override
					public void onAdLeftApplication() {
						SharedPreferences.Editor editor = prefs.edit();
						String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
						String datepla=  datep.replace(dash, empty)+placementName;
						String datepl= "speciality" + datepla;
						editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
						String dateplapend = datep.replace(dash, empty)+
								prefs.getString("coded",empty);
						String datepl2 = "speciality" + dateplapend;
						editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
						editor.apply();
						prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
					}
					
					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Failures here go to Log.e with tag "excuse", while loadAndShow prints to
						// standard output.
						Log.e("excuse", errorCode + errorSuffix);
						if (prefs.getBoolean("murder", false)) {
							Toast.makeText(context, errorCode + errorSuffix , Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdClosed() {}

					@Override
					public void onAdLoaded() {}

					@Override
					public void onAdOpened() {}});

				adMobInterstitial.loadAd(adRequest);
			} else if (adNetwork.equals(facebookKey)) {
				facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnit);
				facebookInterstitial.setAdListener(new InterstitialAdListener() {
					
					@Override
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor = prefs.edit();
						String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
						String datepla=  datep.replace(dash, empty)+placementName;
						String datepl= "speciality" + datepla;
						editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
						String dateplapend = datep.replace(dash, empty)+
								prefs.getString("coded",empty);
						String datepl2 = "speciality" + dateplapend;
						editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
						editor.apply();
						prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
					}
					
					@Override
					public void onAdLoaded(Ad ad) {
						}
					
					@Override
					public void onError(Ad ad, AdError adError) {
						Log.e("excuse", adError.getErrorMessage() + errorSuffix);
						if (prefs.getBoolean("murder", false)) {
							Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onInterstitialDismissed(Ad ad) {}

					@Override
					public void onInterstitialDisplayed(Ad ad) {}

					@Override
					public void onLoggingImpression(Ad ad) {}});

				facebookInterstitial.loadAd();
			} else if (adNetwork.equals(unityKey)) {
				String[] appGameAndPlacementIds = adUnit.split("#");
				unityGameId="";
				unityPlacementId="";
				if (appGameAndPlacementIds.length == 2) {
					unityGameId=appGameAndPlacementIds[0];
					unityPlacementId=appGameAndPlacementIds[1];
					// An already-ready placement needs no initialize call. isAdReady then reports
					// it through UnityAds.isReady.
					if (!UnityAds.isReady(unityPlacementId)) {
					UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {

						@Override
						public void onUnityAdsError(UnityAds.UnityAdsError error,String errorString) {
							System.out.println(errorString);
							if (prefs.getBoolean("murder", false)) {
								Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onUnityAdsFinish(String placementId,UnityAds.FinishState state) {
							if (state == UnityAds.FinishState.COMPLETED) {
								SharedPreferences.Editor editor = prefs.edit();
								String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
								String datepla=  datep.replace(dash, empty)+placementName;
								String datepl= "speciality" + datepla;
								editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
								String dateplapend = datep.replace(dash, empty)+
										prefs.getString("coded",empty);
								String datepl2 = "speciality" + dateplapend;
								editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
								editor.apply();	
								prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
							}
							else if (state == UnityAds.FinishState.SKIPPED) {
								
							}
							else if (state == UnityAds.FinishState.ERROR) {
								SharedPreferences.Editor editor = prefs.edit();
								String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
								String datepla=  datep.replace(dash, empty)+placementName;
								String datepl= "speciality" + datepla;
								editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
								String dateplapend = datep.replace(dash, empty)+
										prefs.getString("coded",empty);
								String datepl2 = "speciality" + dateplapend;
								editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
								editor.apply();	
								prefs = currentActivity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
							}
						}

						@Override
						public void onUnityAdsReady(String placementId) {}

						@Override
						public void onUnityAdsStart(String placementId) {}},
						prefs.getBoolean("murder", false));
					}
				}
			} else {
				if (prefs.getBoolean("murder", false)) {
					Toast.makeText(context, prefs.getString("winner", empty), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("excuse", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
		}
	}

	/**
	 * Checks only the plain slot filled by loadAd, never the pending one. Returns false without a
	 * prior load, for a null activity, or when another activity class did the last load.
	 */
	public static boolean isAdReady (Activity activity) {
		if (currentActivity==null) return false;
		if (activity==null) return false;
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		// Compares by local class name, so two instances of the same activity class count as the
		// same.
		if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) 
			return false;
		try {
			if (loadCount==0) return false;
			else {
			if (adNetwork.equals(adMobKey)) {
			if (adMobInterstitial==null) {
				return false;
			} else {
				return adMobInterstitial.isLoaded();				
			}
			} else if (adNetwork.equals(facebookKey)) {
			if (facebookInterstitial==null) {
				return false;
			} else {
				return facebookInterstitial.isAdLoaded();				
			}
			} else if (adNetwork.equals(unityKey)) {
				// Clears the pending Unity ids as a side effect of the readiness check.
				pendingUnityGameId="";
				pendingUnityPlacementId="";
				// Uses the placement id split out by loadAd.
				return UnityAds.isReady(unityPlacementId);
			
			} else {
				if (prefs.getBoolean("murder", false)) {
					Toast.makeText(appContext, prefs.getString("winner", empty), Toast.LENGTH_LONG).show();
				}
				return false;
			}}
		} catch (Exception e) {
			Log.e("excuse", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
		}
		return false;
	}
	
	/**
	 * Shows the preloaded ad for the activity that loaded it. With a non-zero extraId, vernon runs
	 * first and handleResult shows the ad after RESULT_OK. If no load ever ran, currentActivity is
	 * null and the NullPointerException is caught and logged.
	 */
	public static void showAdWithIntent (Activity activity, long extraId, String adPlacement) {
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		showImmediately=false;
		try {
			 requestingActivity=activity;
			appContext=activity.getApplicationContext();
			
			// A different activity class gets the "upagupta" toast and returns before any counter
			// changes.
			if (!currentActivity.getLocalClassName().equals(requestingActivity.getLocalClassName())) 
				{
				if (prefs.getBoolean("murder", false)) {
					Toast.makeText(appContext, prefs.getString("upagupta", empty), Toast.LENGTH_LONG).show();
				}
				return;
				}
			
			shownPlacementName= adPlacement;

			// The show is counted now, under the placement key and the "coded" key. This happens
			// even if vernon later returns without RESULT_OK, or the slot is empty.
			SharedPreferences.Editor editor = prefs.edit();
			String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
			String datepla=  datep.replace(dash, empty)+adPlacement;
			String datepl= "dean" + datepla;
			editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
			String dateplapend = datep.replace(dash, empty)+
					prefs.getString("coded",empty);
			String datepl2 = "dean" + dateplapend;
			editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
			editor.apply();
			
			prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
			// extraId 0 skips vernon and shows at once.
			if (extraId!=0) {
				Intent intent = new Intent(appContext, vernon.class);
				
				intent.putExtra("insects",extraId);
				intent.putExtra("mesa", prefs.getString("mesa", empty));

				// Launched from the requesting activity, so its onActivityResult receives
				// requestCode.
				requestingActivity.startActivityForResult(intent, requestCode);

			} else {
				showLoadedAd();
			}
		} catch (Exception e) {
			Log.e("excuse", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Called from loadAndShow's AdMob onAdLoaded. For the vernon launch it uses context and
	 * currentActivity from the last load, not its activity parameter.
	 */
	public static void showAdNow (Activity activity, 
			final long extraId,
			final String adPlacement) {
		prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
		showImmediately=true;
		try {
			shownPlacementName= adPlacement;
			SharedPreferences.Editor editor = prefs.edit();
			String datep=  new java.sql.Date(System.currentTimeMillis()).toString();
			String datepla=  datep.replace(dash, empty)+adPlacement;
			String datepl= "dean" + datepla;
			editor.putLong(datepl, Long.valueOf(prefs.getLong(datepl, 0))+1);
			String dateplapend = datep.replace(dash, empty)+
					prefs.getString("coded",empty);
			String datepl2 = "dean" + dateplapend;
			editor.putLong(datepl2, Long.valueOf(prefs.getLong(datepl2, 0))+1);
			editor.apply();
			
			prefs = activity.getSharedPreferences("dheeman", Context.MODE_PRIVATE);
			if (extraId!=0) {
				
				// Copies the "dare" value to "revisions" before launching vernon. showLoadedAd
				// later overwrites "revisions" with the "shantanu" value.
				prefs.edit().putString("revisions", prefs.getString("dare" ,empty)).apply();
				Intent intent = new Intent(context, vernon.class);	

				intent.putExtra("insects",extraId);
				intent.putExtra("mesa", prefs.getString("mesa", empty));
				
				currentActivity.startActivityForResult(intent, requestCode);
			} else {
				showLoadedAd();
			}
		} catch (Exception e) {
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * For AdMob the slots are only dropped. For Facebook, destroy() is called but the references
	 * stay. For Unity nothing happens, and with adNetwork null the method does nothing.
	 */
	public static void destroyAds (Activity activity) {
		try {
		if (adNetwork != null) {
		if (adNetwork.equals(adMobKey)) {
			if (adMobInterstitial!=null) {
				adMobInterstitial=null;
			}
			if (adMobPendingInterstitial!=null) {
				adMobPendingInterstitial=null;
			}

		}
		else if (adNetwork.equals(facebookKey)) {
			if (facebookInterstitial!=null) {
				facebookInterstitial.destroy();
			}
			if (facebookPendingInterstitial!=null) {
				facebookPendingInterstitial.destroy();
			}
			
		}
		else if (adNetwork.equals(unityKey)) {
			
		} else {
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(activity, prefs.getString("winner", empty), Toast.LENGTH_LONG).show();
			}
		}}
		} catch (Exception e) {
			Log.e("excuse", e.getMessage());
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * The only path from a finished vernon activity to the ad. Anything other than a matching
	 * request code with RESULT_OK shows nothing.
	 */
	static void handleResult (int requestCode, int resultCode, Intent data) {
		if (requestCode == AdManager.requestCode) {
		    if (resultCode == Activity.RESULT_OK) {
		    	showLoadedAd();
		    }
		}
	}
	
	/**
	 * Uses the static prefs left by an earlier call, and showImmediately to pick the pending or
	 * the plain slot.
	 */
	static void showLoadedAd() {
		try {
			// Copied to "revisions" just before a show. For AdMob and Facebook this happens only
			// when the chosen slot is non-null.
			String revisionvalue= prefs.getString("shantanu" ,empty);
		if (adNetwork.equals(adMobKey)) {
			if (showImmediately) {
				if (adMobPendingInterstitial!=null) {
					prefs.edit().putString("revisions", revisionvalue).apply();
					adMobPendingInterstitial.show();
					}
			} else {
				if (adMobInterstitial!=null) {
					prefs.edit().putString("revisions", revisionvalue).apply();
					adMobInterstitial.show();
					}
			}
		}
		else if (adNetwork.equals(facebookKey)) {
			if (showImmediately) {
				if (facebookPendingInterstitial!=null) {
					prefs.edit().putString("revisions", revisionvalue).apply();
					facebookPendingInterstitial.show();
					}
			} else {
				if (facebookInterstitial!=null) {
					prefs.edit().putString("revisions", revisionvalue).apply();
						facebookInterstitial.show();
					}
			}
		} 
		else if (adNetwork.equals(unityKey)) {
			// Unity shows without checking readiness. The pending ids used here are emptied by any
			// isAdReady call made while Unity is the network.
			if (showImmediately) {
				prefs.edit().putString("revisions", revisionvalue).apply();
				UnityAds.show(currentActivity, pendingUnityPlacementId);
			} else {
				prefs.edit().putString("revisions", revisionvalue).apply();
				UnityAds.show(currentActivity, unityPlacementId);
			}
		} else {
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(appContext, prefs.getString("winner", empty), Toast.LENGTH_LONG).show();
			}
		}
		} catch (Exception e) {
			Log.e("excuse", e.getMessage());
			if (prefs.getBoolean("murder", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Set from a well-formed "gameId#placementId" unit by loadAd. The pending pair below comes
	 * from loadAndShow. Both pairs stay empty until such a unit arrives.
	 */
	public static String unityGameId = "";

	public static String unityPlacementId = "";

	public static String pendingUnityGameId = "";

	public static String pendingUnityPlacementId = "";
	
}

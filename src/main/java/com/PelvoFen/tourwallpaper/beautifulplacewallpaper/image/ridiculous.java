/*
 * Shows a screen of eight promoted entries whose texts and link ids all come from the "dheeman"
 * SharedPreferences file, and may start an ad when stored limits allow. onCreate loads the shared
 * string fields once, fills the views and wires each image to openLink. It then decodes a JSON
 * config into limits and puts AdManager behind five checks. openLink and the share menu item both
 * read fields that onCreate sets, so they depend on onCreate having run first. Results that come
 * back to the activity are handed to AdManager.
 */
package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class ridiculous extends Activity {

	SharedPreferences.Editor editor;
	SharedPreferences prefs;

	/**
	 * Filled once in onCreate from stored preferences and not reassigned later; baseUrl,
	 * targetPackage and shareText feed openLink, while shareText and shareType also build the
	 * share intent.
	 */
	String baseUrl, shareType, shareText, targetPackage, waveText, constantlyText,
			albumName, defaultText, adPlacement, savedRevision;

	/**
	 * Closes the activity; its public method taking a View is the form a layout's android:onClick
	 * attribute requires, and it is separate from the button listener set in onCreate.
	 */
	public void exits(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.olympia);

		Button exitButton = findViewById(R.id.noticeable);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Every read below goes to this one private preferences file, and defaultText is the
		// fallback for each key.
		prefs = getSharedPreferences("dheeman", MODE_PRIVATE);

		defaultText = "";
		// The value under "anarghya" is copied to "revisions" below, so once that write is applied
		// both keys hold the same string.
		savedRevision = prefs.getString("anarghya", defaultText);
		adPlacement = prefs.getString("regent", defaultText);
		// baseUrl is the prefix that openLink puts in front of each stored id.
		baseUrl = prefs.getString("undp", defaultText);

		shareText = prefs.getString("antiques", defaultText);
		waveText = prefs.getString("wave", defaultText);
		constantlyText = prefs.getString("constantly", defaultText);
		targetPackage = prefs.getString("madhusudan", defaultText);
		shareType = prefs.getString("matter", defaultText);
		albumName = prefs.getString("vidyadhara", defaultText);
		// apply queues the write in the background, so onCreate carries on without waiting for it
		// to reach disk.
		getSharedPreferences("dheeman", MODE_PRIVATE).edit().putString("revisions", savedRevision).apply();

		TextView titleTxt = findViewById(R.id.chipset);
		titleTxt.setText(prefs.getString("ori", defaultText));

		TextView app1Txt = findViewById(R.id.slip);
		app1Txt.setText(prefs.getString("brew", defaultText));

		ImageView app1Img = findViewById(R.id.surrey);
		TextView app1CaptionTxt = findViewById(R.id.have);
		app1CaptionTxt.setText(prefs.getString("condom", defaultText));
		// The id is looked up inside onClick, at tap time, so a value stored after onCreate is
		// still the one opened; the eight slots repeat this title, caption and image pattern, each
		// with its own keys.
		app1Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each image opens its own stored id through openLink. The same "condom" text is
				// reused as the caption under every image.
				openLink(ridiculous.this, prefs.getString("rajendrakumar",defaultText));
			}
		});

		TextView app2Txt = findViewById(R.id.prog);
		app2Txt.setText(prefs.getString("seated", defaultText));
		ImageView app2Img = findViewById(R.id.benchmarks);
		TextView app2CaptionTxt = findViewById(R.id.skins);
		app2CaptionTxt.setText(prefs.getString("condom", defaultText));

		app2Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(ridiculous.this, prefs.getString("finishes",defaultText));
			}
		});

		TextView app3Txt = findViewById(R.id.gatherings);
		app3Txt.setText(prefs.getString("inequality", defaultText));
		ImageView app3Img = findViewById(R.id.females);
		TextView app3CaptionTxt = findViewById(R.id.genetics);
		app3CaptionTxt.setText(prefs.getString("condom", defaultText));

		app3Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(ridiculous.this, prefs.getString("vikram",defaultText));
			}
		});

		TextView app4Txt = findViewById(R.id.monitor);
		app4Txt.setText(prefs.getString("fracture", defaultText));
		ImageView app4Img = findViewById(R.id.migrate);
		TextView app4CaptionTxt = findViewById(R.id.perfect);
		app4CaptionTxt.setText(prefs.getString("condom", defaultText));

		app4Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(ridiculous.this, prefs.getString("staying",defaultText));
			}
		});

		TextView app5Txt = findViewById(R.id.lingerie);
		app5Txt.setText(prefs.getString("divided", defaultText));

		ImageView app5Img = findViewById(R.id.macy);
		TextView app5CaptionTxt = findViewById(R.id.conform);
		app5CaptionTxt.setText(prefs.getString("condom", defaultText));

		app5Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(ridiculous.this, prefs.getString("kalicharan",defaultText));

			}
		});

		TextView app6Txt = findViewById(R.id.detector);
		app6Txt.setText(prefs.getString("weaving", defaultText));
		ImageView app6Img = findViewById(R.id.memoir);
		TextView app6CaptionTxt = findViewById(R.id.drying);
		app6CaptionTxt.setText(prefs.getString("condom", defaultText));

		app6Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(ridiculous.this, prefs.getString("chandler",defaultText));

			}
		});

		TextView app7Txt = findViewById(R.id.isps);
		app7Txt.setText(prefs.getString("teeth", defaultText));
		ImageView app7Img = findViewById(R.id.scrap);
		TextView app7CaptionTxt = findViewById(R.id.slideshow);
		app7CaptionTxt.setText(prefs.getString("condom", defaultText));

		app7Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(ridiculous.this, prefs.getString("anmol",defaultText));
			}
		});

		TextView app8Txt = findViewById(R.id.happily);
		app8Txt.setText(prefs.getString("shifted", defaultText));
		ImageView app8Img = findViewById(R.id.activists);
		TextView app8CaptionTxt = findViewById(R.id.billboard);
		app8CaptionTxt.setText(prefs.getString("condom", defaultText));

		app8Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(ridiculous.this, prefs.getString("poppy",defaultText));

			}
		});
		

		RelativeLayout mainLayout = findViewById(R.id.mainLL);
		// The black background is set in code, so it replaces whatever background the layout
		// declares for mainLL.
		mainLayout.setBackgroundColor(Color.BLACK);
		
		// The JSON stored under "basanta" is decoded into navroz; malformed text makes Gson throw
		// instead of returning null.
		navroz config = new Gson().fromJson(prefs.getString("basanta",defaultText), navroz.class);
		// Gson gives null for a missing config, so an empty one stands in. An empty string replaces
		// null so that province is never built from a null value.
		if (config == null) {
			config = new navroz();
		}
		if (config.westlife41 == null) {
			config.westlife41 = "";
		}
		
		// init comes before every other AdManager call in this method, including the count lookups
		// in the condition below.
		AdManager.init(this);
		// limits supplies the show and click ceilings, the shouldShowAd arguments, and the
		// network, unit and extra id used to load the ad.
		province limits = new province(config.westlife41);
		

		// All five checks must pass, and && short-circuits, so AdManager.shouldShowAd runs only after
		// the first four hold. A missing "employs" key reads as false and blocks the branch.
		// "boxes" passes only while the stored long is below 1, and a missing key counts as 0.
		if (AdManager.getShownCount(this, adPlacement) < limits.showLimit  && AdManager.getClickCount(this, adPlacement) < limits.clickLimit
				&& prefs.getLong("boxes", 0) < 1
				&& prefs.getBoolean("employs",false)
				&& AdManager.shouldShowAd(this, adPlacement, limits.maxNumberOfTimes, limits.afterNMinutes, limits.groups)) {
			// The network is set first, then loadAndShow gets adPlacement, the same key the shown
			// and click counts were read under.
			AdManager.setAdNetwork(limits.network);

			AdManager.loadAndShow(limits.adUnit, this, limits.extraId, adPlacement);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.rene, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_share is handled here, and it returns true to consume the event; any other
		// item falls through to the superclass.
		switch (item.getItemId()) {
		case R.id.action_share:

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The text is shareText with the package name appended and no separator: shareText
			// "Get " and package "a.b" give "Get a.b".
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					shareText + this.getPackageName());
			shareIntent.setType(shareType);
			startActivity(shareIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Only defers to the superclass; nothing is saved or restored here.
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Opens the id in the target package's app if it is installed, otherwise via the fallback link.
	public void openLink(Context context, String id) {
		// The link is baseUrl followed directly by the id: baseUrl "p:" and id "42" give the URI
		// "p:42".
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + id));
		PackageManager packageManager = context.getPackageManager();
		boolean opened = false;
		// Lists every activity that can handle the view intent; the loop stops at the first one
		// whose package equals targetPackage.
		List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);
		for (ResolveInfo resolveInfo : list) {
			if (resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
				ActivityInfo actInfo = resolveInfo.activityInfo;
				ComponentName comp = new ComponentName(
						actInfo.applicationInfo.packageName, actInfo.name);
				// NEW_TASK is required when the given context is not an Activity, because openLink
				// accepts any Context.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Setting the component makes the intent explicit, so the matched activity opens
				// directly and the system does not pick a handler.
				i.setComponent(comp);
				context.startActivity(i);
				opened = true;
				break;
			}
		}
		// With no matching package, the id is opened with shareText as the prefix instead of
		// baseUrl, so shareText "q:" and id "42" give "q:42"; this fallback intent carries none of
		// the flags added above.
		if (!opened) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(shareText + id)));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to AdManager.handleResult, whatever its request code.
		AdManager.handleResult(requestCode, resultCode, data);
	}
	

}

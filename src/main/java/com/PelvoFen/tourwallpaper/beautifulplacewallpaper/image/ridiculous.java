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

/**
 * Screen of tappable entries whose labels, link ids and share settings all come from the "dheeman"
 * preferences.
 */
public class ridiculous extends Activity {

	SharedPreferences.Editor editor;
	SharedPreferences prefs;

	String baseUrl, shareType, shareText, targetPackage, waveText, constantlyText,
			exceptionsText, defaultText, accountId, savedRevision;

	/**
	 * Closes the screen, the same as the exit button's listener.
	 */
	public void exits(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.olympia);

		Button mexitbtn = (Button) findViewById(R.id.noticeable);
		mexitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Every value read from this file falls back to "", so a missing key shows a blank label
		// or yields a link with an empty id.
		prefs = getSharedPreferences("dheeman", MODE_PRIVATE);

		defaultText = "";
		savedRevision = prefs.getString("anarghya", defaultText);
		accountId = prefs.getString("regent", defaultText);
		baseUrl = prefs.getString("undp", defaultText);

		shareText = prefs.getString("antiques", defaultText);
		waveText = prefs.getString("wave", defaultText);
		constantlyText = prefs.getString("constantly", defaultText);
		targetPackage = prefs.getString("madhusudan", defaultText);
		shareType = prefs.getString("matter", defaultText);
		exceptionsText = prefs.getString("vidyadhara", defaultText);
		// Copies the "anarghya" value into "revisions" on every create, storing "" when the key is
		// absent. apply() writes asynchronously.
		getSharedPreferences("dheeman", MODE_PRIVATE).edit().putString("revisions", savedRevision).apply();

		TextView gatewayTxt = (TextView) findViewById(R.id.chipset);
		gatewayTxt.setText(prefs.getString("ori", defaultText));

		TextView pedicureTxt = (TextView) findViewById(R.id.slip);
		pedicureTxt.setText(prefs.getString("brew", defaultText));

		ImageView rentImg = (ImageView) findViewById(R.id.surrey);
		TextView collageTxt = (TextView) findViewById(R.id.have);
		collageTxt.setText(prefs.getString("condom", defaultText));
		rentImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each image opens its own stored id through shells. The same "condom" text is
				// reused as the caption under every image.
				shells(ridiculous.this, prefs.getString("rajendrakumar",defaultText));
			}
		});

		TextView coinTxt = (TextView) findViewById(R.id.prog);
		coinTxt.setText(prefs.getString("seated", defaultText));
		ImageView creativeImg = (ImageView) findViewById(R.id.benchmarks);
		TextView spoofingTxt = (TextView) findViewById(R.id.skins);
		spoofingTxt.setText(prefs.getString("condom", defaultText));

		creativeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shells(ridiculous.this, prefs.getString("finishes",defaultText));
			}
		});

		TextView storageTxt = (TextView) findViewById(R.id.gatherings);
		storageTxt.setText(prefs.getString("inequality", defaultText));
		ImageView rescueImg = (ImageView) findViewById(R.id.females);
		TextView swappingTxt = (TextView) findViewById(R.id.genetics);
		swappingTxt.setText(prefs.getString("condom", defaultText));

		rescueImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shells(ridiculous.this, prefs.getString("vikram",defaultText));
			}
		});

		TextView pellTxt = (TextView) findViewById(R.id.monitor);
		pellTxt.setText(prefs.getString("fracture", defaultText));
		ImageView attachImg = (ImageView) findViewById(R.id.migrate);
		TextView oryzaTxt = (TextView) findViewById(R.id.perfect);
		oryzaTxt.setText(prefs.getString("condom", defaultText));

		attachImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shells(ridiculous.this, prefs.getString("staying",defaultText));
			}
		});

		TextView alibrisTxt = (TextView) findViewById(R.id.lingerie);
		alibrisTxt.setText(prefs.getString("divided", defaultText));

		ImageView correctImg = (ImageView) findViewById(R.id.macy);
		TextView ichikawaTxt = (TextView) findViewById(R.id.conform);
		ichikawaTxt.setText(prefs.getString("condom", defaultText));

		correctImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shells(ridiculous.this, prefs.getString("kalicharan",defaultText));

			}
		});

		TextView lebiaTxt = (TextView) findViewById(R.id.detector);
		lebiaTxt.setText(prefs.getString("weaving", defaultText));
		ImageView kittyImg = (ImageView) findViewById(R.id.memoir);
		TextView adagesTxt = (TextView) findViewById(R.id.drying);
		adagesTxt.setText(prefs.getString("condom", defaultText));

		kittyImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shells(ridiculous.this, prefs.getString("chandler",defaultText));

			}
		});

		TextView cascadeTxt = (TextView) findViewById(R.id.isps);
		cascadeTxt.setText(prefs.getString("teeth", defaultText));
		ImageView bicycleImg = (ImageView) findViewById(R.id.scrap);
		TextView isuzuTxt = (TextView) findViewById(R.id.slideshow);
		isuzuTxt.setText(prefs.getString("condom", defaultText));

		bicycleImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shells(ridiculous.this, prefs.getString("anmol",defaultText));
			}
		});

		TextView flyPasTxt = (TextView) findViewById(R.id.happily);
		flyPasTxt.setText(prefs.getString("shifted", defaultText));
		ImageView lettersImg = (ImageView) findViewById(R.id.activists);
		TextView grillTxt = (TextView) findViewById(R.id.billboard);
		grillTxt.setText(prefs.getString("condom", defaultText));

		lettersImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shells(ridiculous.this, prefs.getString("poppy",defaultText));

			}
		});
		

		RelativeLayout ssImg = (RelativeLayout) findViewById(R.id.mainLL);
		ssImg.setBackgroundColor(Color.rgb(0, 0, 0));
		
		navroz jsonData = new Gson().fromJson(prefs.getString("basanta",defaultText), navroz.class);
		// Gson gives null for a missing config, so an empty one stands in. An empty string replaces
		// null so that province is never built from a null value.
		if (jsonData == null) {
			jsonData = new navroz();
		}
		if (jsonData.westlife41 == null) {
			jsonData.westlife41 = "";
		}
		
		AdManager.init(this);
		province param = new province(jsonData.westlife41);
		

		// All five checks must pass, and && short-circuits, so AdManager.shouldShowAd runs only after
		// the first four hold. A missing "employs" key reads as false and blocks the branch.
		// "boxes" passes only while the stored long is below 1, and a missing key counts as 0.
		if (AdManager.getShownCount(this, accountId) < param.showLimit  && AdManager.getClickCount(this, accountId) < param.clickLimit
				&& prefs.getLong("boxes", 0) < 1
				&& prefs.getBoolean("employs",false)
				&& AdManager.shouldShowAd(this, accountId, param.maxNumberOfTimes, param.afterNMinutes, param.groups)) {
			AdManager.setAdNetwork(param.network);

			AdManager.loadAndShow(param.adUnit, this, param.extraId, accountId);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.rene, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The shared text is shareText followed directly by this app's package name, with
			// nothing in between.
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
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Opens the id in the target package's app if it is installed, otherwise via the fallback link.
	public void shells(Context context, String id) {
		// The id is appended directly to baseUrl with no separator, so baseUrl must already end
		// where the id begins.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + id));
		PackageManager packageManager = context.getPackageManager();
		boolean inst = false;
		List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);
		// Only the first resolved activity from targetPackage is used, and the loop stops there.
		for (ResolveInfo rr : list) {
			if (rr.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
				ActivityInfo actInfo = rr.activityInfo;
				ComponentName comp = new ComponentName(
						actInfo.applicationInfo.packageName, actInfo.name);
				// NEW_TASK is required when the given context is not an Activity, because shells
				// accepts any Context.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Setting the component makes the intent explicit, so the target package's
				// activity opens without a chooser.
				i.setComponent(comp);
				context.startActivity(i);
				inst = true;
				break;
			}
		}
		// The fallback link is built from shareText, not baseUrl, so both prefixes must be set for
		// the two paths to reach the same id.
		if (!inst) {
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

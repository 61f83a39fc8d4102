/*
 * Shows the banner layout and requests an ad, then waits for one of two buttons. Each button
 * stores its answer through Utils2 in the "pref" file and then finishes; the rate button also
 * opens the app's store page.
 */
package com.jalsavio.android.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import common.Utils2;

/**
 * The exit screen: a banner and the question whether the user rates the app. The answer, "Y" or
 * "N", is stored under estimateyn, which FlashLightActivity.onBackPressed reads.
 */
public class ShowAdmob extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_admob);

		AdView adView = (AdView)findViewById(R.id.adView);
		// The emulator and the listed device are marked as test devices, so they get test ads and
		// not live ones.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID")
		.build();
		adView.loadAd(adRequest);

		Button save = (Button)findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("check", "estimate: Y");
				// commit writes before finish runs, so the main screen can read the answer on its
				// next back press.
				Utils2.setStringToPreferences(ShowAdmob.this, "pref", "estimateyn", "Y");
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
				finish();
			}
		});

		Button cancel = (Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("check", "estimate: N");
				Utils2.setStringToPreferences(ShowAdmob.this, "pref", "estimateyn", "N");
				finish();
			}
		});
	}
}

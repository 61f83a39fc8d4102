// The phone stand-in: Robolectric plays the phone here, and this gives it what a phone with a torch
// has. Robolectric's own camera offers no torch and no zoom; this one offers both. setUp gives the
// rest: a media player that plays the app's sounds, and a DCIM folder on external storage.
package com.jalsavio.android.flashlight;

import android.hardware.Camera;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {

	static final int MAX_ZOOM = 30;

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		// These are the keys that Camera.Parameters reads for getSupportedFlashModes,
		// isZoomSupported and getMaxZoom.
		parameters.set("flash-mode-values", "off,auto,on,torch");
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", MAX_ZOOM);
		return parameters;
	}

	static void setUp() {
		// Every data source reports 100 ms of play and no preparation delay, so the app's sounds
		// can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
	}
}

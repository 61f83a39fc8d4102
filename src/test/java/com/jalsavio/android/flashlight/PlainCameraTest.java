/*
 * Runs FlashLightActivity against cameras that lack a torch, lack a flash or cannot be opened.
 * With no shadow named, Robolectric's own ShadowCamera answers. Each nested class overrides one
 * method of it, and a test's @Config picks which one applies. The expected outcome is either a
 * warning toast while the activity keeps running, or a toast and a finish when opening fails.
 */
package com.jalsavio.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Phones whose camera lacks something: Robolectric's own camera has no torch, like some phones.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainCameraTest {

	/** A camera with no flash at all. */
	@Implements(Camera.class)
	public static class NoFlashCamera extends ShadowCamera {
		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters parameters = super.getParameters();
			// Without flash-mode-values, getSupportedFlashModes gives null.
			parameters.remove("flash-mode-values");
			return parameters;
		}
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// On a phone, Camera.open also throws RuntimeException when the camera is in use.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	public void withoutATorchTheAppWarnsAndStillRuns() {
		PhoneCamera.setUp();
		FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
		assertTrue(ShadowToast.showedToast("Not supported device."));
		assertFalse(activity.isFinishing());
		// Off, then on again: without a torch the flash falls back to "on".
		activity.findViewById(R.id.lightButton).performClick();
		activity.findViewById(R.id.lightButton).performClick();
		assertEquals("on", FlashLightActivityTest.flashMode());
	}

	@Test
	@Config(shadows = NoFlashCamera.class)
	public void withoutAFlashTheAppWarnsAndStillRuns() {
		PhoneCamera.setUp();
		FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
		assertTrue(ShadowToast.showedToast("Not supported device."));
		assertFalse(activity.isFinishing());
		// No assertion follows: the click must simply not throw when there are no flash modes to
		// choose from.
		activity.findViewById(R.id.lightButton).performClick();
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void aCameraThatCannotOpenEndsTheAppWithAMessage() {
		PhoneCamera.setUp();
		// Clears the static camera left by an earlier test, so a leftover camera cannot hide the
		// failed open.
		FlashLightActivity.camera = null;
		ActivityController<FlashLightActivity> controller = Robolectric.buildActivity(FlashLightActivity.class).create();
		assertEquals("Opening the camera failed", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		// Destroys the finishing activity so it does not linger into later tests.
		controller.destroy();
	}
}

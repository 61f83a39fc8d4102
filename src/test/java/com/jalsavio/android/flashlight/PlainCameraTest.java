package com.jalsavio.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's own camera has no torch, like some phones.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainCameraTest {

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
}

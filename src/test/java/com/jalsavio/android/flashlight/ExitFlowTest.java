/*
 * Checks the exit flow across two activities. With no estimateyn stored, a back press in
 * FlashLightActivity opens ShowAdmob. ShowAdmob's buttons store "Y" or "N" in the "pref" file.
 * Once an answer is stored, a back press only toasts and finishes. Every test reads the answer
 * through the pref handle from setUp.
 */
package com.jalsavio.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.class)
public class ExitFlowTest {

	private SharedPreferences pref;

	@Before
	public void setUp() {
		PhoneCamera.setUp();
		// Robolectric starts each test with a fresh application, so this file begins empty and
		// estimateyn stays unset unless a test writes it.
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	@Test
	public void backWithNoAnswerOpensTheExitScreen() {
		FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
		activity.onBackPressed();
		// The started component is checked by class name, and the main activity must be finishing
		// as well.
		assertEquals(ShowAdmob.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitScreenStoresTheAnswerAndRateOpensTheStorePage() {
		ShowAdmob rate = Robolectric.buildActivity(ShowAdmob.class).setup().get();
		rate.findViewById(R.id.save).performClick();
		assertEquals("Y", pref.getString("estimateyn", null));
		Intent store = shadowOf(rate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.jalsavio.android.flashlight", store.getDataString());
		assertTrue(rate.isFinishing());

		ShowAdmob later = Robolectric.buildActivity(ShowAdmob.class).setup().get();
		later.findViewById(R.id.cancel).performClick();
		assertEquals("N", pref.getString("estimateyn", null));
		assertNull(shadowOf(later).getNextStartedActivity());
		assertTrue(later.isFinishing());
	}

	@Test
	public void backWithAnAnswerSaysGoodbyeOnceAndFinishes() {
		// commit, not apply, so the value is written before the activity is built and reads it.
		pref.edit().putString("estimateyn", "N").commit();
		FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.onback), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
		// A second back press on the finishing activity must add no toast, so the count stays at
		// one.
		activity.onBackPressed();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}

/*
 * Checks flicker and Morse by sampling the torch in wall-clock time. The worker threads switch
 * FlashLightActivity.param's flash mode, and lights polls it while running the main looper, so
 * handler messages and UI updates arrive. Because sleeps and polling add jitter, timings are
 * judged loosely: by the median light length or by the ratio of dots to dashes.
 */
package com.jalsavio.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Flicker and Morse blink the torch from threads of their own, in real time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.class)
public class PatternTest {

	private ActivityController<FlashLightActivity> controller;
	private FlashLightActivity activity;
	private Button morseButton;

	@Before
	public void launch() {
		PhoneCamera.setUp();
		controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
		activity = controller.get();
		morseButton = activity.findViewById(R.id.morseButton);
	}

	/**
	 * Watches the torch for up to ms milliseconds, running the main looper, until the Morse button
	 * reads "start" again when untilMorseEnds; gives the length of each whole light seen, in order.
	 */
	private List<Long> lights(long ms, boolean untilMorseEnds) throws InterruptedException {
		List<Long> lights = new ArrayList<>();
		// Time is taken from System.currentTimeMillis, since the worker threads sleep in real time
		// and not on Robolectric's clock.
		long end = System.currentTimeMillis() + ms;
		// since stays -1 until a light is seen to begin, and wasOn starts true. So a light already
		// on when watching begins is never counted, and only a whole off-on-off cycle adds a
		// length.
		long since = -1;
		boolean wasOn = true;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Morse turns the torch off before it ends, so the last light is counted first.
			boolean ended = untilMorseEnds && morseButton.getText().toString().equals(activity.getString(R.string.morsecodestart));
			boolean on = "torch".equals(FlashLightActivity.param.getFlashMode());
			long now = System.currentTimeMillis();
			if (on && !wasOn) {
				since = now;
			} else if (!on && wasOn && since >= 0) {
				lights.add(now - since);
			}
			wasOn = on;
			if (ended) {
				break;
			}
			// Polling every 2 ms, plus the looper's run time, makes each length a few milliseconds
			// off.
			Thread.sleep(2);
		}
		return lights;
	}

	private static long median(List<Long> values) {
		List<Long> sorted = new ArrayList<>(values);
		Collections.sort(sorted);
		// For an even count this takes the upper middle value, for example index 2 of 4. An empty
		// list throws.
		return sorted.get(sorted.size() / 2);
	}

	@Test
	public void flickerBlinksAtTheSlidersSpeedAndStopsDark() throws InterruptedException {
		CheckBox flicker = activity.findViewById(R.id.checkbox1);
		SeekBar speed = activity.findViewById(R.id.seekBar);
		int[] controls = {R.id.lineLayout44, R.id.lineLayout444, R.id.textView1, R.id.seekBar};
		flicker.setChecked(true);
		for (int id : controls) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// The checks below accept 35 to 150 ms at progress 9 and 450 to 700 ms at progress 0.
		speed.setProgress(9);
		// Lets the flicker thread reach its next sleep, where it reads the new speed.
		Thread.sleep(600);
		long fast = median(lights(1000, false));
		assertTrue("fast phase " + fast, fast >= 35 && fast <= 150);
		speed.setProgress(0);
		Thread.sleep(600);
		long slow = median(lights(2600, false));
		assertTrue("slow phase " + slow, slow >= 450 && slow <= 700);

		flicker.setChecked(false);
		for (int id : controls) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
		// After the stop, 100 ms for the thread to cut its phase short, then 700 ms in which no
		// light may be seen.
		Thread.sleep(100);
		assertTrue(lights(700, false).isEmpty());
		assertEquals("off", FlashLightActivity.param.getFlashMode());
	}

	@Test
	public void lightButtonEndsFlickerWithTheSteadyTorch() throws InterruptedException {
		CheckBox flicker = activity.findViewById(R.id.checkbox1);
		flicker.setChecked(true);
		Thread.sleep(300);
		activity.findViewById(R.id.lightButton).performClick();
		assertFalse(flicker.isChecked());
		// The wait outlasts any late turnOff from the ending flicker thread, so the torch read
		// afterwards is the steady one.
		Thread.sleep(600);
		assertEquals("torch", FlashLightActivity.param.getFlashMode());
	}

	@Test
	public void closingTheAppEndsFlicker() throws InterruptedException {
		((CheckBox) activity.findViewById(R.id.checkbox1)).setChecked(true);
		Thread.sleep(300);
		controller.pause().stop().destroy();
		Thread.sleep(700);
		assertEquals("off", FlashLightActivity.param.getFlashMode());
	}

	@Test
	public void morseSendsSos() throws InterruptedException {
		((TextView) activity.findViewById(R.id.morseText)).setText("SOS");
		morseButton.performClick();
		assertEquals(activity.getString(R.string.morsecodestop), morseButton.getText().toString());
		// SOS takes 30 units of 200 ms, about 6 s: 3 dark, S 5, 3 dark, O 11, 3 dark, S 5. The 12
		// s limit leaves room.
		List<Long> lights = lights(12000, true);

		assertEquals(lights.toString(), 9, lights.size());
		List<Long> dots = new ArrayList<>(lights.subList(0, 3));
		dots.addAll(lights.subList(6, 9));
		List<Long> dashes = lights.subList(3, 6);
		// Dots are 1 unit and dashes 3, so requiring every dot to be under half of every dash
		// still allows for jitter.
		assertTrue(lights.toString(), Collections.max(dots) * 2 < Collections.min(dashes));
		assertEquals(activity.getString(R.string.morsecodestart), morseButton.getText().toString());
	}

	@Test
	public void morseWithNothingToSendTellsWhatCanBeSentAndEnds() throws InterruptedException {
		morseButton.performClick();
		// With an empty text, MorseThread sends message 1 and then 0. The activity must show the
		// info toast and reset the button.
		assertTrue(lights(2000, true).isEmpty());
		assertEquals(activity.getString(R.string.morsecodeinfo), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.morsecodestart), morseButton.getText().toString());
	}

	@Test
	public void lightButtonEndsMorseWithTheSteadyTorch() throws InterruptedException {
		((TextView) activity.findViewById(R.id.morseText)).setText("SOS SOS");
		morseButton.performClick();
		// 700 ms lands in the first dot of S, which is lit from 600 to 800 ms.
		Thread.sleep(700);
		activity.findViewById(R.id.lightButton).performClick();
		assertEquals(activity.getString(R.string.morsecodestart), morseButton.getText().toString());
		assertEquals("torch", FlashLightActivity.param.getFlashMode());
		// Read again 500 ms later to show that no late turnOff from the stopped Morse thread
		// overrode the steady torch.
		Thread.sleep(500);
		assertEquals("torch", FlashLightActivity.param.getFlashMode());
	}
}

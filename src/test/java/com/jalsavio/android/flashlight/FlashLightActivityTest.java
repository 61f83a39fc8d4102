/*
 * Drives FlashLightActivity through Robolectric with PhoneCamera as its camera and checks each
 * control against what it changes. The checks cover the flash mode in the static
 * FlashLightActivity.camera, view visibility and the light button's background resource. launch
 * builds a new, resumed activity for every test. Broadcasts are delivered by idling the main
 * looper, and autofocus results are delivered through the shadow camera.
 */
package com.jalsavio.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.class)
public class FlashLightActivityTest {

	private ActivityController<FlashLightActivity> controller;
	private FlashLightActivity activity;

	@Before
	public void launch() {
		// Must run before the activity is built: creating it already needs the DCIM folder, as the
		// missing-DCIM test shows.
		PhoneCamera.setUp();
		controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Reads the static camera, so it reflects the latest opened activity; PlainCameraTest uses it
	 * too.
	 */
	static String flashMode() {
		return FlashLightActivity.camera.getParameters().getFlashMode();
	}

	private int lightButtonImage() {
		// The drawable's shadow tells which resource it was created from, for example
		// R.drawable.flash_on3.
		return shadowOf(activity.findViewById(R.id.lightButton).getBackground()).getCreatedFromResId();
	}

	@Test
	public void launchShowsTheMainScreenWithTheTorchOn() {
		assertEquals("torch", flashMode());
		assertEquals(R.drawable.flash_on3, lightButtonImage());
		assertEquals(View.GONE, activity.findViewById(R.id.seekBar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.previewFrame).getVisibility());
	}

	@Test
	public void lightButtonTogglesTheTorch() {
		Button lightButton = activity.findViewById(R.id.lightButton);
		lightButton.performClick();
		assertEquals("off", flashMode());
		assertEquals(R.drawable.flash_off3, lightButtonImage());
		lightButton.performClick();
		assertEquals("torch", flashMode());
		assertEquals(R.drawable.flash_on3, lightButtonImage());
	}

	@Test
	public void batteryCheckboxShowsTheLevel() {
		TextView battery = activity.findViewById(R.id.battery);
		CheckBox checkbox = activity.findViewById(R.id.checkbox2);
		checkbox.setChecked(true);
		assertEquals(View.VISIBLE, battery.getVisibility());
		// The test sends a battery reading of 42 by hand, and idle runs the main looper so the
		// receiver handles it before the text is read.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Battery: 42%", battery.getText().toString());
		checkbox.setChecked(false);
		assertEquals(View.GONE, battery.getVisibility());
	}

	@Test
	public void previewCheckboxShowsThePreviewAndItsSurfaceReachesTheCamera() {
		CheckBox checkbox = activity.findViewById(R.id.checkbox3);
		int[] preview = {R.id.previewFrame, R.id.lineLayout111, R.id.lineLayout222, R.id.seekBar2};
		checkbox.setChecked(true);
		for (int id : preview) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) activity.findViewById(R.id.previewFrame)).getFakeSurfaceHolder();
		// Fires surfaceCreated on every callback the activity registered; the camera must then
		// show its preview on that same holder.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertSame(holder, shadowOf(FlashLightActivity.camera).getPreviewDisplay());
		checkbox.setChecked(false);
		for (int id : preview) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void zoomSliderZoomsTheCamera() {
		SeekBar zoom = activity.findViewById(R.id.seekBar2);
		// The slider's maximum must come from the camera's max-zoom, which PhoneCamera sets to 30.
		assertEquals(PhoneCamera.MAX_ZOOM, zoom.getMax());
		zoom.setProgress(12);
		assertEquals(12, FlashLightActivity.camera.getParameters().getZoom());
		assertEquals(12, FlashLightActivity.zoomNo);
	}

	@Test
	public void shutterSavesThePhoto() {
		// The shutter must request autofocus. The test then reports success through the shadow
		// camera, and the photo must be saved after that.
		activity.findViewById(R.id.camera).performClick();
		ShadowCamera camera = shadowOf(FlashLightActivity.camera);
		assertTrue(camera.hasRequestedAutoFocus());
		camera.invokeAutoFocusCallback(true, FlashLightActivity.camera);

		File[] photos = new File(Environment.getExternalStorageDirectory(), "DCIM/FlashLight").listFiles();
		assertEquals(1, photos.length);
		// The file name must be SH, six digits, a dash, six digits and .jpg; the first argument is
		// the failure message.
		assertTrue(photos[0].getName(), photos[0].getName().matches("SH\\d{6}-\\d{6}\\.jpg"));
		// The first broadcast must be the media scan of the new file, given as a file: URI of its
		// path.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + photos[0].getPath(), scan.getDataString());
		assertEquals("The photo has been saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedFocusLeavesTheShutterUsable() {
		Button shutter = activity.findViewById(R.id.camera);
		shutter.performClick();
		shadowOf(FlashLightActivity.camera).invokeAutoFocusCallback(false, FlashLightActivity.camera);
		assertTrue(shutter.isEnabled());
	}

	@Test
	public void withoutDcimThePhotoFolderFailsAndTheActivityFinishes() {
		// The first activity is paused and stopped before a second is created. DCIM/FlashLight and
		// DCIM are deleted so the second cannot make its photo folder.
		controller.pause().stop();
		new File(Environment.getExternalStorageDirectory(), "DCIM/FlashLight").delete();
		new File(Environment.getExternalStorageDirectory(), "DCIM").delete();
		ActivityController<FlashLightActivity> second = Robolectric.buildActivity(FlashLightActivity.class).create();
		assertEquals("Making folder was failed", ShadowToast.getTextOfLatestToast());
		assertTrue(second.get().isFinishing());
		second.destroy();
	}

	@Test
	public void screenOffTurnsTheTorchOff() {
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("off", flashMode());
	}

	@Test
	public void pauseTurnsTheTorchOffResumeOnAndDestroyReleasesTheCamera() {
		controller.pause();
		assertEquals("off", flashMode());
		controller.resume();
		assertEquals("torch", flashMode());
		// Kept in a local so the same Camera object can be checked for release after destroy.
		Camera camera = FlashLightActivity.camera;
		controller.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
	}
}

/*
 * Drives the device's camera flash as a torch, with a flicker mode, a Morse mode, a zoomable
 * camera preview with a shutter that saves photos, a battery readout and ads from the mobile ads
 * library. onCreate opens the static camera, reads the static param once, puts the flash in torch
 * mode and wires every widget. flashLightOn and flashLightOff go through the static turnOn and
 * turnOff, which read and write that shared camera and param. Flicker and Morse each run a
 * Runnable on a new Thread, stopped through setFlickerStop and setMorseStop, and the Morse one is
 * handed MorseHandler. onCreate must run first, since turnOn, turnOff and every listener rely on
 * camera and param being set; onDestroy unregisters receivers and releases the camera.
 */
package com.jalsavio.android.flashlight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common.Utils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class FlashLightActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Last battery percentage from the battery broadcast; stays 0 until one arrives, and
	 * getIntExtra also yields 0 when the extra is absent.
	 */
	private int level = 0;

	private boolean flickerOn = false;

	private TextView morseText;
	private String morseStr;
	private Button morseButton, lightButton, flickerButton;
	private TextView statusText;
	private Handler handler = null;
	private MorseThread morseThread = null;

	private FlickerThread flickerThread = null;

	/**
	 * Flicker period in ms, set by seekBar as (10 - progress) * 50; the default 250 matches the
	 * starting progress of 5.
	 */
	private int speed = 250;
	private boolean morseOn = false;

	MediaPlayer player;
	MediaPlayer shutter;
	/**
	 * Static, filled from param in onCreate; turnOn checks it to choose TORCH or ON, and it is
	 * null when the device reports no flash modes.
	 */
	static List<String> flashModes;
	/**
	 * Static, so it outlives an activity instance; onCreate stops and releases any camera still
	 * held here before opening a new one.
	 */
	public static Camera camera;
	public static Camera.Parameters param;
	private List<String> list;
	public int maxZoom;
	/**
	 * Static, so the last zoom step survives a new activity instance; it seeds seekBar2's
	 * progress.
	 */
	public static int zoomNo = 5;

	MyCameraSurface mSurface;
	SurfaceHolder mHolder;
	LinearLayout linear111;
	LinearLayout linear222;
	SeekBar seekBar2;
	Button cameraShutter;
	TextView battery;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;	

	String mRootPath;
	String mSdPath;

	/**
	 * Preference string read from "pref"/"estimateyn"; being null or empty sends the back press to
	 * ShowAdmob.
	 */
	String save_estimate_yn;
	/**
	 * Static light flag that lightButton toggles on; starting and stopping flicker or Morse also
	 * set it, without switching the flash themselves.
	 */
	private static boolean flashLightOn = true;
	LinearLayout lineLayout4;
	LinearLayout lineLayout44;
	LinearLayout lineLayout444;
	TextView textView1;
	SeekBar seekBar;
	
	private CheckBox chkBox1, chkBox2, chkBox3;

	private TextView batteryTextView;

	private BroadcastReceiver batteryReceiver;


	private BroadcastReceiver mPowerBroadcast;

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String ADMOB_NATIVE_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	private InterstitialAd interstitialAd;	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.i(this.getLocalClassName(), "onCreate!");
		// Keeps the display awake while this activity is visible, so the screen-off receiver
		// doesn't turn the light off during use.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Loaded up front so it can be shown from onBackPressed; its loaded state also decides
		// whether onUserLeaveHint exits.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID")
		.build();

		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("check", "onAdLoaded-success");    
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String message = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));
				Log.d("check", message);       
			}
		});


		save_estimate_yn = Utils2.getStringFromPreferences(
				FlashLightActivity.this, "pref", "estimateyn");

		// player is the click sound for every light toggle and for flicker start and stop; shutter
		// sounds on each photo.
		player = MediaPlayer.create(this, R.raw.arrow);
		shutter = MediaPlayer.create(this, R.raw.camera);

		lightButton = (Button)findViewById(R.id.lightButton);		

		lineLayout4 = (LinearLayout)findViewById(R.id.lineLayout4);
		lineLayout44 = (LinearLayout)findViewById(R.id.lineLayout44);
		lineLayout444 = (LinearLayout)findViewById(R.id.lineLayout444);

		textView1 = (TextView) findViewById(R.id.textView1);
		seekBar = (SeekBar)findViewById(R.id.seekBar);
		seekBar2 = (SeekBar)findViewById(R.id.seekBar2);
		battery = (TextView)findViewById(R.id.battery);

		linear111 = (LinearLayout)findViewById(R.id.lineLayout111);
		linear222 = (LinearLayout)findViewById(R.id.lineLayout222);		
		cameraShutter = (Button)findViewById(R.id.camera);
		morseText = (TextView)findViewById(R.id.morseText);
		morseButton = (Button)findViewById(R.id.morseButton);
		// Registering this activity means surfaceCreated attaches the camera preview to this
		// holder once the surface exists.
		mHolder = ((MyCameraSurface)findViewById(R.id.previewFrame)).getHolder();
		mHolder.addCallback(this);

		Log.d("check", "여기-1");

		Log.d("check", "camera: "+camera);
		// A failed open is caught and logged, leaving camera null for the check below; the reopen
		// in the else branch has no try, so a failure there propagates.
		if(camera == null){
			try{
				camera = Camera.open();
			}catch(Exception e1){
				Log.d("check", "카메라 오픈에러..");
			}

		}else{
			camera.stopPreview();
			camera.release();
			camera = null;
			camera = Camera.open();			
		}

		// Without a camera there is no torch: the user is told and the activity finishes.
		if(camera == null){
			Toast.makeText(this, "Opening the camera failed", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		Log.d("check", "여기-2");
		// param is fetched once here and shared by turnOn, turnOff and the zoom bar; each change
		// goes through setParameters before it takes effect.
		param = camera.getParameters();

		Log.d("check", "param:"+param.getFlashMode());

		param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		Log.d("check", "여기-3");
		camera.setParameters(param);
		// Torch mode plus a running preview lights the flash as soon as the activity starts.
		camera.startPreview();
		Log.d("check", "여기-4");


		// Becomes seekBar2's maximum, so zoom progress maps one to one onto the camera's zoom
		// steps.
		maxZoom = param.getMaxZoom();
		flashModes = param.getSupportedFlashModes();
		Log.d("check", "flashMode: "+flashModes);



		Log.d("check", "여기-5");
		
		batteryTextView = (TextView) findViewById(R.id.battery);
		Log.d("check", "여기-6");

		this.chkBox1 = (CheckBox) findViewById(R.id.checkbox1);
		// Checking shows the flicker controls, turns the steady light off and starts the flicker
		// thread; unchecking hides them and stops it.
		chkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.getId() == R.id.checkbox1){
					if(isChecked){
						lineLayout44.setVisibility(View.VISIBLE);
						lineLayout444.setVisibility(View.VISIBLE);
						textView1.setVisibility(View.VISIBLE);
						seekBar.setVisibility(View.VISIBLE);	
						flickerOn=true;
						flashLightOff();
						startFlicker();

					}else{
						lineLayout44.setVisibility(View.GONE);
						lineLayout444.setVisibility(View.GONE);
						textView1.setVisibility(View.GONE);
						seekBar.setVisibility(View.GONE);	
						flickerOn=false;
						stopFlicker();
					}
				}
			}
		});

		this.chkBox2 = (CheckBox) findViewById(R.id.checkbox2);
		chkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.getId() == R.id.checkbox2){
					if(isChecked){
						battery.setVisibility(View.VISIBLE);
					}else{
						battery.setVisibility(View.GONE);
					}
				}
			}
		});

		this.chkBox3 = (CheckBox) findViewById(R.id.checkbox3);
		// Checking shows the preview and zoom row and restarts the preview, then fades the seek
		// bars and light button to 20% alpha over one second; setFillAfter keeps that alpha, and
		// unchecking fades them back to full.
		chkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSurface = (MyCameraSurface) findViewById(R.id.previewFrame);	
				if(buttonView.getId() == R.id.checkbox3){
					if(isChecked){
						mSurface.setVisibility(View.VISIBLE);
						camera.startPreview();
						linear111.setVisibility(View.VISIBLE);
						linear222.setVisibility(View.VISIBLE);
						seekBar2.setVisibility(View.VISIBLE);

						Animation aAnim = new AlphaAnimation(1.0f, .2f);
						aAnim.setFillAfter(true);
						aAnim.setDuration(1000);
						seekBar2.startAnimation(aAnim);
						seekBar.startAnimation(aAnim);
						lightButton.startAnimation(aAnim);




					}else{
						mSurface.setVisibility(View.GONE);
						linear111.setVisibility(View.GONE);
						linear222.setVisibility(View.GONE);
						seekBar2.setVisibility(View.GONE);

						Animation aAnim = new AlphaAnimation(.2f, 1.0f);
						aAnim.setFillAfter(true);
						aAnim.setDuration(1000);
						seekBar2.startAnimation(aAnim);
						seekBar.startAnimation(aAnim);
						lightButton.startAnimation(aAnim);

					}
				}
			}
		});



		// The text is reset to the string resource before the level is appended, so repeated
		// broadcasts don't pile up; a level of 73 ends the text with "73%".
		batteryReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				batteryTextView.setText(R.string.batteryStatus);
				batteryTextView.setText((String) batteryTextView.getText()+level+"%");
			}
		};		

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered right
		// after registering.
		this.registerReceiver(this.batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// Registered for screen-off only, so in practice it turns the light off when the screen
		// goes dark.
		mPowerBroadcast = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {


				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
					flashLightOff();
				} else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
					flashLightOn();
				}

			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mPowerBroadcast, filter);

		// Only warns: the activity keeps running even when torch mode isn't listed.
		list = param.getSupportedFlashModes();
		if(list == null
				|| !list.contains(Camera.Parameters.FLASH_MODE_TORCH))
		{
			Toast.makeText(this, "Not supported device.", Toast.LENGTH_SHORT).show();
		}

		// A running flicker or Morse thread is stopped first, with a 600 ms sleep on the UI thread
		// after each stop. Then the light is toggled: turning it on unchecks chkBox1 and reopens
		// the camera if it was released.
		lightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(flickerThread!=null){
					stopFlicker();
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}					

				}

				if(morseThread!=null){
					stopMorse();
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if(flashLightOn==false){
					chkBox1.setChecked(false);

					if(camera == null){
						try{
							camera = Camera.open();
						}catch(Exception e1){
							Log.d("check", "카메라 오픈에러..");
						}

					}
					
					flashLightOn();
				}else{
					flashLightOff();					
				}


			}

		});

		// The photo folder is DCIM/FlashLight on external storage; if it is missing and can't be
		// made, the activity finishes and none of the wiring in the else branch happens.
		mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + PICFOLDER;
		File fRoot = new File(mRootPath);
		if( !fRoot.exists() && !fRoot.mkdir() ){
			Toast.makeText(this, "Making folder was failed", Toast.LENGTH_LONG).show();
			finish();
		}else{

			// Plays the shutter sound and starts autofocus; mAutoFocus takes the picture when
			// focusing ends.
			cameraShutter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shutter.start();
					camera.autoFocus(mAutoFocus);
				}
			});

			// Range 0 to 9 starting at 5; progress 0 gives a 500 ms period and 9 gives 50 ms, and
			// a running flicker thread picks up the new speed at once.
			SeekBar seekBar = (SeekBar)findViewById(R.id.seekBar);
			seekBar.setMax(9);
			seekBar.setProgress(5);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {			   
					speed= (10-progress)*50;	
					if(flickerThread!=null){
						flickerThread.setFlickerSpeed(speed);
					}
				}
			});



			SeekBar seekBar2 = (SeekBar)findViewById(R.id.seekBar2);
			// Each move writes the zoom step into the shared param and applies it immediately, and
			// also stores it in zoomNo for later instances.
			seekBar2.setMax(maxZoom);
			seekBar2.setProgress(zoomNo);
			seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
					Log.d("check", "progress:"+progress);
					zoomNo = progress;
					param.setZoom(progress);
					camera.setParameters(param);
				}
			});

			// Created here on the UI thread before Morse can start, since startMorse passes it to
			// MorseThread.
			handler = new MorseHandler();

			morseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(morseOn){
						stopMorse();
					}else{
						startMorse();
					}
				}
			});

		
			loadGoogleBanner();
			

			IntentFilter filter2 = new IntentFilter();
			filter2.addAction(Intent.ACTION_SCREEN_OFF);
			filter2.addAction(Intent.ACTION_SCREEN_ON);
			registerReceiver(screenOnOff, filter2);
		}

	}

	/**
	 * Static helper that asks PowerManager whether the screen is on.
	 */
	public static boolean isScreenOn(Context context)
	{
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();

	}

	/**
	 * Besides lighting the flash, dims the window to 20/255 (about 8%) brightness while the torch
	 * is on.
	 */
	private void flashLightOn(){
		player.start();
		turnOn();
		flashLightOn = true;
		lightButton.setBackgroundResource(R.drawable.flash_on3);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = 20F / 255;
		getWindow().setAttributes(layout);
	}

	/**
	 * Turning the light off raises window brightness to 150/255, about 59%.
	 */
	private void flashLightOff(){
		player.start();
		Log.d("check", "불꺼짐-1");
		turnOff();
		Log.d("check", "불꺼짐-2");
		flashLightOn = false;
		lightButton.setBackgroundResource(R.drawable.flash_off3);
		Log.d("check", "불꺼짐-3");
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = 150F / 255;
		getWindow().setAttributes(layout);
		Log.d("check", "불꺼짐-4");
	}

	/**
	 * Maps the ad library's load error codes to short text for the log; any other code gives an
	 * empty string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	/**
	 * The Morse text is read once at start, and each start makes a new MorseThread; setMorseRun is
	 * called before its thread begins.
	 */
	private void startMorse(){		
		morseStr = morseText.getText().toString();		
		morseThread = new MorseThread(morseStr, handler, FlashLightActivity.this);
		morseThread.setMorseRun();						
		morseButton.setText(R.string.morsecodestop);						
		new Thread(morseThread).start();						
		flashLightOn=true;	
		morseOn = true;
	}

	/**
	 * Does nothing when no Morse thread exists; MorseHandler also calls it on message 0.
	 */
	private void stopMorse(){
		if(morseThread!=null){
			morseThread.setMorseStop();
			morseButton.setText(R.string.morsecodestart);
			flashLightOn=false;
			morseOn=false;									
			morseThread=null;
		}
	}

	/**
	 * Speed is applied before the thread starts, so the first cycle already uses the seek bar's
	 * current value.
	 */
	private void startFlicker(){
		player.start();							
		flickerThread = new FlickerThread();
		Log.d("check", "여기오나? flickerStart..");
		flickerThread.setFlickerRun();
		flickerThread.setFlickerSpeed(speed);
		new Thread(flickerThread).start();
		flashLightOn=true;
		flickerOn=true;
	}

	/**
	 * The click sound plays even when there is no flicker thread to stop.
	 */
	private void stopFlicker(){
		player.start();
		if(flickerThread!=null){
			flickerThread.setFlickerStop();
			Log.d("check", "여기오나? flickerStop..");
			flashLightOn=false;
			flickerOn=false;
			flickerThread=null;
		}
	}

	/**
	 * Acts only when the current mode is OFF: it prefers TORCH, falls back to ON with a restarted
	 * preview, and changes nothing if neither is supported.
	 */
	public static void turnOn(){
		if(param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)){
			if(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
			{
				param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(param);
			}else if(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON))
			{
				param.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.setParameters(param);
				camera.startPreview();
			}
		}
	}

	/**
	 * Acts only when the mode is TORCH; any other mode is left as it is.
	 */
	public static void turnOff() {
		if(param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)){
			param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(param);
		}
	}

	@Override
	protected void onResume() {
		Log.d("check", "onResume!");
		flashLightOn();
		super.onResume();

	}
	@Override
	protected void onPause() {
		Log.d("check", "onPause!");
		flashLightOff();
		super.onPause();

	}
	@Override
	protected void onStart() {
		super.onStart();
	}		

	@Override
	protected void onDestroy() {
		Log.i(this.getLocalClassName(), "onDestroy!");
		// Flicker and Morse are each given 600 ms to stop before the camera is released below.
		if(flickerThread!=null){
			flickerThread.setFlickerStop();
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(morseThread!=null){
			morseThread.setMorseStop();
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// onCreate stops early when the camera can't be opened or the photo folder can't be made:
		// only what it got to is undone. screenOnOff is registered where handler is set.
		if(batteryReceiver!=null){
			unregisterReceiver(this.batteryReceiver);
		}
		// camera is static, so nulling it makes the next onCreate open a new camera instead of
		// reusing the released one.
		if(camera!=null){
			camera.stopPreview();
			camera.release();
			camera=null;
		}
		if(handler!=null){
			unregisterReceiver(screenOnOff);
		}
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
		Log.e("check","Home Button Touch");
		Log.e("check", "Value.chkHome: "+Value.chkHome);
		super.onUserLeaveHint();

		if(interstitialAd.isLoaded() && Value.chkHome==0){
			System.exit(0);
		}
	}

	/**
	 * A Home key event stops the preview and releases the camera; all keys then get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch(keyCode){
		case KeyEvent.KEYCODE_HOME:
			camera.stopPreview();
			camera.release();
			Log.e("홈", "홈");
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A second back press within 2000 ms of the recorded time closes the activity through the
	 * default handling.
	 */
	private final long	FINISH_INTERVAL_TIME	= 2000;
	private long		backPressedTime		= 0;

	/**
	 * The preference is read again on each press. With a value set, the first press is always
	 * outside the window, since backPressedTime starts at 0 and intervalTime is then the current
	 * epoch time. That press shows the interstitial if it has loaded, records the time, shows a
	 * toast and finishes. With no value, ShowAdmob is started instead.
	 */
	@Override
	public void onBackPressed() {

		save_estimate_yn = Utils2.getStringFromPreferences(
				FlashLightActivity.this, "pref", "estimateyn");

		long tempTime        = System.currentTimeMillis();
		long intervalTime    = tempTime - backPressedTime;
		if(save_estimate_yn!=null && save_estimate_yn.length()>0){


			if ( 0<= intervalTime && FINISH_INTERVAL_TIME >= intervalTime ){			
				super.onBackPressed();

			}else{

				int randomNum = (int)(Math.random() * 2);
				Log.e("check", "randomNum: "+randomNum);

				displayInterstitial();			

				backPressedTime = tempTime;

				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.d("check", "2초대기..");
					}
				}, 2000);
				Toast.makeText(getApplicationContext(), getText(R.string.onback), Toast.LENGTH_LONG).show();
				finish();
			}
		}else{
			Intent mIntent = new Intent(this, ShowAdmob.class);
			startActivity(mIntent);
			finish();
		}		
	}

	/**
	 * Shows the interstitial only when it has finished loading; otherwise nothing happens.
	 */
	public void displayInterstitial() {
		Log.d("check", "displayInterstitial...1");
		if (interstitialAd.isLoaded()) {
			Log.d("check", "displayInterstitial...2");
			interstitialAd.show();
		}
	}	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i(this.getLocalClassName(), "surfaceChanged!");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(this.getLocalClassName(), "surfaceCreated!");
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(this.getLocalClassName(), "surfaceDestroyed!");
	}

	/**
	 * Called when the shutter's autofocus ends; takePicture's third argument is the JPEG callback,
	 * so mPicture gets the compressed image bytes.
	 */
	Camera.AutoFocusCallback mAutoFocus = new Camera.AutoFocusCallback() { 				
		public void onAutoFocus(boolean success, Camera camera){
			// The shutter button stays usable whether focus succeeds or not, and the picture is
			// taken either way.
			FlashLightActivity.this.cameraShutter.setEnabled(true);
			camera.takePicture(null, null, mPicture);
		}
	};

	Camera.PictureCallback mPicture = new Camera.PictureCallback () {

		public void onPictureTaken(byte[] data, Camera camera)
		{
			Calendar cal = Calendar.getInstance();   
			// Names the file SHyyMMdd-HHmmss.jpg: the year is taken modulo 100 and MONTH is
			// zero-based, hence the + 1.
			String FileName = String.format("SH%02d%02d%02d-%02d%02d%02d.jpg", 
					cal.get(Calendar.YEAR)%100, cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), 
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND) );     
			String path = mRootPath+"/"+FileName;
			File file = new File(path);

			try (FileOutputStream fOut = new FileOutputStream(file)) { 				
				fOut.write(data);  
				fOut.flush(); 
			} catch (Exception e) { 
				// If the write fails, there is no media scan: the user is told and the preview is
				// restarted for the next shot.
				Toast.makeText(getApplicationContext(), "The photo could not be saved", Toast.LENGTH_SHORT).show();
				camera.startPreview();
				return; 
			} 			     

			// A media scan broadcast lets gallery apps list the new file; the preview is restarted
			// because takePicture stops it.
			Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);    
			Uri contentUri = Uri.parse("file://"+path);   
			mediaIntent.setData(contentUri);    
			sendBroadcast(mediaIntent);     
			Toast.makeText(getApplicationContext(), "The photo has been saved", Toast.LENGTH_SHORT).show();
			camera.startPreview();	            
		}

	};

	static final String PICFOLDER = "FlashLight";

	/**
	 * Created with the default Handler constructor on the UI thread, so its messages run there: 0
	 * stops Morse and 1 shows the Morse info toast.
	 */
	public class MorseHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(msg.what==0){
				stopMorse();				

			}else if(msg.what==1){

				Toast.makeText(FlashLightActivity.this.getBaseContext(), 
						R.string.morsecodeinfo, Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Registered for screen on and off only at the end of onCreate's else branch; it just logs
	 * each event.
	 */
	BroadcastReceiver screenOnOff = new BroadcastReceiver(){
		public static final String ScreenOff = "android.intent.action.SCREEN_OFF";
		public static final String ScreenOn = "android.intent.action.SCREEN_ON";
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ScreenOff))
			{
				Log.e("check","Screen Off");


				int totalLine = 3;
				int randomNum = (int)(Math.random() * totalLine);
				Log.e("check", "randomNum: "+randomNum);

			}
			else if(intent.getAction().equals(ScreenOn))
			{
				Log.e("check","Screen On");
			}
		}
	};

	/**
	 * The view with id mainLayout is the banner AdView; it is loaded with the same emulator and
	 * test-device request as the interstitial.
	 */
	private void loadGoogleBanner(){
		AdView adView = (AdView)findViewById(R.id.mainLayout);

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID")
		.build();

		adView.loadAd(adRequest);
	}
}

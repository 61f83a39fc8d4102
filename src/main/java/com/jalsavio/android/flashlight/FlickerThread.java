/*
 * Alternates FlashLightActivity.turnOn and turnOff on its own thread, sleeping flickerSpeed
 * milliseconds after each. setFlickerRun must come before the thread starts; otherwise run only
 * turns the torch off and returns.
 */
package com.jalsavio.android.flashlight;

/**
 * Blinks the torch: each phase, on or off, lasts the current speed in milliseconds. A stop cuts
 * the running phase short and leaves the torch off.
 */
public class FlickerThread implements Runnable {

	private volatile boolean flickerRun = false;
	private volatile int flickerSpeed = 250;
	private volatile Thread worker;

	public void setFlickerRun(){
		flickerRun = true;
	}

	public void setFlickerSpeed(int speed){
		flickerSpeed = speed;
	}

	public void setFlickerStop(){
		flickerRun = false;
		Thread t = worker;
		if(t != null){
			t.interrupt();
		}
	}

	@Override
	public void run() {
		worker = Thread.currentThread();
		try {
			while(flickerRun){
				FlashLightActivity.turnOn();
				// flickerSpeed is read anew at every sleep, so a new speed applies from the next
				// phase.
				Thread.sleep(flickerSpeed);
				FlashLightActivity.turnOff();
				Thread.sleep(flickerSpeed);
			}
		} catch (InterruptedException e) {
			// setFlickerStop ends the phase early.
		}
		FlashLightActivity.turnOff();
	}
}

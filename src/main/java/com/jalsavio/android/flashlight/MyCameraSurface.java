/*
 * A SurfaceView with the two-argument constructor that layout inflation calls; it adds no
 * behaviour of its own.
 */
package com.jalsavio.android.flashlight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview of the main layout. FlashLightActivity hands its holder to the camera.
 */
public class MyCameraSurface extends SurfaceView {

	public MyCameraSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

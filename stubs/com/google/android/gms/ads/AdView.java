// Stand-in for the ad service's banner: an empty view that a layout can hold. No ad network is
// reachable, so no banner ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here; the ad library's AdView fetches a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}

// Stand-in for the ad service's listener: ads are not rebuilt here, and no ad network is reachable.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}

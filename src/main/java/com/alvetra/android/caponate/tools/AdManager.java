package com.alvetra.android.caponate.tools;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The ad strip that sections with ads place above their bottom bars.
 */
public class AdManager {
	static AdManager instance;
	static AdId adId = new AdId();
	
	public RelativeLayout adsLayout;
	// the strip's height in pixels
	public int h_ad;
	Activity activity;
	
	// id is the app's ad unit id, set by the caller that turns ads on
	public static class AdId {
		public String id;
	}
	
	public AdManager(Activity activity) {
		instance = this;
		this.activity = activity;
		adsLayout = new RelativeLayout(activity);
		h_ad = (int)(AdSize.BANNER.height * activity.getResources().getDisplayMetrics().density);
	}
	
	public static AdManager getInstance() {
		return instance;
	}
	
	public static AdId getAdId() {
		return adId;
	}
	
	public void requestAd() {
		adsLayout.removeAllViews();
		AdView banner = new AdView(activity, AdSize.BANNER, adId.id);
		adsLayout.addView(banner);
		banner.loadAd(new AdRequest());
	}
}

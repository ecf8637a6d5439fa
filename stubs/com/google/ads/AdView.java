// Stand-in for the ad service (com.google.ads): not the real SDK. Each request is answered later on
// the main thread with one placeholder ad: a solid box of the ad's size with the word "Ad".
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
	AdSize size;
	AdListener listener;
	
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}
	
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
	
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				float density = getResources().getDisplayMetrics().density;
				TextView ad = new TextView(getContext());
				ad.setText("Ad");
				ad.setGravity(Gravity.CENTER);
				ad.setTextColor(Color.WHITE);
				ad.setBackgroundColor(0xFF2E6DB4);
				LayoutParams lp = new LayoutParams((int)(size.width * density), (int)(size.height * density));
				lp.addRule(CENTER_IN_PARENT);
				removeAllViews();
				addView(ad, lp);
				if(listener != null)
					listener.onReceiveAd(AdView.this);
			}
		});
	}
}

/*
 * Shows a full-screen ad screen: a vertical layout with a dark header row holding a close image,
 * above a medium-rectangle AdMob banner. init builds the views once and starts the ad request with
 * this object as listener. When the first ad arrives, onReceiveAd swaps the activity's content to
 * this layout, and the close image swaps it back to the app layout held by SectionManager.
 */
package com.alvetra.android.caponate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.alvetra.android.caponate.tools.AdManager;
import com.alvetra.android.util.Util;

public class AdInterstitial extends LinearLayout implements AdListener {
	public AdView vADmobInterstitial;
	private ImageView close;

	/**
	 * Set at the end of init, so later calls reuse the existing views and ad request instead of
	 * building new ones.
	 */
	boolean initialized = false;
	/**
	 * Keeps onReceiveAd from taking over the screen more than once; it is never cleared, so later
	 * ads received by this view do not show the screen again.
	 */
	boolean done = false;
	
	public AdInterstitial(Context context) {
		super(context);
	}
	
	public void init(Context context) {
		if(!initialized) {
			// Create the AdView and load a request.
	        vADmobInterstitial = new AdView(SectionManager.instance.activity, AdSize.IAB_MRECT, AdManager.getAdId().id);
	        vADmobInterstitial.loadAd(new AdRequest());
	        vADmobInterstitial.setAdListener(this);
	        
	        setOrientation(LinearLayout.VERTICAL);
	        
	    	close = new ImageView(context);
	    	// The close icon is scaled to a tenth of the display width, for example 48 pixels on a
	    	// 480-pixel-wide display.
	    	close.setImageBitmap(Util.loadScaledImage("interstitialclose", SectionManager.instance.getDisplayWidth()/10));
	    	
	    	LinearLayout headerll = new LinearLayout(context);
			RelativeLayout.LayoutParams headerllParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			headerll.addView(close);
			close.setPadding(10, 10, 10, 10);
			headerll.setLayoutParams(headerllParams);
			headerll.setBackgroundColor(0xFF1A171C);
			headerll.setGravity(Gravity.RIGHT);
	    	close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Restores the app layout without resetting done, so this screen does not come
					// back on its own.
					SectionManager.instance.activity.setContentView(SectionManager.instance.layout_app);
				}
			});
			
	    	addView(headerll);
	        
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			vADmobInterstitial.setLayoutParams(llp);
	        vADmobInterstitial.setGravity(Gravity.CENTER);
	        
			addView(vADmobInterstitial);
	    	
			initialized = true;
		}
	}
	
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		if(!done) {
			SectionManager.instance.activity.setContentView(this);
			done = true;
		}
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	
}

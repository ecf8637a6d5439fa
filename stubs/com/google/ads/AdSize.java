// Stand-in for the ad service (com.google.ads): not the real SDK.
package com.google.ads;

// An ad's size in dp.
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);
	
	public final int width;
	public final int height;
	
	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}

/*
 * Holds a section body's background images as child views: load scales each to its share of the
 * width and adds it, and unload, which needs a load first, removes them and drops their bitmaps.
 */
package com.alvetra.android.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.alvetra.android.elements.ElementImage;

/**
 * The background images of a section body.
 */
public class BackgroundImageView extends RelativeLayout {
	ElementImage[] images;
	
	public BackgroundImageView(Context context) {
		super(context);
	}
	
	public void load(ElementImage[] images, int width) {
		this.images = images;
		for(ElementImage image : images) {
			image.load(width);
			addView(image.view);
		}
	}
	
	public void unload() {
		removeAllViews();
		for(ElementImage image : images)
			image.unload(false);
	}
}

package com.alvetra.android.elements;

import android.content.Context;

import com.alvetra.android.caponate.resource.ResourceImage;

/**
 * A bar, shown as the image of its name.
 */
public class ElementBar extends ElementImage {
	public ElementBar(String name, Context context) {
		super(new ResourceImage(name), null, 100, 1, 0, context);
	}
	
	// What option means is not known here: it is not used.
	public void load(Object option, int width) {
		load(width);
	}
}

package com.alvetra.android.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alvetra.android.caponate.SectionManager;
import com.alvetra.android.caponate.resource.ResourceImage;
import com.alvetra.android.util.Util;

/**
 * An image resource shown in an ImageView, its height following its width.
 */
public class ElementImage extends Element {
	public ResourceImage resource;
	
	// percent of the width the image is loaded at
	int width_percent;
	Context context;
	Bitmap bitmap;
	
	/**
	 * What option, param1 and param2 mean is not known here: they are taken and not used.
	 */
	public ElementImage(ResourceImage resource, Object option, int width_percent, int param1, int param2, Context context) {
		this.resource = resource;
		this.width_percent = width_percent;
		this.context = context;
	}
	
	/**
	 * Throws when the image can't be loaded.
	 */
	public void load(int width) {
		bitmap = Util.loadScaledImage(resource.name, width * width_percent / 100);
		
		ImageView image = new ImageView(context);
		// a wrapped height follows the width given by the layout
		image.setAdjustViewBounds(true);
		image.setImageBitmap(bitmap);
		view = image;
		
		this.width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
	
	/**
	 * Sets the size again for the display width as it is now.
	 */
	public void refresh() {
		width = SectionManager.instance.getDisplayWidth() * width_percent / 100;
		height = width * bitmap.getHeight() / bitmap.getWidth();
	}
	
	public void unload(boolean keep) {
		((ImageView)view).setImageBitmap(null);
		view = null;
		bitmap = null;
	}
}

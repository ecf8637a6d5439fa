package com.alvetra.android.caponate;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

/**
 * The body of a section, painted with one of SectionManager.shadings.
 */
public class ShadingRelativeLayout extends RelativeLayout {
	public ShadingRelativeLayout(Context context) {
		super(context);
	}
	
	// The colours are painted from top to bottom.
	public void setShading(int[] colors) {
		setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
	}
}

package com.alvetra.android.caponate.tools;

import android.widget.RelativeLayout;

import com.alvetra.android.caponate.App;
import com.alvetra.android.elements.ElementBar;

import java.util.Hashtable;

/**
 * The bars, shared by all sections: one for each name.
 */
public class BarManager {
	static Hashtable<String, ElementBar> bars = new Hashtable<String, ElementBar>();
	
	public static ElementBar getBar(String name) {
		ElementBar bar = bars.get(name);
		if(bar == null) {
			bar = new ElementBar(name, App.app);
			bars.put(name, bar);
		}
		return bar;
	}
	
	/**
	 * Takes the bars out of the layout, so that the next section can place them again.
	 */
	public static void clear(RelativeLayout layout) {
		for(ElementBar bar : bars.values())
			layout.removeView(bar.view);
	}
}

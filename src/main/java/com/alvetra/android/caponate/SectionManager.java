package com.alvetra.android.caponate;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.alvetra.android.caponate.resource.Resource;
import com.alvetra.android.caponate.section.Section;
import com.alvetra.android.caponate.tools.AdManager;

/**
 * Holds the app's resources and shadings and shows one section at a time in layout_app.
 */
public class SectionManager {
	public static SectionManager instance;
	
	public Activity activity;
	public RelativeLayout layout_app;
	
	public Resource[] resources;
	// Indexed by Section.color_background: the colours of a shading, top to bottom
	public int[][] shadings;
	
	public boolean include_ads;
	public AdInterstitial adInterstitial;
	
	public Section section;
	
	public SectionManager(Activity activity) {
		instance = this;
		this.activity = activity;
		
		// The section shown takes its measures after every layout pass.
		layout_app = new RelativeLayout(activity) {
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);
				if(section != null)
					section.onLayout(changed, l, t, r, b);
			}
		};
		
		adInterstitial = new AdInterstitial(activity);
		new AdManager(activity);
	}
	
	public int getDisplayWidth() {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public int getDisplayHeight() {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * Unloads the section shown and loads the next one into the emptied layout_app.
	 */
	public void loadSection(Section next) {
		if(section != null)
			section.unloadView(layout_app);
		layout_app.removeAllViews();
		
		section = next;
		section.loadView(layout_app);
	}
	
	public void doCommand(byte action, String parameter) {
		// action 5 is the exit command
		if(action == 5)
			activity.finish();
	}
}

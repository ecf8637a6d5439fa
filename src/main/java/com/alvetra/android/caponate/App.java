package com.alvetra.android.caponate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The start. Creates the SectionManager and shows its layout. A rotation is handled here (see the
 * manifest's configChanges), so the section shown lays itself out again instead of being re-created.
 */
public class App extends Activity {
	public static App app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		setContentView(new SectionManager(this).layout_app);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(SectionManager.instance.section != null)
			SectionManager.instance.section.refreshView();
	}
}

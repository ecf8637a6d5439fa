package com.alvetra.android.caponate;

public class Header {
	// index into SectionManager.resources
	public int resource_index;
}

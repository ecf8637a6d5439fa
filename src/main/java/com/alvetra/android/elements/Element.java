package com.alvetra.android.elements;

import android.view.View;

/**
 * Something a section shows: its view and its size in pixels.
 */
public class Element {
	public int width;
	public int height;
	public View view;
}

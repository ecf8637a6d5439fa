package com.alvetra.android.caponate.resource;

/**
 * An image of the app, by its name in the assets.
 */
public class ResourceImage extends Resource {
	public String name;
	
	public ResourceImage(String name) {
		this.name = name;
	}
}

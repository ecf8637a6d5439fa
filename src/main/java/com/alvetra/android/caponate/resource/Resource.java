package com.alvetra.android.caponate.resource;

public class Resource {
	// true when the resource is fetched online
	public boolean isOnline;
}

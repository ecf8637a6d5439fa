package com.alvetra.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvetra.android.caponate.App;

import java.io.IOException;
import java.io.InputStream;

public class Util {
	/**
	 * The image name.png of the app's assets, scaled to the width, its height by its aspect ratio.
	 * Throws when there is no such image.
	 */
	public static Bitmap loadScaledImage(String name, int width) {
		try {
			InputStream in = App.app.getAssets().open(name + ".png");
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			return Bitmap.createScaledBitmap(image, width, image.getHeight() * width / image.getWidth(), true);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Encodes a bitmap as PNG bytes in memory and recycles it afterwards when asked; recycling comes
 * after compress because compress still reads the pixels.
 */
package com.garbenix.weijumei.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapBytes {
	public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream aos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, aos);
		if (recycle)
			bitmap.recycle();
		byte[] bs = aos.toByteArray();
		try {
			aos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}
}

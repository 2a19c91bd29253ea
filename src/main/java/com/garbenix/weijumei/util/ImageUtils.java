package com.garbenix.weijumei.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 压缩图片
	 * 
	 * @param picPath
	 * @return
	 */
	public static String compressToBase64(String picPath) {
		System.out.println("pic path~~~~~~~~~~~~~~~~" + picPath);
		Bitmap b = decodeSampledBitmap(picPath);
		if (b == null) {
			return null;
		}
		ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 40, bOutput);
		return Base64.encodeToString(bOutput.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 下采样图片文件
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String path) {

		Bitmap b = null;

		BitmapFactory.Options opt = new BitmapFactory.Options();

		try {
			// The first pass fills only outWidth and outHeight without allocating pixels, so the
			// sample size is known before the real decode.
			opt.inJustDecodeBounds = true;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inDither = true;

			BitmapFactory.decodeFile(path, opt); // 读取图像属性不读取数据

			// Caps the result near 384,000 pixels with no side limit. Example: 3264x2448 is
			// 7,990,272 pixels; sqrt of 20.8 rounds up to 5, then to 8, giving 408x306.
			opt.inSampleSize = calculateInSampleSize(opt, -1, 800 * 480);
			opt.inJustDecodeBounds = false;

			b = BitmapFactory.decodeFile(path, opt);
		} catch (OutOfMemoryError e) {
			// The retry decodes at full size with no sampling, and returns null if the file can't
			// be opened.
			opt = new BitmapFactory.Options();
			opt.inDither = false;
			opt.inInputShareable = true;
			opt.inPurgeable = true;
			opt.inTempStorage = new byte[12 * 1024];

			File file = new File(path);
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(file);
			} catch (Exception ee) {
				ee.printStackTrace();
			}

			if (fs != null) {

				try {
					b = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
							opt);
				} catch (Exception ee) {
					ee.printStackTrace();
				} finally {
					try {
						fs.close();
					} catch (IOException ee) {
						ee.printStackTrace();
					}
				}
			}
		}

		return b;
	}

	/**
	 * Given bitmap options and the desired maximum sizes of the final bitmap,
	 * computes the sample size. Sample sizes up to 8 are rounded up to a power
	 * of 2, larger ones up to a multiple of 8.
	 * 
	 * @param options
	 *            bitmap options
	 * @param minDimension
	 *            minimum set of dimensions which are bounding box for the final
	 *            bitmap
	 * @param maxNumOfPixels
	 *            maximum number of pixels
	 * @return the computed sample size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int minDimension, int maxNumOfPixels) {
		int sampleSize = computeSampleSize(options, minDimension,
				maxNumOfPixels);

		// Examples: 3 becomes 4, 5 becomes 8, 12 becomes 16, and 17 becomes 24.
		if (sampleSize <= 8) {
			int roundedSize = 1;
			while (roundedSize < sampleSize) {
				roundedSize <<= 1;
			}
			sampleSize = roundedSize;
		} else {
			sampleSize = (sampleSize + 7) / 8 * 8;
		}

		return sampleSize;
	}

	/**
	 * Computes the best sample size for a given image size and the number of
	 * pixels to be rendered.
	 * 
	 * The sample size is chosen such as the image with <code>w</code> * <code>h
	 * </code> pixels (where <code>w</code> and <code>h</code> are the new
	 * width and height of the image) has the minimum size that is equal or
	 * larger to <code>maxNumOfPixels</code>. However, if both
	 * <code>minSideLength</code> and <code>maxNumOfPixels</code> are set, the
	 * final image must also have both sides no shorter than
	 * <code>minSideLength</code>.
	 * 
	 * To make sure a bitmap uses no more than x bytes of memory, set
	 * <code>maxNumOfPixels = (x / BYTES_PER_PIXEL)</code>
	 * 
	 * For indexed images, set BYTES_PER_PIXEL to 1. (So if we want to cap it
	 * under 1mb, set <code>maxNumOfPixels</code> to 1048576)
	 * 
	 * For images with in-memory representation of intARGB_8888, set
	 * BYTES_PER_PIXEL to 4. (So if we want to cap it under 1mb, set
	 * <code>maxNumOfPixels</code> to 262144. Since 1mb = 1048576 bytes)
	 * 
	 * We need the minimum size, so we don't waste memory on an unnecessary
	 * larger representation. We must choose <code>maxNumOfPixels</code> to
	 * cap the memory.
	 * 
	 * If both maxNumOfPixels and minSideLength are set, we give minSideLength a
	 * higher priority. It ensures the whole image is seen in a lower resolution
	 * rather than that only a portion of the image is seen in a larger
	 * resolution.
	 * 
	 * @param options
	 *            the options contains the image's dimensions
	 * @param minSideLength
	 *            the minimum side length of the final bitmap
	 * @param maxNumOfPixels
	 *            the maximum number of pixels of the final bitmap
	 * @return the computed sample size.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// Smallest sample that keeps width times height at or below maxNumOfPixels; -1 means no
		// pixel cap.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));

		// Largest sample that keeps both sides at least minSideLength; -1 means no side limit,
		// treated as 128.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the pixel cap needs more shrinking than the side limit allows, the pixel cap wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}

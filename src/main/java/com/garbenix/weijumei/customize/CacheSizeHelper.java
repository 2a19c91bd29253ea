// 应用缓存（内部和外部缓存目录）的大小与清理。
package com.garbenix.weijumei.customize;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

public class CacheSizeHelper {

	public static String formatCacheSize(Context context) {
		// The external cache dir may be null, e.g. when shared storage is unavailable; sizeOf
		// counts null as 0.
		return Formatter.formatFileSize(context, sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
	}

	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		// listFiles returns null for a plain file or an unreadable directory, so such entries
		// count their own length.
		File[] children = file == null ? null : file.listFiles();
		if (children == null) return file == null ? 0 : file.length();
		long size = 0;
		for (File child : children) size += sizeOf(child);
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		// Children are emptied before deletion because File.delete fails on a non-empty directory;
		// the cache dirs themselves are kept.
		if (children == null) return;
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}
}

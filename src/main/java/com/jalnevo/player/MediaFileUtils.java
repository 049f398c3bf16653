/*
 * Classifies a file name as video or font by matching its lower-cased extension against two fixed
 * lists.
 */
package com.jalnevo.player;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells media and font files apart by their extension.
 */
final class MediaFileUtils {

	private static final List<String> VIDEO = Arrays.asList("3gp", "avi", "flv", "m3u8", "m4v", "mkv", "mov", "mp4",
			"mpg", "mpeg", "rm", "rmvb", "ts", "webm", "wmv");

	private static final List<String> FONT = Arrays.asList("ttf", "otf", "ttc");

	/**
	 * Takes the text after the last dot, so "Clip.MP4" gives "mp4". A name with no dot is used
	 * whole.
	 */
	private static String extension(String path) {
		return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
	}

	static boolean isVideoFile(String path) {
		return VIDEO.contains(extension(path));
	}

	static boolean isFontFile(String path) {
		return FONT.contains(extension(path));
	}
}

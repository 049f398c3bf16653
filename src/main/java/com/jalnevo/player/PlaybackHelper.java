package com.jalnevo.player;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of sources the native player core plays, built afresh for each playback.
 */
final class PlaybackHelper {

	static String tag = "AVPlayer";

	private static final List<String> pending = new ArrayList<String>();

	/** The sources of the last prepare(), in the order added. */
	static String[] sources = new String[0];

	static void reset() {
		pending.clear();
		sources = new String[0];
	}

	static void addSource(String source) {
		pending.add(source);
	}

	static void prepare() {
		// A snapshot of what is pending now; sources added later wait for the next prepare(), and
		// reset() clears both.
		sources = pending.toArray(new String[0]);
	}
}

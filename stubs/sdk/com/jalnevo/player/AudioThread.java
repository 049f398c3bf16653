/*
 * Stand-in for the Java side of the native player core's audio output (the ffmpeg/SDL core, a
 * native library that cannot be had here). The stand-in core plays no sound, so there is nothing
 * to feed.
 */
package com.jalnevo.player;

class AudioThread {

	AudioThread() {
	}
}

/*
 * Serializable holder of a video's duration in seconds or units set by the caller, fixed at
 * construction.
 */
package com.jalnevo.ilook.yttv.app.vod.domain;

import java.io.Serializable;

public final class VideoMetadata implements Serializable {
	private int duration;

	public VideoMetadata() {

	}

	public VideoMetadata(int duration) {
		this.duration = duration;
	}

	public final int getDuration() {
		return duration;
	}

}

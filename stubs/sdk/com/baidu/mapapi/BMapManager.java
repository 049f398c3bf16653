/*
 * Stand-in for the Baidu map SDK's BMapManager (a maps service no registry serves): it only
 * reports a working network state, so the app's start can run.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetNetworkState(0);
		}
		return true;
	}
}

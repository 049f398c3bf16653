/*
 * Creates a Baidu BMapManager for the given context and initialises it at construction with a key
 * and a listener, then exposes it through getMapManager.
 */
package com.jalnevo.ilook.yttv.base;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public final class MapManagerHolder {
	private BMapManager mapManager = null;

	public MapManagerHolder(Context context) {
		if (this.mapManager == null) {
			this.mapManager = new BMapManager(context);
		}
		this.mapManager.init("YOUR_BAIDU_MAP_KEY", new MapListener());
	}

	public final BMapManager getMapManager() {
		return this.mapManager;
	}

	/**
	 * Both callbacks receive an error code and ignore it, so network or permission problems during
	 * init go unreported here.
	 */
	private static final class MapListener implements MKGeneralListener {
		@Override
		public final void onGetNetworkState(int error) {
		}

		@Override
		public final void onGetPermissionState(int error) {
		}
	}
}

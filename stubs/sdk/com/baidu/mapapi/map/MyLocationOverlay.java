/*
 * Stand-in for the Baidu map and location SDK (a maps service and a device no registry serves).
 * The own position on the map.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}
}

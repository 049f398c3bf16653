/*
 * Stand-in for the Baidu map and location SDK (a maps service and a device no registry serves).
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}
}

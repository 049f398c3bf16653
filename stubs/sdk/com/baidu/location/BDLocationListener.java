/*
 * Stand-in for the Baidu map and location SDK (a maps service and a device no registry serves).
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}

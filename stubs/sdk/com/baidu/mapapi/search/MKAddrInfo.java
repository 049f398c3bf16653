/*
 * Stand-in for the Baidu map and location SDK (a maps service and a device no registry serves).
 * type 1 is a reverse-geocoding result.
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {

	public int type;
	public String strAddr;
}

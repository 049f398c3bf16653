/*
 * Stand-in for the Baidu map and location SDK (a maps service and a device no registry serves).
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}

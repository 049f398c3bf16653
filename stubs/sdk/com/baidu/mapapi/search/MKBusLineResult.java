/*
 * Stand-in for the Baidu map and location SDK (a maps service and a device no registry serves).
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}

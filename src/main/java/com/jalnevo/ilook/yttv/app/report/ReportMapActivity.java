/*
 * Shows a Baidu map that follows the device's location and starts a request for report data from
 * the URL in the "api" extra, handled by MapLoadCallback. LocationClient delivers GCJ-02 fixes
 * every 5000 ms to LocationListener, which converts them to Baidu coordinates, updates the
 * location overlay and pans the map on the first fix. PoiOverlay opens ReportDetailActivity for a
 * tapped marker by looking up its index in reports, so marker order must match that list. The
 * paused flag, set by onPause and onDestroy and cleared by onResume, makes the listener ignore
 * fixes while the activity is not in the foreground.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.base.HeadBar;

import java.util.List;

public class ReportMapActivity extends Activity {
	// 定位相关
	private LocationClient locationClient;

	private LocationData locationData = null;

	private MyLocationOverlay myLocationOverlay;

	private LocationListener locationListener = new LocationListener();

	MapView mapView = null;
	private MapController mapController = null;
	private boolean followNext = false;
	/**
	 * Stays true until the first fix that is accepted, so only that fix recentres the map; fixes
	 * dropped while paused don't clear it.
	 */
	private boolean firstFix = true;

	/**
	 * Indexed by PoiOverlay.onTap, so its order must match the order of the overlay's markers.
	 */
	List<Report> reports;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String api = intent.getStringExtra("api");
		setContentView(R.layout.report_map);
		headBar = new HeadBar(this);
		headBar.setHeadBackground(R.color.report_main);
		headBar.setTitle(R.string.map_model);
		mapView = (MapView) findViewById(R.id.map_view);
		mapController = mapView.getController();
		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
		mapView.setBuiltInZoomControls(false);

		locationClient = new LocationClient(this);
		locationData = new LocationData();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// GCJ-02 is requested because the listener converts fixes from GCJ to Baidu coordinates
		// before drawing them.
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.start();

		myLocationOverlay = new MyLocationOverlay(mapView);
		myLocationOverlay.setData(locationData);
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		
		HttpRequest request = new HttpRequest(api);
		request.enableKeepCache();
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
		request.setCallback(new MapLoadCallback(this));
		request.start();
	}

	public final class PoiOverlay extends ItemizedOverlay {

		public PoiOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		public final boolean onTap(int index) {
			Intent i = new Intent(ReportMapActivity.this,
					ReportDetailActivity.class);
			// ReportDetailActivity reads this extra with getSerializableExtra; no "isLocal" is
			// sent, so the report is shown in its remote layout.
			i.putExtra("report", reports.get(index));
			startActivity(i);
		    return true;
		}

		@Override
		public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
			// Taps on empty map area return false, leaving the event unhandled by this overlay.
			return false;
		}

	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before the client stops, so no further fixes reach a map
		// that is being destroyed.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		// Set before destroying the map so any fix still delivered returns early instead of
		// touching the destroyed view.
		paused = true;
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		paused = true;
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		mapView.onResume();
		super.onResume();
	}

	private HeadBar headBar;

	private boolean paused = false;

	/**
	 * 定位SDK监听函数
	 */
	private final class LocationListener implements BDLocationListener {
		

		@Override
		public final void onReceiveLocation(BDLocation location) {
			Log.d("MyLocationListenner", "onReceiveLocation");
			if (location == null || paused)
				return;

			double lat = location.getLatitude();
			double lng = location.getLongitude();
			// GeoPoint takes integer microdegrees: latitude 31.5 becomes 31500000; the fractional
			// part beyond six decimals is truncated by the cast.
			GeoPoint point = new GeoPoint(((int) (lat * 1E6)),
					(int) (lng * 1E6));

			GeoPoint baiduPoint = CoordinateConvert.fromGcjToBaidu(point);

			// The converted microdegrees are divided back into degrees, e.g. 31500000 becomes
			// 31.5, because LocationData holds plain degree values.
			locationData.latitude = baiduPoint.getLatitudeE6() / 1E6;
			locationData.longitude = baiduPoint.getLongitudeE6() / 1E6;
			locationData.accuracy = location.getRadius();
			locationData.direction = location.getDerect();

			myLocationOverlay.setData(locationData);
			mapView.refresh();

			// Pans on the first accepted fix or when followNext is set; followNext is cleared
			// after one pan so later fixes only move the marker.
			if (followNext || firstFix) {
				mapController.animateTo(baiduPoint);
				followNext = false;
			}
			firstFix = false;
		}

		@Override
		public final void onReceivePoi(BDLocation poiLocation) {// 接受poi
		}
	}
}

/*
 * Lets the user compose a report: pick a picture or video, type up to 200 characters, choose a
 * type and attach the device's position and address. Chosen media comes back through
 * onActivityResult, either as the popup's pending file or as a returned URI, and showMedia records
 * it and shows its thumbnail. A location client sends fixes to LocationListener, which draws them
 * on the map; the first accepted fix recenters the map, starts a reverse geocode through MKSearch
 * and is kept for the report. The right head button validates the input, queues a pending Report
 * in the application's report service and closes the screen.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.HttpRequest.CachePolicy;
import com.jalnevo.ilook.utils.HttpRequest.ReturnType;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.StreamUtil;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.app.report.service.BitmapManager;
import com.jalnevo.ilook.yttv.app.report.service.ReportProvider;
import com.jalnevo.ilook.yttv.app.report.service.ReportUploadPopup;
import com.jalnevo.ilook.yttv.base.HeadBar;
import com.jalnevo.ilook.yttv.base.ILookApplication;
import com.jalnevo.ilook.yttv.base.MapManagerHolder;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReportSendActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, HeadBar.HeadBarListener {
	private ImageView thumbnailView;
	private EditText contentInput;
	private View mediaContainer;
	private HeadBar headBar;
	/**
	 * Chosen media; stays null until showMedia runs, and a send without media replaces it with
	 * ReportProvider.INVALID_FILE_URI.
	 */
	private Uri mediaUri;
	/**
	 * 12 when BitmapManager reports a video, otherwise 11; passed to the Report as its media type.
	 */
	private int mediaType;

	/**
	 * Type code of the spinner selection; stays null until a type is selected.
	 */
	private String reportType;
	Spinner typeSpinner;
	ArrayAdapter<ReportType> typeAdapter;
	TextView addressView;
	/**
	 * Raw fix kept for the report, in the gcj02 coordinates requested from the client, not the
	 * Baidu coordinates drawn on the map.
	 */
	private BDLocation location;

	// 还原拍照或者视频的状态
	private ReportUploadPopup uploadPopup;

	private LocationClient locationClient;
	private LocationListener locationListener = new LocationListener();
	private LocationData locationData = null;
	private MyLocationOverlay locationOverlay;
	private MapController mapController;
	private MapView mapView;

	/**
	 * Set in onPause and onDestroy; while true, incoming fixes are dropped.
	 */
	private boolean paused;
	private boolean awaitingFirstFix = false;
	/**
	 * True until the first accepted fix, so only that fix recenters the map, geocodes and is
	 * stored; later ones only move the overlay.
	 */
	private boolean followLocation = true;

	private MKSearch geoSearch;
	

	private final class LocationListener implements BDLocationListener {

		@Override
		public final void onReceiveLocation(BDLocation location) {
			Log.d("MyLocationListenner", "onReceiveLocation");
			// Dropped fixes leave followLocation unchanged.
			if (location == null || paused) {
				return;
			}

			double lat = location.getLatitude();
			double lng = location.getLongitude();
			// Degrees become integer microdegrees, as GeoPoint expects; 39.5 becomes 39500000, and
			// the cast truncates any further digits.
			GeoPoint center = new GeoPoint((int) (lat * 1E6),
					(int) (lng * 1E6));
			// Converted to Baidu coordinates for drawing; the reverse geocode below builds a fresh
			// point from the unconverted values.
			center = CoordinateConvert.fromGcjToBaidu(center);

			locationData.latitude = center.getLatitudeE6() / 1E6;
			locationData.longitude = center.getLongitudeE6() / 1E6;
			locationData.accuracy = location.getRadius();
			locationData.direction = location.getDerect();
			locationOverlay.setData(locationData);
			mapView.refresh();

			if (awaitingFirstFix || followLocation) {
				mapController.animateTo(center);
				geoSearch.reverseGeocode(new GeoPoint((int) (lat * 1E6),
						(int) (lng * 1E6)));
				awaitingFirstFix = false;
				setLocation(location);
			}
			// Cleared after every accepted fix, whether or not the block above ran.
			followLocation = false;

		}

		@Override
		public final void onReceivePoi(BDLocation poiLocation) {
		}

	}

	private void showMedia(Uri u) {
		mediaUri = u;
		// Thumbnail is decoded as a square of the report_thumbnail_size dimension, in pixels.
		int size = getResources().getDimensionPixelSize(
				R.dimen.report_thumbnail_size);
		if (BitmapManager.isVideo(u, this)) {
			mediaType = 12;
		} else {
			mediaType = 11;
		}
		Bitmap thumbnail = BitmapManager.getThumbnails(u, this, size, size);
		// Builds a log line with the URI and its MIME type, taken from the file extension for file
		// URIs and from the content resolver for content URIs.
		String type ="-->>>>>>>>>>>>>>>";
		type+= u.toString()+"    type = >>>";
		ContentResolver cr = this.getContentResolver();  
		String scheme = u.getScheme();
		if ("file".equals(scheme)) {
			String fileName = u.toString();
			String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
			type+=MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		} else if ("content".equals(scheme)) {
			type+=cr.getType(u); 
		} else {
			// Any other scheme throws before the thumbnail is shown.
			throw new IllegalArgumentException(" uri scheme not file or content ");
		}
		Log.d("ReportSendActivity", type);
		thumbnailView.setImageBitmap(thumbnail);

	}

	void showAddress(String address) {
		addressView.setText(address);
	}

	void showReportTypes(List<ReportType> types) {
		typeAdapter = new ArrayAdapter<ReportType>(this,
				android.R.layout.simple_spinner_item, types);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
	}

	public final void setLocation(BDLocation loc) {
		this.location = loc;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks leave the current media unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		// Request 100 reads the file the upload popup prepared before launching; 200 and 300 take
		// the URI returned in the result intent.
		case 100:
			Log.d("ReportSendActivity", uploadPopup.getPendingFile() + "");
			showMedia(Uri.fromFile(uploadPopup.getPendingFile()));
			break;

		case 200:
		case 300:
			showMedia(data.getData());
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the thumbnail opens the upload popup's choices.
		case R.id.report_send_img:
			uploadPopup.showUploadPopup();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_send);
		headBar = new HeadBar(this);
		headBar.setHeadBackground(R.color.report_main);
		headBar.setTitle(R.string.upload_report);
		headBar.setRightText(R.string.upload);
		Intent startingIntent = getIntent();
		Uri startingUri = startingIntent.getData();
		mediaContainer = findViewById(R.id.report_img);
		thumbnailView = (ImageView) findViewById(R.id.report_send_img);
		contentInput = (EditText) findViewById(R.id.report_send_content);
		thumbnailView.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map_view);
		typeSpinner = (Spinner) findViewById(R.id.report_send_spinner);
		typeSpinner.setOnItemSelectedListener(this);
		addressView = (TextView) findViewById(R.id.report_send_address);

		// Report types come from the UGC index with a cached copy allowed; the JSON response goes
		// to SendItemsCallback.
		String url = ApiUrls.getUgcIndexUrl();

		final HttpRequest request = new HttpRequest(url);
		request.enableKeepCache();
		request.setCachePolicy(CachePolicy.CachePolicyUseCache);
		request.setReturnType(ReturnType.ReturnTypeJson);
		request.setCallback(new SendItemsCallback(this));
		request.start();

		uploadPopup = new ReportUploadPopup(this);
		uploadPopup.disableTextOption();
		uploadPopup.restoreState(savedInstanceState);
		// Saved media takes precedence; the launching intent's data is used only on a fresh start.
		if (savedInstanceState != null) {
			mediaUri = savedInstanceState.getParcelable("currentUri");
			// no media may have been chosen before the state was saved
			if (mediaUri != null) {
				showMedia(mediaUri);
			}
		} else {
			if (startingUri != null) {
				showMedia(startingUri);
			}
		}

		geoSearch = new MKSearch();
		ILookApplication app = (ILookApplication) getApplication();

		MapManagerHolder mapManagerHolder = app.getDataManager();

		// Geocode results go to AddrSearchListener with this activity.
		geoSearch.init(mapManagerHolder.getMapManager(),
				new AddrSearchListener(this));

		mapController = mapView.getController();
		// Zoom level 16 with map clicks enabled and the built-in zoom buttons hidden.
		mapView.getController().setZoom(16.0F);
		mapView.getController().enableClick(true);
		mapView.setBuiltInZoomControls(false);
		// 定位初始化
		locationClient = new LocationClient(this);
		locationData = new LocationData();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		// Fixes are requested with a scan span of 5000, with GPS on and gcj02 coordinates, which
		// LocationListener converts for display.
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.start();
		// 定位图层初始化
		locationOverlay = new MyLocationOverlay(mapView);
		// The overlay starts with the empty LocationData that LocationListener fills in and resets
		// on each accepted fix.
		locationOverlay.setData(locationData);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();

	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client stopped before the map is destroyed; paused is
		// set too, so a late callback returns early instead of touching the destroyed map.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		paused = true;
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onHeadLeftButton(View v) {
		finish();

	}

	/**
	 * 当用户点击了右边的发送之后回调 检查用户的输入有效性，并将其转化为一个pending report
	 */
	@Override
	public void onHeadRightButton(View v) {
		// Checks run in order: empty text, more than 200 characters, then media size; each failure
		// shows a toast and keeps the screen open.
		String content = contentInput.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.please_enter_report,
					Toast.LENGTH_LONG).show();
			return;
		}
		if (content.length() > 200) {
			Toast.makeText(this, R.string.input_report_length_200,
					Toast.LENGTH_LONG).show();
			return;
		}

		int length;
		if (mediaUri != null) {

			InputStream is = null;
			try {
				is = getContentResolver().openInputStream(mediaUri);
				// Size comes from available() on the opened stream; above 20 × 1024 × 1024 =
				// 20971520 bytes the send is refused.
				length = is.available();
				Log.d("ReportSendActivity", "available=" + length);
				// 20M
				if (length > 20 * 1024 * 1024) {
					Toast.makeText(this, R.string.upload_pic_video_max,
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e) {
				LogUtil.logError("ReportSendActivity", e);
				Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_LONG)
						.show();
				return;
			} finally {
				// Runs on every path, including the early returns above.
				StreamUtil.closeStreams(is, null);
			}

		} else {
			// Without media the report is queued with length 1, the invalid-file URI and type 11,
			// and the length check below then sets position to 1.
			length = 1;
			mediaUri = ReportProvider.INVALID_FILE_URI;
			mediaType = 11;
		}

		// Local time with a numeric zone offset such as +0800 at the end.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss Z");
		Report report = new Report(0, mediaUri.toString(), reportType, content,
				11, mediaType, dateFormat.format(new Date()), "");
		Log.d("ReportSendActivity", dateFormat.format(new Date()));
		report.length = length;
		if (length == 1) {
			report.position = 1;
		}
		// Without a fix the report gets fixed fallback coordinates.
		if (location != null) {
			report.setLat(location.getLatitude());
			report.setLng(location.getLongitude());
		} else {
			report.setLat(39.977917);
			report.setLng(116.315294);
		}
		// The address is the view's text as shown at send time.
		report.setAddr(addressView.getText().toString());

		ILookApplication app = (ILookApplication) getApplication();
		// Queued rather than uploaded here; the screen closes right after.
		app.getReportService().addPendingReport(report);

		Toast.makeText(this, R.string.add_the_upload_queue, Toast.LENGTH_LONG)
				.show();

		this.finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the adapter built in showReportTypes, so a selection can only arrive once that
		// adapter exists.
		ReportType type = typeAdapter.getItem(position);
		reportType = type.typeCode;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onPause() {
		// Fixes are ignored from here until onResume, and the map view is paused alongside.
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("ReportSendActivity", "onSaveInstanceState");
		uploadPopup.saveState(outState);
		// Stored even when null, in which case onCreate shows no media.
		outState.putParcelable("currentUri", mediaUri);
		if (reportType != null) {
			outState.putString("reportType", reportType);
		}

	}

	/**
	 * toString returns text, so ArrayAdapter shows that text in the spinner, while typeCode is the
	 * value stored in reportType.
	 */
	final class ReportType {
		String label;
		String text;
		String typeCode;

		@Override
		public final String toString() {
			return text;
		}
	}

}

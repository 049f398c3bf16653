/*
 * Shows a pull-to-refresh, load-more list of reports and a title drop-down that switches the list
 * between all reports and reports near the device's last known location. Every list load goes
 * through loadReportList, which records the query in apiUrl. Refresh, load-more and the map button
 * all reuse that stored URL, so the active filter carries over to them. Report responses reach
 * RootListCallback with a flag that tells a page append from a fresh load, while a second request
 * to the UGC index is handed to OptionsCallback. Picture or video handling from the add button is
 * delegated to ReportUploadPopup, which also receives saved state and activity results.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.HttpRequest.CachePolicy;
import com.jalnevo.ilook.utils.HttpRequest.ReturnType;
import com.jalnevo.ilook.widget.BImageView;
import com.jalnevo.ilook.widget.MyListView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.app.report.service.ReportUploadPopup;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportRootActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;
	ImageView titleArrow;
	/**
	 * Built lazily on the first title tap and then reused; the menu item listener dismisses it
	 * before acting.
	 */
	private PopupWindow menuPopup;
	private View titleButton;
	MenuAdapter menuAdapter;
	/**
	 * Drop-down entries; the first two are added in onCreate with empty values, and the menu
	 * listener handles positions 0 and 1 itself instead of reading their values.
	 */
	List<Category> menuItems = new ArrayList<Category>();
	MyListView listView;
	ReportAdapter reportAdapter;
	private LocationManager locationManager;

	/**
	 * Query of the list now on screen, without any offset; set only by loadReportList and read by
	 * refresh, load-more and the map screen.
	 */
	private String apiUrl;

	private ReportUploadPopup uploadPopup;

	final class ReportAdapter extends ListItemAdapter<Report> {

		public ReportAdapter(Context cxt) {
			super(cxt);
		}

		/**
		 * Recycles row views through a tagged holder so findViewById runs only when a row is first
		 * inflated; each call rebinds thumbnail, text, address and date from the report at that
		 * position.
		 */
		@Override
		public final View getView(int position, View view, ViewGroup parent) {
			final ReportHolder holder;
			if (view == null) {
				view = inflateView(R.layout.report_root_item);
				holder = new ReportHolder(
						(BImageView) view.findViewById(R.id.report_img),
						(TextView) view.findViewById(R.id.report_content),
						(TextView) view.findViewById(R.id.report_address),
						(TextView) view.findViewById(R.id.report_time));
				view.setTag(holder);
			} else
				holder = (ReportHolder) view.getTag();

			final Report rep = getItem(position);
			holder.image.loadImage(rep.getThumbnail());
			holder.content.setText(rep.getContent());
			holder.address.setText(rep.getAddr());
			holder.time.setText(rep.getPubDate());
			return view;
		}

		private final class ReportHolder {

			public BImageView image;
			public TextView content;
			public TextView address;
			public TextView time;

			public ReportHolder(BImageView image, TextView content, TextView address,
					TextView time) {
				this.image = image;
				this.content = content;
				this.address = address;
				this.time = time;
			}

		}

	}

	final class Category {
		String name;
		String value;

		public Category(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	final class MenuAdapter extends ListItemAdapter<Category> {

		public MenuAdapter(Context cxt, List<Category> list) {
			super(cxt, list);
		}

		/**
		 * Same holder pattern as the report rows, but only the category name is bound.
		 */
		@Override
		public final View getView(int position, View view, ViewGroup parent) {
			final MenuHolder holder;
			if (view != null) {
				holder = (MenuHolder) view.getTag();
			} else {
				view = inflateView(R.layout.report_root_pop_menu_item);
				holder = new MenuHolder((TextView) view
						.findViewById(R.id.report_menu));
				view.setTag(holder);
			}

			final Category rep = getItem(position);
			holder.label.setText(rep.name);
			return view;
		}

		private final class MenuHolder {
			TextView label;

			public MenuHolder(TextView label) {
				this.label = label;
			}
		}

	}

	@Override
	protected void onCreate(Bundle ext) {
		super.onCreate(ext);
		setContentView(R.layout.report_root);
		setHeadBackground(R.color.report_main);
		setHomeLeftIcon();
		showRightTextRes(R.string.map);

		listView = (MyListView) findViewById(R.id.report_root_lv);
		listView.setOnItemClickListener(new ReportItemClickListener());
		listView.setOnRefreshListener(new RefreshListener());
		listView.setOnLoadMoreListener(new LoadMoreListener());
		findViewById(R.id.report_root_upload).setOnClickListener(this);
		findViewById(R.id.report_main_add).setOnClickListener(this);

		// Custom title view with an arrow; tapping it opens the category menu through onClick.
		titleButton = getLayoutInflater()
				.inflate(R.layout.report_root_title_btn, null);
		titleArrow = (ImageView) titleButton
				.findViewById(R.id.report_title_down_iv);
		titleText = (TextView) titleButton.findViewById(R.id.report_title);

		titleButton.setOnClickListener(this);
		setHeadContent(titleButton);

		menuItems.add(new Category("全部", ""));
		menuItems.add(new Category("周边", ""));

		reportAdapter = new ReportAdapter(this);
		listView.setAdapter(reportAdapter);

		// Recreated on each onCreate; restoreState receives the saved bundle, which is null on a
		// first launch.
		uploadPopup = new ReportUploadPopup(this);
		uploadPopup.restoreState(ext);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// The first load uses the unfiltered report URL, matching the first menu entry.
		loadReportList(ApiUrls.getReportUrl());

		String url = ApiUrls.getUgcIndexUrl();

		// A cached response is allowed here, and the JSON result goes to OptionsCallback with this
		// activity.
		final HttpRequest request = new HttpRequest(url);
		request.enableKeepCache();
		request.setCachePolicy(CachePolicy.CachePolicyUseCache);
		request.setReturnType(ReturnType.ReturnTypeJson);
		request.setCallback(new OptionsCallback(this));
		request.start();
	}

	/**
	 * Only entry point that changes apiUrl, so a new filter replaces the list rather than
	 * appending to it.
	 */
	private void loadReportList(String url) {
		apiUrl = url;
		fetchReports(url, false);
	}

	/**
	 * Leaves apiUrl untouched, so an offset added by load-more stays on that one request. Cached
	 * data is used only if the network request fails, and loadmore is passed on so the callback
	 * can append instead of replace.
	 */
	private void fetchReports(String url, boolean loadmore) {
		final HttpRequest request = new HttpRequest(url);
		request.enableKeepCache();
		request.setCachePolicy(CachePolicy.CachePolicyUseCacheIfRequestFail);
		request.setCallback(new RootListCallback(this, loadmore));
		request.start();
	}

	private final class MenuItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Dismissed before any check, so picking the current category just closes the menu.
			menuPopup.dismiss();
			Category menu = menuAdapter.getItem(position);
			// Comparing with the title text skips reloading the category already on screen.
			if (titleText.getText().equals(menu.name))
				return;
			else {
				switch (position) {
				case 0:
					loadReportList(ApiUrls.getReportUrl());
					break;
				case 1:
					// no enabled provider means no known location
					String provider = locationManager.getBestProvider(
							getCriteria(), true);
					Location location = provider != null ? locationManager
							.getLastKnownLocation(provider) : null;
					if (location != null) {
						// For example, a fix at 31.2, 121.5 appends &loc=31.2,121.5 to the report
						// URL.
						loadReportList(ApiUrls.getReportUrl()
								+ "&loc=" + location.getLatitude() + ","
								+ location.getLongitude());
					} else {
						Toast.makeText(getApplicationContext(), "获取位置失败",
								Toast.LENGTH_SHORT).show();
						// The title keeps the list's query, so nearby can be picked again.
						return;
					}
					break;
				default:
					// Any later position filters by that category's value as the type parameter.
					Category category = menuAdapter.getItem(position);
					loadReportList(ApiUrls.getReportUrl() + "&type="
							+ category.value);
					break;
				}
				// Reached only after a load was started, so the title names the active filter.
				titleText.setText(menu.name);
			}
		}

	}

	/**
	 * Asks for high power, fine accuracy, cost allowed and speed reporting.
	 */
	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setCostAllowed(true);
		criteria.setSpeedRequired(true);
		return criteria;
	}

	private final class ReportItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(ReportRootActivity.this,
					ReportDetailActivity.class);
			// List positions include header views, so their count is subtracted; with one header,
			// tapping position 3 opens adapter item 2.
			i.putExtra(
					"report",
					reportAdapter.getItem(position
							- listView.getHeaderViewsCount()));
			startActivity(i);
		}

	}

	private PopupWindow getPopWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.report_root_pop_menu, null);

		ListView listView = (ListView) contentView
				.findViewById(R.id.report_pop_lv);
		listView.setOnItemClickListener(new MenuItemClickListener());
		menuAdapter = new MenuAdapter(this, menuItems);
		listView.setAdapter(menuAdapter);
		listView.requestFocus();

		PopupWindow popWin = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fully transparent colour (alpha 0); a focusable popup with a background can be dismissed
		// by touching outside it.
		popWin.setBackgroundDrawable(new ColorDrawable(0x00FFFF00));
		popWin.setFocusable(true);
		popWin.setOnDismissListener(new PopupDismissListener(this));

		return popWin;
	}

	@Override
	protected final void onRightClick() {
		Intent intent = new Intent(this, ReportMapActivity.class);
		// The map screen receives the current filtered query so it shows the same reports.
		intent.putExtra("api", apiUrl);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.report_title_btn:
			// Created on first use, after menuItems already holds its fixed entries.
			if (menuPopup == null) {
				menuPopup = getPopWindow();
			}

			// A second tap on the title closes an open menu instead of reopening it.
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				titleArrow.setImageResource(R.drawable.grouplist_title_arrow_down);
				int[] location = new int[2];
				RelativeLayout headLayout = getHeadLayout();
				headLayout.getLocationInWindow(location);
				// Placed at the head bar's window position, shifted down by the menu margin
				// dimension so it opens below the bar.
				menuPopup.showAtLocation(headLayout, Gravity.TOP
						| Gravity.CENTER_HORIZONTAL,
						location[0],
						location[1]
						+ (int) getResources().getDimension(
								R.dimen.weibo_menu_top_margin));
			}
			break;

		case R.id.report_root_upload:
			startActivity(new Intent(ReportRootActivity.this,
					ReportUploadActivity.class));
			break;

		case R.id.report_main_add:
			// Passes the tapped view on so ReportUploadPopup handles the add action itself.
			uploadPopup.onClick(view);
			break;
		}
	}

	private final class LoadMoreListener implements MyListView.OnLoadMoreListener {

		@Override
		public final void onLoadMore() {
			// Offset is the number of reports already loaded; with 20 in the adapter the request
			// adds &offset=20 to the current query.
			fetchReports(apiUrl + "&offset=" + reportAdapter.getCount(), true);
		}

	}

	private final class RefreshListener implements MyListView.OnRefreshListener {

		@Override
		public final void onRefresh() {
			// Reloads the first page of the current query, replacing the list.
			fetchReports(apiUrl, false);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so restoreState in onCreate can bring the upload popup back after recreation.
		uploadPopup.saveState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from launched pick or capture screens are forwarded to the upload popup.
		uploadPopup.onActivityResult(requestCode, resultCode, data);
	}

}

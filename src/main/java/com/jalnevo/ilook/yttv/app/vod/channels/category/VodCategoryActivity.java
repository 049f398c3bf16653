/*
 * Shows a grid of video-on-demand categories fetched from a URL supplied by the launching intent,
 * and opens the matching category list when one is tapped. onCreate builds the head bar and grid,
 * reads the list URL from the "config" extra and starts an HTTP request. CategoryRequestCallback
 * turns the JSON response into VodCategory objects and adds them to the adapter, which is the only
 * state shared between the callback and the click handler. A tap passes the chosen VodCategory as
 * the "category" extra to VodCategoryListActivity.
 */
package com.jalnevo.ilook.yttv.app.vod.channels.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.widget.BImageView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.vod.domain.VodCategory;
import com.jalnevo.ilook.yttv.base.HeadBar;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodCategoryActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private GridView categoryGrid;
	private VodCategoryAdapter adapter;
	private HeadBar headBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_category);
		headBar = new HeadBar(this);
		headBar.setHeadBackground(R.color.vod_main);
		headBar.setTitle(R.string.category);

		categoryGrid = (GridView) findViewById(R.id.vod_gv);

		adapter = new VodCategoryAdapter(this);
		categoryGrid.setAdapter(adapter);
		categoryGrid.setOnItemClickListener(this);

		// The "config" extra must be a JSON object whose "api" object holds a "list" URL; a
		// JsonException from parsing or lookup is logged, no request starts and the grid stays
		// empty.
		String configString = getIntent().getStringExtra("config");
		JsonObject config;
		try {
			config = new JsonObject(configString);
			String url = config.getJsonObject("api").getString("list");

			HttpRequest request = new HttpRequest(url);
			request.setExtras(new HashMap<String, Object>());
			request.enableKeepCache();
			request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
			request.setCallback(new CategoryRequestCallback());
			request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
			request.start();
		} catch (JsonException e) {
			LogUtil.logError("VodCategoryActivity", e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index the adapter's list, which is filled only by requestFinished; the
		// "category" key must match the one VodCategoryListActivity reads.
		VodCategory category = adapter.getItem(position);

		Intent intent = new Intent(this, VodCategoryListActivity.class);
		intent.putExtra("category", category);
		this.startActivity(intent);
	}

	/**
	 * Binds each grid cell to one VodCategory, showing its icon and title.
	 */
	private final class VodCategoryAdapter extends
			ListItemAdapter<VodCategory> {

		public VodCategoryAdapter(Context context) {
			super(context);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled cell already carries its ViewHolder in its tag, set when it was first
			// inflated, so the child views are looked up only once per inflated cell.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflateView(R.layout.vod_category_item);
				viewHolder = new ViewHolder();
				viewHolder.image = (BImageView) convertView
						.findViewById(R.id.vod_category_img);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.vod_category_title);
				convertView.setTag(viewHolder);
			}
			VodCategory category = getItem(position);
			viewHolder.image.loadImage(category.getIcon());
			viewHolder.title.setText(category.getTitle());

			return convertView;
		}

		/**
		 * Caches a cell's image and title views so rebinding skips findViewById.
		 */
		private final class ViewHolder {
			BImageView image;
			TextView title;
		}

	}

	/**
	 * Receives the category list response and fills the adapter.
	 */
	private final class CategoryRequestCallback implements HttpRequest.HttpRequestCallBack {

		@Override
		public final void requestFail(HttpRequest request) {

		}

		@Override
		public final void requestFinished(HttpRequest request) {
			// The response must be a top-level JSON array of category objects, each read by
			// VodCategory(JsonObject). Items are collected first and added in one call, so if any
			// element throws, none are added and the error is only logged; a three-element array
			// whose third entry fails leaves the grid unchanged.
			try {
				String text = request.getResponseText();
				JsonArray data = new JsonArray(text);
				int count = data.length();
				List<VodCategory> categories = new ArrayList<VodCategory>();
				for (int i = 0; i < count; i++) {
					VodCategory category = new VodCategory(data.getJsonObject(i));
					categories.add(category);
				}
				adapter.addAll(categories);
			} catch (Exception e) {
				LogUtil.logError("VodCategoryActivity", e);
			}
		}

		@Override
		public final void setProgress(Integer value) {

		}
	}
}

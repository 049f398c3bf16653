/*
 * Shows a Sina Weibo feed in a pull-to-refresh list and lets the user narrow it to one friend
 * through a popup under the title. Every fetch goes through loadTimeline, which picks the feed URL
 * and a paging parameter from the adapter's first or last item and hands the JSON reply to
 * TimelineResponseHandler. onCreate starts the first feed load and a friends request whose handler
 * receives this activity. The popup reads the shared items list, and choosing an entry changes
 * listType and userId, clears the adapter and reloads.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.widget.MyListView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.adapter.WeiBoAdapter;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoStatus;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoUser;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新浪微博信息流.
 */
public class SnsRootActivity extends BaseActivity implements
		View.OnClickListener , AdapterView.OnItemClickListener,MyListView.OnRefreshListener,MyListView.OnLoadMoreListener{
	String tag = "WeiBoMainActitvity";
	WeiBoAdapter adapter;
	ImageView arrowView;
	MyListView listView;
	/**
	 * Backs the popup menu; once the popup is first built, index 0 holds the local "all" entry and
	 * later indexes hold users.
	 */
	List<WeiBoUser> items = new ArrayList<WeiBoUser>();
	private View titleButton;
	private TextView screenNameView;
	private PopupWindow popupWindow;
	private PopupAdapter popupAdapter;
	private String userId;
	// 10: 全部微博, 11: 指定用户的微博
	private int listType = 10;
	boolean loading;

	@Override
	public final void onRefresh() {
		loadTimeline(false);
	}

	@Override
	public final void onLoadMore() {
		loadTimeline(true);
	}
	/**
	 * 刷新微博信息流.
	 */
	private void loadTimeline(boolean loadMore) {
		Map<String, String> params = new HashMap<String, String>();
		String url = "";
		switch (listType) {
		case 10:
			url = ApiUrls.getFeedsUrl();
			break;
		// Same endpoint as the full feed; only the uid parameter narrows it to the chosen user.
		case 11:
			url = ApiUrls.getFeedsUrl();
			params.put("uid", userId);
			break;
		}

		// A refresh takes since_id from the first item; a load-more sets maxmid from the last.
		if (!loadMore) {
			// 刷新
			if (adapter.getCount() > 0) {
				// since_id comes from the newest item at position 0, so a refresh asks only for
				// entries after it.
				params.put("since_id", adapter.getItem(0).getId());
			}
		} else {
			// 加载更多微博
			if (adapter != null && adapter.getCount() > 0) {
				int count = adapter.getCount();
				// One below the last item's mid, e.g. a last mid of 1000 sends maxmid 999, so
				// paging continues from just below the item already shown.
				params.put("maxmid", String.valueOf(adapter.getItem(count - 1)
						.getMid() - 1));
			}
		}

		HttpRequest request = new HttpRequest(url, params);
		request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
		// loadMore is passed on so the response handler can tell a refresh from a page append.
		request.setCallback(new TimelineResponseHandler(this, loadMore));
		request.start();
	}

	@Override
	protected final void onRightClick() {
		// Every cookie in the WebView cookie store is removed before the activity closes.
		CookieManager.getInstance().removeAllCookie();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == titleButton) {
			// The popup is built once and then reused, so the "all" entry is inserted into items
			// only on the first click and never duplicated.
			if (popupWindow == null) {
				View view = getLayoutInflater().inflate(
						R.layout.weibo_main_pop_menu, null);
				ListView listView = (ListView) view
						.findViewById(R.id.weibo_pop_lv);
				listView.setOnItemClickListener(this);
				WeiBoUser item = new WeiBoUser();
				item.setScreenName(getString(R.string.all));
				items.add(0, item);
				popupAdapter = new PopupAdapter(this, items);
				listView.setAdapter(popupAdapter);
				listView.requestFocus();
				popupWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 0xFFFF00 has a zero alpha byte, so this background draws transparent; together
				// with setFocusable it lets the window be dismissed by outside touches and the
				// back key.
				ColorDrawable dw = new ColorDrawable(0xFFFF00);
				popupWindow.setBackgroundDrawable(dw);
				popupWindow.setFocusable(true);
				popupWindow.setOnDismissListener(new PopupDismissListener(this));
			}
			// The title button toggles the popup: a second click while it shows just dismisses it.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				arrowView.setImageResource(R.drawable.grouplist_title_arrow_down);
				int[] location = new int[2];
				RelativeLayout layoutView = this.getHeadLayout();
				layoutView.getLocationInWindow(location);
				// The popup is centred horizontally and placed at the header's window position,
				// pushed down by the weibo_menu_top_margin dimension.
				popupWindow
						.showAtLocation(
								layoutView,
								Gravity.TOP | Gravity.CENTER,
								location[0],
								location[1]
										+ (int) getResources().getDimension(
												R.dimen.weibo_menu_top_margin));
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_main);
		setHeadBackground(R.color.sns_main);
		titleButton = getLayoutInflater()
				.inflate(R.layout.weibo_main_title_btn,
						null);
		screenNameView = (TextView) titleButton
				.findViewById(R.id.weibo_title_sreenName);
		arrowView = (ImageView) titleButton
				.findViewById(R.id.weibo_title_down_iv);
		titleButton.setOnClickListener(this);
		setHomeLeftIcon();
		setHeadContent(titleButton);
		// The first load goes through the load-more path; with an empty adapter no maxmid is
		// added, so it fetches the newest page.
		loadTimeline(true);
		// 获取用户信息
		String url = ApiUrls.getFriendsUrl();
		// Null params: this friends request carries no query values of its own.
		HttpRequest request = new HttpRequest(url, null);
		request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
		request.setCallback(new UserInfoResponseHandler(this));
		request.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.weibo_lv:
			// List positions are one ahead of the adapter, so position 0 opens nothing and
			// position 3 shows adapter item 2.
			if (position != 0) {
				WeiBoStatus item = adapter.getItem(position - 1);
				Intent intent = new Intent(this, WeiBoDetail.class);
				intent.putExtra("status", item);
				startActivity(intent);
			}
			break;
		case R.id.weibo_pop_lv:
			popupWindow.dismiss();
			if (popupAdapter != null) {
				WeiBoUser user = popupAdapter.getItem(position);
				screenNameView.setText(user.getScreenName());
				// Popup position 0 is the "all" entry, which resets the feed; any other position
				// filters by that user's id.
				if (position > 0) {
					listType = 11;
					userId = user.getId();
				} else {
					listType = 10;
				}

				if (adapter != null) {
					// The old entries are dropped first, so the reload's empty adapter sends no
					// maxmid and the new feed is not mixed with the previous one.
					adapter.clear();
				}

				loading = true;
				loadTimeline(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * popup中用户名的适配器
	 * 
	 */
	private final class PopupAdapter extends ListItemAdapter<WeiBoUser> {

		public PopupAdapter(Context context, List<WeiBoUser> list) {
			super(context, list);
		}

		/**
		 * Recycled rows reuse the TextView stored in their tag instead of looking it up again.
		 */
		@Override
		public final View getView(int position, View cv, ViewGroup parent) {
			ViewHolder vh;
			if (cv != null) {
				vh = (ViewHolder) cv.getTag();
			} else {
				cv = inflateView(R.layout.weibo_main_pop_menu_item);
				vh = new ViewHolder((TextView) cv.findViewById(R.id.weibo_menu));
				cv.setTag(vh);
			}
			WeiBoUser item = getItem(position);
			vh.label.setText(item.getScreenName());

			return cv;
		}

		private final class ViewHolder {
			TextView label;

			public ViewHolder(TextView label) {
				this.label = label;
			}
		}

	}

}

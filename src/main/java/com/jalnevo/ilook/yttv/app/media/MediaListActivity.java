/*
 * Base list screen that reads a config string from the Intent into AppConf and fetches up to three
 * JSON endpoints: categories, a gallery of featured items shown as a list header, and the main
 * list. fetchUrl tags each HttpRequest with a type. The single DataCallback parses each reply by
 * that tag into Tag or mediaClass objects and feeds setCategories, setGalleryData, setListData or
 * appendListData. Choosing a category, pulling to refresh or reaching the list end issues new
 * requests through the same path. The gallery auto-advances while the screen is resumed, and
 * subclasses hook item clicks and extra row binding through the protected callbacks.
 */
package com.jalnevo.ilook.yttv.app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.ilook.utils.AppConf;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.widget.BImageView;
import com.jalnevo.ilook.widget.MyListView;
import com.jalnevo.ilook.widget.TitleBar;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.media.model.Tag;
import com.jalnevo.ilook.yttv.base.HeadBar;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 媒体列表的基类页面
 */
public class MediaListActivity extends Activity implements AdapterView.OnItemSelectedListener, HeadBar.HeadBarListener {

	private TitleBar titleBar;
	private MyListView listView;
	Gallery gallery;
	private View galleryLine;
	private TextView galleryText;
	private TextView galleryCount;
	private GalleryAdapter galleryAdapter;
	ListAdapter listAdapter;

	private DataCallback dataCallback;

	private HeadBar headHelper;

	/**
	 * -1 means the default media_common_item layout is used, and it must be set before rows are
	 * first built to take effect.
	 */
	private int itemLayout = -1;
	/**
	 * Null means no gallery, and setListData then removes the gallery header.
	 */
	String galleryApi;
	String contentApi;
	private View galleryView;
	/**
	 * A new instance is created for every list reply to call resolveList, so the class needs an
	 * accessible no-argument constructor.
	 */
	private Class<? extends Media> mediaClass = Media.class;
	private String typeApi;
	/**
	 * Holds the real gallery items, used for the modulo in onItemSelected and the empty check in
	 * AutoScrollTask.
	 */
	List<? extends Media> galleryList;
	/**
	 * Positions match the title bar's buttons, which CategoryCheckListener relies on.
	 */
	List<? extends Tag> categories;

	public AppConf appConf;
	/**
	 * True between onResume and onPause, and AutoScrollTask stops reposting once it is false.
	 */
	boolean autoScrolling;
	/**
	 * Created during construction, so the handler is bound to the looper of the thread that
	 * creates the activity.
	 */
	Handler handler = new MediaHandler(this);
	private Runnable scrollTask = new AutoScrollTask(this);

	/**
	 * The request type tells DataCallback which response this is: 2 types, 3 gallery, 4 list, 5
	 * next page. Changing one value changes how the reply is parsed. Strings that are not URLs are
	 * dropped silently.
	 */
	void fetchUrl(String url, int requestType) {
		if (Utils.isURL(url)) {
			// One DataCallback is created lazily and shared by every request, with each reply told
			// apart only by its requestType.
			if (dataCallback == null) {
				dataCallback = new DataCallback();
			}
			HttpRequest request = new HttpRequest(url);
			request.requestType = requestType;
			request.enableKeepCache();
			request.setCallback(dataCallback);
			// Cached replies are kept and used when the network request fails, so an old list can
			// appear offline.
			request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
			request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
			request.start();
		}
	}

	protected final void setMediaClass(Class<? extends Media> mediaClass) {
		this.mediaClass = mediaClass;
	}

	/**
	 * 设置列表的ItemView的布局文件
	 * 
	 * @param itemLayout
	 */
	protected final void setItemLayout(int itemLayout) {
		this.itemLayout = itemLayout;
	}

	/**
	 * Needs titleBar from onCreate, so it must not be called before onCreate runs.
	 */
	protected final void setCategories(List<? extends Tag> list) {
		this.categories = list;
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setItems(list);
	}

	protected final void showClearButton() {
		headHelper.setRightText(R.string.clear);
	}

	protected final void showFavIcon() {
		headHelper.showFavIcon();
	}

	protected final void setHeadBackground(int resid) {
		headHelper.setHeadBackground(resid);
	}

	protected final void setHomeLeftIcon() {
		headHelper.setLeftHomeIcon();
	}

	protected void onCategorySelected(Tag category) {
		Log.d("MediaListActivity", ">>>>>>>>> typeName" + category.getName());
		// The gallery URL is stored even when it fails the URL check, in which case no request is
		// made, while a list value that is not a URL keeps the previous list URL.
		setGalleryApi(category.getHot());
		if (Utils.isURL(category.getValue())) {
			setContentApi(category.getValue());
		}
	}

	protected final void setGalleryApi(String url) {
		Log.d("MediaListActivity", "setGalleryApi>" + url);
		this.galleryApi = url;
		fetchUrl(url, 3);
	}

	protected final void setContentApi(String url) {
		Log.d("MediaListActivity", "setContentApi>" + url);
		this.contentApi = url;
		fetchUrl(url, 4);
	}

	protected final void setGalleryData(List<? extends Media> mediaList) {
		Log.d("MediaListActivity", "setGalleryData");
		// A header count of 1 means only the list's own pull header is there, so the gallery header
		// was taken out. The adapter is detached and the inner mAdapter field is cleared through
		// reflection so the header can be added again.
		// This relies on mAdapter sitting two superclasses above MyListView, and a failure is only
		// logged.
		if (listView.getHeaderViewsCount() == 1) {
			listView.setAdapter(null);
			try {// 清空父类中的mAdapter，以便重新添加头部视图
				Class<?> superClass = listView.getClass().getSuperclass().getSuperclass();
				Field field = superClass.getDeclaredField("mAdapter");
				field.setAccessible(true);
				field.set(listView, null);
			} catch (Exception e) {
				LogUtil.logError("MediaListActivity", e);
			}
			// The header is added back before the adapter is reattached, so it appears above the
			// rows.
			listView.addHeaderView(galleryView);
			listView.setAdapter(listAdapter);
		}
		// The list is replaced before the adapter is refilled, and selection 0 maps to the first
		// item through getItemAt.
		galleryList = mediaList;
		galleryAdapter.clear();
		galleryAdapter.addAll(mediaList);
		gallery.setSelection(0);
	}

	protected void setListData(List<? extends Media> mediaList) {
		// The list adapter is created on the first non-empty list reply, so listAdapter stays null
		// until then.
		if (listView.getAdapter() == null) {
			listAdapter = new ListAdapter(this);
			listView.setAdapter(listAdapter);
		}
		listAdapter.suspendNotify();
		listAdapter.clear();
		listAdapter.addAll(mediaList);
		listAdapter.notifyDataSetChanged();
		// Without a gallery URL the header is removed, and setGalleryData adds it back when it
		// sees a header count of 1.
		if (galleryApi == null) {
			listView.removeHeaderView(galleryView);
		}
		// A fresh list turns load-more back on, since an empty next page turns it off.
		listView.setLoadMoreEnabled(true);
		listView.onRefreshComplete();
	}

	protected final void appendListData(List<? extends Media> mediaList) {
		// A next page arriving before any list adapter exists is dropped.
		if (listAdapter != null) {
			listAdapter.addAll(mediaList);
		}
	}

	protected void onMediaSelected(Media media) {
		Log.d("MediaListActivity", "media sid =" + media.getSid());
	}

	protected void onMediaImageClicked(Media media) {
	}

	protected void onMediaTitleClicked(Media media) {
		Log.d("MediaListActivity", "media title =" + media.getTitle());
	}

	protected void onMediaSidClicked(Media media) {
		Log.d("MediaListActivity", "media sid =" + media.getSid());
	}

	public void bindMediaView(Media media, ViewHolder viewHolder) {
		// 将实体类的显示工作传递给子类; 在绑定视图时调用一次
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_common);

		Intent intent = getIntent();
		String config = intent.getStringExtra("config");
		Log.d("MediaListActivity", "config:" + config);
		appConf = new AppConf(config);
		String title = getIntent().getStringExtra("title");
		// A title from the Intent takes precedence over the title in the config.
		if (title == null && appConf.title != null) {
			title = appConf.title;
		}
		if (title != null) {
			TextView navTitle = (TextView) findViewById(R.id.nav_title);
			if (navTitle != null)
				navTitle.setText(title);
		}
		headHelper = new HeadBar(this);
		titleBar = (TitleBar) findViewById(R.id.media_titlebar);
		titleBar.setOnCheckedListener(new CategoryCheckListener(this));
		listView = (MyListView) findViewById(R.id.media_common_lv);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLoadMoreListener(new LoadMoreListener(this));

		galleryView = getLayoutInflater().inflate(R.layout.media_common_gallery, null);
		galleryCount = (TextView) galleryView.findViewById(R.id.media_common_gallery_count);
		galleryText = (TextView) galleryView.findViewById(R.id.media_common_gallery_text);
		gallery = (Gallery) galleryView.findViewById(R.id.media_common_gallery);
		galleryLine = galleryView.findViewById(R.id.media_common_gallery_line);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(new GalleryItemClickListener());
		galleryAdapter = new GalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
		// The header is added before any adapter is set, after the list's own pull header.
		listView.addHeaderView(galleryView);
		// AppConf is built even without the extra, but the endpoints are fetched only when a
		// config was passed, in the order types, gallery, list.
		if (intent.hasExtra("config")) {
			if (Utils.isURL(appConf.typeApi)) {
				String api = appConf.typeApi;
				Log.d("MediaListActivity", "setTypeApi:" + api);
				this.typeApi = api;
				fetchUrl(api, 2);
			}
			if (Utils.isURL(appConf.hotApi)) {
				setGalleryApi(appConf.hotApi);
			}
			if (Utils.isURL(appConf.listApi)) {
				setContentApi(appConf.listApi);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and drops the lists and the adapter so the data is released once the screen is
		// destroyed.
		if (categories != null) {
			categories.clear();
			categories = null;
		}
		if (galleryList != null) {
			galleryList.clear();
			galleryList = null;
		}
		if (listAdapter != null) {
			listAdapter.clear();
			listAdapter = null;
		}
	}

	public final void disableLoadMore() {
		if (listView != null) {
			listView.setLoadMoreEnabled(false);
		}
	}

	public final void selectDefaultCategory() {
		if (titleBar != null) {
			titleBar.setDefaultSelection();
		}
	}

	public final void resetListState() {
		if (listView != null) {
			listView.resetState();
		}
	}

	public final MyListView getListView() {
		return listView;
	}

	public final TitleBar getTitleBar() {
		return titleBar;
	}

	public final View getGalleryLine() {
		return galleryLine;
	}

	@Override
	public void onHeadLeftButton(View v) {
		finish();
	}

	@Override
	public void onHeadRightButton(View v) {
	}

	@Override
	public void setTitle(int resid) {
		headHelper.setTitle(resid);
	}

	@Override
	public void setTitle(CharSequence title) {
		headHelper.setTitle(title);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (galleryList != null && galleryAdapter != null) {
			// The modulo maps the gallery's virtual position to a real item, for example position
			// 7 with 3 items gives index 1, shown as "2/3".
			int num = position % galleryList.size();
			galleryText.setText(galleryList.get(num).getTitle());
			galleryCount.setText((num + 1) + "/" + galleryList.size());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag and removing the queued run together stops scrolling while paused, so
		// nothing advances in the background.
		autoScrolling = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		autoScrolling = true;
		// Runs once at once, which advances one step now and queues the next in 3 seconds.
		scrollTask.run();
	}

	private final class DataCallback implements HttpRequest.HttpRequestCallBack {

		@Override
		public final void setProgress(Integer count) {
		}

		@Override
		public final void requestFail(HttpRequest request) {
			// A failed list or next page still ends its indicator.
			if (request.requestType == 4) {
				listView.onRefreshComplete();
			} else if (request.requestType == 5) {
				listView.onLoadMoreComplete();
			}
		}

		@Override
		public final void requestFinished(HttpRequest request) {
			String jsonString = request.getResponseText();
			Log.d("MediaListActivity", "requestFinished:" + request.getUrl() + "," + jsonString);
			try {
				// requestType is the tag set in fetchUrl.
				switch (request.requestType) {
				// The category reply may be an array or a single object, and a single object is
				// wrapped so both are read from element 0's "options" array.
				case 2:
					JsonArray arr = request.getJsonArray();
					if (arr == null) {
						JsonObject obj = request.getJsonObject();
						if (obj != null) {
							arr = new JsonArray();
							arr.add(obj);
						}
					}
					if (arr != null && arr.length() != 0) {
						List<Tag> list = Tag.parseList(arr.getJsonObject(0).getJsonArray("options"));
						if (list != null && list.size() > 0) {
							setCategories(list);
						}
					}
					break;
				case 3:
					// A null or empty parse result leaves the current gallery as it is.
					List<? extends Media> galleryItems = mediaClass.newInstance().resolveList(jsonString);
					if (galleryItems != null && galleryItems.size() > 0) {
						setGalleryData(galleryItems);
					}
					break;
				case 4:
					// A null or empty parse result keeps the current rows and leaves the refresh
					// indicator running.
					List<? extends Media> listItems = mediaClass.newInstance().resolveList(jsonString);
					if (listItems != null && listItems.size() > 0) {
						setListData(listItems);
					}
					break;
				case 5:
					List<? extends Media> pageItems = mediaClass.newInstance().resolveList(jsonString);
					if (pageItems != null && pageItems.size() > 0) {
						appendListData(pageItems);
					} else {
						listView.setLoadMoreEnabled(false);
					}
					// Ends the load-more indicator whether or not rows were added.
					listView.onLoadMoreComplete();
					break;
				}
			} catch (Exception e) {
				// Any parse or instantiation error is handled like a network failure, so the
				// matching indicator still ends.
				LogUtil.logError("MediaListActivity", e);
				requestFail(request);
			}
		}
	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listAdapter != null) {
				// Subtracting the header count, which is the pull header plus the gallery when
				// present, turns the list position into an adapter index.
				Media media = listAdapter.getItem(position - listView.getHeaderViewsCount());
				onMediaTitleClicked(media);
			}
		}
	}

	private final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (galleryAdapter != null) {
				// getItemAt wraps the gallery's virtual position onto the real items.
				Media media = galleryAdapter.getItemAt(position);
				onMediaSidClicked(media);
			}
		}
	}

	/**
	 * Stored on each row with setTag, so recycled rows skip the findViewById lookups.
	 */
	public final static class ViewHolder {
		public BImageView image;
		public TextView title;
		public TextView content;
		public TextView note;
		public ImageView arrow;

		public ViewHolder(BImageView image, TextView title, TextView content, TextView note, ImageView arrow) {
			this.image = image;
			this.title = title;
			this.content = content;
			this.note = note;
			this.arrow = arrow;
		}
	}

	final class ListAdapter extends ListItemAdapter<Media> implements View.OnClickListener {

		public ListAdapter(Context context) {
			super(context);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A custom layout must contain the same five ids, with the image view being a
				// BImageView.
				convertView = inflateView(itemLayout == -1 ? R.layout.media_common_item : itemLayout);
				BImageView image = (BImageView) convertView.findViewById(R.id.media_common_img);
				image.setOnClickListener(this);
				ImageView arrow = (ImageView) convertView.findViewById(R.id.media_common_arrow);
				arrow.setOnClickListener(this);
				holder = new ViewHolder(image, (TextView) convertView.findViewById(R.id.media_common_title), (TextView) convertView.findViewById(R.id.media_common_content), (TextView) convertView.findViewById(R.id.media_common_note), arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Media media = getItem(position);
			holder.image.setImageUrl(media.getPic());
			// Each media object is tagged on its image and arrow so that onClick can tell which
			// item was tapped.
			holder.image.setTag(media);
			holder.title.setText(media.getTitle());
			holder.content.setText(media.getContent());
			holder.note.setText(media.getNote());
			holder.arrow.setTag(media);
			// Called after the default binding, so a subclass can overwrite any of these views.
			bindMediaView(media, holder);
			return convertView;
		}

		@Override
		public final void onClick(View view) {
			switch (view.getId()) {
			case R.id.media_common_img:
				onMediaImageClicked((Media) view.getTag());
				break;
			case R.id.media_common_arrow:// 点击
				onMediaSelected((Media) view.getTag());
				break;
			}
		}
	}

	private final class GalleryAdapter extends ListItemAdapter<Media> {

		public GalleryAdapter(Context context) {
			super(context);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			BImageView image;
			if (convertView == null) {
				// Gallery cells are built in code with the application context rather than
				// inflated from a layout.
				image = new BImageView(getApplicationContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setBackgroundResource(R.drawable.white_bg);
			} else {
				image = (BImageView) convertView;
			}
			image.setImageUrl(getItemAt(position).getPic());
			return image;
		}

		@Override
		public final Media getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public final int getCount() {
			// With any item the count is Integer.MAX_VALUE, so the gallery appears to wrap around
			// forever.
			return super.getCount() > 0 ? Integer.MAX_VALUE : 0;
		}

		public final Media getItemAt(int position) {
			// Wraps a virtual position onto the real items, for example position 12 with 5 items
			// gives item 2.
			return super.getItem(position % super.getCount());
		}
	}
}

/*
 * Lists saved media items stored in a content provider and refreshes the list when that data
 * changes. A subclass fixes the item type through its generic superclass and calls queryFavorites
 * with the provider URI. An async query then builds one item per cursor row through that type's
 * constructor taking a Cursor. Later content changes requery the cursor, and the cursor's data
 * observer rebuilds the list. Deletes go through the same URI: the context menu removes one item
 * by its sid, and the header's right button removes all.
 */
package com.jalnevo.ilook.yttv.app.media;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Media;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * VOD收藏列表（观看历史列表）
 */
public class FavoritesActvity<T extends Media> extends MediaListActivity {

	private Cursor cursor;
	private Uri contentUri;
	private ContentChangeObserver observer;
	private CursorDataObserver dataObserver;
	/**
	 * Holds the items in row order, so a context-menu position can be mapped to its sid.
	 */
	private List<T> items;

	/**
	 * Resolved in onCreate; the class needs a public constructor that takes a Cursor.
	 */
	private Class<T> itemClass;

	@Override
	protected final void setListData(final List<? extends Media> list) {
		super.setListData(list);
		disableLoadMore();
		resetListState();
	}

	// 异步查询
	private final class QueryHandler extends AsyncQueryHandler {

		public QueryHandler(ContentResolver cr) {
			super(cr);
		}

		/** {@inheritDoc} */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor result) {
			if (result == null) {
				return;
			}

			// The cursor is kept so the observers can requery it and onDestroy can close it; the
			// one of an earlier query is closed.
			if (cursor != null && cursor != result) {
				cursor.close();
			}
			cursor = result;
			if (result != null) {
				if (observer != null) {
					result.registerContentObserver(observer);
				}
				if (dataObserver != null) {
					result.registerDataSetObserver(dataObserver);
				}
			}

			List<T> items = new ArrayList<T>();
			FavoritesActvity.this.items = items;
			try {
				Constructor<T> constructor = itemClass.getConstructor(Cursor.class);
				while (result.moveToNext()) {
					items.add(constructor.newInstance(result));
				}
			} catch (Exception e) {
				LogUtil.logError("VodHistoryActivity", e);
			}

			setListData(items);
		}
	}

	protected final void queryFavorites(Uri uri) {
		this.contentUri = uri;
		QueryHandler queryHandler = new QueryHandler(getContentResolver());
		// Token 0 with no projection, selection or sort order queries all rows at the URI.
		queryHandler.startQuery(0, null, contentUri, null, null, null, null);
		setTitle(R.string.favorites);
	}

	// 内容变化监听器
	private final class ContentChangeObserver extends ContentObserver {

		public ContentChangeObserver() {
			super(new Handler());
		}

		@Override
		public boolean deliverSelfNotifications() {
			// Returning true makes this activity's own deletes trigger a requery as well.
			return true;
		}

		@Override
		public void onChange(final boolean selfChange) {
			if (cursor != null) {
				// Requerying fires the data observer's onChanged, which rebuilds the list.
				cursor.requery();
			}
		}
	}

	// 数据观察器
	private final class CursorDataObserver extends DataSetObserver {
		/** {@inheritDoc} */
		@Override
		public final void onChanged() {
			if (cursor != null) {
				final List<T> items = new ArrayList<T>();
				FavoritesActvity.this.items = items;
				try {
					Constructor<T> constructor = itemClass.getConstructor(Cursor.class);
					// After requery the cursor stands before its first row, so the loop reads
					// every row from the start.
					while (cursor.moveToNext()) {
						items.add(constructor.newInstance(cursor));
					}
				} catch (Exception e) {
					LogUtil.logError("VodHistoryActivity", e);
				}
				setListData(items);
			}
		}

		/** {@inheritDoc} */
		@Override
		public final void onInvalidated() {
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showClearButton();
		registerForContextMenu(getListView());
		observer = new ContentChangeObserver();
		dataObserver = new CursorDataObserver();

		// For a subclass declared with FavoritesActvity<X> this yields X, so the class only works
		// through such a subclass.
		this.itemClass = (Class<T>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];

	}

	/** {@inheritDoc} */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = info.position;
		switch (item.getItemId()) {
		case R.id.del:
			int headerViewsCount = getListView().getHeaderViewsCount();
			// The menu position counts list header views, which items does not contain.
			position -= headerViewsCount;

			String sid = items.get(position).getSid();
			// The sid is passed as the only selection argument on contentUri/0; the observers then
			// refresh the list.
			getContentResolver().delete(Uri.withAppendedPath(contentUri, "0"),
					null, new String[] { sid });
			break;
		}
		return super.onContextItemSelected(item);
	}

	/** {@inheritDoc} */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.operation);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.vod_history, menu);
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {

			// Observers are removed before the cursor is closed.
			if (observer != null) {
				cursor.unregisterContentObserver(observer);
			}
			if (dataObserver != null) {
				cursor.unregisterDataSetObserver(dataObserver);
			}

			cursor.close();
		}

		if (items != null) {
			items.clear();
			items = null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onHeadRightButton(final View view) {
		// Deletes every row at the stored URI; the observers then empty the list.
		getContentResolver().delete(contentUri, null, null);
	}

}

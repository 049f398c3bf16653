/*
 * Swaps the weather screen between a forecast list and a grid of weather indexes when the
 * title-bar tab changes. For the index tab it reads the index row of the city on the current
 * screen from the content provider, using the activity's shared city cursor positioned to that
 * screen. It then gives the grid a fresh adapter each time the tab is chosen.
 */
package com.jalnevo.ilook.yttv.app.weather;

import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;

import java.util.ArrayList;
import java.util.List;

final class WeatherIndexListener implements RadioGroup.OnCheckedChangeListener {
	private final View listPanel;
	private final View indexPanel;
	private final GridView indexGrid;
	final WeatherRootActivity activity;

	WeatherIndexListener(final WeatherRootActivity activity,
			final View listPanel, final View indexPanel, final GridView indexGrid) {
		this.activity = activity;
		this.listPanel = listPanel;
		this.indexPanel = indexPanel;
		this.indexGrid = indexGrid;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
		switch (checkedId) {
		case 1: // TitleBar gives each tab its index as id: 1 is the index tab
			this.listPanel.setVisibility(View.GONE);
			this.indexPanel.setVisibility(View.VISIBLE);

			// Positions the shared cursor on the scroll layout's current screen so that column 0,
			// the city code, names the city being shown; if that screen has no row, the grid is
			// left as it was.
			if (activity.cursor == null || activity.cursor.moveToPosition(activity.scrollLayout.getCurrentScreen())) {
				final String[] names = this.activity.getResources().getStringArray(R.array.weather_index_name);
				final int[] resIds = new int[] {
						R.drawable.weather_index_dress,
						R.drawable.weather_index_ultraviolit,
						R.drawable.weather_index_travel,
						R.drawable.weather_index_washcar,
						R.drawable.weather_index_comfort,
						R.drawable.weather_index_exercise,
						R.drawable.weather_index_air, R.drawable.weather_index_allergy,
						R.drawable.weather_index_dress48 };

				final List<WeatherRootActivity.IndexEntry> items = new ArrayList<WeatherRootActivity.IndexEntry>();

				final Cursor indexCursor = this.activity.getContentResolver().query(
						WeatherContentProvider.weatherIndexUri, null, null,
						new String[] { this.activity.cursor.getString(0) }, null);

				if (indexCursor.moveToFirst()) {

					// Column i of the index row pairs with names[i] and resIds[i], so the
					// provider's column order must match the name array and the drawable order; if
					// the city has no index row, the grid gets an empty list.
					for (int i = 0, infoCount = names.length; i < infoCount; i++) {
						items.add(this.activity.new IndexEntry(names[i], resIds[i],
								indexCursor.getString(i)));
					}
				}
				indexCursor.close();

				final WeatherRootActivity.IndexEntryAdapter indexEntryAdapter = this.activity.new IndexEntryAdapter(
						this.activity, items);
				this.indexGrid.setAdapter(indexEntryAdapter);
			}

			break;
		case 0: // the forecast tab
			this.listPanel.setVisibility(View.VISIBLE);
			this.indexPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}

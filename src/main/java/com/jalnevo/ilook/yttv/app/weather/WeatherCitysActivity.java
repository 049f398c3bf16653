/*
 * Shows the selected cities as a grid backed by a cursor from the provider's selected-city URI,
 * with one extra trailing cell for adding a city. The adapter creates that cell by reporting one
 * more item than the cursor holds and binding the last position with a null cursor. A mode field,
 * switched by the title bar's right button or a long press, chooses between viewing and editing;
 * editing shows a delete icon on each city and hides the add cell. Tapping the add cell opens the
 * city search screen, and tapping a delete icon removes that city through the provider.
 */
package com.jalnevo.ilook.yttv.app.weather;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;
import com.jalnevo.ilook.yttv.app.weather.service.WeatherManagerService;
import com.jalnevo.ilook.yttv.base.BaseActivity;

public class WeatherCitysActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private GridView gridView;
    private CityAdapter adapter;
    /**
     * Starts in view mode and flips between the two constants below; bindView reads it for every
     * cell, so a change only shows after notifyDataSetChanged.
     */
    private int mode = LOOK_WEATHER_CITY;
    private static final int LOOK_WEATHER_CITY = 11;
    private static final int EDITOR_WEATHER_CITY = 12;

    /**
     * The null cursor given to the constructor is replaced once the filter started in onCreate
     * delivers its query result.
     */
    private final class CityAdapter extends CursorAdapter implements View.OnClickListener {

        public CityAdapter(Context ctx) {
            super(ctx, null);
        }

        @Override
        public final void bindView(View view, Context ctx, Cursor cursor) {
            // The holder was attached in newView, so recycled views skip the findViewById lookups.
            CityViewHolder holder = (CityViewHolder) view.getTag();
            // Reset here because edit mode sets the add cell to GONE, and that view may be
            // recycled for a city.
            view.setVisibility(View.VISIBLE);
            if (cursor != null) {
                // 显示满足条件的选定城市天气
                holder.cityText.setVisibility(View.VISIBLE);
                holder.cityText.setText(cursor.getString(1));
                String date = cursor.getString(2);
                // An empty column 2 means the city's weather has not been fetched yet, so the
                // progress bar replaces the temperature and icon.
                boolean isNull = TextUtils.isEmpty(date);

                holder.addIcon.setVisibility(View.GONE);
                switch (mode) {
                    case LOOK_WEATHER_CITY:
                        holder.deleteIcon.setVisibility(View.GONE);
                        break;
                    case EDITOR_WEATHER_CITY:
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                        holder.deleteIcon.setOnClickListener(this);
                        // Column 0 is stored on the icon and becomes the delete argument in
                        // onClick.
                        holder.deleteIcon.setTag(cursor.getString(0));
                        break;
                }

                if (isNull) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.tempText.setVisibility(View.GONE);
                    holder.weatherIcon.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tempText.setVisibility(View.VISIBLE);
                    holder.weatherIcon.setVisibility(View.VISIBLE);
                    // Column 4 is shown as the temperature, and the service maps column 8 to an
                    // icon resource.
                    holder.tempText.setText(cursor.getString(4));
                    holder
                            .weatherIcon
                            .setImageResource(WeatherManagerService.getWeatherIconRes(cursor.getString(8)));
                }
            } else {
                // A null cursor marks the trailing add cell, which edit mode hides entirely.
                if (mode == EDITOR_WEATHER_CITY) {
                    view.setVisibility(View.GONE);
                }
                // 显示添加城市按钮
                holder.addIcon.setVisibility(View.VISIBLE);

                holder.cityText.setVisibility(View.GONE);
                holder.tempText.setVisibility(View.GONE);
                holder.weatherIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces CursorAdapter's version so the last position, which has no row, can be bound
         * without moving the cursor. For example, with three cities getCount returns 4; positions
         * 0 to 2 move to rows 0 to 2, and position 3 has isAdd set and is bound with null.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            final Cursor c = getCursor();
            final int count = getCount();
            final boolean isAdd = count == position + 1;

            // With no cursor yet, count is 1 and position 0 is the add cell, so no move is
            // attempted.
            if (c != null && !isAdd && !c.moveToPosition(position)) {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }

            View v;
            if (convertView == null) {
                v = newView(getApplicationContext(), c, parent);
            } else {
                v = convertView;
            }
            bindView(v, getApplicationContext(), isAdd ? null : c);
            return v;
        }

        public final View newView(Context ctx, Cursor cursor, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.weather_citys_item, null);
            v.setTag(new CityViewHolder((TextView) v.findViewById(R.id.weather_city),
                    (TextView) v.findViewById(R.id.weather_temp), (ImageView) v
                            .findViewById(R.id.weather_weather), (ImageView) v
                            .findViewById(R.id.weather_add_city), v.findViewById(R.id.weather_city_pb),
                    (ImageView) v.findViewById(R.id.weather_del)));
            return v;
        }

        /**
         * The extra one is the add cell; each check of the form count == position + 1 in this file
         * relies on it.
         */
        public final int getCount() {
            return super.getCount() + 1;
        }

        /**
         * Ignores the constraint and loads every selected city each time the filter runs.
         */
        public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            return getContentResolver().query(WeatherContentProvider.selectCityUri, null, null, null, null);
        }

        @Override
        public final void onClick(View v) {
            // 删除当前城市
            String code = (String) v.getTag();
            // Passes a null selection with the city value as the only argument, so the provider
            // decides how it is matched.
            getContentResolver().delete(WeatherContentProvider.selectCityUri, null, new String[]{code});
        }

        private final class CityViewHolder {
            TextView cityText;
            TextView tempText;
            ImageView weatherIcon;
            ImageView addIcon;
            ImageView deleteIcon;
            View progressBar;

            public CityViewHolder(TextView cityText, TextView tempText, ImageView weatherIcon,
                                  ImageView addIcon, View progressBar, ImageView deleteIcon) {
                super();
                this.cityText = cityText;
                this.tempText = tempText;
                this.weatherIcon = weatherIcon;
                this.addIcon = addIcon;
                this.progressBar = progressBar;
                this.deleteIcon = deleteIcon;
            }
        }
    }

    @Override
    protected final void onRightClick() {
        toggleEditMode();
    }

    /**
     * Both the title bar button and a long press land here; the button then shows the label for
     * leaving the new mode.
     */
    private void toggleEditMode() {
        switch (mode) {
            case LOOK_WEATHER_CITY:
                mode = EDITOR_WEATHER_CITY;
                showRightTextRes(R.string.done);
                break;
            case EDITOR_WEATHER_CITY:
                mode = LOOK_WEATHER_CITY;
                showRightTextRes(R.string.editor);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.weather_citys);

        setHeadBackground(R.color.weather_main);
        setTitle(R.string.citys_management);
        showRightTextRes(R.string.editor);

        gridView = (GridView) findViewById(R.id.weather_citys_gv);
        adapter = new CityAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // Any constraint works because the query ignores it; the filter runs
        // runQueryOnBackgroundThread off the UI thread and then swaps the returned cursor into the
        // adapter.
        adapter.getFilter().filter(" ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the adapter's current cursor is closed here; the adapter closes earlier cursors
        // when the filter swaps them out.
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the trailing add cell reacts to a tap.
        if (adapter.getCount() == position + 1) {
            startActivity(new Intent(this, WeatherSelectCityActivity.class));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on a city toggles edit mode; returning true consumes the event even on the
        // add cell.
        if (adapter.getCount() != position + 1) {
            toggleEditMode();
        }
        return true;
    }

}

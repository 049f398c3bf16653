/*
 * Shows one scrollable page per selected city, each with current conditions, a grid of daily
 * forecasts and a weather index tab. onCreate queries the selected cities once and attaches two
 * observers to that cursor. A content change saves the old row count and requeries, and the
 * requery's data-set change removes every page, closes the per-city forecast cursors and rebuilds
 * the pages. If the current page was removed, the scroll position moves back. Each page's forecast
 * grid loads its own cursor through a filter, and a shared list tracks those cursors so they can
 * be closed together.
 */
package com.jalnevo.ilook.yttv.app.weather;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.widget.MyScrollLayout;
import com.jalnevo.ilook.widget.TitleBar;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;
import com.jalnevo.ilook.yttv.app.weather.service.WeatherManagerService;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WeatherRootActivity extends BaseActivity {
    private CityCursorObserver dataSetObserver;
    private WeatherDataObserver contentObserver;
    MyScrollLayout scrollLayout;
    /**
     * Created in onCreate and shared by page building and the forecast adapter; parseFormat reads
     * the stored dates and the other two format them for display.
     */
    private SimpleDateFormat parseFormat, timeFormat, dateFormat;

    final class IndexEntry {
        String name;
        String state;
        int iconRes;

        public IndexEntry(String name, int iconRes, String state) {
            super();
            this.name = name;
            this.iconRes = iconRes;
            this.state = state;
        }
    }

    final class IndexEntryAdapter extends ListItemAdapter<IndexEntry> {

        public IndexEntryAdapter(Context ctx, List<IndexEntry> entries) {
            super(ctx, entries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = inflateView(R.layout.weather_index_item);
            } else {
                v = convertView;
            }

            IndexEntry entry = getItem(position);
            ((TextView) v.findViewById(R.id.weather_index_name)).setText(entry.name);
            ((TextView) v.findViewById(R.id.weather_index_state)).setText(entry.state);
            ((ImageView) v.findViewById(R.id.weather_index_img)).setImageResource(entry.iconRes);
            return v;
        }
    }

    /**
     * The selected-city cursor that both observers watch and that page building iterates;
     * onDestroy closes it.
     */
    Cursor cursor;
    /**
     * Holds every forecast cursor opened by a DayAdapter query; that query runs on the filter's
     * background thread, so the list is synchronized.
     */
    private List<Cursor> openCursors = Collections.synchronizedList(new ArrayList<Cursor>());
    /**
     * Row count saved just before a requery, so onChanged can tell when cities were removed.
     */
    private int previousCount;

    private final class CityCursorObserver extends DataSetObserver {

        @Override
        public final void onChanged() {
            // Closes the forecast cursors of the pages about to be removed, since their adapters
            // go away with the views.
            closeCursors();

            scrollLayout.removeAllViews();
            int count = cursor.getCount();
            int currentScreen = scrollLayout.getCurrentScreen();
            Log.d("WeatherMainActivity", "oldCount =" + previousCount + "count =" + count
                    + "currentScreen =" + currentScreen);
            // Moves to the last page only when rows were removed and the current page no longer
            // exists. For example, going from 3 cities to 2 while on page 2 gives 2 > 1, so it
            // moves to page 1.
            if (previousCount > count && currentScreen > count - 1) {
                scrollLayout.setToScreen(count - 1);
            }
            // Adds one page per row, walking from the cursor's current position in cursor order.
            while (cursor.moveToNext()) {
                scrollLayout.addView(createCityView(cursor));
            }
        }

        @Override
        public final void onInvalidated() {
        }

    }

    private void closeCursors() {
        // Removes from the front as many times as the size was at the start, so a cursor added by
        // a filter during the loop stays for the next call.
        for (int i = openCursors.size(); i > 0; i--) {
            Cursor cursor = openCursors.remove(0);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one page from the current row of cityCursor without moving it; the forecast grid gets
     * its own query keyed by column 0.
     */
    public final View createCityView(Cursor cityCursor) {
        View v = getLayoutInflater().inflate(R.layout.weather_main_item, null);
        TextView cityText = (TextView) v.findViewById(R.id.weather_city);
        // 城市名
        cityText.setText(cityCursor.getString(1));

        final View contentLayout = v.findViewById(R.id.weather_main_ll);
        final View indexLayout = v.findViewById(R.id.weather_main_index_ll);
        TitleBar bar = (TitleBar) v.findViewById(R.id.weather_main_titlebar);
        GridView indexGrid = (GridView) v.findViewById(R.id.weather_index_gv); // 指数GridView

        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.weather_forecast));
        titles.add(getString(R.string.weather_index));

        bar.setItems(titles);

        // The listener receives both layouts and the index grid, and switching between the
        // forecast and index tabs is left to it.
        bar.setOnCheckedListener(new WeatherIndexListener(this, contentLayout, indexLayout, indexGrid));

        // An empty column 2 means the weather has not arrived yet, so only the progress bar is
        // shown and no forecast query starts.
        boolean updateFlag = TextUtils.isEmpty(cityCursor.getString(2));

        if (updateFlag) {
            // 正在获取数据，显示加载进度条
            View pb = v.findViewById(R.id.weather_main_pb);
            pb.setVisibility(View.VISIBLE);
        } else {
            GridView dayGrid = (GridView) v.findViewById(R.id.weather_day_gv); // 每日天气GridView

            View weatherBg = v.findViewById(R.id.weather_main_bg);

            String dateStr = "";
            try {
                // Column 3 must parse as yyyy-MM-dd; if it fails, the date line stays empty and
                // the rest of the page still fills in.
                Date date = parseFormat.parse(cityCursor.getString(3));
                dateStr = dateFormat.format(date) + cityCursor.getString(10);
            } catch (ParseException e) {
                LogUtil.logError("WeatherMainActivity", e);
            }
            ((TextView) v.findViewById(R.id.weather_date)).setText(dateStr); // 日期
            ((TextView) v.findViewById(R.id.weather_wind)).setText(cityCursor.getString(5)); // 风力
            ((TextView) v.findViewById(R.id.weather_temp)).setText(cityCursor.getString(4)); // 温度
            ((TextView) v.findViewById(R.id.weather_weather_text)).setText(cityCursor.getString(6)); // 天气说明

            // Column 0 is parsed as a long in the forecast query, so it must be numeric.
            DayAdapter dayAdapter = new DayAdapter(this, cityCursor.getString(0));
            dayGrid.setAdapter(dayAdapter);
            // Starts the background query; the grid stays empty until its cursor is delivered.
            dayAdapter.getFilter().filter("");
        }

        return v;
    }

    /**
     * Lists the forecast rows of one city, whose id is appended to the weather URI.
     */
    private final class DayAdapter extends CursorAdapter {
        private String cityId;

        public DayAdapter(Context ctx, String cityId) {
            super(ctx, null);
            this.cityId = cityId;
        }

        @Override
        public final void bindView(View view, Context ctx, Cursor cursor) {
            DayViewHolder holder = (DayViewHolder) view.getTag();

            try {
                // Reformats column 1 to month and day; a bad value leaves a recycled view's
                // previous date text in place.
                Date date = parseFormat.parse(cursor.getString(1));
                holder.dateDayText.setText(timeFormat.format(date));
            } catch (ParseException e) {
                LogUtil.logError("WeatherMainActivity", e);
            }
            holder.weatherText.setText(cursor.getString(3));
            holder.tempText.setText(cursor.getString(2));
            holder.weekText.setText(cursor.getString(4));
            holder.weatherIcon.setImageResource(WeatherManagerService.getWeatherIconRes(cursor
                    .getString(5)));
        }

        @Override
        public final View newView(Context ctx, Cursor cursor, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.weather_main_day_item, null);
            v.setTag(new DayViewHolder((TextView) v.findViewById(R.id.weather_date_day),
                    (TextView) v.findViewById(R.id.weather_date_week), (ImageView) v
                    .findViewById(R.id.weather_weather_iv), (TextView) v
                    .findViewById(R.id.weather_weather_text), (TextView) v
                    .findViewById(R.id.weather_temp)));
            return v;
        }

        @Override
        public final Cursor runQueryOnBackgroundThread(CharSequence prefix) {
            // 查询天气信息
            Uri weatherUri = ContentUris.withAppendedId(WeatherContentProvider.weathersUri, Long
                    .parseLong(cityId));
            Cursor cursor = getContentResolver().query(weatherUri, null, null, null, null);
            // Tracked so closeCursors can close it when pages are rebuilt or the activity ends.
            openCursors.add(cursor);
            return cursor;
        }

        private final class DayViewHolder {
            TextView dateDayText;
            ImageView weatherIcon;
            TextView weekText;
            TextView weatherText;
            TextView tempText;

            public DayViewHolder(TextView dateDayText, TextView weekText, ImageView weatherIcon,
                                 TextView weatherText, TextView tempText) {
                super();
                this.dateDayText = dateDayText;
                this.weekText = weekText;
                this.weatherIcon = weatherIcon;
                this.weatherText = weatherText;
                this.tempText = tempText;
            }
        }
    }

    @Override
    protected final void onRightClick() {
        startActivity(new Intent(this, WeatherCitysActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.weather_main);
        setHeadBackground(R.color.weather_main);
        setTitle(R.string.weather);

        showRightTextRes(R.string.city);
        setHomeLeftIcon();

        scrollLayout = (MyScrollLayout) findViewById(R.id.weather_main_content);

        parseFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("M月d");
        dateFormat = new SimpleDateFormat("yyyy年MM月dd");

        contentObserver = new WeatherDataObserver();
        dataSetObserver = new CityCursorObserver();
        Cursor cursor = getContentResolver().query(WeatherContentProvider.selectCityUri, null, null, null,
                null);
        // Detaches both observers from any previous cursor before attaching them to the new one.
        if (cursor != this.cursor) {
            Cursor oldCursor = this.cursor;
            if (oldCursor != null) {
                if (contentObserver != null) {
                    oldCursor.unregisterContentObserver(contentObserver);
                }
                if (dataSetObserver != null) {
                    oldCursor.unregisterDataSetObserver(dataSetObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                if (contentObserver != null) {
                    cursor.registerContentObserver(contentObserver);
                }
                if (dataSetObserver != null) {
                    cursor.registerDataSetObserver(dataSetObserver);
                }
            }
        }

        // Builds the first set of pages directly; later changes arrive through the observers.
        while (this.cursor.moveToNext()) {
            scrollLayout.addView(createCityView(cursor));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The city cursor is closed and cleared first, then every forecast cursor still in the
        // shared list is closed.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        closeCursors();
    }

    private final class WeatherDataObserver extends ContentObserver {

        public WeatherDataObserver() {
            // The Handler is created on the thread running onCreate, so onChange runs there and
            // may touch views.
            super(new Handler());
        }

        /**
         * Also accepts notifications flagged as self changes.
         */
        @Override
        public final boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public final void onChange(boolean selfChange) {
            Log.d("WeatherMainActivity", "onContentChanged()");
            // Saves the count that onChanged compares against; requery then notifies the data-set
            // observer, which rebuilds the pages.
            previousCount = cursor.getCount();
            cursor.requery();
        }
    }
}

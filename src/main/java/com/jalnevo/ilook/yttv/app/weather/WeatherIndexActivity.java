/*
 * Shows a grid of weather index entries for one city, whose code arrives as the "code" intent
 * extra. If that extra is missing, the activity finishes at once. onCreate reads the first row of
 * the provider's weather-index query for that code and pairs each column with a title from a
 * string array and an icon from a fixed list. It then hands the resulting list to a simple
 * adapter.
 */
package com.jalnevo.ilook.yttv.app.weather;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeatherIndexActivity extends BaseActivity {
    private GridView gridView;

    private final class IndexItem {
        String name;
        int iconRes;
        String state;

        public IndexItem(String name, int iconRes, String state) {
            super();
            this.name = name;
            this.iconRes = iconRes;
            this.state = state;
        }
    }

    /**
     * Binds one IndexItem per cell, reusing a recycled view when one is given and looking up its
     * three child views on every bind.
     */
    private final class IndexAdapter extends ListItemAdapter<IndexItem> {

        public IndexAdapter(Context ctx, List<IndexItem> l) {
            super(ctx, l);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = inflateView(R.layout.weather_index_item);
            } else {
                v = convertView;
            }

            IndexItem item = getItem(position);
            ((TextView) v.findViewById(R.id.weather_index_name)).setText(item.name);
            ((TextView) v.findViewById(R.id.weather_index_state)).setText(item.state);
            ((ImageView) v.findViewById(R.id.weather_index_img)).setImageResource(item.iconRes);
            return v;
        }
    }

    @Override
    protected final void onLeftClick(View view) {
        super.onLeftClick(view);
        // Swaps in an exit animation that slides the screen out toward the top when the left title
        // button closes it.
        overridePendingTransition(0, R.anim.slide_exit_top);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        String code = getIntent().getStringExtra("code");
        // An empty or missing code returns before setContentView, so none of the setup below runs.
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        setContentView(R.layout.weather_index);

        setTitle(R.string.weather_index);
        setHeadBackground(R.color.weather_main);

        gridView = (GridView) findViewById(R.id.weather_index_gv);

        String[] weatherIndexTitles = getResources().getStringArray(R.array.weather_index_name);
        // Order matters: icon i is shown beside title i and column i of the query.
        int[] weatherIndexIcons = {R.drawable.weather_index_dress,
                R.drawable.weather_index_ultraviolit, R.drawable.weather_index_travel,
                R.drawable.weather_index_washcar, R.drawable.weather_index_comfort,
                R.drawable.weather_index_exercise, R.drawable.weather_index_air,
                R.drawable.weather_index_allergy, R.drawable.weather_index_dress48};

        List<IndexItem> indexData = new ArrayList<IndexItem>();
        // The code is the only selection argument with a null selection, so the provider decides
        // how it is matched.
        Cursor cursor = getContentResolver().query(WeatherContentProvider.weatherIndexUri, null,
                null, new String[]{code}, null);
        // With no row, the list stays empty and the grid shows nothing.
        if (cursor.moveToFirst()) {
            // The loop length comes from the string array, so that array must have no more entries
            // than the nine icons or the cursor's columns.
            for (int i = 0, size = weatherIndexTitles.length; i < size; i++) {
                indexData.add(new IndexItem(weatherIndexTitles[i], weatherIndexIcons[i], cursor
                        .getString(i)));
            }
        }
        // The values were copied into IndexItem strings, so the cursor can be closed before the
        // adapter is built.
        cursor.close();
        IndexAdapter adapter = new IndexAdapter(this, indexData);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

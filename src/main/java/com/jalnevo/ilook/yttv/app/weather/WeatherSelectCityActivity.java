/*
 * Lets the user search cities by typing and add one to the selected list. Each text change runs
 * the adapter's filter, whose background query matches the typed text anywhere in the city table;
 * empty text yields no cursor and an empty list. Tapping a result's add icon inserts its code
 * through the provider. A non-null result URI counts as success: it starts the weather service for
 * that code and closes the screen. A null result is reported as the city already existing.
 */
package com.jalnevo.ilook.yttv.app.weather;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;
import com.jalnevo.ilook.yttv.app.weather.service.WeatherManagerService;
import com.jalnevo.ilook.yttv.base.BaseActivity;

public class WeatherSelectCityActivity extends BaseActivity implements TextWatcher {
    private CityResultAdapter resultAdapter;
    private ListView resultList;
    private EditText searchEdit;

    /**
     * Only onTextChanged is used; TextWatcher requires these two callbacks.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final class CityResultAdapter extends CursorAdapter implements View.OnClickListener {
        public CityResultAdapter(Context ctx) {
            super(ctx, null);
        }

        @Override
        public final void bindView(View view, Context ctx, Cursor cursor) {
            // Column 2 is shown as the province and column 1 as the city; column 0 is stored on
            // the add icon for onClick.
            ResultViewHolder holder = (ResultViewHolder) view.getTag();
            holder.provinceText.setText(cursor.getString(2));
            holder.cityText.setText(cursor.getString(1));
            holder.addIcon.setOnClickListener(this);
            holder.addIcon.setTag(cursor.getString(0));
        }

        @Override
        public final View newView(Context ctx, Cursor cursor, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.weather_select_city_item, null);
            v.setTag(new ResultViewHolder((TextView) v.findViewById(R.id.weather_province_text),
                    (TextView) v.findViewById(R.id.weather_city_text), (ImageView) v
                    .findViewById(R.id.weather_add)));
            return v;
        }

        @Override
        public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            // For example, typing "an" sends the single argument %an%, a LIKE-style pattern that
            // matches the text at any position.
            if (!TextUtils.isEmpty(constraint)) {
                String[] args = {"%" + constraint.toString() + "%"};
                return getContentResolver().query(WeatherContentProvider.cityUri, null,
                        null, args, null);
            } else {
                // A null cursor makes the adapter show no rows, which clears the list when the
                // field is emptied.
                return null;
            }
        }

        @Override
        public final void onClick(View v) {
            // 添加城市
            ContentValues value = new ContentValues(1);
            // The tapped icon's tag holds the code that bindView stored from column 0.
            String code = (String) v.getTag();
            value.put("code", code);
            Uri uri = getContentResolver().insert(WeatherContentProvider.addCityUri, value);
            // Success and duplicate are told apart only by whether insert returns a URI.
            if (uri != null) {
                // 添加成功，立即开启更新该城市天气信息服务
                Toast.makeText(WeatherSelectCityActivity.this, "城市添加成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(WeatherSelectCityActivity.this, WeatherManagerService.class);
                intent.putExtra("type", 11);
                intent.putExtra("code", code);
                startService(intent);
                // Closes the search so the previous screen comes back into view.
                finish();
            } else {
                Toast.makeText(WeatherSelectCityActivity.this, "城市已经存在", Toast.LENGTH_LONG).show();
            }

        }

        private final class ResultViewHolder {
            TextView provinceText;
            TextView cityText;
            ImageView addIcon;

            public ResultViewHolder(TextView provinceText, TextView cityText, ImageView addIcon) {
                super();
                this.provinceText = provinceText;
                this.cityText = cityText;
                this.addIcon = addIcon;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.weather_select_city);
        setHeadBackground(R.color.weather_main);
        setTitle("选择城市");
        searchEdit = (EditText) findViewById(R.id.weather_select_edit);
        searchEdit.addTextChangedListener(this);
        resultList = (ListView) findViewById(R.id.weather_select_result_lv);
        resultAdapter = new CityResultAdapter(this);
        resultList.setAdapter(resultAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the last cursor the filter delivered; the adapter closed earlier ones when it
        // swapped them out.
        if (resultAdapter != null) {
            Cursor cursor = resultAdapter.getCursor();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke queues a filter, whose background query result then replaces the list's
        // cursor.
        resultAdapter.getFilter().filter(s);
    }

}

/*
 * Builds the home grid of apps. It restores the last stored user as the current one, then asks the
 * application to load the remote config. When the application reports ready, it keeps only the
 * configured apps that the XML app map knows. A tap starts the mapped activity with the app's
 * config as JSON text and its title, and application messages show as toasts.
 */
package com.jalnevo.ilook.yttv.root;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.utils.AppConf;
import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.AppMap;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.base.ILookApplication;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;
import com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;
import com.jalnevo.ilook.yttv.root.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: one entry per app of the served config that res/xml/app.xml maps to an
 * activity.
 */
public class RootActivity extends Activity implements ILookApplication.Listener,
		AdapterView.OnItemClickListener {

	private AppMap appMap;

	private ListItemAdapter<AppConf> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root);
		appMap = new AppMap(this, R.xml.app);
		List<UserProfile> users = new UserInfoDao(this).loadAll();
		if (!users.isEmpty()) {
			// The last stored user becomes the current user; if none is stored, the current user
			// is left as it was.
			AppConfig.currentUser = users.get(users.size() - 1);
		}
		adapter = new AppAdapter();
		GridView grid = (GridView) findViewById(R.id.root_content);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		ILookApplication app = (ILookApplication) getApplication();
		// The listener is registered before the load starts, so any callback the load makes
		// reaches this activity.
		app.setListener(this);
		app.loadRemoteConfig();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.root, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (item.getItemId() == R.id.menu_exit) {
			finish();
		}
		// Every item counts as handled, including ones that neither branch matches.
		return true;
	}

	@Override
	public void onReady() {
		List<AppConf> apps = new ArrayList<AppConf>();
		for (AppConf conf : ((ILookApplication) getApplication()).getAppConfigManager().getConfigs()) {
			// Dropping configs that have no mapping is what lets onItemClick call appMap.getItem
			// without a null check.
			if (appMap.getItem(conf.id) != null) {
				apps.add(conf);
			}
		}
		adapter.setItems(apps);
	}

	@Override
	public void onMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppConf conf = adapter.getItem(position);
		Intent intent = new Intent(this, appMap.getItem(conf.id).getActivityClass());
		intent.putExtra("config", conf.getJson().toString());
		intent.putExtra("title", conf.title);
		startActivity(intent);
	}

	private final class AppAdapter extends ListItemAdapter<AppConf> {

		AppAdapter() {
			super(RootActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its text is overwritten, plus its icon when an
			// icon name is set.
			View view = convertView != null ? convertView : inflateView(R.layout.root_item);
			AppConf conf = getItem(position);
			((TextView) view.findViewById(R.id.root_name)).setText(conf.title);
			if (conf.iconName != null) {
				((ImageView) view.findViewById(R.id.root_icon)).setImageResource((Integer) conf.getIconResId());
			}
			return view;
		}
	}
}

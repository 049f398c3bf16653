/*
 * Checks the weather screens and the background fetch service under Robolectric. Most tests first
 * call fetched, which loads the remote config, adds each city through the provider and runs the
 * service once per city. It then waits until every city has five forecast rows, so a screen opened
 * afterwards finds stored data. Screens get a fixed 480 by 800 layout so the paged view can take
 * swipes. Intents that activities start are fed into the next activity or into runService, so each
 * test follows the path the app itself takes.
 */
package com.jalnevo.ilook.yttv.app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalnevo.ilook.widget.MyScrollLayout;
import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;
import com.jalnevo.ilook.yttv.app.weather.service.WeatherManagerService;
import com.jalnevo.ilook.yttv.base.ILookApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherTest extends AppTestSupport {

	/**
	 * Each code is used both as the provider key for a city and as the code extra of the fetch
	 * intent.
	 */
	private static final String YANTAI = "101120501";
	private static final String QINGDAO = "101120201";

	private static ILookApplication app() {
		return (ILookApplication) RuntimeEnvironment.getApplication();
	}

	/** The launcher's entry for the weather app, as a tap opens it (the config is loaded then). */
	private static WeatherRootActivity openFromLauncher() {
		Intent intent = launch("天气");
		WeatherRootActivity activity = Robolectric.buildActivity(WeatherRootActivity.class, intent).setup().get();
		// The window is laid out before returning, so the paged view has a size when the test
		// reads its pages or swipes it.
		layout(activity);
		return activity;
	}

	private static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// EXACTLY specs force a 480 by 800 window whatever the views ask for, so the swipe
		// coordinates used later fall inside it.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	private static void loadConfig() {
		app().loadRemoteConfig();
		// loadRemoteConfig finishes asynchronously, and the manager becomes non-null once the
		// config is loaded.
		idleUntil(() -> app().getAppConfigManager() != null);
	}

	private static Uri addCity(String code) {
		ContentValues values = new ContentValues();
		values.put("code", code);
		// A row holding just the code adds the city; the returned Uri is not checked by any test.
		return app().getContentResolver().insert(WeatherContentProvider.addCityUri, values);
	}

	/** Runs the service on the intent it was started with. */
	private static ServiceController<WeatherManagerService> runService(Intent intent) {
		// create, then startCommand with flags 0 and start id 1, runs onStartCommand once on this
		// intent.
		return Robolectric.buildService(WeatherManagerService.class, intent).create().startCommand(0, 1);
	}

	private static Intent fetchIntent(String code) {
		// The type extra 11 together with the city code are the extras runService hands to the
		// service to fetch one city.
		return new Intent(app(), WeatherManagerService.class).putExtra("type", 11).putExtra("code", code);
	}

	private static int forecastRows(String code) {
		try (Cursor c = app().getContentResolver().query(
				Uri.withAppendedPath(WeatherContentProvider.weathersUri, code), null, null, null, null)) {
			return c.getCount();
		}
	}

	/**
	 * Every fetch is started before any wait, so the cities load together; each wait then checks
	 * only its own city.
	 */
	private static void fetched(String... codes) {
		loadConfig();
		for (String code : codes) {
			addCity(code);
			runService(fetchIntent(code));
		}
		for (String code : codes) {
			idleUntil(() -> forecastRows(code) == 5);
		}
	}

	/** The weather service that the activity asked for. */
	private static Intent startedWeatherService(Activity activity) {
		// The activity may start other services first, so queued ones are skipped until the
		// weather service appears; if none is queued, getNextStartedService returns null and the
		// loop throws.
		Intent started = shadowOf(activity).getNextStartedService();
		while (!started.getComponent().getClassName().equals(WeatherManagerService.class.getName())) {
			started = shadowOf(activity).getNextStartedService();
		}
		return started;
	}

	private static void swipe(View view, float fromX, float toX) {
		// One down, one move halfway and one up, all at y 300 and 20 ms apart in total, make a
		// short horizontal drag for the paged view.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void homeShowsOnePagePerCityWithTodayAndTheDays() {
		fetched(YANTAI, QINGDAO);
		WeatherRootActivity activity = openFromLauncher();
		MyScrollLayout pages = (MyScrollLayout) activity.findViewById(R.id.weather_main_content);
		// The home screen must hold one page for each fetched city.
		assertEquals(2, pages.getChildCount());
		View page = pages.getChildAt(0);
		// The order of the two pages is not fixed, so either city name is accepted; today's date
		// is matched by prefix in the same format.
		String today = new SimpleDateFormat("yyyy年MM月dd").format(new Date());
		assertTrue(texts(page).get(0), texts(page).contains("青岛") || texts(page).contains("烟台"));
		assertTrue(texts(page).stream().anyMatch(t -> t.startsWith(today)));
		assertTrue(texts(page).stream().anyMatch(t -> t.contains("℃~")));

		GridView days = (GridView) page.findViewById(R.id.weather_day_gv);
		idleUntil(() -> days.getAdapter().getCount() == 5);
		View day = days.getAdapter().getView(0, null, days);
		assertNotNull(((ImageView) day.findViewById(R.id.weather_weather_iv)).getDrawable());

		// Dragging right to left from x 400 to 100 moves to the second page, and the reverse drag
		// returns to the first.
		swipe(pages, 400, 100);
		assertEquals(1, pages.getCurrentScreen());
		swipe(pages, 100, 400);
		assertEquals(0, pages.getCurrentScreen());
	}

	@Test
	public void indexTabShowsTheNineIndexesAndForecastTabReturns() {
		fetched(YANTAI);
		WeatherRootActivity activity = openFromLauncher();
		View page = ((MyScrollLayout) activity.findViewById(R.id.weather_main_content)).getChildAt(0);
		((RadioButton) page.findViewById(1)).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.weather_main_index_ll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.weather_main_ll).getVisibility());
		ListAdapter index = ((GridView) page.findViewById(R.id.weather_index_gv)).getAdapter();
		assertEquals(9, index.getCount());
		// the stand-in picks each level by the code: 101120501 % 3 == 2
		assertEquals("[穿衣指数, 较冷]", texts(index.getView(0, null, null)).toString());

		((RadioButton) page.findViewById(0)).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.weather_main_ll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.weather_main_index_ll).getVisibility());
	}

	@Test
	public void citiesGridAddsAndRemovesACityAndTheOpenScreensFollow() {
		fetched(YANTAI);
		WeatherRootActivity home = openFromLauncher();
		MyScrollLayout pages = (MyScrollLayout) home.findViewById(R.id.weather_main_content);
		home.findViewById(R.id.head_right).performClick();
		WeatherCitysActivity activity = Robolectric
				.buildActivity(WeatherCitysActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.weather_citys_gv);
		// With one city the grid has two cells, so there is one cell per city plus a last one;
		// position 1 is that extra cell, which opens the city search.
		idleUntil(() -> grid.getAdapter().getCount() == 2);

		grid.performItemClick(null, 1, 0);
		WeatherSelectCityActivity search = Robolectric
				.buildActivity(WeatherSelectCityActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.weather_select_edit)).setText("青岛");
		ListView list = (ListView) search.findViewById(R.id.weather_select_result_lv);
		idleUntil(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.weather_add).performClick();
		// Adding a city starts the fetch service, and runService runs it so the new city gets
		// data; the cities grid and the home pages must both update.
		runService(startedWeatherService(search));
		idleUntil(() -> grid.getAdapter().getCount() == 3 && pages.getChildCount() == 2
				&& texts(grid.getAdapter().getView(0, null, grid)).stream().anyMatch(t -> t.contains("℃~"))
				&& texts(grid.getAdapter().getView(1, null, grid)).stream().anyMatch(t -> t.contains("℃~")));
		assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.weather_weather).getVisibility());

		// The home is moved to the second page before the first city is deleted; afterwards one
		// page remains and the current screen must fall back to 0.
		pages.setToScreen(1);
		// head_right switches the grid into edit mode: its label changes and each city cell shows
		// a delete button.
		activity.findViewById(R.id.head_right).performClick();
		assertEquals("完成", ((android.widget.Button) activity.findViewById(R.id.head_right)).getText().toString());
		View city = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, city.findViewById(R.id.weather_del).getVisibility());
		city.findViewById(R.id.weather_del).performClick();
		idleUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals(1, pages.getChildCount());
		assertEquals(0, pages.getCurrentScreen());
	}

	@Test
	public void searchFiltersAndAddingStartsTheFetchOnceOnly() {
		loadConfig();
		WeatherSelectCityActivity activity = Robolectric.buildActivity(WeatherSelectCityActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.weather_select_edit)).setText("烟");
		ListView list = (ListView) activity.findViewById(R.id.weather_select_result_lv);
		// Typing one character filters the city list to a single match, shown as its province and
		// city.
		idleUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[山东, 烟台]", texts(row).toString());

		row.findViewById(R.id.weather_add).performClick();
		assertEquals("城市添加成功", latestToast());
		// Adding finishes the screen and starts the fetch service for that code; tapping the same
		// row again must report that the city exists.
		assertTrue(activity.isFinishing());
		Intent started = startedWeatherService(activity);
		assertEquals(YANTAI, started.getStringExtra("code"));
		runService(started);
		idleUntil(() -> forecastRows(YANTAI) == 5);

		row.findViewById(R.id.weather_add).performClick();
		assertEquals("城市已经存在", latestToast());
	}

	@Test
	public void timedRefreshFetchesEveryCityAndNoConfigStopsTheService() {
		// With no config loaded, the service stops itself during create.
		ServiceController<WeatherManagerService> unconfigured = Robolectric.buildService(WeatherManagerService.class).create();
		assertTrue(shadowOf(unconfigured.get()).isStoppedBySelf());

		loadConfig();
		addCity(YANTAI);
		addCity(QINGDAO);
		WeatherManagerService service = Robolectric.buildService(WeatherManagerService.class).create().get();
		// run is called directly, the timed-refresh path, which must fetch every stored city
		// without a code extra.
		service.run();
		idleUntil(() -> forecastRows(YANTAI) == 5 && forecastRows(QINGDAO) == 5);
	}

	@Test
	public void indexScreenShowsTheCitysIndexesAndClosesWithoutACode() {
		fetched(QINGDAO);
		Intent intent = new Intent(app(), WeatherIndexActivity.class).putExtra("code", QINGDAO);
		WeatherIndexActivity activity = Robolectric.buildActivity(WeatherIndexActivity.class, intent).setup().get();
		// Nine index entries come from the stored data for the code given in the intent.
		ListAdapter index = ((GridView) activity.findViewById(R.id.weather_index_gv)).getAdapter();
		assertEquals(9, index.getCount());
		// 101120201 % 3 == 2
		assertEquals("[过敏指数, 易发]", texts(index.getView(7, null, null)).toString());

		// Started without a code extra, the index screen finishes at once.
		assertTrue(Robolectric.buildActivity(WeatherIndexActivity.class).setup().get().isFinishing());
	}
}

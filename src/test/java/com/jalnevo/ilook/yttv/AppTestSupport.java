package com.jalnevo.ilook.yttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.yttv.app.sns.sina.WeiboApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/**
 * Points the app at the content server stand-in (one per test run), tells the host's media player
 * the VOD streams the stand-in serves, and waits for its replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	/**
	 * A new server starts before each test and stops after it.
	 */
	protected static ContentServer server;

	@Before
	public void pointAppAtServer() throws Exception {
		server = ContentServer.start();
		// Static URLs and sign-in or debug state are reset for every test, so nothing carries over
		// from the test before.
		ApiUrls.apiBaseUrl = server.baseUrl();
		ApiUrls.clientUrl = server.baseUrl() + "/client.php";
		WeiboApi.serverUrl = server.baseUrl() + "/weibo/2/";
		CommonUtil.ipLookupUrl = server.baseUrl() + "/iplookup.php?format=json";
		WeiboApi.getInstance().setAccessToken(null);
		AppConfig.currentUser = null;
		AppConfig.debugMode = false;
		// Each VOD URL is registered with its duration from the server map and no prepare delay,
		// so the host player can play it.
		for (java.util.Map.Entry<String, Integer> stream : server.vodStreams().entrySet()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
					android.net.Uri.parse(stream.getKey())), new ShadowMediaPlayer.MediaInfo(stream.getValue(), 0));
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A GET to the stand-in, as the app would send it; the reply text. */
	public static String serverGet(String pathAndQuery) throws Exception {
		// The reply is decoded as UTF-8.
		try (java.io.InputStream in = new java.net.URL(server.baseUrl() + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** A POST to the stand-in with an empty body, as the app sends comments. */
	public static String serverPost(String pathAndQuery) throws Exception {
		// Nothing is written to the body; getInputStream() sends the request, and the parameters
		// travel in the query.
		HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
		post.setRequestMethod("POST");
		try (java.io.InputStream in = post.getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** Registers a user on the stand-in. */
	public static void registerUser(String username, String password) throws Exception {
		// Name and password go into the query unencoded, so neither may hold characters such as &
		// or =. The server gets the md5 of the password.
		serverGet("/mod/member/register.php?username=" + username + "&password="
				+ com.jalnevo.ilook.utils.Utils.md5(password));
	}

	/**
	 * Depth first, the view itself before its children, in child order. It returns null when
	 * nothing matches.
	 */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The sign-in dialog's page as the stand-in serves it: follow its redirect in the web view. */
	public static void signInOnThePage() throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// The redirect is not followed, so its Location can go to the web view client as the page
		// would hand it over. The client must take it and close the dialog.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
		assertFalse(dialog.isShowing());
	}

	/** Taps the launcher's entry of that name once the config has loaded: the intent it starts. */
	public static android.content.Intent launch(String name) {
		com.jalnevo.ilook.yttv.root.RootActivity root = org.robolectric.Robolectric
				.buildActivity(com.jalnevo.ilook.yttv.root.RootActivity.class).setup().get();
		android.widget.GridView grid = (android.widget.GridView) root.findViewById(R.id.root_content);
		idleUntil(() -> grid.getAdapter().getCount() > 0);
		// The grid only creates item views during layout, so texts(grid) would be empty without
		// this.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		// The position is the name's index among the grid's texts, so each entry must show exactly
		// one text.
		grid.performItemClick(null, texts(grid).indexOf(name), 0);
		return shadowOf(root).getNextStartedActivity();
	}

	/** A finger pulling a list down from its top. */
	public static void pull(View list) {
		long t = android.os.SystemClock.uptimeMillis();
		// All three events share down time t. The pointer moves 190 px down from the top, enough
		// for the pull to count.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 10, 200, 0));
	}

	/** Whether a list's pull header shows its busy indicator. */
	public static boolean refreshing(View list) {
		return list.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.VISIBLE;
	}

	/** One press of a key: its down and its up. */
	public static void press(View view, int keyCode) {
		view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
	}

	/** A list's own rows, without its header and footer views. */
	public static android.widget.ListAdapter rows(android.widget.ListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		return adapter instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Runs the main looper until the condition holds, while background requests finish. */
	public static void idleUntil(BooleanSupplier condition) {
		// A 10 s cap. The 20 ms sleep lets background requests make progress between looper runs.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String latestToast() {
		// This returns at once if any toast has already appeared during the test, and that toast
		// may come from an earlier action.
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible text views under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// GONE and INVISIBLE subtrees are skipped as a whole. Text views with empty text are left
		// out.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}

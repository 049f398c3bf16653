/*
 * Drives the video-on-demand screens end to end under Robolectric against the inherited server.
 * Each test opens a screen the way the launcher would and waits with idleUntil until the served
 * lists arrive. It then clicks rows, thumbnails and buttons and checks which activity was started
 * and with which extras. The helpers read list contents through the rows adapter, pop the next
 * started intent and check its class, and query the history provider, so playback side effects can
 * be checked after a click. Tests share no fields, and the history and favourites tests build
 * their own state from the recommend list before reading it.
 */
package com.jalnevo.ilook.yttv.app.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.player.PlayerActivity;
import com.jalnevo.ilook.yttv.app.share.ShareMenuActivity;
import com.jalnevo.ilook.yttv.app.vod.channels.category.VodCategoryActivity;
import com.jalnevo.ilook.yttv.app.vod.channels.category.VodCategoryListActivity;
import com.jalnevo.ilook.yttv.app.vod.channels.history.VodHistoryActivity;
import com.jalnevo.ilook.yttv.app.vod.channels.rank.VodRankActivity;
import com.jalnevo.ilook.yttv.app.vod.channels.recommend.VodRecommendActivity;
import com.jalnevo.ilook.yttv.app.vod.detail.VodDetailActivity;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class VodTest extends AppTestSupport {

	/**
	 * Builds the activity with the intent that launch returns for the given launcher title, and
	 * runs it through create, start and resume via setup, so the screen starts as a tap in the
	 * launcher would start it.
	 */
	private static <T extends Activity> T openFromLauncher(String name, Class<T> type) {
		return Robolectric.buildActivity(type, launch(name)).setup().get();
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// rows is re-read on each pass and a null adapter yields an empty list, so idleUntil can
		// poll this before the data arrives without throwing; every row must be a Media or the
		// cast fails.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			out.add(((Media) rows(list).getItem(i)).getTitle());
		}
		return out;
	}

	private static Intent started(Activity activity, Class<?> type) {
		// Takes the next intent from the shadow's queue of started activities, so each call
		// consumes one and calls must follow the order the activity started them; if nothing was
		// started the intent is null and getComponent throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static List<String> history() {
		List<String> out = new ArrayList<String>();
		// Reads the history straight from the provider with no projection, selection or sort, so
		// the order is whatever the provider returns; tests compare it with a list written newest
		// first. The cursor is closed by try-with-resources.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaProvider.historyUri, null,
				null, null, null)) {
			while (c.moveToNext()) {
				out.add(c.getString(c.getColumnIndex("title")));
			}
		}
		return out;
	}

	@Test
	public void recommendShowsGalleryAndListOpensDetailPlaysAndOpensFavourites() {
		VodRecommendActivity activity = openFromLauncher("推荐", VodRecommendActivity.class);
		ListView list = activity.getListView();
		// The activity fills the list asynchronously, so the test waits for all six served rows
		// before touching it.
		idleUntil(() -> titles(list).size() == 6);
		Gallery gallery = (Gallery) activity.findViewById(R.id.media_common_gallery);
		idleUntil(() -> gallery.getAdapter().getCount() > 0);
		// Index 1 is checked rather than 0, so the assertion pins the gallery's order as well as
		// its content.
		assertEquals("海的女儿", ((Media) gallery.getAdapter().getItem(1)).getTitle());

		// Positions passed to performItemClick count header views, so adding the header count
		// makes this the third data row, read back from the detail intent's media extra.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		assertEquals("渔家传奇", ((Video) started(activity, VodDetailActivity.class).getSerializableExtra("media")).getTitle());

		// Clicking the first row's thumbnail plays it directly; the player intent carries the
		// served file URL and the title, and the play is recorded in history as a one-entry list.
		rows(list).getView(0, null, list).findViewById(R.id.media_common_img).performClick();
		Intent play = started(activity, PlayerActivity.class);
		assertEquals(server.baseUrl() + "/vod/v1.mp4", play.getDataString());
		assertEquals("港城往事", play.getStringExtra("title"));
		assertEquals("[港城往事]", history().toString());

		activity.findViewById(R.id.right_bg).performClick();
		started(activity, VodFavoritesActvity.class);
	}

	@Test
	public void rankTabsListEachTabsVideos() {
		VodRankActivity activity = openFromLauncher("排行", VodRankActivity.class);
		// The title bar stays hidden until the tab names are loaded; findViewById(1) then picks
		// the tab view with id 1, and the list must switch to that tab's two titles.
		idleUntil(() -> activity.getTitleBar().getVisibility() == View.VISIBLE);
		assertEquals("[电影, 电视剧, 纪录片]", texts(activity.getTitleBar()).toString());
		ListView list = activity.getListView();
		idleUntil(() -> titles(list).size() == 6);
		activity.getTitleBar().findViewById(1).performClick();
		idleUntil(() -> titles(list).equals(java.util.Arrays.asList("烟台山下", "葡萄园的夏天")));
	}

	@Test
	public void categoriesGridOpensThatCategorysList() {
		VodCategoryActivity activity = openFromLauncher("分类", VodCategoryActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.vod_gv);
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		// The third grid cell is checked by its visible text, then clicked; the intent it started
		// is used to build the list screen, so that screen gets exactly the extras the grid sent.
		assertEquals("[纪录片]", texts(grid.getAdapter().getView(2, null, grid)).toString());
		grid.performItemClick(null, 2, 0);
		VodCategoryListActivity list = Robolectric
				.buildActivity(VodCategoryListActivity.class, started(activity, VodCategoryListActivity.class)).setup().get();
		idleUntil(() -> titles(list.getListView()).equals(java.util.Arrays.asList("长岛", "苹果之乡")));
		assertEquals("纪录片", ((android.widget.TextView) list.findViewById(R.id.nav_title)).getText().toString());
	}

	/**
	 * Puts the chosen recommend row's Video under the media extra, the same key a list click uses,
	 * so the detail screen sees what a real click would pass.
	 */
	private static VodDetailActivity detail(int index) {
		VodRecommendActivity activity = openFromLauncher("推荐", VodRecommendActivity.class);
		idleUntil(() -> titles(activity.getListView()).size() == 6);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailActivity.class)
				.putExtra("media", (Video) rows(activity.getListView()).getItem(index));
		return Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheVideoPlaysFavouritesCommentsAndShares() {
		VodDetailActivity activity = detail(0);
		List<String> shown = texts(activity.findViewById(android.R.id.content));
		// containsAll keeps the check free of layout order, and the message lists everything shown
		// when it fails.
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("港城往事", "日期：2026-11-01",
				"时长：1时30分0秒", "港城往事，烟台电视台出品。")));
		activity.findViewById(R.id.void_detail_img).performClick();
		assertEquals(server.baseUrl() + "/vod/v1.mp4", started(activity, PlayerActivity.class).getDataString());

		// The first tap stores the favourite and the second finds it stored, so the same button
		// gives a different toast each time.
		activity.findViewById(R.id.fav_btn).performClick();
		assertEquals("收藏成功", latestToast());
		activity.findViewById(R.id.fav_btn).performClick();
		assertEquals("已经收藏过了", latestToast());
		activity.findViewById(R.id.right_bg).performClick();
		assertEquals("v1", ((Video) started(activity, VodCommentActivity.class).getSerializableExtra("media")).getSid());
		activity.findViewById(R.id.share_btn).performClick();
		assertEquals("港城往事", started(activity, ShareMenuActivity.class).getStringExtra("content"));

		// The sixth row's detail must still show its title, but no duration line that starts with
		// zero.
		List<String> noLength = texts(detail(5).findViewById(android.R.id.content));
		assertTrue(noLength.toString(), noLength.contains("归航") && !noLength.toString().contains("时长：0"));
	}

	private static List<String> comments(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			out.add(((Comment) rows(list).getItem(i)).getContent());
		}
		return out;
	}

	@Test
	public void commentsListAndPost() throws Exception {
		// Posts one comment before the screen opens, so the list starts with exactly one entry.
		serverPost("/mod/comment/?mod=vod&sid=v2&username=u&content=v1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodCommentActivity.class)
				.putExtra("media", (Video) new Video("{\"sid\":\"v2\",\"title\":\"海的女儿\"}"));
		VodCommentActivity activity = Robolectric.buildActivity(VodCommentActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.media_lv);
		idleUntil(() -> comments(list).size() == 1);
		View row = rows(list).getView(0, null, list);
		// The commenter's name must be drawn in the vod_main colour.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.vod_main),
				((android.widget.TextView) row.findViewById(R.id.name)).getCurrentTextColor());

		// addCommentAction and sendComment are called directly with null views, so they must not
		// read that argument; the new comment is expected first in the reloaded list.
		activity.addCommentAction(null);
		((EditText) activity.findViewById(R.id.comment)).setText("好看");
		activity.sendComment((View) null);
		idleUntil(() -> !comments(list).isEmpty() && comments(list).get(0).equals("好看"));
	}

	@Test
	public void historyListsNewestFirstOpensAndPlays() {
		VodRecommendActivity recommend = openFromLauncher("推荐", VodRecommendActivity.class);
		ListView source = recommend.getListView();
		idleUntil(() -> titles(source).size() == 6);
		// Plays row 0, row 1, then row 0 again; history must list newest first with one entry per
		// video, giving row 0's title then row 1's and no duplicate.
		for (int i : new int[] { 0, 1, 0 }) {
			VodUtil.play((Video) rows(source).getItem(i), recommend, true);
		}
		VodHistoryActivity activity = openFromLauncher("观看历史", VodHistoryActivity.class);
		ListView list = activity.getListView();
		idleUntil(() -> titles(list).equals(java.util.Arrays.asList("港城往事", "海的女儿")));

		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertEquals("海的女儿", ((Video) started(activity, VodDetailActivity.class).getSerializableExtra("media")).getTitle());
		// Playing from the history screen must not add an entry: the history stays at the same two
		// titles.
		rows(list).getView(1, null, list).findViewById(R.id.media_common_img).performClick();
		assertEquals(server.baseUrl() + "/vod/v2.mp4", started(activity, PlayerActivity.class).getDataString());
		assertEquals("[港城往事, 海的女儿]", history().toString());
	}

	@Test
	public void favouritesListNewestFirstOpensTheDetailPlaysAndClears() {
		// Favourites are added by tapping the button on two detail screens, row 0 and then row 3,
		// so the list must show row 3's title first.
		detail(0).findViewById(R.id.fav_btn).performClick();
		detail(3).findViewById(R.id.fav_btn).performClick();
		VodRecommendActivity recommend = openFromLauncher("推荐", VodRecommendActivity.class);
		recommend.findViewById(R.id.right_bg).performClick();
		VodFavoritesActvity activity = Robolectric
				.buildActivity(VodFavoritesActvity.class, started(recommend, VodFavoritesActvity.class)).setup().get();
		ListView list = activity.getListView();
		idleUntil(() -> titles(list).equals(java.util.Arrays.asList("大海航行", "港城往事")));
		// A position equal to the header count is the first data row, the newest favourite.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("大海航行", ((Video) started(activity, VodDetailActivity.class).getSerializableExtra("media")).getTitle());
		rows(list).getView(1, null, list).findViewById(R.id.media_common_img).performClick();
		assertEquals(server.baseUrl() + "/vod/v1.mp4", started(activity, PlayerActivity.class).getDataString());
		assertEquals("[港城往事]", history().toString());

		// head_right clears every favourite, so the list must end up empty.
		activity.findViewById(R.id.head_right).performClick();
		idleUntil(() -> titles(list).isEmpty());
	}
}

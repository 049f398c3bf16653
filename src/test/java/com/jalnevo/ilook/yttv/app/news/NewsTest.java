/*
 * Tests the news section. The launcher's 资讯 entry opens a tabbed list with a picture gallery,
 * footer paging and pull-to-refresh. Rows and gallery items open a detail page rendered from a
 * template. The comment screen pages and posts both as a guest and as a signed-in user, and
 * favourites can be added, opened and deleted. Data is seeded by posting straight to the local
 * content server, each next screen is built from the intent the previous one started, and
 * idleUntil polls while requests finish off the main thread.
 */
package com.jalnevo.ilook.yttv.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.news.model.News;
import com.jalnevo.ilook.yttv.app.share.ShareMenuActivity;
import com.jalnevo.ilook.yttv.base.BitmapLoader;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class NewsTest extends AppTestSupport {

	private static NewsRootActivity openFromLauncher() {
		NewsRootActivity activity = Robolectric
				.buildActivity(NewsRootActivity.class, launch("资讯")).setup().get();
		// Waits for the first page of ten items and for a visible title bar, since the tests then
		// read and click the tab buttons in it.
		idleUntil(() -> media(activity.getListView()).size() == 10 && activity.getTitleBar().getVisibility() == View.VISIBLE);
		return activity;
	}

	/** The list's own rows, without its header and footer views. */
	static List<Media> media(ListView list) {
		List<Media> out = new ArrayList<Media>();
		// rows() is tested on every pass so an unset adapter yields an empty list, which idleUntil
		// can keep polling.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			out.add((Media) rows(list).getItem(i));
		}
		return out;
	}

	private static void tapFooter(ListView list) {
		// This uses the full adapter, header and footer included, so its last position is the
		// footer view; clicking that view loads the next page in these tests.
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	private static News item(String json) throws Exception {
		// Builds a News straight from JSON, so the comment screens can be opened without going
		// through the list first.
		return new News(new JsonObject(json));
	}

	private static NewsDetailActivity openDetail(Intent intent) {
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	@Test
	public void listShowsTabsGalleryAndPagesAndSwitchesTabs() {
		NewsRootActivity activity = openFromLauncher();
		ListView list = activity.getListView();
		// The title bar holds one radio button per tab, in order, whose view ids are their
		// indexes.
		assertEquals("[要闻, 民生]", texts(activity.getTitleBar()).toString());
		Gallery gallery = (Gallery) activity.findViewById(R.id.media_common_gallery);
		idleUntil(() -> gallery.getAdapter().getCount() > 0);
		assertEquals("港口新航线开通", ((Media) gallery.getAdapter().getItem(0)).getTitle());
		// Gallery items are read by position, since the gallery adapter reports Integer.MAX_VALUE
		// as its count once loaded.
		assertEquals("冬季供暖全面启动", ((Media) gallery.getAdapter().getItem(2)).getTitle());

		// The first footer tap adds the second page: 10 + 3 = 13 items, the last being the oldest.
		tapFooter(list);
		idleUntil(() -> media(list).size() == 13);
		assertEquals("老城区改造", media(list).get(12).getTitle());
		// With no further page the second tap loads nothing, the footer becomes GONE and the count
		// stays at 13.
		tapFooter(list);
		idleUntil(() -> list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.getVisibility() == View.GONE);
		assertEquals(13, media(list).size());

		// Tab id 1 is the second tab; its list has three items, and the gallery reloads with that
		// tab's items, the first having sid 201.
		activity.getTitleBar().findViewById(1).performClick();
		idleUntil(() -> media(list).size() == 3);
		assertEquals("社区义诊进万家", media(list).get(0).getTitle());
		idleUntil(() -> gallery.getAdapter().getCount() > 0 && ((Media) gallery.getAdapter().getItem(0)).getSid().equals("201"));
		assertEquals(Integer.MAX_VALUE, gallery.getAdapter().getCount());

		((RadioButton) activity.getTitleBar().findViewById(0)).performClick();
		idleUntil(() -> media(list).size() == 10);
		tapFooter(list);
		idleUntil(() -> media(list).size() == 13);
		// A pull refreshes from the first page, dropping the extra page and returning to ten
		// items.
		pull(list);
		idleUntil(() -> media(list).size() == 10);
	}

	@Test
	public void galleryShowsItsCaptionWhenNoPictureLoads() throws Exception {
		// Stops the default server and starts another from a temporary copy of the data directory.
		// listFiles(File::isFile) copies only plain files and no subdirectories, and with that
		// data the gallery is expected to show its text instead of a picture.
		server.stop();
		Path data = Files.createTempDirectory("nopictures");
		for (File file : new File("stubs/server/data").listFiles(File::isFile)) {
			Files.copy(file.toPath(), data.resolve(file.getName()));
		}
		// The property is set only while pointAppAtServer starts the new server and is cleared
		// straight after, so it does not carry over to other tests.
		System.setProperty("stub.data", data.toString());
		pointAppAtServer();
		System.clearProperty("stub.data");
		// Bitmaps cached in memory by earlier tests would otherwise still show, so the cache is
		// emptied before the list opens.
		BitmapLoader.memoryCache.clear();
		NewsRootActivity activity = openFromLauncher();
		Gallery gallery = (Gallery) activity.findViewById(R.id.media_common_gallery);
		idleUntil(() -> gallery.getAdapter().getCount() > 0);
		// The gallery's parent shows the caption of the current item and its position out of
		// three.
		assertEquals("[港口新航线开通, 1/3]", texts((View) gallery.getParent()).toString());
	}

	@Test
	public void detailOpensFromARowOrTheGalleryWithThePageFromTheTemplate() {
		NewsRootActivity activity = openFromLauncher();
		activity.getListView().performItemClick(null, activity.getListView().getHeaderViewsCount(), 0);
		Intent fromRow = shadowOf(activity).getNextStartedActivity();
		assertEquals("港口新航线开通", ((Media) fromRow.getSerializableExtra("media")).getTitle());
		Gallery gallery = (Gallery) activity.findViewById(R.id.media_common_gallery);
		idleUntil(() -> gallery.getAdapter().getCount() > 0);
		// Gallery position 1 is the second gallery item; the gallery has no header views to
		// offset.
		gallery.performItemClick(null, 1, 0);
		assertEquals("市区道路今日畅通",
				((Media) shadowOf(activity).getNextStartedActivity().getSerializableExtra("media")).getTitle());

		NewsDetailActivity detail = openDetail(fromRow);
		// The detail page is loaded as HTML with loadDataWithBaseURL, so the test reads the data
		// it was given.
		String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h2>港口新航线开通</h2>"));
		assertTrue(page.contains("港口新航线开通。本台记者报道。"));
		assertTrue(page.contains("本台记者"));
		// The image path in the item is made absolute against the server's base URL.
		assertTrue(page.contains("<img src='" + server.baseUrl() + "/images/sample.png'"));
		// No template placeholder of the form "<!--{$" may remain after substitution.
		assertFalse(page.contains("<!--{$"));
	}

	@Test
	public void commentsListLoadMoreAndPostSignedInAndAnonymous() throws Exception {
		// Seeds eleven comments, so the first page of ten leaves one for the footer to load.
		for (int i = 1; i <= 11; i++) {
			serverPost("/mod/comment/?mod=news&sid=101&username=u&content=c" + i);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
				.putExtra("media", item("{\"sid\":\"101\",\"title\":\"港口新航线开通\"}"));
		NewsCommentActivity activity = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.media_lv);
		idleUntil(() -> commentRows(list).size() == 10);
		// Comments come newest first, so the last one posted, c11, heads the list.
		assertEquals("c11", commentRows(list).get(0));
		tapFooter(list);
		idleUntil(() -> commentRows(list).size() == 11);

		activity.addCommentAction(null);
		EditText input = (EditText) activity.findViewById(R.id.comment);
		// Sending with an empty box posts nothing and only shows a toast.
		activity.sendComment((View) null);
		assertEquals("请输入评论内容", latestToast());

		input.setText("游客留言");
		activity.sendComment((View) null);
		idleUntil(() -> "评论成功".equals(latestToast()));
		// After a successful post the list reloads from its first page, ten rows with the new
		// comment on top.
		idleUntil(() -> commentRows(list).size() == 10 && commentRows(list).get(0).equals("游客留言"));
		// A guest comment is stored with a fixed guest name instead of a user name.
		assertTrue(serverGet("/mod/comment/?mod=news&sid=101").contains("山东烟台手机网友"));

		AppConfig.currentUser = new UserProfile(new JsonObject("{\"uid\":\"1\",\"ukey\":\"k\",\"username\":\"lina\"}"));
		// The text holds & and =, which must reach the server intact inside the request's
		// parameters, as the equality check on the reloaded list shows.
		input.setText("会员留言 a&b=c");
		activity.sendComment((View) null);
		idleUntil(() -> !commentRows(list).isEmpty() && commentRows(list).get(0).equals("会员留言 a&b=c"));
		assertTrue(serverGet("/mod/comment/?mod=news&sid=101").contains("\"username\":\"lina\""));
		// No line logged under the HttpRequest tag may include the user key.
		assertTrue(ShadowLog.getLogsForTag("HttpRequest").stream().noneMatch(log -> log.msg.contains("ukey")));
	}

	@Test
	public void listAndCommentsEndTheirRefreshWhenOffline() throws Exception {
		// The launch intent is taken while the server is still up, since launch() waits for the
		// launcher's config; the list then opens with the server stopped.
		Intent news = launch("资讯");
		server.stop();
		ListView list = Robolectric.buildActivity(NewsRootActivity.class, news).setup().get().getListView();
		pull(list);
		// Each failed refresh must still hide its busy indicator, or idleUntil times out.
		idleUntil(() -> !refreshing(list));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
				.putExtra("media", item("{\"sid\":\"101\"}"));
		ListView comments = (ListView) Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get()
				.findViewById(R.id.media_lv);
		pull(comments);
		idleUntil(() -> !refreshing(comments));
	}

	private static List<String> commentRows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Same walk as media(), but each item is a Comment and only its text is kept.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			out.add(((com.jalnevo.ilook.yttv.app.media.model.Comment) rows(list).getItem(i)).getContent());
		}
		return out;
	}

	@Test
	public void favouritesAddOpenAndDeleteAndShareOpensTheMenu() throws Exception {
		NewsRootActivity root = openFromLauncher();
		// Favourites the first two news items in turn from their detail screens.
		for (int i = 0; i < 2; i++) {
			root.getListView().performItemClick(null, root.getListView().getHeaderViewsCount() + i, 0);
			NewsDetailActivity detail = openDetail(shadowOf(root).getNextStartedActivity());
			detail.findViewById(R.id.fav_btn).performClick();
			assertEquals("收藏成功", latestToast());
			if (i == 0) {
				// A second add on the same item is refused with a toast and not stored twice.
				detail.addFavAction((View) null);
				assertEquals("已经收藏过了", latestToast());
				detail.findViewById(R.id.share_btn).performClick();
				Intent share = shadowOf(detail).getNextStartedActivity();
				assertEquals(ShareMenuActivity.class.getName(), share.getComponent().getClassName());
				// The share menu receives the item's title as its content.
				assertEquals("港口新航线开通", share.getStringExtra("content"));
			}
		}

		root.findViewById(R.id.right_bg).performClick();
		NewsFavoritesActvity favourites = Robolectric
				.buildActivity(NewsFavoritesActvity.class, shadowOf(root).getNextStartedActivity()).setup().get();
		ListView list = favourites.getListView();
		idleUntil(() -> media(list).size() == 2);
		// The favourites list shows the newest favourite first, so the second item added comes
		// first.
		assertEquals("市区道路今日畅通", media(list).get(0).getTitle());
		// Offset 1 past the headers is the older favourite, the first item added.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertEquals("港口新航线开通",
				((Media) shadowOf(favourites).getNextStartedActivity().getSerializableExtra("media")).getTitle());

		// onContextItemSelected reads the position from the item's menu info, so the item's
		// getMenuInfo is overridden to point at the first own row.
		favourites.onContextItemSelected(new RoboMenuItem(R.id.del) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list, list.getHeaderViewsCount(), 0);
			}
		});
		// Deleting the first row removes the second item added and leaves only the first.
		idleUntil(() -> media(list).size() == 1);
		assertEquals("港口新航线开通", media(list).get(0).getTitle());
	}
}

/*
 * Robolectric tests of the Weibo screens against the test server. They cover the timeline with
 * refresh, load-more, friend filter and picture viewer; the status detail and its sign-in gate;
 * the comments list; the comment editor's length checks; user profiles with follow; and a post
 * made without a token. Helpers read adapter texts, tap the list footer, take a token straight
 * from the server's authorize redirect and write it into the Sina preferences, so most tests start
 * signed in without going through the sign-in page. Server state is built with plain GET calls to
 * its update and comment endpoints before the screen under test reads it.
 */
package com.jalnevo.ilook.yttv.app.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoStatus;
import com.jalnevo.ilook.yttv.app.sns.sina.WeiboApi;
import com.jalnevo.ilook.yttv.base.ImageViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WeiboTest extends AppTestSupport {

	/**
	 * Collects each adapter item's text in adapter order, so index 0 is the top row, where a
	 * refresh puts the newest status.
	 */
	private static List<String> timeline(SnsRootActivity activity) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			texts.add(activity.adapter.getItem(i).getText());
		}
		return texts;
	}

	private static void tapFooter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// getCount() - 1 picks the load-more footer row, whose view is built and clicked directly
		// rather than found on screen.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	private static SnsRootActivity openTimeline() {
		SnsRootActivity activity = Robolectric
				.buildActivity(SnsRootActivity.class, launch("微博")).setup().get();
		// The first page from the server holds five statuses; checking for null first also waits
		// for the adapter, which exists only after the first load.
		idleUntil(() -> activity.adapter != null && activity.adapter.getCount() == 5);
		return activity;
	}

	private static WeiBoStatus statusWithId(SnsRootActivity activity, String id) {
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (activity.adapter.getItem(i).getId().equals(id)) {
				return activity.adapter.getItem(i);
			}
		}
		// A missing id fails the test with the id as its message.
		throw new AssertionError(id);
	}

	private static String signedInToken() throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl()
				+ "/weibo/oauth2/authorize?redirect_uri=http://cb").openConnection();
		// Redirects are not followed, so the token can be read from the Location header of the
		// redirect itself.
		page.setInstanceFollowRedirects(false);
		String location = page.getHeaderField("Location");
		// Cuts the token between "access_token=", which is 13 characters long, and the first '&',
		// so the Location must have no '&' ahead of the token.
		return location.substring(location.indexOf("access_token=") + 13, location.indexOf('&'));
	}

	private static void storeToken(String token) {
		// The expiry is stored as an absolute time 60000 ms after now, the same form the detail
		// test checks after signing in on the page.
		RuntimeEnvironment.getApplication().getSharedPreferences("sina_sdk_config", Context.MODE_PRIVATE).edit()
				.putString("access_token", token).putLong("expires_in", System.currentTimeMillis() + 60000).commit();
	}

	@Test
	public void timelineRefreshesLoadsMoreFiltersAndOpensPictures() throws Exception {
		SnsRootActivity activity = openTimeline();
		assertEquals("港口新航线开通", timeline(activity).get(0));
		List<String> head = texts(activity.findViewById(R.id.head_layout));
		// The friend filter in the head starts on the all entry, and the label passed to launch is
		// not shown there.
		assertTrue(head.toString(), head.contains("全部") && !head.contains("微博"));

		// A status posted straight to the server appears only after a pull refresh, which grows
		// the list from five to six with the new status first.
		serverGet("/weibo/2/statuses/update.json?status=%E6%96%B0%E5%8F%91%E5%B8%83&access_token=" + signedInToken());
		pull(activity.listView);
		idleUntil(() -> activity.adapter.getCount() == 6);
		assertEquals("新发布", timeline(activity).get(0));

		tapFooter(activity.listView);
		// Load-more appends three statuses, 6 + 3 = 9, so index 8 is the last one.
		idleUntil(() -> activity.adapter.getCount() == 9);
		assertEquals("今晚八点新闻联播", timeline(activity).get(8));

		View title = activity.findViewById(R.id.weibo_title_sreenName);
		((View) title.getParent()).performClick();
		// The friend list fills after the click; more than one entry means friends were added
		// after the all entry.
		idleUntil(() -> activity.items.size() > 1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView friends = (ListView) popup.getContentView().findViewById(R.id.weibo_pop_lv);
		assertEquals("全部", ((TextView) friends.getAdapter().getView(0, null, friends).findViewById(R.id.weibo_menu))
				.getText().toString());
		// Position 2 is a friend after the all entry; picking it sets the title to that name and
		// reloads the timeline with only that user's three statuses.
		friends.performItemClick(null, 2, 0);
		assertEquals("烟台新闻", ((TextView) title).getText().toString());
		idleUntil(() -> activity.adapter.getCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals("1002", activity.adapter.getItem(i).getUser().getId());
		}

		View row = activity.adapter.getView(timeline(activity).indexOf("转发：今晚新闻"), null, activity.listView);
		// A thumbnail of the retweeted status opens the image viewer with the server's image URL.
		row.findViewById(R.id.weibo_retweeted_thumbnailpic).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/images/sample.png", viewer.getStringExtra("imageUrl"));
	}

	@Test
	public void detailShowsTheStatusAndSignsInBeforeRepostAndComments() throws Exception {
		SnsRootActivity timeline = openTimeline();
		// The list position is one past the adapter index, so the list has one row ahead of the
		// statuses.
		timeline.listView.performItemClick(null, timeline(timeline).indexOf("转发：今晚新闻") + 1, 0);
		Intent open = shadowOf(timeline).getNextStartedActivity();
		WeiBoDetail detail = Robolectric.buildActivity(WeiBoDetail.class, open).setup().get();
		List<String> shown = texts(detail.findViewById(android.R.id.content));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("烟台新闻", "转发：今晚新闻",
				"@烟台电视台: 今晚八点新闻联播", "新浪微博")));
		assertTrue(((Button) detail.findViewById(R.id.weibo_reposts_count)).getText().toString().endsWith(" 0"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.weibo_retweeted_status).getVisibility());

		detail.findViewById(R.id.weibo_reposts_count).performClick();
		// Reposting needs a signed-in user, so nothing starts until the sign-in page completes;
		// only then does the repost editor open, with type 1 and the status text quoted after //@
		// and its author.
		assertNull(shadowOf(detail).peekNextStartedActivity());
		signInOnThePage();
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent repost = shadowOf(detail).getNextStartedActivity();
		assertEquals(WeiBoCommentActivity.class.getName(), repost.getComponent().getClassName());
		assertEquals(1, repost.getIntExtra("type", 0));
		assertEquals("//@烟台新闻:转发：今晚新闻", repost.getStringExtra("text"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sina_sdk_config", Context.MODE_PRIVATE)
				.getLong("expires_in", 0) > System.currentTimeMillis());

		// With the in-memory token cleared, the comments count still opens the comments list and
		// no new dialog is shown, so reading comments needs no sign-in.
		WeiboApi.getInstance().setAccessToken(null);
		int dialogs = ShadowDialog.getShownDialogs().size();
		detail.findViewById(R.id.weibo_comments_count).performClick();
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(WeiBoCommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(2, comments.getIntExtra("type", 0));

		// The title bar leads to the author's profile.
		detail.findViewById(R.id.weibo_title_bar).performClick();
		Intent user = shadowOf(detail).getNextStartedActivity();
		assertEquals(WeiBoUserDetailActivity.class.getName(), user.getComponent().getClassName());
	}

	private static WeiBoCommentsActivity openComments(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoCommentsActivity.class)
				.putExtra("id", id).putExtra("type", 2);
		return Robolectric.buildActivity(WeiBoCommentsActivity.class, intent).setup().get();
	}

	private static List<String> comments(WeiBoCommentsActivity activity) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			texts.add(activity.adapter.getItem(i).getText());
		}
		return texts;
	}

	@Test
	public void commentsListRefreshesLoadsMoreAndShowsAPostedComment() throws Exception {
		String token = signedInToken();
		storeToken(token);
		// Eleven comments on status 3003, one more than the first page of ten, leave exactly one
		// for load-more; c11 is newest and c1 oldest.
		for (int i = 1; i <= 11; i++) {
			serverGet("/weibo/2/comments/create.json?id=3003&comment=c" + i + "&access_token=" + token);
		}
		WeiBoCommentsActivity activity = openComments("3003");
		idleUntil(() -> activity.adapter != null && activity.adapter.getCount() == 10);
		assertEquals("c11", comments(activity).get(0));

		tapFooter(activity.listView);
		idleUntil(() -> activity.adapter.getCount() == 11);
		assertEquals("c1", comments(activity).get(10));

		serverGet("/weibo/2/comments/create.json?id=3003&comment=c12&access_token=" + token);
		// A comment made after the list loaded appears only after a pull refresh, at the top.
		pull(activity.listView);
		idleUntil(() -> activity.adapter.getCount() == 12);
		assertEquals("c12", comments(activity).get(0));

		activity.findViewById(R.id.head_right).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WeiBoCommentActivity.class.getName(), editor.getComponent().getClassName());
		// The editor is never run; the comment goes straight to the server, and result code 200
		// alone must make the list reload.
		serverGet("/weibo/2/comments/create.json?id=3003&comment=c13&access_token=" + token);
		shadowOf(activity).receiveResult(editor, 200, null);
		idleUntil(() -> activity.adapter.getCount() == 13);
		assertEquals("c13", comments(activity).get(0));
	}

	@Test
	public void aCommentPostedBeforeTheListCameReloadsIt() throws Exception {
		storeToken(signedInToken());
		// With the server down the first load fails, so the list may have no adapter when the
		// editor's result arrives, and that result must still load the comments, the new one
		// included.
		server.stop();
		WeiBoCommentsActivity activity = openComments("3003");
		activity.findViewById(R.id.head_right).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
		pointAppAtServer();
		String token = signedInToken();
		storeToken(token);
		serverGet("/weibo/2/comments/create.json?id=3003&comment=first&access_token=" + token);
		shadowOf(activity).receiveResult(editor, 200, null);
		idleUntil(() -> activity.adapter != null && comments(activity).contains("first"));
	}

	@Test
	public void postingCountsChecksAndClosesWithItsResult() throws Exception {
		storeToken(signedInToken());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoCommentActivity.class)
				.putExtra("id", "3002").putExtra("type", 2);
		WeiBoCommentActivity activity = Robolectric.buildActivity(WeiBoCommentActivity.class, intent).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.weibo_comment);
		TextView limit = (TextView) activity.findViewById(R.id.tv_text_limit);
		Button send = (Button) activity.findViewById(R.id.head_right);

		send.performClick();
		assertEquals("请输入内容", latestToast());
		// 141 copies of one character is one over the 140 limit; the counter then shows 1 and send
		// is disabled.
		edit.setText(new String(new char[141]).replace('\0', '长'));
		assertEquals("1", limit.getText().toString());
		assertFalse(send.isEnabled());
		// Re-enabling send reaches the activity's own length check, which must also refuse the
		// text.
		send.setEnabled(true);
		send.performClick();
		assertEquals("输入超过140个字", latestToast());

		edit.setText("说得好");
		// Three characters leave 140 - 3 = 137.
		assertEquals("137", limit.getText().toString());
		send.performClick();
		idleUntil(activity::isFinishing);
		assertEquals("评论发表成功", latestToast());
		// 200 is the result code the comments list reloads on.
		assertEquals(200, shadowOf(activity).getResultCode());
		assertTrue(serverGet("/weibo/2/comments/show.json?id=3002&access_token=" + signedInToken()).contains("说得好"));
	}

	@Test
	public void userDetailShowsTheProfileAndFollows() throws Exception {
		storeToken(signedInToken());
		SnsRootActivity timeline = openTimeline();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoUserDetailActivity.class);
		// The profile takes the user object of a timeline status, so the timeline has to load
		// first.
		intent.putExtra("user", statusWithId(timeline, "3008").getUser());
		WeiBoUserDetailActivity activity = Robolectric.buildActivity(WeiBoUserDetailActivity.class, intent).setup().get();
		assertEquals("烟台新闻", ((TextView) activity.findViewById(R.id.weibo_sreenname)).getText().toString());
		assertEquals("山东 烟台", ((TextView) activity.findViewById(R.id.weibo_address_content)).getText().toString());
		assertEquals("暂无个人介绍", ((TextView) activity.findViewById(R.id.weibo_self_introduce_content)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.weibo_sinavip).getVisibility());
		// The condition holds at once, so the idle step runs before the follow button's state is
		// read.
		idleUntil(() -> true);
		Button follow = (Button) activity.findViewById(R.id.weibo_attention_btn);
		assertTrue(follow.isEnabled());
		follow.performClick();
		idleUntil(() -> follow.getVisibility() == View.GONE);
		assertEquals("已添加关注", latestToast());

		// The same intent now carries the user of status 3007, whom the account already follows,
		// and the button turns disabled once that check returns.
		intent.putExtra("user", statusWithId(timeline, "3007").getUser());
		Activity followed = Robolectric.buildActivity(WeiBoUserDetailActivity.class, intent).setup().get();
		Button already = (Button) followed.findViewById(R.id.weibo_attention_btn);
		idleUntil(() -> !already.isEnabled());
		assertEquals("已关注", already.getText().toString());
		// The introduction is shown with its markup tags stripped.
		assertEquals("<b>烟台电视台</b>官方微博".replaceAll("<[^>]*>", ""),
				((TextView) followed.findViewById(R.id.weibo_self_introduce_content)).getText().toString());
	}

	@Test
	public void anUnsignedCallFails() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoCommentActivity.class)
				.putExtra("id", "3002").putExtra("type", 1);
		WeiBoCommentActivity activity = Robolectric.buildActivity(WeiBoCommentActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.weibo_comment)).setText("转发一下");
		// No token is stored in this test, so the repost fails with a toast and the editor stays
		// open.
		activity.findViewById(R.id.head_right).performClick();
		idleUntil(() -> "转发失败".equals(latestToast()));
		assertFalse(activity.isFinishing());
	}
}

/*
 * Robolectric tests of the share flow. A helper opens the share menu with a news line as its
 * content, clicks one service button and hands the intent it starts to the share editor. The tests
 * check Sina sign-in and posting through the test server, a Tencent sign-in result ending in a
 * stored token, a Renren send closing the editor, and an editor with no share type closing at
 * once.
 */
package com.jalnevo.ilook.yttv.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ShareTest extends AppTestSupport {

	/** The share menu as a detail opens it; a choice gives the editor's intent. */
	private static Intent choose(int button) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMenuActivity.class)
				.putExtra("content", "烟台新闻：港口新航线开通");
		ShareMenuActivity menu = Robolectric.buildActivity(ShareMenuActivity.class, intent).setup().get();
		// The menu must list the three services plus cancel, in this order, before the click, so a
		// changed layout fails here and not in the editor.
		assertEquals("[新浪微博, 腾讯微博, 人人网, 取消]", texts(menu.findViewById(R.id.share_menu_ll)).toString());
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private static ShareInterfaceActivity editor(Intent intent) {
		return Robolectric.buildActivity(ShareInterfaceActivity.class, intent).setup().get();
	}

	@Test
	public void sinaShareSignsInAndThePostReachesWeibo() throws Exception {
		ShareInterfaceActivity activity = editor(choose(R.id.share_to_sina));
		signInOnThePage();
		EditText content = (EditText) activity.findViewById(R.id.share_content);
		assertEquals("烟台新闻：港口新航线开通", content.getText().toString());
		// The limit shows what remains of 140 characters: the content is 12 characters, so 140 -
		// 12 = 128.
		assertEquals("128", ((TextView) activity.findViewById(R.id.share_text_limit)).getText().toString());

		content.setText("");
		activity.findViewById(R.id.head_right).performClick();
		assertEquals("请输入分享内容", latestToast());
		content.setText("看烟台台的新闻");
		activity.findViewById(R.id.head_right).performClick();
		// The editor is already finishing when send returns, before the post reaches the server,
		// so the feed is read repeatedly until the text turns up.
		assertTrue(activity.isFinishing());
		idleUntil(() -> {
			try {
				return serverGet("/mod/sns/feeds.php").contains("看烟台台的新闻");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void tencentKeepsItsSignInAndRenrenSendClosesTheEditor() {
		ShareInterfaceActivity tencent = editor(choose(R.id.share_to_tencent));
		ShadowActivity.IntentForResult signIn = shadowOf(tencent).getNextStartedActivityForResult();
		assertEquals(OAuthV2AuthorizeWebView.class.getName(), signIn.intent.getComponent().getClassName());
		OAuthV2AuthorizeWebView page = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, signIn.intent).setup().get();
		// The sign-in page's own result code and intent are fed back to the editor, which must
		// store a Tencent access token from them.
		shadowOf(tencent).receiveResult(signIn.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tencent_sdk_config", 0)
				.getString("access_token", null) != null);

		ShareInterfaceActivity renren = editor(choose(R.id.share_to_renren));
		renren.findViewById(R.id.head_right).performClick();
		assertTrue(renren.isFinishing());
	}

	@Test
	public void unknownShareTypeClosesTheEditor() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareInterfaceActivity.class)
				.putExtra("content", "x");
		// The intent carries content but no share type, and that alone makes the editor finish
		// during setup.
		assertTrue(editor(intent).isFinishing());
	}
}

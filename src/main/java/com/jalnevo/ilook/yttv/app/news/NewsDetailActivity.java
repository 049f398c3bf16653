/*
 * Shows one news item by filling an HTML template from the raw resources and loading it into a
 * WebView. onCreate builds an images block from the item's image entries, puts it in the item's
 * map under images, then replaces each placeholder of the form <!--{$key}--> with the text of the
 * matching map value. The page is loaded with the item's URL as base so relative links resolve
 * against it. The right-hand button opens the comment screen for the same item.
 */
package com.jalnevo.ilook.yttv.app.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.MediaDetailActivity;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.news.model.News;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class NewsDetailActivity extends MediaDetailActivity<News> {

	private WebView webView;

	Html.ImageGetter imageGetter = new CacheImageGetter();


	/**
	 * 加载模板文件
	 */
	private String loadTemplate() {
		StringBuffer code = new StringBuffer();

		InputStream is = getResources().openRawResource(
				R.raw.template_media_content);
		try {
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line;
			// Lines are appended without their line breaks, so the template comes back as one
			// line; on a read error the text read so far is returned.
			while ((line = br.readLine()) != null) {
				code.append(line);
			}
			br.close();
			isr.close();
			is.close();

		} catch (Exception e) {
			LogUtil.logError("NewsDetailActivity", e);
		}
		return code.toString();
	}

	@Override
	public void addFavAction(View v) {
		addFavAction(MediaProvider.newsUri);
	}

	@Override
	protected final void onRightClick() {
		Intent i = new Intent(this, NewsCommentActivity.class);
		i.putExtra("media", media);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.media_detail);
		setHeadBackground(R.color.news_main);
		showCommentIcon();

		webView = (WebView) findViewById(R.id.webView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		setTitle(R.string.nav_title_detail);

		final String encoding = "UTF-8";

		if (media != null) {
			Map<String, Object> map = media.getMap();
			List<News.ImageEntry> images = media.getImages();
			// A null image list is treated as empty, giving an empty images block.
			int imageCnt = images == null ? 0 : images.size();
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < imageCnt; i++) {
				String src = images.get(i).src;
				// Each source is HTML-escaped before it goes inside the single-quoted src
				// attribute; a null source becomes the literal text null.
				sb.append("<div><a href=\"http://www.baidu.com\"><img src='"
						+ (src == null ? "null" : TextUtils.htmlEncode(src))
						+ "'/></a></div>");
			}

			// Must be in the map before the replacement loop so the images placeholder is filled
			// like any other key.
			map.put("images", sb.toString());

			String tpl = loadTemplate();

			for (String key : map.keySet()) {
				// Concatenating with an empty string turns a null value into the text null instead
				// of throwing.
				String value = map.get(key) + "";

				// Example: key title gives the regex <!\-\-\{\$title\}\-\-> which matches the
				// literal <!--{$title}-->; placeholders with no key in the map stay in the page.
				String ukey = "<!\\-\\-\\{\\$" + key + "\\}\\-\\->";
				// quoteReplacement stops a $ or backslash in the value from being read as a group
				// reference.
				tpl = tpl.replaceAll(ukey, Matcher.quoteReplacement(value));
			}

			webView.setWebViewClient(new NewsWebViewClient(this));
			// A null MIME type makes WebView treat the data as text/html.
			webView.loadDataWithBaseURL(media.getUrl(), tpl, null, encoding,
					null);
		}

	}

	@Override
	public void sendComment(View v) {

		sendComment(new Comment(),
				ApiUrls.getCommentUrl() + "?mod=news");
	}
}

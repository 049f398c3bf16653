/*
 * Finishes an anonymous comment. CommonUtil.sendComment starts an IP-location request with this
 * callback, and however that request ends, the stored comment arguments go to the six-argument
 * sendComment. On success the nickname is built from the reply's province and city; on failure it
 * is the bare default nickname.
 */
package com.jalnevo.ilook.utils;

import android.widget.EditText;

import com.jalnevo.ilook.utils.json.JsonObject;

final class CommentCallback implements HttpRequest.HttpRequestCallBack {

	private final String url;
	private final EditText editText;
	private final String content;
	private final Object tag;
	private final String sid;

	CommentCallback(String url, EditText editText,
			String content, Object tag, String sid) {
		this.url = url;
		this.editText = editText;
		this.content = content;
		this.tag = tag;
		this.sid = sid;
	}

	@Override
	public final void requestFail(final HttpRequest request) {
		CommonUtil.sendComment(url, editText, content, "手机网友", tag, sid);
	}

	@Override
	public final void requestFinished(final HttpRequest request) {
		JsonObject obj = request.getJsonObject();
		String province = obj.getString("province");
		String city = obj.getString("city");

		String nick = null;
		// For these four municipalities the city would repeat the province, so only 市 is added: 上海
		// gives 上海市手机网友, while province A with city B gives AB手机网友.
		if ("北京".equals(province) || "上海".equals(province)
				|| "天津".equals(province) || "重庆".equals(province)) {
			nick = province + "市";
		} else {
			nick = province + city;
		}
		nick += "手机网友";

		CommonUtil.sendComment(url, editText, content, nick, tag, sid);
	}

	@Override
	public final void setProgress(final Integer progress) {
		return;
	}

}

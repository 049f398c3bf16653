/*
 * Stand-in for the content server's media apps (news, VOD): categories, hot items and paged
 * lists read from data/<app>.json, and the comments of every item (mod/comment/), kept in memory.
 * Not part of the app.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Catalog {

	private static final int PAGE = 10;

	private final ContentServer server;
	/** Every comment posted, oldest first. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();

	Catalog(ContentServer server) {
		this.server = server;
	}

	/** /mod/<app>/type.php, categories.php, hot.php and list.php; null for another path. */
	Object handle(String path, Map<String, String> q) throws Exception {
		String[] parts = path.split("/");
		if (parts.length != 4 || !parts[1].equals("mod")) {
			return null;
		}
		String app = parts[2];
		JSONObject data = new JSONObject(server.text(app + ".json"));
		String base = server.baseUrl() + "/mod/" + app;
		switch (parts[3]) {
		case "type.php":
			JSONArray options = new JSONArray();
			JSONArray categories = data.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject c = categories.getJSONObject(i);
				// by=cid: the tab's value is the category id the app adds to its own list URL
				options.put(new JSONObject().put("name", c.getString("name"))
						.put("value", "cid".equals(q.get("by")) ? c.getString("id") : base + "/list.php?cid=" + c.getString("id"))
						.put("hot", base + "/hot.php?cid=" + c.getString("id")));
			}
			return new JSONObject().put("options", options);
		case "categories.php":
			JSONArray all = new JSONArray();
			JSONArray cats = data.getJSONArray("categories");
			for (int i = 0; i < cats.length(); i++) {
				JSONObject c = cats.getJSONObject(i);
				all.put(new JSONObject().put("id", c.getString("id")).put("title", c.getString("name"))
						.put("icon", server.baseUrl() + "/images/sample.png")
						.put("api", new JSONObject().put("list", base + "/list.php?cid=" + c.getString("id"))));
			}
			return all;
		case "hot.php":
		case "list.php":
			boolean hot = parts[3].equals("hot.php");
			int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
			JSONArray list = new JSONArray();
			JSONArray items = data.getJSONArray("items");
			int index = 0;
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (item.getString("cid").equals(q.get("cid")) && (!hot || item.optBoolean("hot"))
						&& index++ >= offset && list.length() < PAGE) {
					list.put(media(item));
				}
			}
			return new JSONObject().put("list", list);
		default:
			return null;
		}
	}

	/** An item as the app reads it, its pictures served by this server. */
	private JSONObject media(JSONObject item) throws Exception {
		String pic = server.baseUrl() + "/images/sample.png";
		JSONObject out = new JSONObject(item.toString()).put("pic", pic).put("bigpic", pic)
				.put("note", item.optString("pubdate")).put("intro", item.optString("content"));
		JSONObject metadata = item.optJSONObject("metadata") != null ? item.getJSONObject("metadata") : new JSONObject();
		if (item.optBoolean("images")) {
			metadata.put("images", new JSONArray().put(new JSONObject().put("placeholder", "<!--IMG0-->")
					.put("title", item.getString("title")).put("src", pic)));
		}
		return metadata.length() == 0 ? out : out.put("metadata", metadata);
	}

	/** mod/comment/: a GET lists a sid's comments, newest first, 10 a page; a POST adds one. */
	synchronized JSONObject comment(String method, Map<String, String> q) throws Exception {
		String key = q.get("mod") + "/" + q.get("sid");
		if (method.equals("POST")) {
			if (q.get("content") == null || q.get("content").isEmpty()) {
				return ContentServer.status(0, "内容为空");
			}
			comments.add(new JSONObject().put("key", key).put("sid", q.get("sid")).put("username", q.get("username"))
					.put("content", q.get("content"))
					.put("pubdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return ContentServer.status(1, "ok");
		}
		int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
		JSONArray list = new JSONArray();
		int index = 0;
		for (int i = comments.size() - 1; i >= 0; i--) {
			JSONObject c = comments.get(i);
			if (c.getString("key").equals(key) && index++ >= offset && list.length() < PAGE) {
				list.put(c);
			}
		}
		return ContentServer.status(1, "ok").put("list", list);
	}
}

/*
 * Stand-in for the Weibo side of the content server (feeds.php, friends.php) and for the Weibo
 * open API the app's client calls (under /weibo/2/, sign-in under /weibo/oauth2/). Statuses,
 * comments, reposts and follows posted by the app are kept in memory. Not part of the app.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Weibo {

	/** Thrown for a call without a valid token: the server answers 403. */
	static final class Forbidden extends RuntimeException {
	}

	/** Statuses per feed page; a comment page holds twice as many. */
	private static final int PAGE = 5;

	private final JSONObject data;
	private final String base;
	private final List<JSONObject> statuses = new ArrayList<JSONObject>();
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final Set<String> following = ConcurrentHashMap.newKeySet();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	Weibo(String dataText, String base) throws Exception {
		data = new JSONObject(dataText);
		this.base = base;
		JSONArray s = data.getJSONArray("statuses");
		for (int i = 0; i < s.length(); i++) {
			statuses.add(s.getJSONObject(i));
		}
		JSONArray c = data.getJSONArray("comments");
		for (int i = 0; i < c.length(); i++) {
			comments.add(c.getJSONObject(i));
		}
		JSONArray f = data.getJSONArray("following");
		for (int i = 0; i < f.length(); i++) {
			following.add(f.getString(i));
		}
	}

	/** The sign-in page: issues a token and redirects to the callback with it. */
	synchronized String authorize(Map<String, String> q) throws Exception {
		// Issues a token at once, without a sign-in page or any check of client_id, and the token
		// never lapses although expires_in says a day; Weibo asks the user to sign in and rejects
		// expired tokens.
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		return q.get("redirect_uri") + "#access_token=" + token + "&expires_in=86400&uid=" + data.getString("me");
	}

	synchronized JSONObject handle(String path, Map<String, String> q) throws Exception {
		if (path.startsWith("/weibo/") && !tokens.contains(q.get("access_token"))) {
			throw new Forbidden();
		}
		switch (path) {
		case "/mod/sns/feeds.php":
			return new JSONObject().put("statuses", feed(q));
		case "/mod/sns/friends.php":
			JSONArray friends = new JSONArray();
			JSONArray ids = data.getJSONArray("friends");
			for (int i = 0; i < ids.length(); i++) {
				friends.put(user(ids.getString(i)));
			}
			return new JSONObject().put("users", friends);
		case "/weibo/2/statuses/update.json":
			return post(q.get("status"), null);
		case "/weibo/2/statuses/repost.json":
			return post(q.get("status"), status(q.get("id")));
		case "/weibo/2/comments/create.json":
			JSONObject comment = new JSONObject().put("id", String.valueOf(5001 + comments.size()))
					.put("status", q.get("id")).put("user", data.getString("me")).put("text", q.get("comment"))
					.put("time", System.currentTimeMillis());
			comments.add(comment);
			return expandComment(comment);
		case "/weibo/2/comments/show.json":
			JSONArray page = new JSONArray();
			for (JSONObject c : newestFirst(comments)) {
				long id = c.getLong("id");
				// Ignores the count parameter that Weibo accepts to size a page; a comment page
				// here always holds at most 10.
				if (c.getString("status").equals(q.get("id")) && id > num(q.get("since_id"), 0)
						&& id <= num(q.get("max_id"), Long.MAX_VALUE) && page.length() < 2 * PAGE) {
					page.put(expandComment(c));
				}
			}
			return new JSONObject().put("comments", page);
		case "/weibo/2/users/show.json":
			return user(q.get("uid"));
		case "/weibo/2/friendships/create.json":
			following.add(q.get("uid"));
			return user(q.get("uid"));
		default:
			return null;
		}
	}

	private JSONArray feed(Map<String, String> q) throws Exception {
		JSONArray page = new JSONArray();
		for (JSONObject s : newestFirst(statuses)) {
			long id = s.getLong("id");
			if ((q.get("uid") == null || s.getString("user").equals(q.get("uid"))) && id > num(q.get("since_id"), 0)
					&& id <= num(q.get("maxmid"), Long.MAX_VALUE) && page.length() < PAGE) {
				page.put(status(s.getString("id")));
			}
		}
		return page;
	}

	private JSONObject post(String text, JSONObject retweeted) throws Exception {
		JSONObject s = new JSONObject().put("id", String.valueOf(3001 + statuses.size()))
				.put("user", data.getString("me")).put("text", text).put("time", System.currentTimeMillis());
		if (retweeted != null) {
			s.put("retweeted", retweeted.getString("id"));
		}
		statuses.add(s);
		return status(s.getString("id"));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> items) {
		List<JSONObject> out = new ArrayList<JSONObject>(items);
		out.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
		return out;
	}

	private static long num(String value, long otherwise) {
		return value == null ? otherwise : Long.parseLong(value);
	}

	/** A status as Weibo sends it, with its user, counts and retweeted status. */
	private JSONObject status(String id) throws Exception {
		for (JSONObject s : statuses) {
			if (s.getString("id").equals(id)) {
				int reposts = 0;
				for (JSONObject other : statuses) {
					reposts += id.equals(other.optString("retweeted")) ? 1 : 0;
				}
				int commentCount = 0;
				for (JSONObject c : comments) {
					commentCount += id.equals(c.getString("status")) ? 1 : 0;
				}
				JSONObject out = new JSONObject().put("id", Long.parseLong(id)).put("mid", id)
						.put("text", s.getString("text")).put("created_at", date(s, Long.parseLong(id)))
						.put("source", "<a href=\"http://weibo.com\">新浪微博</a>").put("user", user(s.getString("user")))
						.put("reposts_count", reposts).put("comments_count", commentCount);
				if (s.optBoolean("pic")) {
					out.put("thumbnail_pic", base + "/images/sample.png").put("original_pic", base + "/images/sample.png");
				}
				if (s.has("retweeted")) {
					out.put("retweeted_status", status(s.getString("retweeted")));
				}
				return out;
			}
		}
		return null;
	}

	private JSONObject expandComment(JSONObject c) throws Exception {
		return new JSONObject().put("id", c.getLong("id")).put("text", c.getString("text"))
				.put("created_at", date(c, c.getLong("id"))).put("user", user(c.getString("user")));
	}

	/** Posted items carry their time; data items get one per id, an hour apart. */
	private static String date(JSONObject item, long id) {
		long time = item.optLong("time", 1700000000000L + (id % 1000) * 3600000L);
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(time));
	}

	private JSONObject user(String id) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("id").equals(id)) {
				return new JSONObject(users.getJSONObject(i).toString()).put("following", following.contains(id))
						.put("profile_image_url", base + "/images/sample.png")
						.put("avatar_large", base + "/images/sample.png");
			}
		}
		return null;
	}
}

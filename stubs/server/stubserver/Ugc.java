/*
 * Stand-in for the content server's citizen reports (mod/ugc/): report categories, the report
 * list (by type, near a location, paged), new reports, and files sent in raw chunks to
 * block.php, all kept in memory; data/ugc.json seeds the categories and the first reports.
 * Not part of the app.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Ugc {

	private static final int PAGE = 10;
	/** How far "nearby" reaches, in degrees (about 5 km). */
	private static final double NEAR = 0.05;

	private final ContentServer server;
	private final JSONObject data;
	/** Every report, oldest first. */
	private final List<JSONObject> reports = new ArrayList<JSONObject>();
	/** Uploaded files by their fid. */
	final Map<String, ByteArrayOutputStream> files = new ConcurrentHashMap<String, ByteArrayOutputStream>();

	Ugc(ContentServer server) throws Exception {
		this.server = server;
		data = new JSONObject(server.text("ugc.json"));
		JSONArray seeded = data.getJSONArray("reports");
		for (int i = 0; i < seeded.length(); i++) {
			add(seeded.getJSONObject(i));
		}
	}

	private void add(JSONObject report) throws Exception {
		reports.add(report.put("id", String.valueOf(reports.size() + 1)));
	}

	/** index.php: categories without mod, a new report on POST with content, else the list. */
	synchronized JSONObject index(String method, Map<String, String> q) throws Exception {
		if (q.get("mod") == null) {
			return new JSONObject().put("list", data.getJSONArray("categories"));
		}
		if (method.equals("POST") && q.get("content") != null) {
			for (String fid : new String[] { q.get("pic"), q.get("video") }) {
				if (fid != null && !fid.isEmpty() && !files.containsKey(fid)) {
					return ContentServer.status(0, "文件未上传: " + fid);
				}
			}
			JSONObject report = new JSONObject();
			for (String key : new String[] { "type", "content", "lat", "lng", "addr", "pubdate", "username", "pic", "video" }) {
				report.put(key, q.getOrDefault(key, ""));
			}
			add(report.put("uid", q.get("uid")));
			return ContentServer.status(1, "ok");
		}
		int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
		String[] near = q.containsKey("loc") ? q.get("loc").split(",") : null;
		JSONArray list = new JSONArray();
		int index = 0;
		for (int i = reports.size() - 1; i >= 0; i--) {
			JSONObject r = reports.get(i);
			boolean typeOk = q.get("type") == null || q.get("type").equals(r.getString("type"));
			boolean nearOk = near == null
					|| Math.abs(Double.parseDouble(near[0]) - Double.parseDouble(r.getString("lat"))) < NEAR
					&& Math.abs(Double.parseDouble(near[1]) - Double.parseDouble(r.getString("lng"))) < NEAR;
			if (typeOk && nearOk && index++ >= offset && list.length() < PAGE) {
				list.put(item(r));
			}
		}
		return new JSONObject().put("list", list);
	}

	/** A report as the app reads it: pictures and videos by their URLs on this server. */
	private JSONObject item(JSONObject r) throws Exception {
		String base = server.baseUrl();
		String pic = r.optString("pic");
		String picUrl = pic.isEmpty() ? "" : pic.equals("sample.png") ? base + "/images/sample.png" : base + "/uploads/" + pic;
		String video = r.optString("video");
		return new JSONObject(r.toString()).put("pic", picUrl).put("thumbnail", picUrl)
				.put("video", video.isEmpty() ? "" : base + "/uploads/" + video);
	}

	/** block.php: a GET answers how much of the file is stored, a POST appends its body. */
	JSONObject block(String method, Map<String, String> q, byte[] body) throws Exception {
		ByteArrayOutputStream file = files.computeIfAbsent(q.get("fid"), k -> new ByteArrayOutputStream());
		synchronized (file) {
			if (method.equals("POST")) {
				file.write(body);
			}
			return ContentServer.status(1, "ok").put("offset", file.size());
		}
	}
}

/*
 * Stand-in for the content server's live app: the channel list with the programme on now, and
 * each channel's guide for the day of the requested timestamp, from data/live.json. Not part of
 * the app.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;

final class Live {

	private final ContentServer server;

	Live(ContentServer server) {
		this.server = server;
	}

	JSONObject channels() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		JSONArray list = new JSONArray();
		JSONArray channels = new JSONObject(server.text("live.json")).getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			String onNow = "";
			JSONArray today = guide(c, now);
			for (int p = 0; p < today.length(); p++) {
				JSONObject programme = today.getJSONObject(p);
				if (programme.getLong("start_time") <= now && now < programme.getLong("end_time")) {
					onNow = programme.getString("name");
				}
			}
			list.put(new JSONObject().put("name", c.getString("name")).put("liveEpgName", onNow)
					.put("icon", server.baseUrl() + "/images/sample.png")
					.put("liveUrl", server.baseUrl() + "/live/" + c.getString("id") + ".m3u8")
					.put("epgApi", server.baseUrl() + "/mod/live/epg.php?channel=" + c.getString("id")));
		}
		return new JSONObject().put("serverTime", now).put("list", list)
				.put("params", new JSONObject().put("m3u8_regexp", "(\\d+)\\.m3u8").put("m3u8_format", "%s.m3u8"));
	}

	JSONObject epg(Map<String, String> q) throws Exception {
		JSONArray channels = new JSONObject(server.text("live.json")).getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			if (channels.getJSONObject(i).getString("id").equals(q.get("channel"))) {
				return new JSONObject().put("result",
						new JSONArray().put(guide(channels.getJSONObject(i), Long.parseLong(q.get("timestamp")))));
			}
		}
		return null;
	}

	/** The channel's programmes on the local day of the timestamp, each until the next one starts. */
	private static JSONArray guide(JSONObject channel, long timestamp) throws Exception {
		ZoneId zone = ZoneId.systemDefault();
		LocalDate day = Instant.ofEpochSecond(timestamp).atZone(zone).toLocalDate();
		JSONArray schedule = channel.getJSONArray("schedule");
		JSONArray out = new JSONArray();
		for (int i = 0; i < schedule.length(); i++) {
			long start = day.atTime(LocalTime.parse(schedule.getJSONArray(i).getString(0))).atZone(zone).toEpochSecond();
			long end = i + 1 < schedule.length()
					? day.atTime(LocalTime.parse(schedule.getJSONArray(i + 1).getString(0))).atZone(zone).toEpochSecond()
					: day.plusDays(1).atStartOfDay(zone).toEpochSecond();
			out.put(new JSONObject().put("name", schedule.getJSONArray(i).getString(1)).put("start_time", start)
					.put("end_time", end));
		}
		return out;
	}
}

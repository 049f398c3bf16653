/*
 * Parses a schedule response into programs, one per entry of its "result" array. Each program
 * keeps its start and end as Unix seconds and uses an "HH:mm－HH:mm" range as its content text. The
 * public no-argument constructor gives an empty instance on which resolveList can be called.
 */
package com.jalnevo.ilook.yttv.app.live.channel;

import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.media.model.Media;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpgProgram extends Media implements Serializable {

	public EpgProgram() {
	}

	private EpgProgram(final JsonObject object) {
		super();
		setTitle(object.getString("name"));
		this.startTime = object.getInt("start_time");
		this.endTime = object.getInt("end_time");
		// Multiplying by 1000L in long arithmetic keeps millisecond values such as 1400000000000
		// from overflowing int.
		final Date start = new Date(startTime * 1000L);
		final Date end = new Date(endTime * 1000L);
		// The row shows the time range, e.g. "20:00－21:00", in the device's default time zone.
		setContent(timeFormat.format(start) + "－" + timeFormat.format(end));
	}

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private int startTime;
	private int endTime;

	public final int getStartTime() {
		return startTime;
	}

	public final int getEndTime() {
		return endTime;
	}

	@Override
	public List<? extends Media> resolveList(final String jsonString)
			throws JsonException {
		final JsonObject object = new JsonObject(jsonString);
		final JsonArray array = object.getJsonArray("result").innerArray();
		final int length = array.length();
		// The list is presized to the array length and keeps the server's order.
		List<EpgProgram> list = new ArrayList<EpgProgram>(length);
		for (int i = 0; i < length; i++) {
			final JsonObject item = array.getJsonObject(i);
			list.add(new EpgProgram(item));
		}
		return list;

	}
}

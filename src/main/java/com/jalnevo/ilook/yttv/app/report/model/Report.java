/*
 * Holds one user report (category, text, attached media, address and coordinates) with its upload
 * state and progress; it is Serializable. Instances come from ReportDao rows via the field
 * constructor and setters, or from a server JSON object. The service treats state 11 as pending,
 * and markDone sets 10.
 */
package com.jalnevo.ilook.yttv.app.report.model;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.report.service.UploadReportThread;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 点报料 信息
 */
public final class Report implements Serializable {
	private static final String TAG = null;

	protected String type; // report category
	protected String content; // report content
	/**
	 * The service treats 11 as an image and 12 as a video.
	 */
	protected int mediaType; // image or video
	private String video;
	private String thumbnail;
	protected String addr;
	protected String path; // uri of the attached media
	private String pic;
	protected int state; // pending or done
	protected int reportId; // database id
	protected String pubDate;
	/**
	 * The defaults 1 and 0 stay when stored progress cannot be parsed. For finished reports the
	 * service sets position equal to length, so progress reads complete.
	 */
	public int length = 1; // file length
	public int position = 0; // upload file postion
	/**
	 * Java serialization skips transient fields, so a deserialized copy has no task to cancel.
	 */
	public transient UploadReportThread uploadTask;
	protected double lat;
	protected double lng;
	/**
	 * Also selects the row domain "road" in ReportDao and mod=road in the service's requests.
	 */
	public boolean road = false; // road condition report or regular report

	protected String fileName;
	/**
	 * Shared by all instances. The zone format parses the server's pubdate, which must end in a
	 * numeric offset such as +0800; the plain format writes it back without the offset.
	 */
	private static SimpleDateFormat zoneDateFormat;
	private static SimpleDateFormat dateFormat;

	static {
		zoneDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public Report() {
	}

	public Report(int id, String path, String type, String content, int state,
			int mediaType, String pubDate, String fileName) {
		this.reportId = id;
		this.path = path;
		this.type = type;
		this.content = content;
		this.state = state;
		this.mediaType = mediaType;
		this.pubDate = pubDate;
		this.fileName = fileName;
	}

	/**
	 * The id is parsed outside any try, so a non-numeric id throws to the caller. A bad lat is
	 * only logged and leaves both coordinates at 0; a bad lng leaves only lng at 0. An unparseable
	 * pubdate leaves pubDate null.
	 */
	public Report(JsonObject jsonObject) {
		reportId = Integer.parseInt(jsonObject.getString("id"));
		type = jsonObject.getString("type");
		content = jsonObject.getString("content");

		try {
			lat = Double.valueOf((jsonObject.getString("lat")));
			lng = Double.valueOf((jsonObject.getString("lng")));
		} catch (NumberFormatException e) {
			LogUtil.logError(TAG, e);
		}
		addr = jsonObject.getString("addr");
		pic = jsonObject.getString("pic");
		video = jsonObject.getString("video");

		try {
			Date date = zoneDateFormat.parse(jsonObject.getString("pubdate"));
			pubDate = dateFormat.format(date);
		} catch (ParseException e) {
			LogUtil.logError(TAG, e);
		}

		thumbnail = jsonObject.getString("thumbnail");
	}

	public int getReportId() {
		return reportId;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getPath() {
		return path;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getContent() {
		return content;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getState() {
		return state;
	}

	/**
	 * The service calls this after a successful post, then stores the report again as a new row.
	 */
	public void markDone() {
		this.state = 10; // done
	}

	public int getMediaType() {
		return mediaType;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getFileName() {
		return fileName;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getAddr() {
		return addr;
	}

	public String getPic() {
		return pic;
	}

	public String getVideo() {
		return video;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Gives only the state, e.g. "11" for a pending report.
	 */
	@Override
	public String toString() {
		return String.valueOf(state);
	}
}

package com.jalnevo.ilook.yttv.app.report.dao;

import android.content.Context;
import android.text.TextUtils;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.base.db.QueueDao;
import com.jalnevo.ilook.yttv.base.db.QueueItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ReportDao extends QueueDao {
	public static String TABLE_NAME2;
	private static String recordMode;
	private SimpleDateFormat dateFormat;

	static {
		TABLE_NAME2 = "reports";
		recordMode = "report";
	}

	public ReportDao(Context context) {
		super(context);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
	}

	/**
	 * Packs a report into a QueueItem row. data holds "path|fileName" and data6 holds
	 * "length-position-addr-lat-lng", which queryAll splits back apart in that order.
	 */
	private static QueueItem toRecord(Report report) {
		if (report.road) {
			// Writes the shared static field, so this method is not safe to run from two threads
			// at once.
			recordMode = "road";
		} else {
			recordMode = "report";
		}

		QueueItem record = new QueueItem(report.getReportId(), recordMode, "0",
				report.getPath() + "|" + report.getFileName(),
				report.getType(), report.getContent(),
				String.valueOf(report.getState()),
				String.valueOf(report.getMediaType()),
				new StringBuilder(String.valueOf(report.length)).append("-")
						.append(report.position).append("-")
						.append(report.getAddr()).append("-")
						.append(report.getLat()).append("-")
						.append(report.getLng()).toString(),
				report.getState());

		return record;
	}

	public Integer insert(Report report) {
		return add(toRecord(report));
	}

	/**
	 * Reads every row with qid "0". Rows of other domains that share the table (stored logins)
	 * are skipped.
	 */
	public List<Report> queryAll() {
		List<Report> reports = new ArrayList<Report>();
		Report report = null;

		List<QueueItem> records = findByQid(null, "0");
		if (records != null) {
			for (QueueItem record : records) {
				Date updateTime = record.getUpdateTime();
				String domain = record.getDomain();
				// Road rows build no new Report and refill the previous one. A road row coming
				// first leaves report null, which throws on add and setters outside the try.
				if (!"road".equals(domain)) {
					if ("report".equals(domain)) {
						report = new Report(record.getId(), "",
								record.getData2(), record.getData3(),
								record.getStatus(),
								Integer.parseInt(record.getData5()),
								dateFormat.format(updateTime), "");
					} else {
						continue;
					}
				}

				String data = record.getData();
				// A parse failure is logged, and the partly filled report is still added.
				try {
					if (!TextUtils.isEmpty(data)) {
						String[] array = data.split("\\|", -1);
						report.setPath(array[0]);
						report.setFileName(array[1]);
					}

					String data6 = record.getData6();
					if (!TextUtils.isEmpty(data6)) {
						String[] array = data6.split("-");
						report.length = Integer.parseInt(array[0]);
						report.position = Integer.parseInt(array[1]);
						report.setAddr(array[2]);
						report.setLat(Double.valueOf(array[3]));
						report.setLng(Double.valueOf(array[4]));
					}
				} catch (Exception e) {
					LogUtil.logError("ReportDao", e);
				}
				reports.add(report);
			}
			return reports;
		}
		return reports;
	}

	public void delete(Report report) {
		deleteById(report.getReportId());
	}

	public void update(Report report) {
		update(toRecord(report));
	}
}

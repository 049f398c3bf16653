/*
 * Maps Report objects to and from rows of the shared queue table. Each report becomes one
 * QueueItem with qid "0" and domain "report" or "road". Path and file name are packed into data,
 * and progress, address and coordinates into data6. queryAll unpacks those fields into new Report
 * objects.
 */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReportDao extends QueueDao {
	public static String TABLE_NAME2;
	private static String recordMode;
	private SimpleDateFormat dateFormat;
	private static final Pattern DATA6 = Pattern.compile("(\\d+)-(\\d+)-(.*?)-(-?[\\d.]+(?:E-?\\d+)?)-(-?[\\d.]+(?:E-?\\d+)?)");

	static {
		TABLE_NAME2 = "reports";
		recordMode = "report";
	}

	public ReportDao(Context context) {
		super(context);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
	}

	/**
	 * Both insert and update build their row here, so this packing must match what queryAll
	 * unpacks, and the road flag picks the domain. Example: length 2048, position 512, address
	 * A-B, lat 37.5, lng -121.3 give data6 "2048-512-A-B-37.5--121.3"; path p and file name f give
	 * data "p|f".
	 */
	private static QueueItem toRecord(Report report) {
		if (report.road) {
			recordMode = "road";
		} else {
			recordMode = "report";
		}

		QueueItem record = new QueueItem(report.getReportId(), recordMode, "0",
				report.getPath() + "|" + report.getFileName(),
				report.getType(), report.getContent(),
				String.valueOf(report.getState()),
				String.valueOf(report.getMediaType()),
				report.length + "-" + report.position + "-" + report.getAddr() + "-"
						+ report.getLat() + "-" + report.getLng(),
				report.getState());

		return record;
	}

	/**
	 * Returns what QueueDao.add returns; the service sets it as the report id.
	 */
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
				// Road and regular rows each build their own Report.
				if ("report".equals(domain) || "road".equals(domain)) {
					// parseInt of data5 runs outside the try, so a non-numeric media type throws
					// out of queryAll instead of skipping the row.
					report = new Report(record.getId(), "",
							record.getData2(), record.getData3(),
							record.getStatus(),
							Integer.parseInt(record.getData5()),
							dateFormat.format(updateTime), "");
					report.road = "road".equals(domain);
				} else {
					continue;
				}

				String data = record.getData();
				try {
					if (!TextUtils.isEmpty(data)) {
						// The -1 limit keeps a trailing empty field, so "p|" gives an empty file
						// name. A value without "|" sets the path, then throws on array[1]; the
						// catch logs it and the report is still added.
						String[] array = data.split("\\|", -1);
						report.setPath(array[0]);
						report.setFileName(array[1]);
					}

					String data6 = record.getData6();
					// The two numbers at the end may be negative and the address may hold "-".
					Matcher fields = DATA6.matcher(TextUtils.isEmpty(data6) ? "" : data6);
					// For the example above, the lazy address group grows until the rest matches
					// two numbers, giving 2048, 512, A-B, 37.5 and -121.3; the optional E part
					// accepts Double text such as 1.0E-5. With no match, length, position and
					// coordinates keep the defaults 1, 0, 0 and 0.
					if (fields.matches()) {
						report.length = Integer.parseInt(fields.group(1));
						report.position = Integer.parseInt(fields.group(2));
						report.setAddr(fields.group(3));
						report.setLat(Double.valueOf(fields.group(4)));
						report.setLng(Double.valueOf(fields.group(5)));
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

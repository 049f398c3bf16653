/*
 * Reads queue rows with a given qid, also filtered by domain when domain is non-null, into a list
 * of QueueItems. The cursor is kept in the owning DAO's shared field so that BaseDao.execute
 * closes it once run returns.
 */
package com.jalnevo.ilook.yttv.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.jalnevo.ilook.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class FindByQidAction implements BaseDao.DbAction<List<QueueItem>> {

	private final String domain;
	final QueueDao dao;
	private final int limit;
	private final String qid;

	  FindByQidAction(QueueDao queueDao, String domain, String qid) {
		dao = queueDao;
		this.domain = domain;
		this.qid = qid;
		// The limit is fixed at one billion, so in practice it does not cap results; it fills the
		// final placeholder.
		this.limit = 1000000000;
	}
	 
	@Override
	public List<QueueItem> run(SQLiteDatabase database) {

		List<QueueItem> queueItemList = null;
		String sql = "select * from " + QueueDao.TABLE_NAME + " where qid = ? ";
		String[] args;
		// The argument order must follow the placeholders qid, domain, limit; with domain "a" and
		// qid "q" the args are q, a and 1000000000 for "where qid = ? and domain = ? limit ?".
		if (domain != null) {
			sql = sql + " and domain = ?";
			args = new String[] { qid, domain, String.valueOf(limit) };
		} else {
			args = new String[] { qid, String.valueOf(limit) };
		}
		sql = sql + " limit ?";
 
		// The cursor is stored on the DAO, not locally, because BaseDao.execute closes that field
		// after a non-Cursor result.
		dao.cursor = database.rawQuery(sql, args);
		// If no rows match, an empty list is returned rather than null.
		queueItemList = new ArrayList<QueueItem>();
		while (dao.cursor.moveToNext()) {
			QueueItem queueItem = new QueueItem();
			queueItem.setId(dao.cursor.getInt(dao.cursor.getColumnIndex("_id")));
			queueItem.setDomain(dao.cursor.getString(dao.cursor.getColumnIndex("domain")));
			queueItem.setQid(dao.cursor.getString(dao.cursor.getColumnIndex("qid")));
			queueItem.setData(dao.cursor.getString(dao.cursor.getColumnIndex("data")));
			queueItem.setData2(dao.cursor.getString(dao.cursor.getColumnIndex("data2")));
			queueItem.setData3(dao.cursor.getString(dao.cursor.getColumnIndex("data3")));
			queueItem.setData4(dao.cursor.getString(dao.cursor.getColumnIndex("data4")));
			queueItem.setData5(dao.cursor.getString(dao.cursor.getColumnIndex("data5")));
			queueItem.setData6(dao.cursor.getString(dao.cursor.getColumnIndex("data6")));
			queueItem.setStatus(dao.cursor.getInt(dao.cursor.getColumnIndex("status")));
			Date updateTime = null;
			// Stored times must match "yyyy-MM-dd HH:mm", with minute precision and no seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				updateTime = sdf.parse(dao.cursor.getString(dao.cursor.getColumnIndex("updatetime")));
				queueItem.setUpdateTime(updateTime);
			} catch (ParseException e) {
				LogUtil.logError("DBQueueDao", e);
			}
			queueItemList.add(queueItem);
		}

		return queueItemList;
	}

}

/*
 * Inserts a queue row from a QueueItem's domain, qid, six data strings and status, and returns the
 * new row id as an Integer. The item's id and updateTime are not written.
 */
package com.jalnevo.ilook.yttv.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

final class InsertAction implements BaseDao.DbAction<Integer> {
	
	final QueueDao dao;
	private final QueueItem item;
	
	InsertAction(QueueDao queueDao, QueueItem queueItem) {
		dao = queueDao;
		item = queueItem;
	}
	
	@Override
	public Integer run(SQLiteDatabase database) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("domain", item.getDomain());
		contentvalues.put("qid", item.getQid());
		contentvalues.put("data", item.getData());
		contentvalues.put("data2", item.getData2());
		contentvalues.put("data3", item.getData3());
		contentvalues.put("data4", item.getData4());
		contentvalues.put("data5", item.getData5());
		contentvalues.put("data6", item.getData6());
		contentvalues.put("status", Integer.valueOf(item.getStatus()));
		// SQLiteDatabase.insert returns -1 on failure, which stays -1 after the int cast; row ids
		// above the int range would wrap.
		long id = database.insert(QueueDao.TABLE_NAME, null, contentvalues);
		return Integer.valueOf((int) id);
	}

}

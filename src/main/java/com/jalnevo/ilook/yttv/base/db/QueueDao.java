/*
 * Public access to the queue table. Each method wraps its work in an action object and runs it
 * through BaseDao.execute, using mode 1 for writes and mode 0 for the query; when execute catches
 * an error, add, findByQid and update return null.
 */
package com.jalnevo.ilook.yttv.base.db;

import android.content.Context;

import java.util.List;

public class QueueDao extends BaseDao {

	public static String TABLE_NAME = "queue";

	public QueueDao(Context context) {
		super(context);
	}

	public final Integer add(QueueItem queueItem) {
		return execute(1, new InsertAction(this, queueItem));
	}

	public final List<QueueItem> findByQid(String domain, String qid) {
		return execute(
				0,
				new FindByQidAction(this, domain, qid));
	}

	public final void deleteById(int id) {
		execute(1, new DeleteAction(this, id));
	}
	
	public final Integer update(QueueItem queueItem) {
		return execute(1, new UpdateAction(this, queueItem));
	}
}

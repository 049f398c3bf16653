/*
 * Deletes the queue row whose _id equals the given id; QueueDao.deleteById runs it on a writable
 * database, and if no row matches, nothing is deleted.
 */
package com.jalnevo.ilook.yttv.base.db;

import android.database.sqlite.SQLiteDatabase;

final class DeleteAction implements BaseDao.DbAction<Void>
{
    final QueueDao dao;
    private final int id;

      DeleteAction(QueueDao queueDao, int id)
    {
        dao = queueDao;
        this.id = id;
    }

    @Override
    public Void run(SQLiteDatabase database)
    {
        database.delete(QueueDao.TABLE_NAME, "_id = ?", new String[] {String.valueOf(id)});
        return null;
    }
}

/*
 * Overwrites the domain, qid, data and status columns of the row whose _id equals the item's id,
 * and returns how many rows changed. The _id and updatetime columns are left as they are.
 */
package com.jalnevo.ilook.yttv.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

final class UpdateAction implements BaseDao.DbAction<Integer>
{
    final QueueDao dao;
    private final QueueItem item;

      UpdateAction(QueueDao queueDao, QueueItem queueItem)
    {
        dao = queueDao;
        item = queueItem;
    }

    @Override
    public Integer run(SQLiteDatabase database)
    {
        // Every field is put, including null strings, so a null data field sets its column to NULL
        // instead of keeping the stored value.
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
        // A count of 0 means no row has that id, for example an item whose id was never set and is
        // still 0.
        int count = database.update(QueueDao.TABLE_NAME, contentvalues, " _id = ?", new String[] {
            String.valueOf(item.getId())
        });
        return Integer.valueOf(count);
    }
}

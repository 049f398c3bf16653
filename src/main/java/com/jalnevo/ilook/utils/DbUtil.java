/*
 * Closes a cursor and then its database, skipping nulls. The cursor is closed first, while its
 * database is still open. Each close has its own try, so a failure is logged through LogUtil and
 * does not stop the other close.
 */
package com.jalnevo.ilook.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作
 */
public final class DbUtil {

    /**
     * 关闭现有数据库连接
     *
     * @param cur 待关闭的Cursor
     * @param db  待关闭的SQLiteDatabase
     */
    public static void closeQuietly(final SQLiteDatabase db, final Cursor cur) {
        if (cur != null) {
            try {
                cur.close();
            } catch (Exception e) {
                LogUtil.logError("DBUtil", e);
            }
        }

        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                LogUtil.logError("DBUtil", e);
            }
        }
    }
}

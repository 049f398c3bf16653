/*
 * Exposes history and favorite lists through a ContentProvider backed by one media table. Each
 * list is the set of rows whose gid equals a fixed key chosen by the URI. onCreate opens the
 * single writable database that delete, insert and query share, so it must run before them.
 * Inserts check for duplicates by gid and sid: history deletes an existing entry and inserts it
 * anew, while favorites keep the existing row. Changes notify the request URI, and query registers
 * that URI on its cursor so observers can reload.
 */
package com.jalnevo.ilook.yttv.app.media.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jalnevo.ilook.yttv.base.db.DatabaseHelper;

public class MediaProvider extends ContentProvider {
    /**
     * Unmatched URIs return NO_MATCH. delete and insert pass over them without touching the table,
     * while query rejects them.
     */
    private final static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    private final static int MEDIA_HISTORY = 1;
    private final static int MEDIA_HISTORY_ITEM = 2;
    private final static int MEDIA_FAVORITE = 3;
    private final static int MEDIA_FAVORITE_ITEM = 4;
    private final static int NEWS_FAVORITE = 5;
    private final static int NEWS_FAVORITE_ITEM = 6;
    
    /**
     * The authority here must equal the one passed to addURI below, or the public Uris built from
     * it will not match.
     */
    private final static Uri baseUri = Uri.parse("content://com.jalnevo.ilook.yttv.media");
    
    /**
     * 有关点播的历史记录
     */
    public final static Uri historyUri = Uri.withAppendedPath(baseUri, "vod/history");
    
    /**
     * 有关点播的收藏表
     */
    public final static Uri favoritesUri = Uri.withAppendedPath(baseUri, "vod/favorites");
    
    /**
     * 有关新闻的收藏表
     */
    public final static Uri newsUri = Uri.withAppendedPath(baseUri, "vod/news");
    
    
    static {
        // The # matches a numeric last segment, but no handler reads that segment. delete takes
        // the sid of an item from selectionArgs instead.
        matcher.addURI("com.jalnevo.ilook.yttv.media", "vod/history",    MEDIA_HISTORY);
        matcher.addURI("com.jalnevo.ilook.yttv.media", "vod/history/#",  MEDIA_HISTORY_ITEM);
        matcher.addURI("com.jalnevo.ilook.yttv.media", "vod/favorites",  MEDIA_FAVORITE);
        matcher.addURI("com.jalnevo.ilook.yttv.media", "vod/favorites/#",MEDIA_FAVORITE_ITEM);
        matcher.addURI("com.jalnevo.ilook.yttv.media", "vod/news",       NEWS_FAVORITE);
        matcher.addURI("com.jalnevo.ilook.yttv.media", "vod/news/#",     NEWS_FAVORITE_ITEM);
    }
    
    DatabaseHelper dbHelper;
    /**
     * Opened once in onCreate and shared by every handler.
     */
    private SQLiteDatabase database;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String gid, args[], sel = null;
        int count = 0;
        switch(matcher.match(uri)) {
            case MEDIA_HISTORY:
                //历史表
                gid = "vod_history";
                count = database.delete("media", "gid = ? ", new String[]{gid});
                break;
            case MEDIA_FAVORITE:
                //点播收藏表
                gid = "vod_fav";
                count = database.delete("media", "gid = ? ", new String[]{gid});
                break;
            case NEWS_FAVORITE:
                //新闻收藏表
                gid = "news_fav";
                count = database.delete("media", "gid = ? ", new String[]{gid});
                break;
            case MEDIA_HISTORY_ITEM:
                //历史记录表条目
                gid = "vod_history";
                args = selectionArgs;
                sel = "gid = ?  and sid = ? ";
                count = database.delete("media", sel, new String[]{gid, args[0]});
                break;
            case MEDIA_FAVORITE_ITEM:
                //点播收藏表条目
                gid = "vod_fav";
                args = selectionArgs;
                sel = "gid = ?  and sid = ? ";
                count = database.delete("media", sel, new String[]{gid, args[0]});
                break;
            case NEWS_FAVORITE_ITEM:
                //新闻收藏表条目
                gid = "news_fav";
                args = selectionArgs;
                sel = "gid = ?  and sid = ? ";
                count = database.delete("media", sel, new String[]{gid, args[0]});
                break;
        }
        // Notifying the request Uri reaches the observers of its table, an item Uri included.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String gid, sel = null;
        String[] args;
        switch(matcher.match(uri)) {
            case MEDIA_HISTORY:
                //历史记录表
                gid  = "vod_history";
                args = new String[]{gid, values.getAsString("sid")};
                sel  = "gid = ?  and sid = ? ";
                //查询是否已有过
                Cursor cursor = database.query("media", null, sel, args, null, null, null);
                
                // A match is deleted before the insert below, so repeated views of one sid leave a
                // single history row.
                if(cursor!=null && cursor.moveToNext()) {
                    //已有记录则先删除
                    database.delete("media", sel, args);
                }
                cursor.close();
                // The gid chosen by the URI overrides any gid the caller put in values, and it
                // changes the caller's values object.
                values.put("gid", gid);
                database.insert("media", null, values);
                break;
            case MEDIA_FAVORITE:
                //点播收藏表
                gid  = "vod_fav";
                args = new String[]{gid, values.getAsString("sid")};
                sel  = "gid = ?  and sid = ? ";
                //查询是否已有过
                cursor = database.query("media", null, sel, args, null, null, null);
                // When the favorite already exists, the method returns early without inserting or
                // notifying, so the stored row keeps its first values.
                if(cursor!=null && cursor.moveToNext()) {
                    //已有记录则sid重复
                    cursor.close();
                    return uri;
                }
                if(cursor!=null) {
                    cursor.close();
                }
                values.put("gid", gid);
                database.insert("media", null, values);
                break;
            case NEWS_FAVORITE:
                //新闻收藏表
                gid  = "news_fav";
                args = new String[]{gid, values.getAsString("sid")};
                sel  = "gid = ?  and sid = ? ";
                //查询是否已有过
                cursor = database.query("media", null, sel, args, null, null, null);
                if(cursor!=null && cursor.moveToNext()) {
                    //已有记录则sid重复
                    cursor.close();
                    return uri;
                }
                cursor.close();
                values.put("gid", gid);
                database.insert("media",null, values);
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        database = dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        String gid;
        switch(matcher.match(uri)) {
            case MEDIA_HISTORY:
                gid  = "vod_history";
                break;
            case MEDIA_FAVORITE:
                gid  = "vod_fav";
                break;
            case NEWS_FAVORITE:
                gid  = "news_fav";
                break;
            default:
                throw new UnsupportedOperationException("not supported uri :" + uri.toString());
        }
        cursor = database.query("media", null, "gid = ? ", 
                new String[]{gid}, null, null, "_id desc");
        // Ties this cursor to the notifyChange calls that insert and delete make for the same
        // list.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}

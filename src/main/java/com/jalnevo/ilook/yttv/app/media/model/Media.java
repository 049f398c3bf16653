/*
 * Carries one media record in three forms: a server JSON object, a row of the local media table,
 * and the ContentValues or map used to write it or print it back. The JSON constructors fill only
 * the fields the server sends. The Cursor constructor reads every column, including the local id,
 * flag, gid and the spare data1 to data6 columns. toContentValues writes a subset of the fields,
 * which MediaProvider.insert completes with gid, and toString renders getMap as JSON. resolveList
 * turns a response's list array into Media objects.
 */
package com.jalnevo.ilook.yttv.app.media.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对应media表
 * 
 */
public class Media implements Serializable{
    /**
     * A fixed value keeps Java serialization from deriving an ID from the class shape, so adding
     * or removing fields does not by itself change the ID stored with serialized instances.
     */
    private static final long serialVersionUID = 2393010706429239496L;
    //本地数据库ID
    private int      id;
    private int    flag;
    /**
     * Group key in the media table. MediaProvider writes vod_history, vod_fav or news_fav here to
     * tell history rows from favorite rows.
     */
    private String  gid;
    
    /**
     * Server-side id. MediaProvider pairs it with gid to find duplicates and single items.
     */
    private String sid;
    private String cateid;
    private String catename;
    
    /**
     * Kept as text. A JSON object from the server is stored in its serialized form.
     */
    private String  metadata;
    private String  title;
    private String  bigpic;
    private String  pic;
    private String  note;
    
    private String  author;
    private String  source;
    private String  intro;
    private String  content;
    private String  m3u8;
    private String  mp4;

    private String  area;
    private String  pubdate;
    
    //更新时间
    private String  updatetime;
    private String  url;
    //浏览量
    private int   views;
    private int   score;
    
    /**
     * Filled only from a Cursor or through setters. No JSON, map or ContentValues path reads or
     * writes these six.
     */
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    
    /**
     * Every field starts as null or 0 until a setter assigns it.
     */
    public Media() {}
 
    /**
     * Reads only sid, categoryname, metadata, title, content, mp4, bigpic, pic, intro, views,
     * note, updatetime, author, source and pubdate. Every other field keeps its default of null or
     * 0, so id, gid, cateid, area, m3u8, url and score must be set separately where they are
     * needed.
     */
    public Media(JsonObject obj) {
        this.sid = obj.getString("sid");
        // The server key is categoryname, but the field and the table column are named catename.
        this.catename = obj.getString("categoryname");
        // metadata may arrive as a string or as a nested object. Any other value type leaves the
        // field null.
        Object metadataObj = obj.get("metadata");
        if(metadataObj instanceof String) {
            this.metadata = (String) metadataObj;
        }else if(metadataObj instanceof JsonObject) {
            this.metadata = metadataObj.toString();
        }
        this.title    = obj.getString("title");
        this.content  = obj.getString("content");
        this.mp4      = obj.getString("mp4");
        this.bigpic   = obj.getString("bigpic");
        this.pic      = obj.getString("pic");
        this.intro    = obj.getString("intro");
        this.views    = obj.getInt("views");
        this.note     = obj.getString("note");
        this.updatetime  = obj.getString("updatetime");
        this.author   = obj.getString("author");
        this.source   = obj.getString("source");
        this.pubdate  = obj.getString("pubdate");
    }
    
    /**
     * The text is parsed first, so malformed JSON surfaces as a JsonException before any field is
     * set.
     */
    public Media(String data) throws JsonException {
        this(new JsonObject(data));
    }
    
    /**
     * Assigns every argument verbatim with no checks. The parameter order puts score before views
     * and mp4 before m3u8, so positional mix-ups between these are easy.
     */
    public Media(int id, int flag, String gid, String sid, String cateid,
            String catename, String metadata, String title, String bigpic,
            String pic, String note, String author, String source,
            String intro, String content, String area, int score, int views, 
            String mp4, String m3u8, String pubdate, String updatetime,
            String url, String data1, String data2, String data3, String data4, 
            String data5, String data6) {
        super();
        this.id = id;
        this.flag = flag;
        this.gid = gid;
        this.sid = sid;
        this.cateid = cateid;
        this.catename = catename;
        this.metadata = metadata;
        this.title = title;
        this.bigpic = bigpic;
        this.pic = pic;
        this.note = note;
        this.author = author;
        this.source = source;
        this.intro = intro;
        this.content = content;
        this.area = area;
        this.score = score;
        this.views = views;
        this.mp4 = mp4;
        this.m3u8 = m3u8;
        this.pubdate = pubdate;
        this.updatetime = updatetime;
        this.url = url;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
        this.data5 = data5;
        this.data6 = data6;
    }
    /**
     * Reads the current row by column name, so column order does not matter. Every named column
     * from _id to data6 must be in the cursor's projection, and the cursor must already sit on a
     * row.
     */
    public Media(Cursor cursor) {
        // The table's _id column feeds the id field; every other column maps to the field of the
        // same name.
        id        = cursor.getInt(cursor.getColumnIndex("_id"));
        flag      = cursor.getInt(cursor.getColumnIndex("flag"));
        gid       = cursor.getString(cursor.getColumnIndex("gid"));
        sid       = cursor.getString(cursor.getColumnIndex("sid"));
        cateid    = cursor.getString(cursor.getColumnIndex("cateid"));
        catename  = cursor.getString(cursor.getColumnIndex("catename"));
        metadata  = cursor.getString(cursor.getColumnIndex("metadata"));
        title     = cursor.getString(cursor.getColumnIndex("title"));
        bigpic    = cursor.getString(cursor.getColumnIndex("bigpic"));
        pic       = cursor.getString(cursor.getColumnIndex("pic"));
        note      = cursor.getString(cursor.getColumnIndex("note"));
        author    = cursor.getString(cursor.getColumnIndex("author"));
        source    = cursor.getString(cursor.getColumnIndex("source"));
        intro     = cursor.getString(cursor.getColumnIndex("intro"));
        content   = cursor.getString(cursor.getColumnIndex("content"));
        area      = cursor.getString(cursor.getColumnIndex("area"));
        score       = cursor.getInt(cursor.getColumnIndex("score"));
        views       = cursor.getInt(cursor.getColumnIndex("views"));
        mp4       = cursor.getString(cursor.getColumnIndex("mp4"));
        m3u8      = cursor.getString(cursor.getColumnIndex("m3u8"));
        pubdate     = cursor.getString(cursor.getColumnIndex("pubdate"));
        updatetime  = cursor.getString(cursor.getColumnIndex("updatetime"));
        url       = cursor.getString(cursor.getColumnIndex("url"));
        
        data1       = cursor.getString(cursor.getColumnIndex("data1"));
        data2       = cursor.getString(cursor.getColumnIndex("data2"));
        data3       = cursor.getString(cursor.getColumnIndex("data3"));
        data4       = cursor.getString(cursor.getColumnIndex("data4"));
        data5       = cursor.getString(cursor.getColumnIndex("data5"));
        data6       = cursor.getString(cursor.getColumnIndex("data6"));
        
    }

    public String getArea() {
        return area;
    }

    public String getAuthor() {
        return author;
    }

    public String getBigpic() {
        return bigpic;
    }

    public String getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public String getContent() {
        return content;
    }
    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public String getData5() {
        return data5;
    }

    public String getData6() {
        return data6;
    }

    public int getFlag() {
        return flag;
    }

    public String getGid() {
        return gid;
    }
    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getM3u8() {
        return m3u8;
    }

    /**
     * Builds a new map on each call with 15 keys: id, gid, sid and the text fields. flag, cateid,
     * catename, area, score, views, updatetime, url and data1 to data6 are left out, so toString
     * never shows them.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("gid", gid);
        map.put("sid", sid);
        map.put("metadata", metadata);
        map.put("title", title);
        map.put("bigpic", bigpic);
        map.put("pic", pic);
        map.put("note", note);
        map.put("source", source);
        map.put("intro", intro);
        map.put("content", content);
        map.put("m3u8", m3u8);
        map.put("mp4", mp4);
        map.put("author", author);
        map.put("pubdate", pubdate);
        return map;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getMp4() {
        return mp4;
    }

    public String getNote() {
        return note;
    }

    public String getPic() {
        return pic;
    }

    public String getPubdate() {
        return pubdate;
    }

    public int getScore() {
        return score;
    }

    public String getSid() {
        return sid;
    }

    public String getSource() {
        return source;
    }
    public String getTitle() {
        return title;
    }
    public String getUpdatetime() {
        return updatetime;
    }
    public String getUrl() {
        return url;
    }
    public int getViews() {
        return views;
    }
    /**
     * Ignores this instance's state. It parses content as an object, takes its list array and
     * builds one Media per entry in order, so a list of two objects yields two items and an empty
     * list yields an empty result. The content parameter shadows the field of the same name.
     */
    public List<? extends Media> resolveList(String content) throws JsonException {
        List<Media> items = new ArrayList<Media>();
        JsonObject root = new JsonObject(content);
        JsonArray list = root.getJsonArray("list");
        for (int i = 0; i < list.length(); ++i) {
            JsonObject item = list.getJsonObject(i);
            items.add(new Media(item));
        }
        return items;
    }
    public void setArea(String area) {
        this.area = area;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    
    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }
    
    public void setCateid(String cateid) {
        this.cateid = cateid;
    }
    
    public void setCatename(String catename) {
        this.catename = catename;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setData1(String data1) {
        this.data1 = data1;
    }
    public void setData2(String data2) {
        this.data2 = data2;
    }
    public void setData3(String data3) {
        this.data3 = data3;
    }
    public void setData4(String data4) {
        this.data4 = data4;
    }
    public void setData5(String data5) {
        this.data5 = data5;
    }
    public void setData6(String data6) {
        this.data6 = data6;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setViews(int views) {
        this.views = views;
    }
    
    /**
     * Holds the 13 columns written on insert. gid is added by MediaProvider.insert. id, flag,
     * cateid, catename, area, score, views, updatetime, url and data1 to data6 are not written, so
     * those columns are left to the table when a row is stored.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // sid must be present, since MediaProvider.insert reads it back to detect an existing row
        // for the same list.
        values.put("sid", sid);
        values.put("metadata", metadata);
        values.put("title", title);
        values.put("bigpic", bigpic);
        values.put("pic", pic);
        values.put("note", note);
        values.put("source", source);
        values.put("intro", intro);
        values.put("content", content);
        values.put("m3u8", m3u8);
        values.put("mp4", mp4);
        values.put("author", author);
        values.put("pubdate", pubdate);
        return values;
    }
    
    @Override
    public String toString() {
        // The output holds only the keys that getMap puts in.
        JsonObject obj = new JsonObject(getMap());
        return obj.toString();
    }

}

/*
 * Builds a map of AppItem records keyed by id from an Android XML resource, setting each item's
 * public fields from an element's attributes of the same name through reflection. The constructor
 * runs read, a pull-parser loop that hands each event to small SAX-style handlers. Those handlers
 * keep tagList, a stack of open tag names, to check that each end tag closes the most recent start
 * tag. Every element with an id attribute becomes an entry, whatever its tag name.
 * AppItem.getActivityClass turns the controller string into a class through Utils.getClass.
 */
package com.jalnevo.ilook.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AppMap {
    private final static String TAG = "AppMap";
    private Map<String, AppItem> dataMap;
    private List<String> tagList;

    /**
     * Non-static inner class, so each item holds a reference to the AppMap that parsed it; items
     * are created only inside read.
     */
    public class AppItem{
        public String id;
        public String name;
        public String controller;

        public Class<?> getActivityClass(){
            return Utils.getClass(controller);
        }
    }

    /**
     * Parsing happens here; errors inside read are only printed, so the map may hold just the
     * items read before the failure.
     */
    public AppMap(Context context, int resId){
        read(context.getResources().getXml(resId));
    }

    private void startElement(XmlPullParser parser, String name){
        tagList.add(name);
    }

    private void characters(String text){
        getCurTag();
    }

    /**
     * The stack is popped only when the closing name matches its top entry; a mismatch is logged
     * and the stack is left as it was.
     */
    private void endElement(String name){
        int size = tagList.size();
        int last = size - 1;
        if(last >= 0){
            if(tagList.get(last).equals(name)){
                tagList.remove(last);
            }else{
                //error xml structure
                Log.e(TAG, "error xml structure");
            }
        }
    }

    /**
     * Gives null when no tag is open.
     */
    private String getCurTag(){
        String tag = null;
        int last = tagList.size() - 1;
        if(last >= 0) {
            tag = tagList.get(last);
        }
        return tag;
    }

    /**
     * tagList exists only after this runs, so the START_DOCUMENT event must come before any tag
     * event.
     */
    private void startDocument(){
        tagList = new ArrayList<String>();
    }

    private void endDocument(){

    }

    private void read(XmlPullParser parser){
        dataMap = new HashMap<String, AppItem>();
        try {
            int nodeType = parser.getEventType();
            AppItem item = null;
            while (nodeType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (nodeType) {
                    case XmlPullParser.START_DOCUMENT:
                        startDocument();
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        endDocument();
                        break;
                    case XmlPullParser.START_TAG:
                        item = new AppItem();
                        startElement(parser, name);
                        int count = parser.getAttributeCount();
                        // each attribute is copied into the AppItem field of the same name
                        for(int i = 0; i < count; i++){
                            String n = parser.getAttributeName(i);
                            String v = parser.getAttributeValue(i);
                            // getField throws NoSuchFieldException for any attribute other than
                            // id, name or controller, e.g. label="x"; the outer catch then ends
                            // the whole parse.
                            Field f = AppItem.class.getField(n);
                            f.set(item, v);
                        }
                        // Elements without an id are dropped; a later element with the same id
                        // replaces the earlier one.
                        if(item.id != null){
                            dataMap.put(item.id, item);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        endElement(name);
                        break;
                    case XmlPullParser.TEXT:
                        characters(parser.getText());
                        break;
                    default:
                        break;
                }
                nodeType = parser.next();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public Map<String, AppItem> getDataMap(){
        return dataMap;
    }

    /**
     * An unknown id gives null.
     */
    public AppItem getItem(String id){
        return dataMap.containsKey(id) ? dataMap.get(id) : null;
    }
}

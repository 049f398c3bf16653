/*
 * Models a tag with a name, a value and an optional hot field, built directly or from the entries
 * of a JSON array through parseList. toString yields the name alone, so a Tag can be shown
 * wherever text is expected.
 */
package com.jalnevo.ilook.yttv.app.media.model;

import java.util.ArrayList;
import java.util.List;

import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;

/**
 * 标签模型
 * 
 */
public final class Tag {
    private String name;
    private String value;
    private String hot;
    
    /**
     * Private, so JSON-built tags come only through parseList. hot stays null when the key is
     * absent, while name and value are always read.
     */
    private Tag(JsonObject obj) {
        this.name = obj.getString("name");
        this.value = obj.getString("value");
        if(obj.has("hot")) {
            this.hot = obj.getString("hot");
        }
    }
    
    public Tag(String name, String value, String hot) {
        super();
        this.name = name;
        this.value = value;
        this.hot = hot;
    }
    /**
     * Keeps array order, and an empty array gives an empty list.
     */
    public static List<Tag> parseList(JsonArray array) {
        int length = array.length();
        List<Tag> tags = new ArrayList<Tag>();
        for(int i = 0; i < length; i++) {
            JsonObject obj = array.getJsonObject(i);
            tags.add(new Tag(obj));
        }
        return tags;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final String getHot() {
        return hot;
    }

    @Override
    public final String toString() {
        return name;
    }
}

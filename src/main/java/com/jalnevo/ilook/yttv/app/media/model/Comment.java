/*
 * Holds one comment read from a JSON object, with getters for username, content and the
 * publication date.
 */
package com.jalnevo.ilook.yttv.app.media.model;

import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.utils.json.JsonObject;

/**
 * 评论
 * 
 */
public final class Comment {
    private String username;
    private String sid;
    private String content;
    private String pubdate;
    
    public Comment() {}
    
    public Comment(JsonObject obj) {
        username = obj.getString("username");
        sid = obj.getString("sid");
        content = obj.getString("content");
        // The date passes through Utils.formatDate once here, so getPubdate returns the formatted
        // text, not the raw JSON value.
        pubdate = Utils.formatDate(obj.getString("pubdate"));
    }

    public final String getUsername() {
        return username;
    }

    public final String getContent() {
        return content;
    }

    public final String getPubdate() {
        return pubdate;
    }
}

/*
 * Holds one app or tab configuration read from a JSON object, copying selected keys into public
 * string fields and keeping the object so get(key) can reach any other key. Both parsing
 * constructors go through setJson, which fills the fields. When the string constructor cannot
 * parse its input, json stays null and every field stays unset.
 */
package com.jalnevo.ilook.utils;

import com.jalnevo.ilook.utils.json.JsonObject;

public class AppConf {
    public String id;
    public String title;
    public String tabName;
    public String color;
    public String position;
    public String url;
    public String iconName;

    public String typeApi;
    public String listApi;
    public String hotApi;

    public String get;
    public String post;
    public JsonObject json;

    public AppConf(){}

    /**
     * A parse failure is swallowed, so the result is setJson(null): json is null and all fields
     * keep their defaults.
     */
    public AppConf(String jsonString){
        JsonObject obj = null;
        try {
            obj = new JsonObject(jsonString);
        }catch (Exception e){

        }
        setJson(obj);
    }

    public AppConf(JsonObject obj){
        setJson(obj);
    }

    /**
     * Gives null both for a missing key and when no JSON was ever set.
     */
    public Object get(String key){
        return json == null? null : json.opt(key);
    }

    /**
     * The icon is looked up by the raw "icon" string through Utils.getResourcesValue.
     */
    public Object getIconResId(){
        return Utils.getResourcesValue(iconName);
    }

    public JsonObject getJson(){
        return json;
    }

    /**
     * With a null argument only json is cleared and the string fields keep whatever an earlier
     * call set; with an object, every field below is overwritten.
     */
    public void setJson(JsonObject json){
        this.json = json;
        if(json != null){

            // API urls live under "api" when present, otherwise at the top level
            JsonObject api = null;
            if(json.has("api")){
                api = json.optJsonObject("api");
                // An "api" key that is not an object also falls back to the top level, e.g.
                // {"api":"x","url":"u"} gives url "u".
                if(api == null){
                    api = json;
                }
            }else{
                api = json;
            }

            if(json.has("actions")){
                JsonObject actions = json.optJsonObject("actions");
                // A missing level of actions.comment.api leaves get and post unset.
                JsonObject comment = actions == null ? null : actions.optJsonObject("comment");
                comment = comment == null ? null : comment.optJsonObject("api");
                if (comment != null) {
                    get = comment.optString("get");
                    post = comment.optString("post");
                }
            }

            this.id = json.optString("id");
            this.title = json.optString("title");
            this.tabName = json.optString("tabName");
            this.color = json.optString("color");
            this.position = json.optString("position");
            // When no tabName is given in a form that optString returns as null, the title is
            // reused as the tab name.
            if(tabName == null) tabName = title;
            this.iconName = json.optString("icon");
            // These four come from the api object, so for {"url":"a","api":{"url":"b"}} url is
            // "b".
            this.url = api.optString("url");
            this.listApi = api.optString("list");
            this.typeApi = api.optString("type");
            this.hotApi = api.optString("hot");
        }
    }
}

/*
 * Turns a reply's comments array into WeiBoComment items, in array order; a missing array gives an
 * empty list.
 */
package com.jalnevo.ilook.yttv.app.sns.model;

import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;

/**
 * A page of comments: {"comments":[…]}.
 */
public class WeiBoCommentList extends WeiBoList<WeiBoComment> {

	public static WeiBoCommentList parse(JsonReader reader) {
		WeiBoCommentList list = new WeiBoCommentList();
		for (JsonObject item : reader.getObjects("comments")) {
			list.getItems().add(new WeiBoComment(item));
		}
		return list;
	}
}

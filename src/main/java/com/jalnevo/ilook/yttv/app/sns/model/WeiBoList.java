package com.jalnevo.ilook.yttv.app.sns.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one page of a Weibo reply.
 */
public class WeiBoList<T> {

	private final List<T> items = new ArrayList<T>();

	public List<T> getItems() {
		// Returns the live list, which the parsers fill through this getter.
		return items;
	}
}

/*
 * Collects request parameters in insertion order and encodes them as a form string for
 * RequestCallback; adding a key again replaces its value but keeps its place.
 */
package com.jalnevo.ilook.yttv.app.sns.sina;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one Weibo API call.
 */
public class RequestParams {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, String value) {
		add(key, value);
	}

	/** The parameters as a form-encoded "k=v&k=v" string. */
	String encode() throws UnsupportedEncodingException {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			// Null values are left out, so {a=1, b=null, c=x y} encodes as "a=1&c=x+y".
			if (e.getValue() != null) {
				out.append(out.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return out.toString();
	}
}

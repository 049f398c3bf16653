/*
 * Shared helpers for duration and weekday text, network-status toasts and comment posting. Posting
 * has two stages. The five-argument sendComment uses the logged-in user's name as the nickname,
 * or, with no user, asks the IP-location service through CommentCallback, which then calls the
 * six-argument overload. That overload builds the POST form from the user's credentials or fixed
 * anonymous values and sends it with caching off and a JSON reply expected. getCityName makes the
 * same nickname lookup, but on the calling thread.
 */
package com.jalnevo.ilook.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 共有操作
 */
public final class CommonUtil {

	/** The IP-to-location service that names anonymous commenters (a setting). */
	public static String ipLookupUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";

	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Performs network I/O on the calling thread. Any protocol, I/O or JSON failure leaves the
	 * default nickname 手机网友 as the result.
	 */
	public static String getCityName() {
		String result = "手机网友";
		String tag = "CommonsUtil";
		try {
			// Connect and read timeouts are one second each and do not use
			// AppConfig.timeoutMillis, so a slow lookup gives up quickly and falls back to the
			// default.
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 1000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(ipLookupUrl);
			HttpResponse response = httpClient.execute(httpPost);

			// Any status other than 200 only logs the reason phrase and keeps the default.
			if (response.getStatusLine().getStatusCode() == 200) {

				String streamToString = StreamUtil.readStreamToString(response.getEntity().getContent());
				Log.d(tag, " streamToString = " + streamToString);
				JsonObject jsonObj = new JsonObject(streamToString);
				String province = jsonObj.getString("province");
				String city = jsonObj.getString("city");
				// Same nickname rule as CommentCallback.requestFinished: the four municipalities
				// get 市 instead of a repeated city name.
				if ("北京".equals(province) || "上海".equals(province) || "天津".equals(province) || "重庆".equals(province)) {
					result = province + "市" + "手机网友";
				} else {
					result = province + city + "手机网友";
				}

			} else {
				Log.d(tag, response.getStatusLine().getReasonPhrase());
			}
		} catch (ClientProtocolException e) {
			Log.d(tag, e.getMessage());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
		} catch (JsonException e) {
			Log.d(tag, e.getMessage());
		}
		return result;
	}

	/**
	 * 格式化Duration，如:235 = 3分55秒
	 * 
	 * @param duration
	 * @return
	 */
	public static String formatDuration(int duration) {
		// Example: 235 is under 3600, so 235/60 = 3 and 235%60 = 55 give 3分55秒; 3725 gives 1时2分5秒.
		if (duration < 60) {
			return duration + "秒";
		} else if (duration < 3600) {
			return (duration / 60) + "分" + (duration % 60) + "秒";
		} else if (duration < 60 * 60 * 60) {
			return (duration / 3600) + "时" + (duration % 3600 / 60) + "分" + (duration % 60) + "秒";
		} else {
			return duration + "";
		}
	}

	/**
	 * 取星期
	 * 
	 * @param date
	 * @return
	 */
	public static String getWeekday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives indexes 0 to 6
		// into WEEKDAYS.
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return WEEKDAYS[index];
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		// With no active network the result is false rather than an exception.
		return netWorkInfo != null && netWorkInfo.isConnected() && netWorkInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * 输出网络类型
	 * 
	 * @param context
	 */
	public static void showNetworkType(Context context) {
		String type = "WIFI";
		boolean is3GNet = false;
		if (!isNetworkConnected(context)) {
			Toast.makeText(context, R.string.internet_connection_is_not_available, Toast.LENGTH_LONG).show();
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// Only an available mobile connection is labelled 3G; any other connected type
				// keeps the WIFI label.
				if (activeNetInfo.isAvailable() && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// 3G
					is3GNet = true;
				}
			}
			if (is3GNet) {
				type = "3G";
			}
			String tip = context.getString(R.string.current_net_type, type);
			Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 发表评论
	 * 
	 * @param url
	 * @param edit
	 * @param callback
	 */
	public static void sendComment(String url, EditText edit, String text, Object callback, String ugc_id) {
		// With a logged-in user, the location lookup is skipped and the username becomes the
		// nickname.
		if (AppConfig.currentUser != null) {
			sendComment(url, edit, text, AppConfig.currentUser.getUsername(), callback, ugc_id);
		} else {
			// Anonymous path: the comment is not posted here but from CommentCallback once the
			// location request ends, on success or failure. Caching is off, so each comment gets a
			// fresh lookup.
			HttpRequest request = new HttpRequest(ipLookupUrl);
			request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyNone);
			request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
			request.setCallback(new CommentCallback(url, edit, text, callback, ugc_id));
			request.start();
		}
	} // End.. sendComment()

	public static void sendComment(String url, EditText editText, String text, String nick, Object callback, String ugc_id) {
		Map<String, String> params = new HashMap<String, String>();
		// The form always carries uid, ukey, content, username and sid, with sid taken from the
		// ugc_id argument.
		if (AppConfig.currentUser != null) {
			params.put("uid", AppConfig.currentUser.getAccount());
			params.put("ukey", AppConfig.currentUser.getKey());
		} else {
			// Anonymous posts send these fixed uid and ukey values.
			params.put("uid", "abc");
			params.put("ukey", "abc");
		}
		params.put("content", text);
		params.put("username", nick);
		params.put("sid", ugc_id);
		// The account and key go in the POST body, not in the URL.
		HttpRequest request = new HttpRequest(url, params);
		request.setExtras(new HashMap<String, String>());
		request.setCallback(callback);
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyNone);
		request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
		request.setMethod(HttpRequest.Method.hasMethodPost);
		request.start();
	}
}

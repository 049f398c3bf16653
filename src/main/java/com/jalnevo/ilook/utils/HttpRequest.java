/*
 * Performs one HTTP GET or POST on an AsyncTask, saves the response body to a file derived from a
 * cache path, and reports the outcome to a callback object found by method name. Callers set
 * options through the setters and call start; doInBackground runs fetch, which fills status,
 * responseText, cachedFilePath and errorMessage. onPostExecute reads status to call
 * requestFinished or requestFail. The cache policy decides whether a cached file replaces the
 * request, is kept after it, or is used when the request throws.
 */
package com.jalnevo.ilook.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest extends AsyncTask {
	private static final String TAG = "HttpRequest";
	private String url;
	private String responseText;
	private Map<String, String> params;
	private Method method = Method.hasMethodGET;
	private ReturnType returnType = ReturnType.ReturnTypeString;
	/**
	 * When set, the downloaded file is kept as the cache file even with no cache policy.
	 */
	private boolean keepCache;
	/**
	 * Written by fetch and read by onPostExecute; any value other than HttpStatusFinished leads to
	 * the fail callback.
	 */
	private Status status;
	private String errorMessage;
	private String cachedFilePath;
	/**
	 * Any object may serve; it need not implement HttpRequestCallBack, because the methods are
	 * found by name.
	 */
	private Object callback;
	private Map<String, ?> extras;
	private CachePolicy cachePolicy;
	public int requestType;
	private static String progressMethodName = "setProgress";
	private static String finishedMethodName = "requestFinished";
	private static String failMethodName = "requestFail";

	public enum ReturnType {
		ReturnTypeString, ReturnTypeJson, ReturnTypeFile, ReturnTypeBytes
	}

	public enum CachePolicy {
		CachePolicyNone, CachePolicyUseCache, CachePolicyUseCacheIfRequestFail
	}

	public enum Method {
		hasMethodGET, hasMethodPost
	}

	public enum Status {
		HttpStatusUnFinished, HttpStatusFinished, HttpStatusFail
	}

	/**
	 * Callbacks are invoked by name through reflection, so these methods must be public and
	 * declared directly in the callback's own class.
	 */
	public interface HttpRequestCallBack {
		void setProgress(Integer i);

		void requestFinished(HttpRequest sender);

		void requestFail(HttpRequest sender);
	}

	public HttpRequest(String url) {
		this.url = url;
	}

	public HttpRequest(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public final String getCachedFilePath() {
		return cachedFilePath;
	}

	public final void setCachePolicy(CachePolicy policy) {
		cachePolicy = policy;
	}

	public final void setMethod(Method m) {
		method = m;
	}

	public final void setReturnType(ReturnType type) {
		returnType = type;
	}

	public final void setCallback(Object c) {
		callback = c;
	}

	public final void setUrl(String u) {
		url = u;
	}

	public final void setExtras(Map<String, ?> e) {
		this.extras = e;
	}

	/**
	 * Gives null when there is no response text or it does not parse as a JSON array; parse errors
	 * are logged.
	 */
	public final JsonArray getJsonArray() {
		try {
			if (responseText != null) {
				return new JsonArray(responseText);
			}
		} catch (Exception error) {
			LogUtil.logError(TAG, error);
		}
		return null;
	}

	public final JsonObject getJsonObject() {
		try {
			if (responseText != null) {
				return new JsonObject(responseText);
			}
		} catch (Exception error) {
			LogUtil.logError(TAG, error);
		}
		return null;
	}

	public final String getUrl() {
		return url;
	}

	public final String getResponseText() {
		return responseText;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void enableKeepCache() {
		keepCache = true;
	}

	/**
	 * Only methods declared in the runtime class are checked, not inherited ones, and only the
	 * name is compared; a null target gives false.
	 */
	private static boolean hasMethod(Object target, String method) {
		boolean exist = false;
		if (target != null) {
			java.lang.reflect.Method[] methods = target.getClass().getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(method)) {
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// The cast needs the progress values to arrive as an Integer array; only the first is
		// passed to setProgress.
		Integer[] val = (Integer[]) values;
		if (hasMethod(callback, progressMethodName)) {
			try {
				java.lang.reflect.Method method = callback.getClass().getMethod(progressMethodName, Integer.class);
				method.setAccessible(true);
				method.invoke(callback, val[0]);
			} catch (Exception error) {
				LogUtil.logError(TAG, error);
			}
		}
	}

	/**
	 * Reads the whole file as UTF-8 text; any error is logged and gives null.
	 */
	private static String readFile(File file) {
		FileInputStream fin = null;
		BufferedReader reader = null;
		try {
			fin = new FileInputStream(file);
			InputStreamReader read = new InputStreamReader(fin, "UTF-8");
			reader = new BufferedReader(read);
			char[] chars = new char[4096];
			int count;
			StringBuffer buffer = new StringBuffer();
			while ((count = reader.read(chars)) != -1) {
				buffer.append(chars, 0, count);
			}
			return buffer.toString();
		} catch (Exception error) {
			LogUtil.logError(TAG, error);
		} finally {
			StreamUtil.closeStreams(fin, null);
			StreamUtil.closeReader(reader);
		}
		return null;
	}

	private String fetch() {
		status = Status.HttpStatusUnFinished;
		String result = null;
		// A non-URL counts as finished, so requestFinished fires with no response; this return
		// comes before the fields below are cleared, so values from an earlier run remain.
		if (!Utils.isURL(url)) {
			status = Status.HttpStatusFinished;
			return result;
		}
		errorMessage = null;
		responseText = null;
		cachedFilePath = null;
		// The params go into the cache key for both methods (for POST through a copy, as they are
		// sent in the body), so different bodies keep their own cache files.
		String encodeUrl = Utils.encodeUrl(method == Method.hasMethodGET ? Utils.getUrl(url, params) : url);
		Log.d(TAG, "" + url);
		String cachePath = Utils.getCacheFileName(method == Method.hasMethodGET ? encodeUrl
				: Utils.encodeUrl(Utils.getUrl(url, params == null ? null : new HashMap<String, String>(params))));
		File cacheFile = new File(cachePath);
		// With CachePolicyUseCache and a non-empty cache file no connection is made: text types
		// read the file, while file and bytes types only get cachedFilePath and a null result.
		if (cachePolicy == CachePolicy.CachePolicyUseCache && cacheFile.exists() && cacheFile.length() > 0) {
			status = Status.HttpStatusFinished;
			if (returnType == ReturnType.ReturnTypeString || returnType == ReturnType.ReturnTypeJson) {
				responseText = HttpRequest.readFile(cacheFile);
				result = responseText;
			} else {
				cachedFilePath = cachePath;
			}
			return result;
		}
		HttpURLConnection connection = null;
		FileOutputStream outputStream = null;
		InputStream input = null;
		try {
			connection = (HttpURLConnection) new URL(encodeUrl).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			switch (method) {
			case hasMethodGET:
				connection.setRequestMethod("GET");
				connection.setUseCaches(true);
				break;
			case hasMethodPost:
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				if (params != null) {
					String separator = null;
					StringBuffer body = new StringBuffer();
					// Parameters are joined as key=value with "&" between them, each value URL-encoded.
					for (String key : params.keySet()) {
						// Values are URL-encoded but keys are not; {q:"a b"} gives "q=a+b", and
						// the order is the map's key order.
						String value = URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
						if (separator != null) {
							body.append(separator);
						}
						body.append(key + "=" + value);
						separator = "&";
					}
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.flush();
					StreamUtil.closeStreams(null, out);
				}
				// Each POST that reaches this point deletes the cache file, so a later failure in
				// the same call finds no cache to fall back on.
				cacheFile.delete();
				break;
			}
			// A non-200 reply counts as finished with no text and no error message, so
			// requestFinished fires; the cache is not consulted.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				status = Status.HttpStatusFinished;
				return null;
			}
			connection.getHeaderFields();
			// The body first goes to a ".download" file beside the cache path and is renamed over
			// the cache file only when it is kept.
			File outputFile = new File(cachePath + ".download");
			outputStream = new FileOutputStream(outputFile);
			input = connection.getInputStream();
			StreamUtil.copyStream(new BufferedInputStream(input, 8192), new BufferedOutputStream(outputStream, 8192));
			if (returnType == ReturnType.ReturnTypeString || returnType == ReturnType.ReturnTypeJson) {
				responseText = HttpRequest.readFile(outputFile);
			}
			// The download is kept as the cache file when a file or bytes are wanted, keepCache is
			// set, or either cache policy is on; otherwise it is deleted.
			if (!(returnType == ReturnType.ReturnTypeFile || returnType == ReturnType.ReturnTypeBytes || keepCache || cachePolicy == CachePolicy.CachePolicyUseCache || cachePolicy == CachePolicy.CachePolicyUseCacheIfRequestFail)) {
				if (!keepCache) {
					outputFile.delete();
				}
			} else {
				outputFile.renameTo(cacheFile);
				cachedFilePath = cachePath;
			}
			status = Status.HttpStatusFinished;
			// For file and bytes types this is null; the result is in cachedFilePath.
			result = responseText;
		} catch (Exception error) {
			error.printStackTrace();
			errorMessage = error.getMessage();
			status = Status.HttpStatusFail;
			// fall back to a previously cached response if allowed
			if (cachePolicy == CachePolicy.CachePolicyUseCacheIfRequestFail && cacheFile.exists() && cacheFile.length() > 0) {
				if (returnType == ReturnType.ReturnTypeString || returnType == ReturnType.ReturnTypeJson) {
					responseText = HttpRequest.readFile(cacheFile);
					status = Status.HttpStatusFinished;
				} else if (returnType == ReturnType.ReturnTypeFile) {
					// A cached file is handed back here, so requestFinished is the callback that fires.
					cachedFilePath = cachePath;
					status = Status.HttpStatusFinished;
				}
			}
			LogUtil.logError(TAG, error);
		} finally {
			StreamUtil.closeStreams(input, outputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return fetch();
	}

	/**
	 * Each instance can be started once, as an AsyncTask cannot be executed twice.
	 */
	public final void start() {
		execute((Object[]) null);
	}

	@Override
	protected final void onPreExecute() {
		
	}

	@Override
	protected final void onPostExecute(Object result) {
		String method = HttpRequest.finishedMethodName;
		if (status != Status.HttpStatusFinished) {
			method = HttpRequest.failMethodName;
		}
		if (hasMethod(callback, method)) {
			try {
				// Needs a public method taking exactly one HttpRequest; reflection errors are
				// logged and no other callback is tried.
				java.lang.reflect.Method m = callback.getClass().getMethod(method, HttpRequest.class);
				m.setAccessible(true);
				m.invoke(callback, this);
			} catch (Exception error) {
				LogUtil.logError(TAG, error);
			}
		}
	}
}

/*
 * Static helpers for version comparison, URL rebuilding and templating, cache file naming,
 * reflection lookups and file saving. getCacheFileName joins the application storage path with the
 * MD5 of the URL and the extension from getExt, and both save overloads write to that path. The
 * reflection helpers print failures and return null or -1 instead of throwing. getResourcesValue
 * uses getClass to load the R class named by packageName.
 */
package com.jalnevo.ilook.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.jalnevo.ilook.yttv.base.ILookApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	private static final String packageName = "com.jalnevo.ilook.yttv";

	/**
	 * Compares dot-separated numeric parts from left to right: "1.10" vs "1.9" gives 1 because 10
	 * > 9. When one is a prefix of the other, the longer wins, so "1.2" vs "1.2.0" gives -1. A
	 * non-numeric part makes parseInt throw.
	 */
	public static int compareVersion(String version1, String version2) {
		String[] v1 = version1.split("\\.");
		String[] v2 = version2.split("\\.");
		int minLen = v1.length > v2.length ? v2.length : v1.length;
		for (int i = 0; i < minLen; i++) {
			int n1 = Integer.parseInt(v1[i]);
			int n2 = Integer.parseInt(v2[i]);
			if (n1 != n2) {
				return n1 > n2 ? 1 : -1;
			}
		}
		return v1.length == v2.length ? 0 : (v1.length > v2.length ? 1 : -1);
	}

	/**
	 * 把URL编码并重新拼接。
	 *
	 * @param urlString
	 */
	public static String encodeUrl(String urlString) {
		StringBuffer sb = null;
		try {
			URL url = new URL(urlString);
			// Only protocol, host, port, path and query are rebuilt; user info and a fragment are
			// not copied.
			sb = new StringBuffer(url.getProtocol());
			sb.append("://");
			sb.append(url.getHost());
			// getPort returns -1 when the URL names no port, so only an explicit port is kept.
			if (url.getPort() > 0) {
				sb.append(":").append(url.getPort());
			}
			// Empty segments are skipped, so doubled or trailing slashes disappear. Each segment
			// is encoded on its own so the separators survive, e.g. "/a b/c.jpg" becomes
			// "/a+b/c.jpg".
			String[] part = url.getPath().split("/");
			for (String p : part) {
				if (!p.equals("")) {
					sb.append("/").append(URLEncoder.encode(p, "UTF-8"));
				}
			}
			if (url.getQuery() != null) {
				sb.append("?");
				String splitTag = null;
				String[] pairs = url.getQuery().split("&");
				for (String p : pairs) {
					String[] pair = p.split("=");
					if (pair.length > 0) {
						String key = pair[0];
						String value = pair.length > 1 ? pair[1] : null;
						// splitTag starts null, so the first pair gets no separator and each later
						// one gets "&". Keys are copied as they are; only values are encoded.
						sb.append(splitTag == null ? (splitTag = "") : "&").append(key);
						if (value != null) {
							sb.append("=").append(URLEncoder.encode(value, "UTF-8"));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the URL can't be parsed, sb is still null and the input comes back unchanged.
		return sb == null ? urlString : sb.toString();
	}

	public static String formatDate(String date) {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			// Parsing and formatting with the same pattern normalizes the text, e.g. unpadded
			// fields come back zero-padded. Unparseable input is returned as given.
			d = sdf.parse(date);
			date = sdf.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatResponse(String resp) {
		// Drops anything before the first "{", so cb({"a":1}) becomes {"a":1}). Text without "{"
		// is returned unchanged.
		int start = resp.indexOf("{");
		return start < 0 ? resp : resp.substring(start);
	}

	/**
	 * 获取手机软件版本号
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		// Stays empty when the package can't be found.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

	public static String getCacheDir() {
		return ILookApplication.getStoragePath();
	}

	public static String getCacheFileName(String url) {
		StringBuilder fileName = new StringBuilder();
		fileName.append(Utils.getCacheDir());
		fileName.append("/");
		fileName.append(md5(url));
		fileName.append(".");
		fileName.append(getExt(url));
		return fileName.toString();
	}

	public static Class<?> getClass(String className) {
		Class<?> cls = null;
		try {
			// Null or blank names return null without attempting a load.
			if (className != null && !className.trim().equals("")) {
				cls = Class.forName(className);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cls;
	}

	public static Object getClassObject(String className) {
		Class<?> cls = getClass(className);
		Object object = null;
		try {
			if (cls != null) {
				// Needs an accessible no-argument constructor; otherwise the failure is printed
				// and null is returned.
				object = cls.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static int getDrawable(String drawable) {
		return getResourcesValue("drawable/" + drawable);
	}

	/**
	 * 获取URL的扩展名
	 */
	public static String getExt(String url) {
		String ext = "";
		String str = url;
		if (isURL(url) || url.toLowerCase().startsWith("https://")) {
			str = url;
			int index = str.lastIndexOf("?");
			if (index > 0) {
				str = str.substring(0, index);
			}
			index = str.lastIndexOf("/");
			if (index > 0) {
				str = str.substring(index + 1, str.length());
			}
		}
		int index = str.lastIndexOf(".");
		// index > 0 means a dot in the first position gives no extension, so ".hidden" yields "".
		if (index > 0) {
			ext = str.substring(index + 1, str.length());
		}
		return ext;
	}

	public static Method getMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) {
		Method m = null;
		try {
			// Class.getMethod finds public methods only, inherited ones included.
			m = cls.getMethod(methodName, parameterTypes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	public static int getResourcesValue(String res) {
		int resValue = 0;
		// The character class splits on '/', '|' or '.', so "drawable/icon" gives the nested class
		// name "drawable" and the field name "icon".
		String[] parts = res.split("[/|\\.]");
		Class<?> r = getClass(packageName + ".R");
		System.out.println("[getResourcesValue] R class:" + r);
		// -1 is returned when the nested class or field is missing, or when the R class cannot be
		// loaded and the call on null throws inside the try.
		resValue = -1;
		try {
			System.out.println("[getResourcesValue] R getDeclaredClasses:" + r.getDeclaredClasses().length + "," + r.getDeclaredClasses());
			System.out.println("[getResourcesValue] R getDeclaredFields:" + r.getDeclaredFields().length);
			for (Class<?> cls : r.getDeclaredClasses()) {
				System.out.println("[getResourcesValue] R sub class:" + cls);
				String name = cls.getSimpleName();
				if (name != null && name.equals(parts[0])) {
					Field field = cls.getField(parts[1]);
					// The fields are static, so the argument to get is ignored.
					resValue = (Integer) field.get(cls);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resValue;
	}

	public static String getUrl(String url, Map<String, String> extras) {
		return getUrl(url, extras, true);
	}

	/**
	 * 请求URL处理
	 *
	 * @param extras
	 *            扩展参数
	 */
	public static String getUrl(String url, Map<String, String> extras, boolean append) {
		try {
			String tempUrl = url;
			if (extras != null) {
				// First pass: every {key} in the URL whose key is in extras is replaced, and that
				// key is removed from the caller's map, so the map is changed by this call.
				Pattern pattern = Pattern.compile("\\{([^\\{\\}]+)\\}");
				Matcher matcher = pattern.matcher(url);
				while (matcher.find()) {
					String key = matcher.group(1);
					if (extras.containsKey(key)) {
						tempUrl = tempUrl.replace("{" + key + "}", extras.get(key));
						extras.remove(key);
					}
				}
			}

			Map<String, String> params = new HashMap<String, String>();

			String query = new URL(tempUrl).getQuery();
			if (query != null) {
				String[] values = query.split("&");
				String value = "";
				String name = "";
				for (int i = 0; i < values.length; i++) {
					String[] pair = values[i].split("=");
					name = pair[0];

					if (pair.length > 1) {
						value = pair[1];
					} else {
						value = "";
					}

					// Second pass over the query: a value that still holds a placeholder (its key
					// was not in extras) becomes empty, so "q={q}" turns into "q=". A pair without
					// "=" also gets an empty value.
					Pattern pattern = Pattern.compile("\\{([^\\{\\}]+)\\}");
					Matcher matcher = pattern.matcher(value);
					if (matcher.find()) {
						String v = matcher.group(1);
						value = "";
						if (extras != null && extras.containsKey(v)) {
							value = extras.get(v);
							extras.remove(v);
						}
					}
					params.put(name, value);
				}
			}

			if (append && extras != null) {
				for (String key : extras.keySet()) {
					params.put(key, extras.get(key));
				}
			}

			int index = tempUrl.indexOf('?');
			if (index > 0) {
				tempUrl = tempUrl.substring(0, index);
			}

			// The query is rebuilt from a HashMap, so parameter order is not kept, and values are
			// not encoded here. Any exception, such as a malformed URL, makes the method return
			// null.
			StringBuffer sb = new StringBuffer(tempUrl);
			String splitTag = null;
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				sb.append(splitTag == null ? (splitTag = "?") : "&");
				sb.append(key + "=" + params.get(key));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 是否为URL
	 */
	public static boolean isURL(String url) {
		return url != null ? url.toLowerCase().startsWith("http://") : false;
	}

	/**
	 * 获取MD5的值
	 *
	 * @param text 要取MD5的值
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// it.
			digest.update(text.getBytes());
			byte hash[] = digest.digest();
			StringBuilder hexString = new StringBuilder();
			for (byte element : hash) {
				// Masking with 0xFF maps negative bytes to 0–255, and single hex digits are
				// zero-padded, giving 32 lowercase hex characters.
				String h = Integer.toHexString(0xFF & element);
				if (h.length() == 1) {
					hexString.append("0" + h);
				} else {
					hexString.append(h);
				}
			}
			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存内容到文件
	 *
	 * @param json
	 * @return
	 */
	public static boolean save(String json, String url) {
		// Overwrites any earlier cache file for the same URL. The result is true only when both
		// the write and the close succeed.
		boolean result = false;
		String filename = Utils.getCacheFileName(url);
		try {
			try (FileOutputStream fos = new FileOutputStream(filename)) {
				fos.write(json.getBytes());
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存BYTE数组到文件
	 *
	 * @param data
	 * @return
	 */
	public static boolean save(byte[] data, String url) {
		boolean result = false;
		String filename = Utils.getCacheFileName(url);
		try {
			try (FileOutputStream fos = new FileOutputStream(filename)) {
				fos.write(data);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将图片存到 /sdcard/ilook
	 */
	public static void saveFiles(Bitmap bm, String url) {
		try {
			StringBuilder filePath = new StringBuilder();
			filePath.append(Environment.getExternalStorageDirectory().getPath());
			filePath.append("/ilook/");
			// lastIndexOf returns -1 when there is no "/", so the whole url becomes the file name.
			String subUrl = url.substring(url.lastIndexOf("/") + 1);
			filePath.append(subUrl);
			// The ilook directory is not created here, so it must already exist for the write to
			// succeed.
			File saveImage = new File(filePath.toString());
			try (FileOutputStream fos = new FileOutputStream(saveImage)) {
				// Compressed as JPEG at quality 100 whatever the source format.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

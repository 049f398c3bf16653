/*
 * Parses a JSON config whose "apps" array lists app entries and builds one AppConf per entry,
 * keyed by its id. A malformed document is logged, not thrown, and keeps whatever entries were
 * added before the failure.
 */
package com.jalnevo.ilook.yttv.base;

import com.jalnevo.ilook.utils.AppConf;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppConfigManager {

	/**
	 * The LinkedHashMap keeps array order. A later entry with the same id replaces the earlier
	 * value but keeps the earlier position in iteration order.
	 */
	private Map<String,AppConf> configs = new LinkedHashMap<String,AppConf>();
	
	public AppConfigManager(String configJson){
		try {
			JsonArray jsonArray = new JsonObject(configJson).getJsonArray("apps");
			for(int i = 0 , size = jsonArray.length(); i < size ;i++){
				AppConf conf = new AppConf(jsonArray.getJsonObject(i));
				configs.put(conf.id, conf);
			}
		} catch (JsonException e) {
			LogUtil.logError("ConfigManager", e);
		}
	}
	
	/**
	 * Every app of the config, in the order the server lists them.
	 */
	public final Collection<AppConf> getConfigs(){
		return configs.values();
	}

	public final AppConf getWeatherConfig(){
		// Returns null when no entry has the id "weather", which includes the case of a parse
		// failure.
		return configs.get("weather");
	}
}

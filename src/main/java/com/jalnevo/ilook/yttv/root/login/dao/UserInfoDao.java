/*
 * Stores user profiles as rows of a generic queue table under the "userinfo" domain with queue id
 * "0", and reads them back. insert flattens a profile into a QueueItem: account and key are joined
 * with "@" into the main data field, and the other strings go into numbered data slots. loadAll
 * fetches the same domain and queue id pair and rebuilds each profile, formatting the row's update
 * time as its creation time. Both methods must agree on this slot layout.
 */
package com.jalnevo.ilook.yttv.root.login.dao;

import android.content.Context;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.base.db.QueueDao;
import com.jalnevo.ilook.yttv.base.db.QueueItem;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class UserInfoDao extends QueueDao {
	public static String DOMAIN = "userinfo";
	
	/**
	 * Used only by loadAll to turn each row's update time into the profile's display time string.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyy年MM月dd日  HH:mm");

	public UserInfoDao(Context context) {
		super(context);
	}
	
	public final Integer insert(UserProfile user) {
		QueueItem item = new QueueItem(user.getId(),
				DOMAIN, "0", user.getAccount() + "@" + user.getKey(),
				user.getUsername(), user.getEmail(), user.getName(),
				user.getCard(), user.getMetadata(), user.getStatus());
		return add(item);
	}

	// 加载全部用户 
	public final List<UserProfile> loadAll() {
		UserProfile user = null;
		List<UserProfile> users = new ArrayList<UserProfile>();
		// Only rows matching both the domain and the "0" queue id written by insert come back; a
		// null result gives an empty list.
		List<QueueItem> items = findByQid(DOMAIN, "0");

		if (items != null) {

			for (QueueItem item : items) {
				try {
					// 存放对象
					Date time = item.getUpdateTime();
					// Data2 to Data6 map to username, email, name, card and metadata, in the same
					// order insert passes them after the joined account string.
					user = new UserProfile(item.getId(), item.getData2(),
							item.getData3(), item.getData4(), item.getData5(),
							item.getData6(), dateFormat.format(time));
					// Splits the "account@key" form written by insert, an empty key included; a row
					// without "@" throws here, is only logged and left out.
					String[] accountAndKey = item.getData().split("@", -1);
					user.setAccount(accountAndKey[0]);
					user.setKey(accountAndKey[1]);
					user.setStatus(item.getStatus());
					users.add(user);
				} catch (Exception ex) {
					// A row that fails to convert is logged and skipped, so one bad row does not
					// stop the rest from loading.
					LogUtil.logError("UserInfoDao", ex);
					
				}
			}

		}
		return users;
	}
}

package com.jalnevo.ilook.yttv.app.sns.sina;

import android.os.Bundle;

/**
 * Told how the Weibo sign-in ended; on success the bundle holds "access_token" and "expires_in".
 */
public interface SinaAuthListener {

	/**
	 * The bundle holds every query and fragment parameter of the redirect.
	 */
	void onAuthSuccess(Bundle values);

	void onAuthError(SinaError error);

	void onAuthFault(SinaException exception);

	void onCancel();
}

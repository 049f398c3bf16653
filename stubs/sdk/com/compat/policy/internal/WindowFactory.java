/*
 * Stand-in for the window factory the players use in place of the platform's hidden
 * PolicyManager.makeNewWindow: the platform's own phone window.
 */
package com.compat.policy.internal;

import android.content.Context;
import android.view.Window;

import com.android.internal.policy.PhoneWindow;

public final class WindowFactory {

	public static Window makeNewWindow(Context context) {
		return new PhoneWindow(context);
	}
}

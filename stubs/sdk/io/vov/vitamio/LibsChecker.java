/*
 * Stand-in for Vitamio's native-library check (Vitamio is a native player SDK no registry
 * serves): the stand-in player needs no native libraries, so they are always there.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}

/*
 * Opens the private config SharedPreferences file once at construction and hands that same
 * instance to callers for reads and edits.
 */
package com.garbenix.weijumei.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

	Context context;
	SharedPreferences preferences;

	public ConfigPreferences(Context context) {
		this.context = context;

		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

}

/*
 * Database file manager preset with the city database path and its matching asset name from
 * ARKApplication.
 */
package com.weltarex.bus.hn.helper;

import com.weltarex.bus.hn.ARKApplication;

public class DefaultDbFileManager extends DbFileManager {

	public DefaultDbFileManager() {
		init(ARKApplication.cityDbPath, ARKApplication.cityDbName);
	}

}

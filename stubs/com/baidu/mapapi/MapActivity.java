// Stand-in for the Baidu map SDK's MapActivity (outside code that can't be had): an Activity
// with the route hook its subclasses answer. No map is used.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}

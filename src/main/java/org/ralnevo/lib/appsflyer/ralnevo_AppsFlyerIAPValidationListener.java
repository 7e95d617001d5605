/*
 * Each callback only logs a fixed debug message, the no-argument one for success and the String
 * one for failure, without the error text.
 */
package org.ralnevo.lib.appsflyer;

import android.util.Log;

import com.appsflyer.e;

class ralnevo_AppsFlyerIAPValidationListener implements e {

	@Override
	public void a() {
		
		Log.d("cocos2d-x", "[AppsFlyer] IAP validation success");
	}

	@Override
	public void a(String validationError) {
		
		Log.d("cocos2d-x", "[AppsFlyer] IAP validation failed");
	}

}

/*
 * Handles commands sent under the "appsflyer" name by calling methods on the instance returned by
 * f.a(). "init" must come first: it reads the apikey, passes a new
 * ralnevo_AppsFlyerIAPValidationListener with the activity, then starts tracking through
 * UIWithResult. "trackEvent" copies the event's JSON values into a map before forwarding them, and
 * "validateAndTrackInAppPurchase" forwards the purchase fields as strings. The lifecycle hooks are
 * empty, and the class keeps no state of its own.
 */
package org.ralnevo.lib.appsflyer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.f;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.CallWithResult;
import org.ralnevo.lib.core.UIWithResult;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_AppsFlyer implements ralnevo_plugin {
	private static String sdkKey = "appsflyer";

    @Override
	public String getName() 
	{	
		return sdkKey;
	}

    @Override
	public void init(Activity activity) {
	
	}

    @Override
	public boolean callCommand(String command, JSONObject params, JSONObject result) {
		
		try {

			if(command.equals("init")) {

				JSONObject config = params.getJSONObject("config");
				String apikey = config.getString("apikey");

				f appsflyer = f.a();
				appsflyer.a(ralnevo.getActivity(), new ralnevo_AppsFlyerIAPValidationListener());
				
				// The boolean from startTracking is not checked, so init returns true even when
				// the start call fails; that failure shows only in the log.
				startTracking(apikey);

			} else if (command.equals("trackEvent")) {

				String eventName = params.getString("event_name");
				JSONObject eventValues = params.getJSONObject("event_values");
				
				// trackEvent's result is likewise not checked; callCommand reports true once
				// event_name and event_values parse.
				trackEvent(eventName, eventValues);
				
				Log.d("cocos2d-x", "[ralnevo_AppsFlyer] tracking event :" + eventName + " with parameters " + eventValues);
				
			} else if (command.equals("validateAndTrackInAppPurchase")) {

				String inAppPurchaseBase64PublicKey = null;
				String inAppPurchaseSignature = null;
				String inAppPurchaseData = null;
				String price = null;
				String currency = null;
				HashMap<String, String> additionalParameters = null;

				// This inner try catches JSON errors for the purchase fields, so the call below
				// still runs with nulls. If "signature" is missing, for example, the signature,
				// purchase data, price and currency all stay null, and the command still returns
				// true.
				try {

					inAppPurchaseBase64PublicKey = params.getString("public_key");
					inAppPurchaseSignature = params.getString("signature");
					inAppPurchaseData = params.getString("purchase_data");
					price = params.getString("price");
					currency = params.getString("currency");

					// additionalParameters stays null when the key is absent. Values go through
					// getString, which in Android's org.json coerces non-strings, so 3 becomes
					// "3".
					if(params.has("additional_parameters")) {
						JSONObject additional_parameters = params.getJSONObject("additional_parameters");
						Iterator<String> it = additional_parameters.keys();
						additionalParameters = new HashMap<String, String>();

						while(it.hasNext()) {
							String key = it.next();
							String value = additional_parameters.getString(key);
							additionalParameters.put(key, value);
						}

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			    f.a().a(ralnevo.getActivity(), inAppPurchaseBase64PublicKey, inAppPurchaseSignature, inAppPurchaseData, price, currency, additionalParameters);

			}			

		} catch (JSONException e) {
		
			Log.e("cocos2d-x", "[ralnevo_AppsFlyer] a JSON error has occured");
			e.printStackTrace();
			
			return false;
		}
		
		// Unrecognised commands also return true.
		return true;
	}

    @Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
    @Override
	public void onStart() {
            
        }
  
    @Override  
	public void onStop()
	{
            
        }
        
    @Override
    public void onResume ()
	{
            
        }
        
    @Override
    public void onPause()
    {
            
        }
        
   	@Override
	public boolean onBackPressed() 
	{
		return false;
	}
	
   	@Override
	public void onDestroy() {
	
	}

   	// synchronous functions
   	
   	private boolean startTracking(final String apiKey)
   	{
		CallWithResult<Boolean> code = new CallWithResult<Boolean>() {
			
			// The activity is captured when this anonymous object is built on the calling thread,
			// before compute runs.
			final Activity activity = ralnevo.getActivity();
			
			@Override
			public Boolean compute() {
				
				// Any Exception from the start call is caught, logged with its message and turned
				// into false.
				try {				
					f.a().a(activity.getApplication(), apiKey);
				} catch (Exception e){
					Log.e("cocos2d-x", "[ralnevo_AppsFlyer] Error while starting to track events. Error: " + e.getMessage());
					e.printStackTrace();
					return false;
				}
				
				return true;
			}
			
		};
		
		return (new UIWithResult<Boolean>(code)).getResult();
   	}
   	
   	private boolean trackEvent(String eventName, JSONObject eventValues)
   	{
		Iterator<String> iterator = eventValues.keys();
		Map<String, Object> eventValuesMap = new HashMap<String, Object>();
		try {
			while(iterator.hasNext()) {
				String key = iterator.next();
				// Values are stored as get returns them, so nested objects and arrays stay
				// JSONObject and JSONArray instances rather than maps or lists.
				eventValuesMap.put(key, eventValues.get(key));
			}
		} catch (JSONException e) {
			Log.e("cocos2d-x", "[ralnevo_AppsFlyer] a JSON error has occured in trackEvent");
			e.printStackTrace();
			return false;
		}
		
		// Unlike startTracking, this call runs directly on the calling thread, not through
		// UIWithResult.
		f.a().a(ralnevo.getActivity().getApplicationContext(), eventName, eventValuesMap);
		
		return true;
   	}
}

package com.qualarel.core.connector.impl;

import android.util.Log;

import com.qualarel.core.connector.LoginConnector;
import com.qualarel.core.object.Credential;
import com.qualarel.core.utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in through an RPC call and maps the reply onto a Credential. Failures come back inside the
 * Credential, not as exceptions.
 */
public class RealLoginConnector implements LoginConnector{
	private static final String TAG = RealLoginConnector.class.getSimpleName();
	
	public RealLoginConnector(){
	}
	
	@Override
	public Credential getApiKey(JSONObject loginInfo) {
		// Default endpoint and method. The three-argument overload takes them as parameters.
		String SERVICE_URL = "https://api.rideshare.example/api/v1/rpc";
		String METHOD = "api.login";
		return getApiKey(SERVICE_URL, METHOD, loginInfo);
	}
	
	public Credential getApiKey(String serviceUrl, String method, JSONObject loginInfo){
		String result = "";
		JSONObject jsonResult;

		String apiKey = "";
		String username = "";
		String avatarURL = "";
		// Stays empty on success, holds the server message or null on failure
		String errorMessage = "";
		String resourceUri = "";
		String userId = "";
		String first_name = "";
		String last_name = "";
		String gender = "";

		Credential credentials = new Credential();

		result = Utils.postRequestRPC(serviceUrl, method, loginInfo);

		Log.d(TAG, "Login response received");

		try {
			jsonResult = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			
			// TODO: There is something wrong here, under which conditions does placing previous failed result
			// in every place make sense? What if we have a result of length x, a tipical JSON object (above 50
			// characters?) what it is going to happen when we try to assign every single piece of data with a
			// huge chunk of text?
			// I think we should return a different way, maybe using an Entity Object of our own?
			credentials.setApiKey(result);
			credentials.setUsername(result);
			credentials.setAvatarURL(result);
			return credentials;
		}
		
		try {
			// Every field except avatar is required. A missing one jumps to the catch, and the
			// fields after it stay empty.
			apiKey = jsonResult.getString("api_key");
			username = jsonResult.getString("username");
			if(jsonResult.has("avatar")){		// Not everyone has avatar
				avatarURL = jsonResult.getString("avatar");
			}
			resourceUri = jsonResult.getString("resource_uri");
			userId = jsonResult.getString("id");
			first_name = jsonResult.getString("first_name");
			last_name = jsonResult.getString("last_name");
			gender = jsonResult.getString("gender");

			Log.d(TAG, "jsonResult apiKey received");
			Log.d(TAG, "jsonResult username " +username);
			Log.d(TAG, "jsonResult userResource " +resourceUri);
			Log.d(TAG, "jsonResult avatarURL " +avatarURL);
			Log.d(TAG, "jsonResult userId " +userId);
			Log.d(TAG, "jsonResult first_name " +first_name);
			Log.d(TAG, "jsonResult last_name " +last_name);
			Log.d(TAG, "jsonResult gender " +gender);

		} catch (JSONException e) {
			e.printStackTrace();
			try {
				// The server's message becomes the error text. If there is none, errorMessage
				// becomes null.
				errorMessage = jsonResult.getString("message");
			} catch (JSONException e1) {
				e1.printStackTrace();
				errorMessage = null;
			}			
		}
		// Empty errorMessage means success, null means failure without a message, and anything
		// else is a failure with text.
		if(errorMessage != null && errorMessage.equals("")){
			credentials.setApiKey(apiKey);
			credentials.setUsername(username);
			credentials.setAvatarURL(avatarURL);
			credentials.setUserResource(resourceUri);
			credentials.setUserId(userId);
			// First and last name are joined with one space, so "Ann" and "Lee" give "Ann Lee".
			credentials.setName(first_name + " " + last_name);
			credentials.setGender(gender);

			Log.d(TAG, credentials.getUsername());

		}else if(errorMessage==null){
			// On failure only these four fields are set. userId, name and gender stay unset.
			credentials.setApiKey("error:");
			credentials.setUsername("error:");
			credentials.setAvatarURL("error:");
			credentials.setUserResource("error:");
		}else {
			// The server message gets an "error:" prefix, so "Bad password" becomes "error:Bad
			// password".
			credentials.setApiKey("error:" + errorMessage);
			credentials.setUsername("error:" + errorMessage);
			credentials.setAvatarURL("error:" + errorMessage);
			credentials.setUserResource("error:" + errorMessage);
		}

		Log.d(TAG,"return credentials for " + credentials.getUsername());
		return credentials;
	}


}

package com.qualarel.core.connector;

import com.qualarel.core.object.Credential;

import org.json.JSONObject;

/**
 * Turns login details into the user's credential.
 */
public interface LoginConnector {
    Credential getApiKey(JSONObject loginInfo);
}

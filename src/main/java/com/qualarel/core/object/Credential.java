/*
 * Holds the fields of one login answer in a mutable holder, with a getter and setter for each
 * field. The setters accept any value without checks, so a field stays null until set and may hold
 * an error text rather than real data.
 */
package com.qualarel.core.object;

/**
 * What a login answers: the user's api key and profile, or "error:" texts in its fields.
 */
public class Credential {
    /**
     * Nothing here tells a real key from an error text, so a reader must check the value before
     * using it for calls.
     */
    private String apiKey;
    private String username;
    private String avatarURL;
    private String userResource;
    private String userId;
    private String name;
    /**
     * Kept as free text; no values are enforced.
     */
    private String gender;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getUserResource() {
        return userResource;
    }

    public void setUserResource(String userResource) {
        this.userResource = userResource;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}

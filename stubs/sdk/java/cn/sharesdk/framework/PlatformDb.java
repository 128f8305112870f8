/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (ShareSDK is not served by any registry here).
 * The account a platform holds after sign-in. No sign-in service is rebuilt: the account is made
 * deterministically from the platform name (see Platform.showUser); its gender is not known (null) and
 * get(key) reads the fields of exportData, with "unionid" the user id.
 */
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {

    private final String userId;
    private final String userName;
    private final String token;
    private final String userIcon;

    PlatformDb(String userId, String userName, String token, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return null;
    }

    public String get(String key) {
        if ("unionid".equals(key)) {
            return userId;
        }
        try {
            return new JSONObject(exportData()).optString(key, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account as JSON text. */
    public String exportData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userId);
            json.put("nickname", userName);
            json.put("token", token);
            json.put("icon", userIcon);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

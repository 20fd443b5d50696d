/*
 * Singleton that holds the API base URL and wraps preference access for the stored user profile
 * JSON and the token. baseUrl is a public mutable field, read each time MainApplication builds a
 * Retrofit client. getToken turns a missing token into "", so callers never receive null from it.
 */
package app.galmedex.android.network;

import android.content.Context;

import prefs.PrefsHelper;

public final class APIData {
    private static final APIData INSTANCE = new APIData();
    public String baseUrl = "http://localhost:8080/";

    public enum SORTING { ASC, DESC, FEATURE }

    public static APIData getInstance() {
        return INSTANCE;
    }

    public void setUserProfileData(Context context, String json) {
        PrefsHelper.INSTANCE.saveString(json, "user_profile", context);
    }

    public String getUserProfileData(Context context) {
        return PrefsHelper.INSTANCE.getString("user_profile", context);
    }

    public String getToken(Context context) {
        String token = PrefsHelper.INSTANCE.getString("token", context);
        return token == null ? "" : token;
    }
}

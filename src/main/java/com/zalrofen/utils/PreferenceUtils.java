/*
 * Keeps login state and several user strings in the app's default shared preferences, one fixed
 * key per value. Each setter opens an editor, writes one entry and commits it; each getter reads
 * the same key and returns false or an empty string when nothing is stored. Nothing is cached in
 * the instance, so every read reflects what was last committed to those preferences by any
 * instance.
 */
package com.zalrofen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    SharedPreferences   preferences;
    Context             context;

    public PreferenceUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public void setIsLogin(boolean status) {
        Editor editor = preferences.edit();
        editor.putBoolean("IsLogin", status);
        // commit() writes to storage before returning, so a following getter on any instance sees
        // the new value.
        editor.commit();
    }

    public boolean getIsLogin() {
        // Defaults to false, so a fresh install reads as logged out.
        return preferences.getBoolean("IsLogin", false);
    }

    public void setUserId(String userId) {
        Editor editor = preferences.edit();
        editor.putString("userId", userId);
        editor.commit();
    }

    public String getUserId() {
        // An empty string, not null, signals that no id has been saved.
        return preferences.getString("userId", "");
    }

    /**
     * The value goes under "DSAId".
     */
    public void setDSAId(String dsaId) {
        Editor editor = preferences.edit();
        editor.putString("DSAId", dsaId);
        editor.commit();
    }

    public String getDSAId() {
        return preferences.getString("DSAId", "");
    }

    public void setWebsiteName(String websiteName) {
        Editor editor = preferences.edit();
        // Stored under "etWebsiteName", which is the key any other reader of this preference must
        // use.
        editor.putString("etWebsiteName", websiteName);
        editor.commit();
    }

    public String getWebsiteName() {
        return preferences.getString("etWebsiteName", "");
    }

    public void setUserType(String userType) {
        Editor editor = preferences.edit();
        editor.putString("UserType", userType);
        editor.commit();
    }

    public String getUserType() {
        return preferences.getString("UserType", "");
    }

    public void setLogo(String logo) {
        Editor editor = preferences.edit();
        editor.putString("logo", logo);
        editor.commit();
    }

    public String getLogo() {
        return preferences.getString("logo", "");
    }

    public void setUserName(String userName) {
        Editor editor = preferences.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString("userName", "");
    }

    public void setLeadJSON(String leadJson) {
        Editor editor = preferences.edit();
        editor.putString("LeadJSON", leadJson);
        editor.commit();
    }

    public String getLeadJSON() {
        // Returns the stored JSON text without parsing it; empty when none has been saved.
        return preferences.getString("LeadJSON", "");
    }
}

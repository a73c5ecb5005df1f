/*
 * Stores the app's settings as typed getters and setters over the SharedPreferences held by the
 * base class, with one fixed key per setting. Getters fall back to a default when a key is unset.
 * Setters write with apply, so readers see the new value at once while the disk write happens in
 * the background. A single shared instance comes from getInstance.
 */
package com.obvotec.nexttime.sp;

import android.content.Context;

import app.base.data.prefs.BasePreferences;

public class PreferenceUtils extends BasePreferences {

    public static PreferenceUtils instance;

    /**
     * Synchronized so two threads cannot both build an instance; the context passed on the first
     * call is the one kept, and later contexts are ignored.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    public PreferenceUtils(Context context) {
        super(context);
    }


    public int getGroupId() {
        // An unset group id reads as 1; the working and break durations and the toolbar background
        // id below also default to 1.
        return preferences.getInt("GROUPID", 1);
    }

    public void setGroupId(int id) {
        preferences.edit().putInt("GROUPID", id).apply();
    }


    public boolean getFollowSystems() {
        return preferences.getBoolean("FOLLOW", false);
    }

    public void setFollowSystems(boolean isFollow) {
        preferences.edit().putBoolean("FOLLOW", isFollow).apply();
    }

    public boolean isLightOn() {
        return preferences.getBoolean("IS_LIGHT_ON", false);
    }

    public void setLightOn(boolean isLightOn) {
        preferences.edit().putBoolean("IS_LIGHT_ON", isLightOn).apply();
    }

    public int getWorkingDuration() {
        return preferences.getInt("WORKDURATION", 1);
    }

    public void setWorkDuration(int minute) {
        preferences.edit().putInt("WORKDURATION", minute).apply();
    }

    public int getBreakDuration() {
        return preferences.getInt("BREAKDURATION", 1);
    }

    public void setBreakDuration(int minute) {
        preferences.edit().putInt("BREAKDURATION", minute).apply();
    }

    public boolean getPin() {
        return preferences.getBoolean("PIN", false);
    }

    public void setPin(boolean pin) {
        preferences.edit().putBoolean("PIN", pin).apply();
    }

    public int getPomodoroType() {
        // Goes through the base class helpers with the key "1", the text form of the number,
        // unlike the named keys used elsewhere in this class.
        return getInt(String.valueOf(1));
    }

    public void setPomodoroType(int type) {
        putInt(String.valueOf(1), type);
    }

    public boolean getInvertedOrder() {
        return preferences.getBoolean("INVERTEDORDER", false);
    }

    public void setInvertedOrder(boolean inverted) {
        preferences.edit().putBoolean("INVERTEDORDER", inverted).apply();
    }

    public String getTotalMills() {
        // Kept as a string, so callers must parse it; null when unset.
        return preferences.getString("TOTALMILLS", null);
    }

    public void setTotalMills(String time) {
        preferences.edit().putString("TOTALMILLS", time).apply();
    }

    public String getOrder() {
        // An unset order falls back to "BY_CREATIONDATE".
        if (preferences.getString("SORT_BY_ORDER", null) != null) {
            return preferences.getString("SORT_BY_ORDER", null);
        } else {
            return "BY_CREATIONDATE";
        }
    }

    public void setOrder(String order) {
        preferences.edit().putString("SORT_BY_ORDER", order).apply();
    }

    public int getToolbarBgRawId() {
        return preferences.getInt("TOOLBAR_BG_RAWID", 1);
    }

    public void setToolbarBgRawId(int resId) {
        preferences.edit().putInt("TOOLBAR_BG_RAWID", resId).apply();
    }

    public String getImgPath() {
        return preferences.getString("IMAGE_PATH", null);
    }

    public void setImgPath(String path) {
        preferences.edit().putString("IMAGE_PATH", path).apply();
    }

    public String getToolbarBgUri() {
        // Both branches yield the stored value or null, so this returns exactly what was saved.
        if (preferences.getString("TOOLBAR_BG_URI", null) != null) {
            return preferences.getString("TOOLBAR_BG_URI", null);
        } else {
            return null;
        }
    }

    public void setToolbarBgUri(String imageUri) {
        preferences.edit().putString("TOOLBAR_BG_URI", imageUri).apply();
    }

    public String getAuthor() {
        // When unset, a built-in author line is returned; getContent pairs it with a built-in
        // quote, so neither getter returns null.
        if (preferences.getString("Author", null) != null) {
            return preferences.getString("Author", null);
        } else {
            return "--毛泽东";
        }
    }

    public void setAuthor(String author) {
        preferences.edit().putString("Author", author).apply();
    }

    public String getContent() {
        if (preferences.getString("Content", null) != null) {
            return preferences.getString("Content", null);
        } else {
            return "一万年太久，只争朝夕";
        }
    }

    public void setContent(String content) {
        preferences.edit().putString("Content", content).apply();
    }

    public String getBgMusic() {
        // Null when unset; TimingService checks for null, then parses the string as an integer and
        // acts only on 0 to 4.
        return preferences.getString("BG_MUSIC", null);
    }

    public void setBgMusic(String bgMusic) {
        preferences.edit().putString("BG_MUSIC", bgMusic).apply();
    }

    public String getRemark() {
        // An unset remark reads as an empty string, never null.
        if (preferences.getString("REMARK", null) != null) {
            return preferences.getString("REMARK", null);
        } else {
            return "";
        }
    }

    public void setRemark(String remark) {
        preferences.edit().putString("REMARK", remark).apply();
    }

    public boolean getToolbarBgCustom() {
        // False when unset, like the other flags in this class.
        return preferences.getBoolean("TOOLBAR_BG_CUSTOM", false);
    }

    public void setToolbarBgCustom(boolean custom) {
        preferences.edit().putBoolean("TOOLBAR_BG_CUSTOM", custom).apply();
    }
}

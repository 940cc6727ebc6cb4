/*
 * Typed getters and setters over one private SharedPreferences file, each bound to a fixed key
 * with a default used when nothing is stored. Writes use apply, so a value is visible in memory at
 * once and reaches disk in the background. Recent searches are kept as a single JSON array string,
 * which saveRecently reads, edits and writes back whole. The static instance stays null until
 * getInstance(context) has run.
 */
package com.adobe.external.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's preferences. App.onCreate creates the shared instance with getInstance(context); the
 * rest of the app reads it as getInstance() or instance.
 */
public class AppPreGameBox {
   /**
    * Public and mutable; every call to getInstance(context) replaces it with a new object over the
    * same file.
    */
   public static AppPreGameBox instance;

   private static final String KEY_RECENT_SEARCH = "recent_search";
   private final SharedPreferences preferences;

   private AppPreGameBox(Context context) {
      preferences = context.getSharedPreferences("AppPreGameBox", Context.MODE_PRIVATE);
   }

   public static AppPreGameBox getInstance(Context context) {
      // Creates a new object on every call. The platform hands out one SharedPreferences per file
      // name, so references to earlier instances still see the same data.
      instance = new AppPreGameBox(context);
      return instance;
   }

   public static AppPreGameBox getInstance() {
      // Null until getInstance(context) has been called.
      return instance;
   }

   public long getLong(String key, long defaultValue) {
      return preferences.getLong(key, defaultValue);
   }

   public void putLong(String key, long value) {
      preferences.edit().putLong(key, value).apply();
   }

   private boolean getBoolean(String key, boolean defaultValue) {
      return preferences.getBoolean(key, defaultValue);
   }

   private void putBoolean(String key, boolean value) {
      preferences.edit().putBoolean(key, value).apply();
   }

   public String getNotification() {
      // Empty when no text is stored, which BootService treats as nothing to post.
      return preferences.getString("notification", "");
   }

   public void setNotification(String notification) {
      preferences.edit().putString("notification", notification).apply();
   }

   // How long, in ms, a stopped game stays open before it closes.
   public long getTimeStopGame() {
      // The default of 300000 ms is five minutes.
      return getLong("timeStopGame", 300000L);
   }

   public void setTimeStopGame(long timeStopGame) {
      putLong("timeStopGame", timeStopGame);
   }

   // Seconds, like System.currentTimeMillis() / 1000.
   public long getLastTimeShowInterAd() {
      // 0 means no ad time has been recorded yet.
      return getLong("lastTimeShowInterAd", 0L);
   }

   public void setLastTimeShowInterAd(long seconds) {
      putLong("lastTimeShowInterAd", seconds);
   }

   // Seconds at which the last game started.
   public long getTimePlay() {
      return getLong("timePlay", 0L);
   }

   public void setTimePlay(long seconds) {
      putLong("timePlay", seconds);
   }

   // 0 auto, 1 GPU, 2 CPU.
   public int getRenderMode() {
      return preferences.getInt("renderMode", 0);
   }

   public void setRenderMode(int renderMode) {
      preferences.edit().putInt("renderMode", renderMode).apply();
   }

   public boolean getGameMainExist() {
      return getBoolean("gameMainExist", false);
   }

   public void setGameMainExist(boolean exist) {
      putBoolean("gameMainExist", exist);
   }

   // True until the policy popup has been accepted.
   public boolean isFirstTimeLaunch() {
      return getBoolean("isFirstTimeLaunch", true);
   }

   public void setFirstTimeLaunch(boolean firstTimeLaunch) {
      putBoolean("isFirstTimeLaunch", firstTimeLaunch);
   }

   public boolean isShowPopupAd() {
      return getBoolean("isShowPopupAd", true);
   }

   public void setShowPopupAd(boolean showPopupAd) {
      putBoolean("isShowPopupAd", showPopupAd);
   }

   public boolean getRemoveAd() {
      return getBoolean("removeAd", false);
   }

   public void setRemoveAd(boolean removeAd) {
      putBoolean("removeAd", removeAd);
   }

   public boolean isRate() {
      return getBoolean("isRate", false);
   }

   public void setRate(boolean rate) {
      putBoolean("isRate", rate);
   }

   // True while a game started from the home screen has not yet been returned from.
   public boolean isPlaygame() {
      return getBoolean("playgame", false);
   }

   public void setPlaygame(boolean playgame) {
      putBoolean("playgame", playgame);
   }

   // Recent searches, the newest first and each once.
   public ArrayList<String> getRecentSearch() {
      // A missing key parses the default "[]" to an empty list. Gson returns null for the stored
      // text "null", and that is replaced by an empty list too.
      ArrayList<String> recent = new Gson().fromJson(preferences.getString(KEY_RECENT_SEARCH, "[]"), new TypeToken<ArrayList<String>>() {}.getType());
      return recent != null ? recent : new ArrayList<String>();
   }

   public void saveRecently(String query) {
      // Blank queries such as "  " are never saved.
      if (query == null || query.trim().isEmpty()) {
         return;
      }
      ArrayList<String> recent = getRecentSearch();
      // Removes an earlier equal entry so the query appears only once. The match is exact, so
      // "Box" and "box" are kept as separate entries.
      recent.remove(query);
      // The newest entry goes to index 0; for example, ["car", "box"] followed by a search for
      // "box" becomes ["box", "car"].
      recent.add(0, query);
      preferences.edit().putString(KEY_RECENT_SEARCH, new Gson().toJson(recent)).apply();
   }

   public void clearRecent() {
      // With the key removed, getRecentSearch falls back to its empty default.
      preferences.edit().remove(KEY_RECENT_SEARCH).apply();
   }
}

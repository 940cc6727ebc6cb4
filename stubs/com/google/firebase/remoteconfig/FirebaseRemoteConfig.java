// Stand-in for Firebase Remote Config, which no registry here serves: keeps the defaults read from an XML
// resource; there is no config server, so fetchAndActivate activates nothing and the defaults stay active.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings argument is ignored and the task succeeds at once, whereas Firebase applies
     * settings such as the minimum fetch interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = applicationContext();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("No application context to read defaults from"));
        }
        Map<String, String> parsed;
        try {
            parsed = readDefaults(context, resourceId);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> readDefaults(Context context, int resourceId) throws Exception {
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            return readDefaults(parser);
        } finally {
            parser.close();
        }
    }

    private static Map<String, String> readDefaults(XmlPullParser parser) throws Exception {
        Map<String, String> result = new HashMap<>();
        String tag = null;
        String key = null;
        String value = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("entry".equals(tag)) {
                    key = null;
                    value = null;
                }
            } else if (event == XmlPullParser.TEXT) {
                if ("key".equals(tag)) {
                    key = key == null ? parser.getText() : key + parser.getText();
                } else if ("value".equals(tag)) {
                    value = value == null ? parser.getText() : value + parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("entry".equals(parser.getName()) && key != null) {
                    result.put(key, value == null ? "" : value);
                }
                tag = null;
            }
            event = parser.next();
        }
        return result;
    }

    // The hidden AppGlobals.getInitialApplication() (via reflection) yields the application both on devices and under Robolectric.
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
            if (app == null) {
                return null;
            }
            Context context = ((Context) app).getApplicationContext();
            return context != null ? context : (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}

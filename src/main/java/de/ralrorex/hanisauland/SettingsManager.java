package de.ralrorex.hanisauland;

import android.content.Context;
import android.content.SharedPreferences;

import de.ralrorex.hanisauland.util.AndroidUtil;

/**
 * Process-wide holder for the app's private SharedPreferences, created once by init, which also
 * applies the stored audio setting. Getters supply defaults when a key is absent: audio on, mobile
 * internet off, first start true.
 */
public class SettingsManager {

    private static final String PACKAGE_NAME = "de.ralrorex.hanisauland";
    private static final String PREF_NAME = PACKAGE_NAME + ".PREF_NAME";
    private static final String AUDIO_ENABLED = PACKAGE_NAME + ".AUDIO_ENABLED";
    private static final String FIRST_START = PACKAGE_NAME + ".FIRST_START";
    private static final String MOBILE_INTERNET_PERMITTED = PACKAGE_NAME + ".MOBILE_INTERNET_PERMITTED";

    private static SettingsManager sInstance;
    private final SharedPreferences mPref;

    private SettingsManager(final Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Repeated calls are no-ops, so the audio setting is applied only on the first one.
     */
    public static synchronized void init(final Context context) {
        if (sInstance != null)
            return;

        sInstance = new SettingsManager(context);

        final boolean audioEnabled = sInstance.isAudioEnabled();
        AndroidUtil.enableAudio(context, audioEnabled);
    }

    public static synchronized SettingsManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(SettingsManager.class.getSimpleName() +
                    " is not initialized, call init(..) method first.");
        }
        return sInstance;
    }

    /**
     * Reading also clears the flag: the first call on a fresh install returns true and writes
     * false, and every later call returns false until reset() clears the preferences.
     */
    public boolean isFirstStart() {
        
        boolean isFirstStart = mPref.getBoolean(FIRST_START, true);
        
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate second call already sees false.
        mPref.edit().putBoolean(FIRST_START, false).apply();
        
        return isFirstStart;
    }

    public boolean isAudioEnabled() {
        return mPref.getBoolean(AUDIO_ENABLED, true);
    }

    public void setAudioEnabled(final boolean enabled) {
        mPref.edit().putBoolean(AUDIO_ENABLED, enabled).apply();
    }
    
    public void setMobileInternetPermitted(final boolean permitted) {
        mPref.edit().putBoolean(MOBILE_INTERNET_PERMITTED, permitted).apply();
    }

    protected void reset() {
        // Removes every key, so all getters fall back to their defaults.
        mPref.edit().clear().apply();
    }
    
    public boolean isMobileInternetPermitted() {
        return mPref.getBoolean(MOBILE_INTERNET_PERMITTED, false);
    }
}

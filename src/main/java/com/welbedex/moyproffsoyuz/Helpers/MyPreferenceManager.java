/*
 * Persists per-user session data, theme colours, event and chat state, update flags and font style
 * as key/value pairs, and adds static helpers for connectivity and time. Each getter reads one key
 * with a fixed fallback, so callers get a usable default before anything was stored. Many add*
 * setters read the current value first and write only when the new one differs. The colour setters
 * also reject empty strings and strings Color.parseColor cannot parse, so stored colours are
 * either accepted values or Constants defaults. The preferences and editor are created once in the
 * constructor and used by every method.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welbedex.moyproffsoyuz.Helpers.TextView.FontStyle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All values live in the single preferences file "android_welbedex". Every setter writes through
 * commit(), which runs synchronously on the calling thread.
 */
public class MyPreferenceManager {

    private final static String PREF_NAME = "android_welbedex";
    private final static String KEY_USER_LOGIN = "login";
    private final static String KEY_USER_PASSWORD = "password";
    private static final String KEY_USER_PASS_TOKEN = "passtoken";
    private static final String KEY_COLOR_SECONDERY_TEXT = "color_secondary_text";
    private final static String KEY_USER_EVENT_ID = "event_id";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_TIMESHTAMP_WEATHER = "timeshtamp_weather";
    private static final String KEY_COLOR_PRIMARY = "primary";
    private static final String KEY_COLOR_PRIMARY_TEXT = "color_primary_text";
    private static final String KEY_COLOR_TEXT_ON_PRIMARY = "color_text_on_primary";
    private static final String KEY_TIMESHTAMP = "timeshtamp";
    private static final String KEY_COLOR_ICON = "colorIcon";
    private static final String KEY_BACKGROUND_COLOR_IN_SECTION = "background_color_in_section";
    private static final String KEY_FIRST_LOGINED = "key_first_logined";
    /**
     * The value 0 is Context.MODE_PRIVATE, so the file belongs to this app only.
     */
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    /**
     * A single editor, made in the constructor, is shared by all setters; each put is followed by
     * its own commit, so no staged edit is left over between calls.
     */
    SharedPreferences.Editor editor;
    Context _context;
    private static final String KEY_DOWNLOAD_REF = "key_download_ref";
    private static final String KEY_UPLOAD_STARTED = "key_upload_started";
    private static final String KEY_NEED_UPDATE = "key_need_update";
    private static final String KEY_ALLOW_UPDATE = "key_allow_update";
    private static final String KEY_VERSION_FROM_SERVER = "version_from_server";
    private static final String FONT_STYLE = "FONT_STYLE";
    private static final String KEY_MEMBER_ID = "memberId";
    private static final String KEY_TIMESHTAMP_IN_CHAT = "timeshtamp_in_chat";
    private static final String KEY_TIMESHTAMP_IN_CHAT_P2P = "timeshtamp_in_chat_p2p";
    private static final String KEY_NES_EVENT = "key_new_event";
    private static final String KEY_EVENT_WAS_CHANGED = "event_was_changed";
    private static final String KEY_QR = "key_qr";
    private static final String KEY_LANGUAGE = "event_language";
    private static final String KEY_ICON_SET = "icon_set";
    private static final String KEY_PUSH_SWITCH_SEND = "PUSH_SWITCH_SEND";

    /**
     * Binds this instance to the given context's preferences file for its whole lifetime; the
     * context must be non-null.
     */
    public MyPreferenceManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * get time stamp from device
     */
    public static int getTimeStamp(long time) {

        // Current device clock in whole seconds since the epoch, cut to int, e.g. 1700000000500 ms
        // becomes 1700000000.
        int timestamp = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        return timestamp;
    }

    /**
     * True only when an active network exists and is connected or still connecting; with no active
     * network the result is false.
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Formats epoch seconds in the default time zone, giving only "HH:mm" for a moment on today's
     * calendar date and "HH:mm dd.MM.yy " with a trailing space for any other date.
     */
    public static String convertUnixTime(long unix_seconds) {

        String currentDateTime = null;
        Calendar cal = Calendar.getInstance();
        // Multiplying by 1000L widens to long before scaling, so large second counts do not
        // overflow int.
        cal.setTimeInMillis(unix_seconds * 1000L);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yy ");
        SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
        Date currenTimeZone = (Date) cal.getTime();

        //Проверяем дату
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(cal.getTime());
        Date dt2 = cal2.getTime();
        long milliseconds1 = dt2.getTime();
        // Fields 1 and 6 are Calendar.YEAR and Calendar.DAY_OF_YEAR; both must match, so the same
        // day number in another year is not treated as today.
        boolean sameDay = (cal1.get(1) == cal2.get(1) && cal1.get(6) == cal2.get(6));

        if (!sameDay) {
            currentDateTime = sdf.format(currenTimeZone);
        } else {
            currentDateTime = sdfToday.format(currenTimeZone);
        }
        return currentDateTime;
    }

    public void addIconSet(String icon_set) {
        String oldIconset = getIconSet();
        if (icon_set != oldIconset) {
            editor.putString(KEY_ICON_SET, icon_set);
            editor.commit();
        }
    }

    public void addLanguage(String language) {
        String oldLanguage = getLanguage();
        if (language != oldLanguage) {
            editor.putString(KEY_LANGUAGE, language);
            editor.commit();
        }
    }

    public String getLanguage() {
        // Without a stored language the app gets "en".
        String language = pref.getString(KEY_LANGUAGE, "en");
        return language;
    }

    public void setPushSwitch(boolean pushSwitch) {
        boolean oldPushSwitch = getPushSwitch();
        if (pushSwitch != oldPushSwitch) {
            editor.putBoolean(KEY_PUSH_SWITCH_SEND, pushSwitch);
            editor.commit();
        }
    }

    public boolean getPushSwitch() {
        // Push sending is on by default until set to false.
        boolean push_switch = pref.getBoolean(KEY_PUSH_SWITCH_SEND, true);
        return push_switch;
    }

    public String getIconSet() {
        // This fallback name is also the prefix SetIcon builds default icon names from.
        String iconSet = pref.getString(KEY_ICON_SET, "icon_set_default");
        return iconSet;
    }

    public String getBackgroundColorInSection() {
        // Falls back to white when no section background colour is stored.
        String color_secondery_text = pref.getString(KEY_BACKGROUND_COLOR_IN_SECTION, "#ffffff");
        return color_secondery_text;
    }

    public void setQR(String changed) {
        editor.putString(KEY_QR, changed);
        editor.commit();
    }

    public String getQR() {
        String changed = pref.getString(KEY_QR, "");
        return changed;
    }

    public void setEventWasChanged(boolean changed) {
        editor.putBoolean(KEY_EVENT_WAS_CHANGED, changed);
        editor.commit();
    }

    public boolean getEventWasChanged() {
        boolean changed = pref.getBoolean(KEY_EVENT_WAS_CHANGED, false);
        return changed;
    }

    public void setNewEvents(boolean value) {
        editor.putBoolean(KEY_NES_EVENT, value);
        editor.commit();
    }

    public boolean getNewEvents() {
        boolean newEvents = pref.getBoolean(KEY_NES_EVENT, false);
        return newEvents;
    }

    /**
     * Group chat and peer-to-peer chat keep separate int timestamps, each 0 until first stored.
     */
    public void addTimeshtampInChat(int timeshtamp_in_chat) {
        editor.putInt(KEY_TIMESHTAMP_IN_CHAT, timeshtamp_in_chat);
        editor.commit();
    }

    public int getTimeshtampInChatP2P() {
        int timeshtamp = pref.getInt(KEY_TIMESHTAMP_IN_CHAT_P2P, 0);
        return timeshtamp;
    }

    public void addTimeshtampInChattP2P(int timeshtamp_in_chat) {
        editor.putInt(KEY_TIMESHTAMP_IN_CHAT_P2P, timeshtamp_in_chat);
        editor.commit();
    }

    public int getTimeshtampInChat() {
        int timeshtamp = pref.getInt(KEY_TIMESHTAMP_IN_CHAT, 0);
        return timeshtamp;
    }

    public void addMemberId(int memberId) {
        editor.putInt(KEY_MEMBER_ID, memberId);
        editor.commit();
    }

    public int getMemberId() {
        int memberId = pref.getInt(KEY_MEMBER_ID, 0);
        return memberId;
    }

    public boolean getFirstLogined() {
        // Until setFirstLogined is called, the answer comes from
        // Constants.DEFAULT_IS_FIRST_LOGINED.
        boolean isLogined = pref.getBoolean(KEY_FIRST_LOGINED, Constants.DEFAULT_IS_FIRST_LOGINED);
        return isLogined;
    }

    public void setFirstLogined(Boolean value) {
        editor.putBoolean(KEY_FIRST_LOGINED, value);
        editor.commit();
    }

    /**
     * Three gates must pass before a write: the value differs from the stored one, is not empty,
     * and parses as a colour. "#FF0000" is stored, while "#12" fails parsing and leaves the old
     * value. A null argument throws at equals.
     */
    public void addColorIcon(String ColorIcon) {
        String OldColorIcon = getColorIcon();
        if (!ColorIcon.equals(OldColorIcon)) {
            if (!ColorIcon.equals("")) {
                if (checkColor(ColorIcon)) {
                    editor.putString(KEY_COLOR_ICON, ColorIcon);
                    editor.commit();
                }
            }

        }
    }

    public String getColorIcon() {
        String ColorIcon = pref.getString(KEY_COLOR_ICON, Constants.DEFAULT_COLOR_ICON);
        return ColorIcon;
    }

    public String getColorSeconderyText() {
        String ColorIcon = pref.getString(KEY_COLOR_SECONDERY_TEXT, Constants.DEFAULT_COLOR_SECONDERY_TEXT);
        return ColorIcon;
    }

    /**
     * Same gates as addColorIcon: differs, non-empty, parseable, else the previous value stays.
     */
    public void addColorSeconderyText(String ColorSeconderyText) {
        String OldColorIcon = getColorSeconderyText();
        if (!ColorSeconderyText.equals(OldColorIcon)) {
            if (!ColorSeconderyText.equals("")) {
                if (checkColor(ColorSeconderyText)) {
                    editor.putString(KEY_COLOR_SECONDERY_TEXT, ColorSeconderyText);
                    editor.commit();
                }
            }

        }
    }

    /**
     * Writes only when the id changes; before the first write getEvent_id returns
     * Constants.DEFAULT_EVENT_ID.
     */
    public void addEvent_id(int event_id) {
        int oldEvent_id = getEvent_id();
        if (event_id != oldEvent_id) {
            editor.putInt(KEY_USER_EVENT_ID, event_id);
            editor.commit();
        }
    }

    public int getEvent_id() {
        int event_id = pref.getInt(KEY_USER_EVENT_ID, Constants.DEFAULT_EVENT_ID);
        return event_id;
    }

    /**
     * The argument must be non-null because equals is called on it; an equal token causes no
     * write.
     */
    public void addToken(String token) {
        String oldToken = getToken();
        if (!token.equals(oldToken)) {
            editor.putString(KEY_USER_TOKEN, token);
            editor.commit();
        }
    }

    public String getToken() {
        String token = pref.getString(KEY_USER_TOKEN, "");
        return token;
    }


    /**
     * get and add login information from application
     */
    public void addLogin(String login) {
        // Compares with the stored login so repeated logins with the same name cost no disk write;
        // login must be non-null.
        String oldLogin = getLogin();
        if (!login.equals(oldLogin)) {
            editor.putString(KEY_USER_LOGIN, login);
            editor.commit();
        }
    }

    public String getLogin() {
        String login = pref.getString(KEY_USER_LOGIN, "");
        return login;
    }


    /**
     * get and add password information from application
     */
    public void addPassword(String password) {
        // Same change-only write as addLogin; a null password throws at equals.
        String oldPassword = getPassword();
        if (!password.equals(oldPassword)) {
            editor.putString(KEY_USER_PASSWORD, password);
            editor.commit();
        }
    }

    public String getPassword() {
        String password = pref.getString(KEY_USER_PASSWORD, "");
        return password;
    }

    /**
     * get and add pass token information from application
     */
    public void addPassToken(String passtoken) {
        // Writes only when the pass token differs from the stored one.
        String oldPassword = getPassToken();
        if (!passtoken.equals(oldPassword)) {
            editor.putString(KEY_USER_PASS_TOKEN, passtoken);
            editor.commit();
        }
    }

    public String getPassToken() {
        String passtoken = pref.getString(KEY_USER_PASS_TOKEN, "");
        return passtoken;
    }

    /**
     * get and add timeshtamp information from application
     */
    public void addTimeshtamp(String timeshtamp) {
        // The timestamp is kept as text; equal text skips the write.
        String oldTimeshtamp = getTimeshtamp();
        if (!timeshtamp.equals(oldTimeshtamp)) {
            editor.putString(KEY_TIMESHTAMP, timeshtamp);
            editor.commit();
        }
    }


    public String getTimeshtamp() {
        // The fallback is a fixed non-empty literal, so callers never see an empty timestamp here.
        String oldTimeshtamp = pref.getString(KEY_TIMESHTAMP, "2014-06-22 15:47:04");
        return oldTimeshtamp;
    }

    /**
     * Primary colour follows the same three gates as the other colour setters.
     */
    public void addColorPrimary(String primary) {
        String oldPrimary = getColorPrimary();
        if (!primary.equals(oldPrimary)) {
            if (!primary.equals("")) {
                if (checkColor(primary)) {
                    editor.putString(KEY_COLOR_PRIMARY, primary);
                    editor.commit();
                }
            }
        }
    }

    public String getColorPrimary() {
        String Color = pref.getString(KEY_COLOR_PRIMARY, Constants.DEFAULT_COLOR_PRIMARY);
        return Color;
    }

    public void addColorPrimaryText(String primaryLight) {
        String OldPrimaryLight = getColorPrimaryText();
        if (!primaryLight.equals(OldPrimaryLight)) {
            if (!primaryLight.equals("")) {
                if (checkColor(primaryLight)) {
                    editor.putString(KEY_COLOR_PRIMARY_TEXT, primaryLight);
                    editor.commit();
                }
            }
        }
    }

    public String getColorPrimaryText() {
        String Color = pref.getString(KEY_COLOR_PRIMARY_TEXT, Constants.DEFAULT_COLOR_PRIMARY_TEXT);
        return Color;
    }

    public void addColorTextOnPrimary(String primaryDark) {
        String OldPrimaryDark = getColorTextOnPrimary();
        if (!primaryDark.equals(OldPrimaryDark)) {
            if (!primaryDark.equals("")) {
                if (checkColor(primaryDark)) {
                    editor.putString(KEY_COLOR_TEXT_ON_PRIMARY, primaryDark);
                    editor.commit();
                }
            }
        }
    }

    public String getColorTextOnPrimary() {
        String Color = pref.getString(KEY_COLOR_TEXT_ON_PRIMARY, Constants.DEFAULT_COLOR_ON_PRIMARY);
        return Color;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read, such as "#12" or
     * "abc", which this turns into false; "#RRGGBB", "#AARRGGBB" and named colours like "red"
     * pass.
     */
    private boolean checkColor(String color) {
        boolean result = true;
        try {
            android.graphics.Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            result = false;
        }
        return result;
    }

    public void addTimeshtamp_Weather(String timeshtamp) {
        // Unlike the other string setters, a null value is ignored here instead of throwing.
        if (timeshtamp != null) {
            String oldTimeshtamp = getTimeshtamp_Weather();
            if (!timeshtamp.equals(oldTimeshtamp)) {
                editor.putString(KEY_TIMESHTAMP_WEATHER, timeshtamp);
                editor.commit();
            }
        }
    }


    public String getTimeshtamp_Weather() {
        String oldTimeshtamp = pref.getString(KEY_TIMESHTAMP_WEATHER, "2014-06-22 15:47:04");
        return oldTimeshtamp;
    }

    public void addDownloadReference(long new_download_ref) {
        // Download reference is a long, 0 until one is stored; an equal value is not rewritten.
        long old_download_ref = getDownLoadReference();
        if (old_download_ref != new_download_ref) {
            editor.putLong(KEY_DOWNLOAD_REF, new_download_ref);
            editor.commit();
        }

    }

    public long getDownLoadReference() {
        long download_reference = pref.getLong(KEY_DOWNLOAD_REF, 0);
        return download_reference;
    }

    public void setNeedUpdate(boolean needUpdate) {
        editor.putBoolean(KEY_NEED_UPDATE, needUpdate);
        editor.commit();
    }

    public boolean getUploadStarted() {
        boolean uploadStarted = pref.getBoolean(KEY_UPLOAD_STARTED, false);
        return uploadStarted;
    }

    public void setUploadStarted(boolean value) {
        editor.putBoolean(KEY_UPLOAD_STARTED, value);
        editor.commit();
    }

    public boolean getNeedUpdate() {
        boolean needUpdate = pref.getBoolean(KEY_NEED_UPDATE, false);
        return needUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        editor.putBoolean(KEY_ALLOW_UPDATE, allowUpdate);
        editor.commit();
    }

    /**
     * Updates are allowed by default.
     */
    public boolean getAllowUpdate() {
        boolean allowUpdate = pref.getBoolean(KEY_ALLOW_UPDATE, true);
        return allowUpdate;
    }

    /**
     * When the server version differs from the stored one, including the first time when the
     * stored value is "", allowUpdate is switched back on before the new version is saved. That
     * flag is committed separately, ahead of the version.
     */
    public void setVersionFromServer(String versionFromServer) {
        String oldVersion = getVersionFromServer();
        if (!oldVersion.equals(versionFromServer)) {
            setAllowUpdate(true);
        }
        editor.putString(KEY_VERSION_FROM_SERVER, versionFromServer);
        editor.commit();
    }

    public String getVersionFromServer() {
        String versionFromServer = pref.getString(KEY_VERSION_FROM_SERVER, "");
        return versionFromServer;
    }

    public FontStyle getFontStyle() {
        // Stores the enum by name, defaulting to Medium; a stored text that is not a FontStyle
        // constant makes valueOf throw IllegalArgumentException.
        return FontStyle.valueOf(pref.getString(FONT_STYLE, FontStyle.Medium.name()));
    }

    public void setFontStyle(FontStyle style) {
        // put and commit are chained, committing at once like the other setters.
        editor.putString(FONT_STYLE, style.name()).commit();
    }
}

package com.welbedex.moyproffsoyuz.Helpers;

import android.net.Uri;

import com.welbedex.moyproffsoyuz.Objects.IconSet;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared by the whole app. The non-final flags are app-wide state set at run time.
 */
public class Constants {

    // The app's server address: every Retrofit base URL and server file URL reads it. A run or a
    // test points the app at another server with -Dmoyproffsoyuz.server=...
    public static final String SERVER_URL = System.getProperty("moyproffsoyuz.server", "https://api.example");
    // Program and address that LoadPDFIfNotFound pings to tell whether the device is online
    // (-Dmoyproffsoyuz.ping=..., -Dmoyproffsoyuz.pingHost=...).
    public static final String PING_COMMAND = System.getProperty("moyproffsoyuz.ping", "/system/bin/ping");
    public static final String PING_HOST = System.getProperty("moyproffsoyuz.pingHost", "8.8.8.8");

    // A removed section sends the user home with the back stack emptied.
    public static final boolean CLEAR_BACKSTACK_HISORY = true;

    // Colour-type tags of SetIcon.SetIconConstructor.
    public static final String COLOR_ICON = "ColorIcon";
    public static final String COLOR_TEXT_ON_PRIMARY_ICON = "ColorTextOnPrimary";

    // Colours used until an event sends its own.
    public static final String DEFAULT_COLOR_PRIMARY = "#3F51B5";
    public static final String DEFAULT_COLOR_ON_PRIMARY = "#FFFFFF";
    public static final String DEFAULT_COLOR_ICON = "#FF4081";
    public static final String DEFAULT_COLOR_PRIMARY_TEXT = "#212121";
    public static final String DEFAULT_COLOR_SECONDERY_TEXT = "#757575";

    // Event id stored while no event is chosen.
    public static final int DEFAULT_EVENT_ID = 0;
    public static final boolean DEFAULT_IS_FIRST_LOGINED = true;

    // Icon sets bundled with the app: name, whether icons are tinted with the event's colours,
    // and whether they are drawable/ vectors (true) or mipmap/ images (false).
    public static final List<IconSet> iconSets = Arrays.asList(new IconSet("icon_set_default", true, true));
    // Flags of the icon set in use (see iconSets).
    public static boolean COLOR_DO = true;
    public static boolean ICON_TYPY = true;

    // Observer URIs: a PDF has been downloaded; search results changed.
    public static final Uri PDF = Uri.parse("content://app.welbedex.comnews/databases/mydb/pdf");
    public static final Uri SEARCH_URL = Uri.parse("content://app.welbedex.comnews/databases/mydb/search");

    // Marker of a refresh started after a photo upload (RetrofitUp's fromPhoto).
    public static final String UPDATE_FROM_PHOTO = "update_from_photo";

    // Whether the push setting has already been sent to the server.
    public static boolean PUSH_SWITCH_SEND = false;

    // One-shot: open the programme on today's tab.
    public static boolean IS_SHOW_TODAY_PROGMAMS = false;
    // Programme list filter (true: only the rows subscribe=0).
    public static boolean PROGRAM_FILTER = false;
    // Show the unread-push badge.
    public static boolean SHOW_BADGE_PUSH = false;

    // Last login and password typed, shown again on the login screen.
    public static String TEMP_LOGIN = "";
    public static String TEMP_PASSWORD = "";
}

/*
 * Robolectric tests that sign in, open a media section from the drawer by its section id, and
 * follow the screens it starts. They cover the photo gallery grid, pager, share and save, and the
 * user gallery's pick, name, upload and moderation. They also cover a video rating sent, or
 * refused and sent again later, the YouTube list, and the weather tabs, map marker, day switch and
 * forecast refresh. settle and waitFor run the main looper with time passing. views and texts walk
 * the view tree for shown views, follow builds the activity a screen started, choose taps the
 * latest list dialog, and tasksDone tells when AsyncTask's pool is idle. main is set by each
 * test's sign-in and read by pick and send.
 */
package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Activity.PhotoActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Activity.PhotoUserActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Activity.VideoAcitvity;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Activity.VideoItemActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Model.ModelVideo;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Fragments.TabWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/**
 * Jobs of the photo gallery, user photo gallery, video rating, YouTube and weather, each run
 * from the sign-in against the stub server, then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest extends TestSupport {

    // Section ids of stubs/server/stubserver/event.json.
    static final int WEATHER = 8, VIDEO = 10, GALLERY = 11, YOU_TUBE = 19, USER_GALLERY = 20;

    /**
     * Set by openSection or a test's own signIn; pick and send read it, so they only work after
     * one of those.
     */
    MainActivity main;

    /** FileProvider keeps the roots of the first test's directories in a static cache; every test has its own. */
    @Before
    public void freshFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Signs in and taps the section in the drawer, as a member does. */
    Fragment openSection(int sectionId) {
        main = signIn("ivanov", "secret1");
        // Drawer menu item ids are section ids, so findItem(sectionId) is that section's drawer
        // entry.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(sectionId));
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    /** Runs the main looper, letting time pass so that layout passes and posted work run. */
    static void settle() {
        // Five rounds of 200 ms advance the looper clock about one second, so work posted with
        // delays up to that runs.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void waitFor(String what, Supplier<Boolean> cond) {
        try {
            // Each check first advances the main looper 50 ms, so conditions that depend on posted
            // or delayed main-thread work can turn true while idleUntil waits.
            idleUntil(what, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return cond.get();
            });
        } catch (AssertionError e) {
            // The last toast is added to the failure message, since the app reports load and send
            // errors by toast.
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Only shown views count, so hidden tabs and plugs are left out; the walk is depth-first
        // in child order.
        if (type.isInstance(root) && root.isShown()) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static String texts(View root) {
        StringBuilder b = new StringBuilder();
        // A | follows each text, so a test can look for neighbouring labels, such as a title and
        // then its counter.
        for (TextView t : views(root, TextView.class)) b.append(t.getText()).append('|');
        return b.toString();
    }

    /** The activity that the given one started, built and shown. */
    static <A extends Activity> A follow(Activity from, Class<A> type) {
        // getNextStartedActivity takes the intent off the shadow's queue; the activity is then
        // built from that intent and run through setup, which creates, starts and resumes it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        A a = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return a;
    }

    static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps item `which` of the list dialog shown last (the share/save choice). */
    static void choose(int which) {
        // A null view with position and id both equal to which reaches the list's item click
        // listener as a tap does.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        settle();
    }

    /** No AsyncTask running or queued (their results are then posted to the main looper). */
    static boolean tasksDone() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Both conditions are needed: no thread busy and nothing waiting in the queue.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    static JsonElement server(String table) {
        // The whole table as a JsonElement; callers take getAsJsonArray of it.
        return SERVER.state().get(table);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void photoGalleryTabsGridPagerShareAndSave() throws Exception {
        // Two tabs; the first tab's grid is waited for until it holds more than one photo, so
        // position 1 exists.
        Fragment f = openSection(GALLERY);
        TabLayout tabs = main.findViewById(R.id.tab_layoutin_gallery);
        assertEquals(2, tabs.getTabCount());
        GridView grid = views(f.getView(), GridView.class).get(0);
        waitFor("the grid of day 1", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Position 1 must open the pager at item 1, shown as photo 2 of the grid's count.
        grid.performItemClick(null, 1, 1);
        PhotoActivity photos = follow(main, PhotoActivity.class);
        ViewPager pager = photos.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        View page = pageOf(pager);
        // With n photos in the grid the expected text is the title, then photo 2 of n.
        assertTrue(texts(page), texts(page).contains("Доклад|" + counter(photos, 2, grid.getAdapter().getCount())));

        // Share and save take the photo on screen: its name and its picture.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Share uses the picture on screen, so the test waits until img_photo has a drawable.
        waitFor("the photo", () -> ((ImageView) page.findViewById(R.id.img_photo)).getDrawable() != null);
        page.findViewById(R.id.img_btn_share).performClick();
        // Choice 0 shares: photo2.png is written to the app's external Pictures directory and
        // offered through an intent whose inner intent carries its Uri as EXTRA_STREAM.
        choose(0);
        waitFor("the share chooser", () -> shadowOf(photos).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(photos).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith("/photo2.png"));
        assertTrue(new File(photos.getExternalFilesDir("Pictures"), "photo2.png").length() > 0);
        page.findViewById(R.id.img_btn_share).performClick();
        // Choice 1 saves to external storage in a folder named after the app, with an image_saved
        // toast.
        choose(1);
        assertEquals(photos.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), photos.getString(R.string.app_name) + "/photo2.png");
        assertTrue(saved.length() > 0);

        // Leaving the gallery lets go of the observers of its screen and its tabs.
        main.onBackPressed();
        settle();
        // After back, nothing may still observe the gallery's observer Uri.
        assertEquals(0, observers(com.welbedex.moyproffsoyuz.internet.DownloadHelper.GALLERY_OBSERVER_URI));
    }

    /** The pager's "photo N of M" line. */
    static String counter(Activity a, int n, int of) {
        // Two spaces on each side of the "of" string, as on the pager's line; counter(a, 2, 5)
        // gives the photo string, then 2, then of, then 5.
        return a.getString(R.string.photo) + " " + n + "  " + a.getString(R.string.of) + "  " + of;
    }

    /** The page of the pager that shows its current item. */
    static View pageOf(ViewPager pager) {
        try {
            // The pager also keeps neighbouring pages as children, so child order doesn't give the
            // current page; each child's LayoutParams position, read by reflection, is its adapter
            // position.
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) return child;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // No child at the current position means that page is not laid out yet.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    @Test
    public void userPhotoGalleryPickSendAndSeeIt() throws Exception {
        Fragment f = openSection(USER_GALLERY);
        TabLayout tabs = main.findViewById(R.id.tab_layoutin_gallery);
        assertEquals(2, tabs.getTabCount());
        GridView grid = views(f.getView(), GridView.class).get(0);
        waitFor("the photos of the first tab", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        // The count before the upload; the grid must grow by exactly one.
        int before = grid.getAdapter().getCount();

        // nanoTime makes the name unique, so rows left on the server by earlier tests cannot match
        // it.
        String name = "Кофе-брейк " + System.nanoTime();
        // 80 KB is well over the 1 KB below which a picked file is refused.
        pick(image(80 * 1024));
        send(name);
        waitFor("the uploaded photo in the grid", () -> {
            List<GridView> g = views(main.findViewById(R.id.contentMain), GridView.class);
            return !g.isEmpty() && g.get(0).getAdapter() != null && g.get(0).getAdapter().getCount() == before + 1;
        });
        // Stored locally under tab 1, the tab shown when the photo was picked.
        assertEquals("1", query("SELECT tab_id FROM user_photo_gallery WHERE name = ?", name));
        boolean onServer = false;
        // The server must hold the name with tab_id 1; |= keeps the result true once any row
        // matches.
        for (JsonElement e : server("user_photo_gallery").getAsJsonArray()) {
            onServer |= e.getAsJsonObject().get("name").getAsString().equals(name) && e.getAsJsonObject().get("tab_id").getAsInt() == 1;
        }
        assertTrue(onServer);

        // The full-screen pager opens at the photo tapped and shares that photo.
        GridView g = views(main.findViewById(R.id.contentMain), GridView.class).get(0);
        // Position 1 opens the user pager on photo 2 of before + 1.
        g.performItemClick(null, 1, 1);
        PhotoUserActivity pager = follow(main, PhotoUserActivity.class);
        assertTrue(texts(pageOf(pager.findViewById(R.id.pager))).contains(counter(pager, 2, before + 1)));
        pageOf(pager.findViewById(R.id.pager)).findViewById(R.id.img_btn_share).performClick();
        choose(0);
        waitFor("the share chooser", () -> shadowOf(pager).peekNextStartedActivity() != null);
        // The shared file goes to an images folder under the external Pictures directory.
        assertTrue(new File(pager.getExternalFilesDir("Pictures"), "images/user2.png").length() > 0);
    }

    /** Taps "add photo" on the tab shown and picks the file through the picker's gallery tile. */
    void pick(File picture) throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers an app that answers ACTION_PICK on external images, so the picker has a
        // gallery to offer; tile 0 is then taken as that gallery.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "gallery.app.Pick";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        // The add-photo button is on the page of the tab shown in vp_gallery.
        pageOf((ViewPager) main.findViewById(R.id.vp_gallery)).findViewById(R.id.image_picker).performClick();
        settle();
        GridView tiles = null;
        // The picker is the fragment whose view is a GridView of tiles; if several match, the last
        // one wins.
        for (Fragment d : main.getSupportFragmentManager().getFragments()) {
            if (d.getView() instanceof GridView) tiles = (GridView) d.getView();
        }
        tiles.performItemClick(null, 0, 0);
        // The gallery tile starts ACTION_PICK for a result; receiveResult answers it with
        // RESULT_OK and the file's Uri.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    /** Names the picked photo on the send screen and sends it. */
    void send(String name) {
        ((EditText) main.findViewById(R.id.photo_name_et)).setText(name);
        main.findViewById(R.id.image_send).performClick();
    }

    static File image(int minBytes) throws Exception {
        // Random pixels from a fixed seed barely compress, so the 200 by 200 PNG stays large and
        // is the same in every run.
        File f = File.createTempFile("picked", ".png");
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) img.setRGB(x, y, r.nextInt());
        ImageIO.write(img, "png", f);
        // The size is only checked when minBytes is at least 1024; smaller requests pass whatever
        // the size.
        assertTrue(f.length() >= minBytes || minBytes < 1024);
        return f;
    }

    @Test
    public void videoRatingSentAndPlayed() {
        main = signIn("ivanov", "secret1");
        seedVideos();
        // ANDROID_ID is the token the server files the rating under; rating below looks it up as
        // device-1.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(VIDEO));
        settle();
        GridView grid = main.findViewById(R.id.gridView);
        // The two seeded videos; position 1 is the second, shown as video 2 of 2.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        VideoAcitvity videos = follow(main, VideoAcitvity.class);
        View page = pageOf(videos.findViewById(R.id.pager));
        assertTrue(texts(page), texts(page).contains("Финал|Видео 2 из 2"));

        ((RatingBar) page.findViewById(R.id.raiting)).setRating(4);
        waitFor("the rating on the server", () -> rating("device-1", 2) == 4);
        waitFor("the row marked sent", () -> "1".equals(query("SELECT is_sended FROM video WHERE _id = 2")));
        // CAST gives an integer, so the text query returns reads "4" whatever numeric type raiting
        // is stored as.
        assertEquals("4", query("SELECT CAST(raiting AS INTEGER) FROM video WHERE _id = 2"));

        pageOf(videos.findViewById(R.id.pager)).findViewById(R.id.img_photo).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoItemActivity.class.getName(), play.getComponent().getClassName());
        // The play tap starts VideoItemActivity with the video's resource name as video_id.
        assertEquals("final_clip", play.getStringExtra("video_id"));
    }

    /**
     * Nothing in the app fills the video table (no getAll key, no caller of addVideo): the videos are
     * the app's own raw resources, so the rows are put in through the model's own method.
     */
    void seedVideos() {
        ModelVideo model = new ModelVideo();
        // Both rows are added with the same fourth-from-last value 0 and true, through the model
        // as the app itself would.
        model.addVideo(1, 1, "Открытие", "opening_clip", "defolt_info", 0, true, main, null);
        model.addVideo(2, 2, "Финал", "final_clip", "defolt_info", 0, true, main, null);
    }

    static int rating(String token, int item) {
        // Returns -1 while no row has the token and item, so waits keep polling.
        for (JsonElement e : server("video_ratings").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("token").getAsString().equals(token) && r.get("item_id").getAsInt() == item) return r.get("rating").getAsInt();
        }
        return -1;
    }

    @Test
    public void youTubeListOpensTheVideo() {
        Fragment f = openSection(YOU_TUBE);
        RecyclerView list = f.getView().findViewById(R.id.recycler);
        // Two rows are waited for; their texts must begin with the two titles in list order.
        waitFor("the list", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(texts(list), texts(list).startsWith("Приветствие|Итоги дня|"));
        // The image of row 2 opens an ACTION_VIEW whose data ends with that video's id.
        list.getChildAt(1).findViewById(R.id.img_tv).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().endsWith("stubvideo02"));
    }

    @Test
    public void weatherTabsMapDaysAndUpdates() throws Exception {
        Fragment f = openSection(WEATHER);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // Upper-cased, so the check does not depend on the case the tab shows.
        assertEquals("МОСКВА", tabs.getTabAt(0).getText().toString().toUpperCase());
        ViewPager pager = main.findViewById(R.id.viewpager);
        View tab = pageOf(pager);
        TextView today = tab.findViewById(R.id.tv_day_one), tomorrow = tab.findViewById(R.id.tv_day_two);
        // The earliest date stored for city 1 must be the label of the first day button.
        String day0 = query("SELECT min(date) FROM weather_content WHERE _id = 1");
        assertEquals(day0, today.getText().toString());
        RecyclerView rows = tab.findViewById(R.id.recycler);
        assertTrue(texts(rows), texts(rows).contains("12°C"));
        // Tapping the second day replaces the rows: 11°C shows and 12°C is gone.
        tomorrow.performClick();
        settle();
        assertTrue(texts(rows), texts(rows).contains("11°C") && !texts(rows).contains("12°C"));

        // The map marks the location (Play services are not on the test machine: the map is handed over here).
        List<Object> calls = new ArrayList<>();
        // A recorder is handed to CameraUpdateFactory.zza first, so any camera update made in
        // onMapReady goes to a recorder too.
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class, calls));
        TabWeather first = null;
        // The TabWeather whose view is the page shown, the first city.
        for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof TabWeather && c.getView() == tab) first = (TabWeather) c;
        first.onMapReady(new GoogleMap(recorder(IGoogleMapDelegate.class, calls)));
        // The first recorded argument must be the marker's MarkerOptions, so the marker call comes
        // before any other call with arguments.
        MarkerOptions marker = (MarkerOptions) calls.get(0);
        assertEquals(55.75, marker.getPosition().latitude, 1e-9);
        assertEquals("Москва", marker.getTitle());

        // A newer forecast on the server comes with getWeatherUpdates after a pull.
        JsonObject moscow = null;
        for (JsonElement e : server("weather").getAsJsonArray()) if (e.getAsJsonObject().get("id").getAsInt() == 1) moscow = e.getAsJsonObject();
        // Sets temperature -7 under key "9" of day one's content for city 1, then puts the city
        // back on the server.
        moscow.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("content").getAsJsonObject("9").addProperty("temperature", -7.0);
        SERVER.put("weather", moscow);
        pullToRefresh(tab.findViewById(R.id.weather_SwipeRefreshLayout));
        // SQLite gives 1 for a true comparison; sort 1 on day0 is the row that must hold -7 after
        // the pull.
        waitFor("the new forecast", () -> "1".equals(query("SELECT temperature = -7 FROM weather_content WHERE _id = 1 AND date = ? AND sort = 1", day0)));
        waitFor("the toast", () -> main.getString(R.string.load_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the new forecast on screen", () -> texts(pageOf((ViewPager) main.findViewById(R.id.viewpager))).contains("-7°C"));

        // A day without content fails the load, and the next pull asks for the same changes again.
        String since = com.welbedex.moyproffsoyuz.Helpers.MyApplication.getInstance().getPrefManager().getTimeshtamp_Weather();
        JsonObject day = moscow.getAsJsonArray("data").get(0).getAsJsonObject();
        // Day one without content makes the load fail.
        JsonElement content = day.remove("content");
        SERVER.put("weather", moscow);
        try {
            pullToRefresh(pageOf((ViewPager) main.findViewById(R.id.viewpager)).findViewById(R.id.weather_SwipeRefreshLayout));
            // tasksDone as well, so no task still running could change the timestamp after the
            // toast.
            waitFor("the failed load", () -> ShadowToast.showedToast(main.getString(R.string.error_internet)) && tasksDone());
            assertEquals(since, com.welbedex.moyproffsoyuz.Helpers.MyApplication.getInstance().getPrefManager().getTimeshtamp_Weather());
        } finally {
            // The content goes back so the server holds a full forecast again.
            day.add("content", content);
            SERVER.put("weather", moscow);
        }
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void uploadChecksTheNameAndWaitsForModeration() throws Exception {
        openSection(USER_GALLERY);
        File picture = image(80 * 1024);

        // A picked file under 1 KB is refused before the send screen.
        File tiny = File.createTempFile("tiny", ".png");
        // 100 zero bytes, under 1 KB: refused with format_error and no send screen opens.
        java.nio.file.Files.write(tiny.toPath(), new byte[100]);
        pick(tiny);
        assertEquals(main.getString(R.string.format_error), ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.image_send));

        // A blank name: a toast, and the send screen stays.
        ViewPager tabs = main.findViewById(R.id.vp_gallery);
        // Tab 2 is picked first, so the upload goes to the tab under moderation.
        tabs.setCurrentItem(1);
        settle();
        pick(picture);
        // A name of spaces only counts as no text.
        send("   ");
        assertEquals(main.getString(R.string.no_text_in_edit_photo), ShadowToast.getTextOfLatestToast());

        // The tab picked is under moderation: the server holds the photo back, the app says so and shows nothing new.
        String name = "На модерации " + System.nanoTime();
        // The same send screen, now with a real name.
        send(name);
        waitFor("the moderation toast", () -> main.getString(R.string.successfully_after_moderation).equals(ShadowToast.getTextOfLatestToast()));
        boolean held = false;
        for (JsonElement e : server("user_photo_moderation").getAsJsonArray()) {
            held |= e.getAsJsonObject().get("name").getAsString().equals(name) && e.getAsJsonObject().get("tab_id").getAsInt() == 2;
        }
        assertTrue(held);
        // A held photo is not added to the local table, and the send screen closes.
        assertNull(query("SELECT _id FROM user_photo_gallery WHERE name = ?", name));
        assertNull(main.findViewById(R.id.image_send));
    }

    @Test
    public void refusedRatingIsResentWhenTheNetworkComesBack() {
        main = signIn("ivanov", "secret1");
        seedVideos();
        // The id is cleared before the rating, so the first send goes without one.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(VIDEO));
        settle();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        VideoAcitvity videos = follow(main, VideoAcitvity.class);
        ((RatingBar) pageOf(videos.findViewById(R.id.pager)).findViewById(R.id.raiting)).setRating(3);
        // Without a device id the server refuses (503): the rating stays unsent.
        waitFor("the refused send", MediaJobsTest::tasksDone);
        // A second wait, so a task started from work the first one posted has also finished before
        // is_sended is read.
        waitFor("the refused send", MediaJobsTest::tasksDone);
        assertEquals("0", query("SELECT is_sended FROM video WHERE _id = 1"));

        // With an id set, networkBack sends the unsent rating again: the server gets 3 for
        // device-2 and item 1, then the row is marked sent.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        networkBack();
        waitFor("the resent rating", () -> rating("device-2", 1) == 3);
        waitFor("the row marked sent", () -> "1".equals(query("SELECT is_sended FROM video WHERE _id = 1")));
    }

    /** A Play services interface that records the arguments it gets and answers with more recorders. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<Object> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (args != null) for (Object a : args) calls.add(a);
            // Each argument is recorded in call order; methods returning an interface answer with
            // another recorder on the same list, so chained calls keep recording, and other
            // methods return null.
            return m.getReturnType().isInterface() ? recorder(m.getReturnType(), calls) : null;
        });
    }
}

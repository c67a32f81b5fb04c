/*
 * Drives the app's programs, tournaments, ratings, documents, magazines and 3D screens under
 * Robolectric, and checks both the views and the test server's stored state. Each test signs in
 * through the shared support class and opens a drawer section with open. It reaches nested
 * fragments and list rows through page, current and row, which force a layout pass so that view
 * holders exist before they are looked up. Server-side effects are read back by serverRows,
 * serverValue and serverRow, which scan the JSON arrays of SERVER.state(). Tests that add or
 * delete server rows put them back in finally blocks, so later tests see the fixture data
 * unchanged.
 */
package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.etsy.android.grid.StaggeredGridView;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Fragments.MaterialFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Fragments.MagazineFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Fragments.MagazineOnLineFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Fragments.WebMagFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.Activity.ActivityShowPdf;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.PptOrPdfHelper;
import com.welbedex.moyproffsoyuz.WELBEDEX.PPT.ActivityPPT;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments.MainRatingFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments.RatingFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments.RatingListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.WELBEDEX.Three_D.FragmentThreeD;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments.TournamentFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments.TournamentItemFragment;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

/** Programs, tournaments, ratings, documents, magazines and 3D, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsDocsMagazinesTest extends TestSupport {

    /** Opens a section as a tap in the drawer does and returns what fills the content. */
    static Fragment open(MainActivity main, int section) {
        // The activity's listener is called directly with the menu item whose id is section;
        // findItem gives null for an id the menu lacks.
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(section));
        // Advancing the main looper's clock by 300 ms also runs tasks posted with a delay up to
        // that point, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return current(main);
    }

    /**
     * The whole window is laid out first, so a fragment added by a click or a pending transaction
     * has a measured view before R.id.contentMain is read; the result is null if the container is
     * empty.
     */
    static Fragment current(MainActivity main) {
        layout(main.getWindow().getDecorView());
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    /** A layout pass of a screen-sized view, then the work it posts. */
    static void layout(View v) {
        // Exact 720 by 1280 specs give every view a nonzero size, so RecyclerViews bind rows; the
        // idle afterwards runs whatever the layout posted.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page fragment shown by a tabbed section. */
    static Fragment page(Fragment section, int position) {
        // The pager is read from the section's view, so the section must already have a view; the
        // layout pass lets the pager attach its pages before the adapter is asked for the one at
        // position.
        ViewPager pager = section.getView().findViewById(R.id.viewpager);
        layout(section.getActivity().getWindow().getDecorView());
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Row view at an adapter position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        // Measuring the list 4000 pixels tall binds rows past the first screenful.
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, and
        // itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Live rows of a server table whose key has the value. */
    static int serverRows(String table, String key, int value, int member) {
        // Counts rows whose key equals value and whose member_id equals member. A row is live when
        // it has no deleted field or deleted is 0; a subscription row with deleted 1 is skipped.
        // Every row must carry key and member_id, or get returns null and getAsInt throws.
        int n = 0;
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(key).getAsInt() == value && r.get("member_id").getAsInt() == member
                    && (!r.has("deleted") || r.get("deleted").getAsInt() == 0)) n++;
        }
        return n;
    }

    /**
     * Unlike serverRows, this ignores the deleted flag and returns the field of the first matching
     * row. It returns -1 when nothing matches, so an assertEquals against an expected rating fails
     * with -1.
     */
    static int serverValue(String table, String key, int value, int member, String field) {
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(key).getAsInt() == value && r.get("member_id").getAsInt() == member) return r.get(field).getAsInt();
        }
        return -1;
    }

    /**
     * Matches on id across the whole table and returns null when no row has it; the tests hand the
     * result back to SERVER.put to restore a row they deleted.
     */
    static JsonObject serverRow(String table, int id) {
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The next activity started by the screen or, with the application context, by the app. */
    static Intent started(MainActivity main) {
        // An activity started with an activity context is recorded on that activity's shadow, and
        // one started with the application context on the application's shadow. Checking the
        // activity first and the application second covers both. getNextStartedActivity removes
        // what it returns, so each call consumes one start.
        Intent i = shadowOf(main).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** FileProvider keeps its roots in a static cache, which would keep one test's folders for the next. */
    static void forgetFileProviderRoots() throws Exception {
        // Reflection opens the support library's private static field. Clearing the map drops the
        // cached roots of every authority, so the next lookup builds them from the current storage
        // paths. If the field is absent, the call throws NoSuchFieldException and fails the
        // calling test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void waitToast(String text) {
        // String.valueOf turns a missing toast text into "null", which never equals the expected
        // text; the label names what was awaited.
        idleUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void programs_dayTabsSubscribeFilterAndDetail() {
        // The user signed in here appears as member 2 in the server's subscription rows checked
        // below.
        MainActivity main = signIn("smirnova", "secret2");
        Fragment programs = open(main, 1);
        assertTrue(programs instanceof ProgramsFragment);
        ViewPager pager = programs.getView().findViewById(R.id.viewpager);
        // Two pages, one per day tab, with the first day shown on opening.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        RecyclerView list = page(programs, 0).getView().findViewById(R.id.recycler);
        // The first day lists three programs, and the opening session sits at adapter position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        View opening = row(list, 1);
        assertEquals("Открытие форума", text(opening, R.id.tv_title_program));
        assertEquals("10:00 - 11:00", text(opening, R.id.tv_program_time));

        // A tap on the image area subscribes. Success shows in three places: the toast, the local
        // eventprogramm row, and one live subscription row for program 1 and member 2 on the
        // server.
        opening.findViewById(R.id.ll_image).performClick();
        waitToast(string(R.string.successfully_subscribed));
        // After a successful subscription the local subscribe column reads 0; the refusal test
        // below reads 1 for a program left unsubscribed.
        assertEquals("0", query("SELECT subscribe FROM eventprogramm WHERE _id = 1"));
        assertEquals(1, serverRows("subscribe_to_program", "program_id", 1, 2));

        // After the filter switch the first day shows two rows instead of three. The list is
        // looked up again, since the page's view may have been rebuilt.
        page(programs, 0).getView().findViewById(R.id.switchFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = page(programs, 0).getView().findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 of the filtered list is still the subscribed opening session; its detail fragment
        // replaces the section in contentMain.
        row(list, 1).findViewById(R.id.program_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = current(main);
        assertTrue(detail instanceof ProgramsItemFragment);
        View v = detail.getView();
        assertEquals("Открытие форума", text(v, R.id.tv_title_program));
        assertEquals("Приветственное слово", text(v, R.id.tv_program_description));
        // The filter title reads I_go for this subscribed program, above its lists of speakers,
        // documents and magazines.
        assertEquals(string(R.string.I_go), text(v, R.id.tv_program_filter_title));
        RecyclerView speakers = v.findViewById(R.id.recycler_spickers);
        assertEquals("Кузнецов Олег", text(row(speakers, 0), R.id.tv_member_name));
        assertEquals("Устав", text(row(v.findViewById(R.id.recycler_doc), 0), R.id.tv_doc));
        assertEquals("Вестник №1", text(row(v.findViewById(R.id.recycler_magazines), 0), R.id.tv_doc));

        // A tap on a speaker row opens that member's profile fragment.
        row(speakers, 0).findViewById(R.id.ll_member_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof MemberFragment);
    }

    @Test
    public void tournaments_dayTabsGamesSubscribeAndMatch() {
        MainActivity main = signIn("kuznetsov", "secret4");
        // Section 17 opens the tournament fragment with two day tabs.
        Fragment tournament = open(main, 17);
        assertTrue(tournament instanceof TournamentFragment);
        assertEquals(2, ((ViewPager) tournament.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        View tab = page(tournament, 0).getView();
        // Each day tab carries its own game-type list (recycler_game) above its match list
        // (recycler).
        assertEquals("Футбол", text(row(tab.findViewById(R.id.recycler_game), 0), R.id.tv_game_name));
        View semi = row(tab.findViewById(R.id.recycler), 1);
        assertEquals("Полуфинал", text(semi, R.id.tv_title_program));
        // The expected time text keeps the exact spacing the row shows, trailing space included,
        // so any change to that format breaks this assertion.
        assertEquals("15:00 -16:00 ", text(semi, R.id.tv_program_time));

        // Same three checks as for programs, here for tournament 1 and member 4.
        semi.findViewById(R.id.ll_image).performClick();
        waitToast(string(R.string.successfully_subscribed_tournament));
        assertEquals("0", query("SELECT subscribe FROM tournament WHERE _id = 1"));
        assertEquals(1, serverRows("subscribe_to_tournament", "tournament_id", 1, 4));

        // The row is looked up again after a fresh layout, because the subscription may have
        // rebound the list.
        row(page(tournament, 0).getView().findViewById(R.id.recycler), 1).findViewById(R.id.program_item).performClick();
        Fragment match = current(main);
        assertTrue(match instanceof TournamentItemFragment);
        View v = match.getView();
        assertEquals("Команда Север", text(v, R.id.tv_name_first_team));
        assertEquals("Команда Юг", text(v, R.id.tv_name_second_team));
        assertEquals(string(R.string.I_go), text(v, R.id.tv_program_filter_title));
        // The match counts as started when its start, in seconds, is below now plus the default
        // zone's offset. In UTC+3 a start of now plus two hours is below now plus three hours, so
        // it counts as started. A started match hides the countdown and titles the score;
        // otherwise the countdown shows under the before-start title.
        boolean started = Long.parseLong(query("SELECT start FROM tournament WHERE _id = 1"))
                < System.currentTimeMillis() / 1000 + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        assertEquals(started ? View.GONE : View.VISIBLE, v.findViewById(R.id.cv_countdownViewTest1).getVisibility());
        assertEquals(string(started ? R.string.game_score : R.string.before_start_of_game), text(v, R.id.tv_title));

        // The first team's photo opens a member profile.
        v.findViewById(R.id.img_photo_team_one).performClick();
        assertTrue(current(main) instanceof MemberFragment);
    }

    /** Each day tab's game row filters that tab's own list (day 2 has one game type, day 1 two). */
    @Test
    public void tournaments_gameTypeFiltersItsOwnDay() {
        MainActivity main = signIn("kuznetsov", "secret4");
        Fragment tournament = open(main, 17);
        // Day 2's page is instantiated first, so both day tabs are live when day 1's game row is
        // tapped.
        page(tournament, 1);
        View tab = page(tournament, 0).getView();
        // Choosing the second game type on day 1 puts a game of that type at row 1 of day 1's
        // match list.
        row(tab.findViewById(R.id.recycler_game), 1).findViewById(R.id.tv_game_name).performClick();
        assertEquals("Партия", text(row(tab.findViewById(R.id.recycler), 1), R.id.tv_title_program));
        // The choice is kept for the app's life (ViewTournament.current_game): the first game again.
        row(tab.findViewById(R.id.recycler_game), 0).findViewById(R.id.tv_game_name).performClick();
    }

    @Test
    public void rating_listQuestionsAndAStarSent() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment rating = open(main, 18);
        assertTrue(rating instanceof MainRatingFragment);
        // The rating section hosts its list as a child fragment in R.id.framelayout.
        Fragment list = rating.getChildFragmentManager().findFragmentById(R.id.framelayout);
        assertTrue(list instanceof RatingListFragment);
        View first = row(list.getView().findViewById(R.id.recycler), 0);
        assertEquals("Организация", text(first, R.id.tv_item_name));
        assertEquals("Доклады", text(row(list.getView().findViewById(R.id.recycler), 1), R.id.tv_item_name));

        first.findViewById(R.id.ll_list_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The question list is found through the activity's own fragment manager, not the
        // section's child manager, under the same container id.
        Fragment questions = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        assertTrue(questions instanceof RatingFragment);
        View q = row(questions.getView().findViewById(R.id.recycler), 0);
        assertEquals("1. Регистрация", text(q, R.id.tv_quest));
        ((RatingBar) q.findViewById(R.id.ratingBar)).setRating(4f);
        // Four stars out of five show as 80 % (4 / 5 × 100), and the same 80 is stored locally.
        assertEquals("80 %", text(q, R.id.tv_procent));
        assertEquals("80", query("SELECT rating FROM rating_questions WHERE _id = 1"));
        // is_sended turns 1 once the send succeeds; the server then holds 80 for question 1 and
        // member 1.
        idleUntil("the rating sent", () -> "1".equals(query("SELECT is_sended FROM rating_questions WHERE _id = 1")));
        assertEquals(80, serverValue("rating_results", "question_id", 1, 1, "rating"));
    }

    @Test
    public void documents_tabsRouteByExtension_oneDoc_andDeletedFile() throws Exception {
        // Write permission is granted before sign-in, so the viewer can save into the public
        // Downloads folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signIn("ivanov", "secret1");
        // Section 5 opens the documents fragment, titled by tab as materials and presentations.
        Fragment docs = open(main, 5);
        assertTrue(docs instanceof MaterialFragment);
        ViewPager pager = docs.getView().findViewById(R.id.viewpager);
        assertEquals("Материалы", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("Презентации", String.valueOf(pager.getAdapter().getPageTitle(1)));
        RecyclerView list = page(docs, 0).getView().findViewById(R.id.recycler);
        assertEquals("Регламент", text(row(list, 1), R.id.tv_doc));

        // A PDF opens in the PDF viewer, which loads it from the server.
        row(list, 0).findViewById(R.id.root).performClick();
        // A PDF row starts ActivityShowPdf with the server file URL in the extra pas.
        Intent pdf = started(main);
        assertEquals(ActivityShowPdf.class.getName(), pdf.getComponent().getClassName());
        assertEquals(SERVER.url() + "/files/doc1.pdf", pdf.getStringExtra("pas"));
        // Robolectric does not launch started intents, so the viewer is built by hand from the
        // captured one.
        ActivityShowPdf viewer = Robolectric.buildActivity(ActivityShowPdf.class, pdf).setup().get();
        assertEquals("Устав", text(viewer.getWindow().getDecorView(), R.id.tv_toolbar_title));
        // The spinner going away marks the end of the load, after which the PDF view is visible.
        idleUntil("the PDF loaded", () -> viewer.findViewById(R.id.progressBarDoc).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pdfView).getVisibility());
        // Sharing saves a copy named after the document's title in Downloads, confirmed by the
        // toast and a non-empty file.
        viewer.findViewById(R.id.img_btn_share).performClick();
        waitToast(string(R.string.doc_saved));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Устав.pdf").length() > 0);

        // A presentation opens the presentation screen, which downloads it and hands it to a viewer app.
        row(page(docs, 1).getView().findViewById(R.id.recycler), 0).findViewById(R.id.root).performClick();
        Intent ppt = started(main);
        assertEquals(ActivityPPT.class.getName(), ppt.getComponent().getClassName());
        // Roots are cleared just before the presentation screen is built, so its FileProvider
        // resolves this test's storage paths.
        forgetFileProviderRoots();
        ActivityPPT slides = Robolectric.buildActivity(ActivityPPT.class, ppt).setup().get();
        // btn_open downloads the file under external storage, in a folder named after the app, and
        // starts ACTION_VIEW with the PowerPoint MIME type. The wait uses peek, so the intent
        // stays queued for the next line.
        slides.findViewById(R.id.btn_open).performClick();
        idleUntil("the presentation opened", () -> shadowOf(slides).peekNextStartedActivity() != null);
        Intent view = shadowOf(slides).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-powerpoint", view.getType());
        File saved = new File(Environment.getExternalStorageDirectory(), string(R.string.app_name) + "/Доклад.ppt");
        assertTrue(saved.length() > 0);
        // Sharing starts a chooser; the ACTION_SEND with the PowerPoint type is read from the
        // chooser's EXTRA_INTENT.
        slides.findViewById(R.id.img_btn_share).performClick();
        idleUntil("the presentation shared", () -> shadowOf(slides).peekNextStartedActivity() != null);
        Intent share = shadowOf(slides).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.ms-powerpoint", share.getType());

        // The one-document section opens its document at once.
        open(main, 16);
        // Section 16 starts the PDF viewer straight away for its rules document.
        Intent rules = started(main);
        assertEquals(SERVER.url() + "/files/rules.pdf", rules.getStringExtra("pas"));

        // A document deleted on the server loses its local copy at the next refresh.
        File cached = new File(main.getFilesDir(), "WelbedexPDFDoc/doc2.pdf");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        JsonObject row = serverRow("docs", 2);
        SERVER.delete("docs", 2);
        try {
            // A RetrofitUp refresh drops the local doc row with _id 2 and, along with it, the
            // cached file.
            new RetrofitUp(main, false).execute();
            idleUntil("the document deleted", () -> query("SELECT _id FROM doc WHERE _id = 2") == null);
            assertTrue(!cached.exists());
        } finally {
            // The row goes back and the roots are cleared even when an assertion fails, so later
            // tests see document 2 and fresh FileProvider paths.
            SERVER.put("docs", row);
            forgetFileProviderRoots();
        }
    }

    @Test
    public void magazines_coverOpensThePdf_onlineIssueOpensItsPage() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment magazines = open(main, 2);
        assertTrue(magazines instanceof MagazineFragment);
        StaggeredGridView grid = magazines.getView().findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // performItemClick with a null view at position 0 reaches the grid's click listener. The
        // intent carries the magazine's PDF URL and its id 1.
        grid.performItemClick(null, 0, 0);
        Intent pdf = started(main);
        assertEquals(ActivityShowPdf.class.getName(), pdf.getComponent().getClassName());
        assertEquals(SERVER.url() + "/files/magazine1.pdf", pdf.getStringExtra("pas"));
        assertEquals(1, pdf.getIntExtra("id", 0));

        Fragment online = open(main, 3);
        assertTrue(online instanceof MagazineOnLineFragment);
        ((StaggeredGridView) online.getView().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // The second online issue replaces the content with a web page fragment. Robolectric's
        // WebView shadow records the last URL it was asked to load.
        Fragment page = current(main);
        assertTrue(page instanceof WebMagFragment);
        WebView web = page.getView().findViewById(R.id.three_d);
        assertEquals(SERVER.url() + "/files/online2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void threeD_sectionShowsItsPage() {
        MainActivity main = signIn("ivanov", "secret1");
        // Section 9 shows the 3D page in a visible WebView loading the tour HTML.
        Fragment tour = open(main, 9);
        assertTrue(tour instanceof FragmentThreeD);
        WebView web = tour.getView().findViewById(R.id.three_d);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(SERVER.url() + "/files/tour.html", shadowOf(web).getLastLoadedUrl());
    }

    /** A program that the server sends without schedule or description shows neither, not the word null. */
    @Test
    public void program_withoutScheduleOrDescription() {
        // The JSON leaves out schedule, description and description_members, which the program
        // built in the ratings test includes.
        JsonObject bare = new JsonObject();
        bare.addProperty("id", 51);
        bare.addProperty("sort", 9);
        bare.addProperty("name", "Без расписания");
        // date is noon UTC today in epoch seconds; start and end lie 24 and 23 hours before now.
        bare.addProperty("date", LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toEpochSecond(ZoneOffset.UTC));
        bare.addProperty("start", System.currentTimeMillis() / 1000 - 86400);
        bare.addProperty("end", System.currentTimeMillis() / 1000 - 82800);
        bare.addProperty("section_id", 1);
        bare.addProperty("sort_by_schedule", 9);
        SERVER.put("programs", bare);
        try {
            MainActivity main = signIn("ivanov", "secret1");
            RecyclerView list = page(open(main, 1), 0).getView().findViewById(R.id.recycler);
            // With sort 9 the program is expected as the last row of the first tab.
            View last = row(list, list.getAdapter().getItemCount() - 1);
            assertEquals("Без расписания", text(last, R.id.tv_title_program));
            // An empty time text, not the word null, shows the missing schedule was handled; the
            // detail hides both the time and the description blocks.
            assertEquals("", text(last, R.id.tv_program_time));
            last.findViewById(R.id.program_item).performClick();
            View v = current(main).getView();
            assertEquals(View.GONE, v.findViewById(R.id.ll_program_time).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.ll_program_description).getVisibility());
        } finally {
            // The added program is removed even on failure, so other tests keep the fixture's row
            // counts.
            SERVER.delete("programs", 51);
        }
    }

    @Test
    public void ratings_sentAtOnce_andWhatWasNotSentGoesWhenTheNetworkReturns() {
        long now = System.currentTimeMillis() / 1000;
        JsonObject done = new JsonObject();
        done.addProperty("id", 50);
        done.addProperty("sort", 9);
        done.addProperty("name", "Итоги");
        done.addProperty("date", LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toEpochSecond(ZoneOffset.UTC));
        // Start and end a day back make this a past program, and the test expects its detail to
        // show the rating block.
        done.addProperty("start", now - 86400);
        done.addProperty("end", now - 82800);
        done.addProperty("section_id", 1);
        done.addProperty("schedule", "");
        done.addProperty("description", "Итоги дня");
        done.addProperty("sort_by_schedule", 9);
        done.addProperty("description_members", "");
        SERVER.put("programs", done);
        try {
            MainActivity main = signIn("ivanov", "secret1");
            RecyclerView list = page(open(main, 1), 0).getView().findViewById(R.id.recycler);
            View last = row(list, list.getAdapter().getItemCount() - 1);
            assertEquals("Итоги", text(last, R.id.tv_title_program));
            last.findViewById(R.id.program_item).performClick();
            View v = current(main).getView();
            assertEquals(View.VISIBLE, v.findViewById(R.id.ll_program_rating).getVisibility());
            ((RatingBar) v.findViewById(R.id.ratingBar)).setRating(3.5f);
            // 3.5 stars store 70 (3.5 / 5 × 100). Here rating_send returns to 0 once the send
            // succeeds, the reverse of is_sended on questions.
            assertEquals("70", query("SELECT rating FROM eventprogramm WHERE _id = 50"));
            idleUntil("the program rating sent", () -> "0".equals(query("SELECT rating_send FROM eventprogramm WHERE _id = 50")));
            assertEquals(70, serverValue("program_rel_rating", "program_id", 50, 1, "rating"));

            // Ratings stored while the sending failed stay marked; the receiver sends them when the network is back.
            new ModelProgramm().addRatingToProgram(50, 90, main, DB.mDB);
            // These model calls write local rows as a failed send would leave them: program 50
            // rated 90 with rating_send 1, and question 2 rated 60 and unsent. networkBack then
            // lets the receiver send the pending rows.
            new ModelProgramm().addRatingSendToProgram(50, 1, main, DB.mDB);
            new ModelRating().addRaitingQuestionDinamic(2, 60, main, DB.mDB);
            networkBack();
            idleUntil("the pending ratings sent", () -> "1".equals(query("SELECT is_sended FROM rating_questions WHERE _id = 2"))
                    && "0".equals(query("SELECT rating_send FROM eventprogramm WHERE _id = 50")));
            assertEquals(90, serverValue("program_rel_rating", "program_id", 50, 1, "rating"));
            assertEquals(60, serverValue("rating_results", "question_id", 2, 1, "rating"));
        } finally {
            SERVER.delete("programs", 50);
        }
    }

    @Test
    public void programs_serverRefusesAGoneProgram_andAnOpenDetailOutlivesItsDeletion() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment programs = open(main, 1);
        // Program 2 is deleted on the server while the app still lists it locally.
        JsonObject round = serverRow("programs", 2);
        SERVER.delete("programs", 2);
        try {
            RecyclerView list = page(programs, 0).getView().findViewById(R.id.recycler);
            // The server refuses the subscription: the program_subscribe toast shows, the local
            // flag stays 1, and no subscription row appears for member 1.
            row(list, 2).findViewById(R.id.ll_image).performClick();
            waitToast(string(R.string.program_subscribe));
            assertEquals("1", query("SELECT subscribe FROM eventprogramm WHERE _id = 2"));
            assertEquals(0, serverRows("subscribe_to_program", "program_id", 2, 1));

            // The detail is opened before the refresh deletes the local row. It still shows the
            // title afterwards, so it keeps the data it loaded.
            row(list, 2).findViewById(R.id.program_item).performClick();
            assertTrue(current(main) instanceof ProgramsItemFragment);
            new RetrofitUp(main, false).execute();
            idleUntil("the program deleted", () -> query("SELECT _id FROM eventprogramm WHERE _id = 2") == null);
            assertEquals("Круглый стол", text(current(main).getView(), R.id.tv_title_program));
        } finally {
            // The round-table row is restored whatever the outcome.
            SERVER.put("programs", round);
        }
    }

    @Test
    public void magazineComments_listLoadsANewCommentIsPostedAndLiked() {
        MainActivity main = signIn("ivanov", "secret1");
        SharedPreferences pref = main.getSharedPreferences("myPref", 0);
        // The test waits for the commentStatus preference before opening a magazine, because the
        // viewer's comment button is then asserted visible.
        idleUntil("the event's comment status", () -> pref.getBoolean("commentStatus", false));
        ((StaggeredGridView) open(main, 2).getView().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ActivityShowPdf viewer = Robolectric.buildActivity(ActivityShowPdf.class, started(main)).setup().get();
        Button comments = viewer.findViewById(R.id.commentBtn);
        assertEquals(View.VISIBLE, comments.getVisibility());
        comments.performClick();
        // The comment button starts CommentActivity, which is built by hand from the captured
        // intent.
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.commentsRecyclerView);
        idleUntil("the document's comments", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Полезный документ.", text(row(list, 0), R.id.messageTv));

        ((EditText) screen.findViewById(R.id.queryEt)).setText("Спасибо за документ");
        // The posted comment counts as done once it is the third row and its overlay view is gone;
        // the server then holds it as comment 3 by member 1.
        screen.findViewById(R.id.sendMessageBtn).performClick();
        idleUntil("the posted comment", () -> list.getAdapter().getItemCount() == 3
                && row(list, 2).findViewById(R.id.overlayMessageView).getVisibility() == View.GONE);
        assertEquals("Спасибо за документ", text(row(list, 2), R.id.messageTv));
        JsonObject posted = serverRow("comments", 3);
        assertEquals("Спасибо за документ", posted.get("message").getAsString());
        assertEquals(1, posted.get("member_id").getAsInt());

        // Liking the first comment shows 1 at once; later one live like row appears for comment 1
        // and member 1.
        row(list, 0).findViewById(R.id.favoriteImg).performClick();
        assertEquals("1", text(row(list, 0), R.id.countOfLikesTv));
        idleUntil("the like on the server", () -> serverRows("comment_likes", "comment_id", 1, 1) == 1);

        // A refused load stops the spinner and leaves the next refresh working.
        android.support.v4.widget.SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        // With an expired pass token the server refuses the reload. The token is put back and
        // comment 3 deleted, so the next pull shows the two fixture comments again.
        String token = MainScreenJobsTest.prefs().getPassToken();
        MainScreenJobsTest.prefs().addPassToken("expired");
        pullToRefresh(swipe);
        idleUntil("the refused load ends", () -> !swipe.isRefreshing());
        MainScreenJobsTest.prefs().addPassToken(token);
        SERVER.delete("comments", 3);
        pullToRefresh(swipe);
        idleUntil("the reload", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void documentRules_routeByExactExtension_emptyPath_privateDocumentNotSaved() {
        signIn("ivanov", "secret1");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Only the lowercase .ppt and .pptx paths go to ActivityPPT; the uppercase .PPT and the
        // path without an extension go to the PDF viewer, so the extension check is
        // case-sensitive.
        String[][] routes = {{"/files/a.pptx", ActivityPPT.class.getName()}, {"/files/a.ppt", ActivityPPT.class.getName()},
                {"/files/a.PPT", ActivityShowPdf.class.getName()}, {"/files/readme", ActivityShowPdf.class.getName()}};
        for (String[] r : routes) {
            // Each start is consumed, so every loop pass reads its own intent; the path serves as
            // the failure message.
            PptOrPdfHelper.PptOrPdfHelper(app, "A", SERVER.url() + r[0], null, 1);
            assertEquals(r[0], r[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        // An empty path opens the viewer with the empty notice visible and the share button gone.
        PptOrPdfHelper.PptOrPdfHelper(app, "Без файла", "", null, 1);
        ActivityShowPdf empty = Robolectric.buildActivity(ActivityShowPdf.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.img_btn_share).getVisibility());

        // With 0 as the last argument, a tap on share shows doc_not_download instead of saving.
        PptOrPdfHelper.PptOrPdfHelper(app, "Закрытый", SERVER.url() + "/files/doc1.pdf", null, 0);
        ActivityShowPdf closed = Robolectric.buildActivity(ActivityShowPdf.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        closed.findViewById(R.id.img_btn_share).performClick();
        assertEquals(string(R.string.doc_not_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tournamentSection_takenOffTheServer_givesWayToTheHomeScreen() {
        MainActivity main = signIn("kuznetsov", "secret4");
        // Section 17 is open before its server row is removed.
        assertTrue(open(main, 17) instanceof TournamentFragment);
        JsonObject section = serverRow("sections", 17);
        SERVER.delete("sections", 17);
        try {
            // After the refresh the open tournament fragment gives way to the home fragment; the
            // section row is restored in finally.
            new RetrofitUp(main, false).execute();
            idleUntil("the home screen", () -> current(main) instanceof MainFragment);
        } finally {
            SERVER.put("sections", section);
        }
    }
}

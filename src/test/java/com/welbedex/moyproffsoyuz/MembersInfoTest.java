/*
 * Robolectric tests that drive MainActivity through its navigation drawer to numbered sections and
 * check the screens against both the local database (read through query) and the records held by
 * SERVER: 23 and 24 list members by category and by company, 22 is a plain member list, 21 sends
 * questions, 6 shows info, 7 is the interview and 27 the word cloud. Each test first signs in,
 * then calls open, which hands the fragment to shown; the row helpers lay out the screen's
 * RecyclerView and read text from its rows. Tests that add or change SERVER records undo the
 * change in a finally block, so the next test sees the same data even when an assertion fails.
 */
package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Fragments.CategoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Fragments.MembersInCategoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Cloud.CloudDialogFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Cloud.CloudFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments.AllInfoForOneItemFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments.InfoFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Fragments.InterviewFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.Fragments.QuestionToMembers;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.Fragments.MemberListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Fragments.CompanySectionFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Fragments.MembersCompanySectionFragment;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Member lists, member card, questions to members, info, interview, word cloud. */
@RunWith(RobolectricTestRunner.class)
public class MembersInfoTest extends TestSupport {

    /** Taps the section's item in the drawer and returns the fragment shown in contentMain. */
    static Fragment open(MainActivity main, int sectionId) {
        // The item is looked up by its id and passed straight to onNavigationItemSelected, as a
        // drawer tap would do. sectionId must therefore be an id in nav_view's menu; the tests use
        // 6, 7, 21, 22, 23, 24 and 27.
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(sectionId));
        return shown(main);
    }

    /**
     * Returns whatever fragment is in contentMain once queued transactions have run. Tests call it
     * after each click that replaces the screen and after each back press, so the fragment they
     * hold is the one actually on screen.
     */
    static Fragment shown(MainActivity main) {
        idleUntil("transactions", () -> true);
        // Fragment transactions are committed asynchronously. Without executePendingTransactions,
        // findFragmentById could still return the screen that was just replaced.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    /**
     * A RecyclerView only creates row views during layout. Measuring it at exactly 480 by 4000 px
     * and laying it out makes it bind every row that fits in that height, and rows and row see
     * only those children.
     */
    static RecyclerView list(View root) {
        RecyclerView rv = root.findViewById(R.id.recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Text of the view `id` in each row the list shows. */
    static String rows(View root, int id) {
        // list is called again on each read, so rows hidden or shown by a search filter are laid
        // out before their text is read. The result is List.toString, for example "[Петров Иван,
        // Смирнова Мария]", and "[]" when no rows are shown; tests compare it as one string.
        RecyclerView rv = list(root);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), id));
        return out.toString();
    }

    /**
     * Returns the first row whose view id holds exactly this text, using a case-sensitive equals.
     * When nothing matches, the AssertionError lists the rows that were shown, so a failure shows
     * what the screen held.
     */
    static View row(View root, int id, String text) {
        RecyclerView rv = list(root);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), id).equals(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + rows(root, id));
    }

    /**
     * setText triggers the EditText's text watchers just as typing does. The tests rely on this
     * both for live search filtering and for drafts that are saved to section_text.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Rows of a server table (posts the app made) whose field equals value. */
    static List<JsonObject> posted(String table, String key, int value) {
        // A table the app has never posted to gives an empty list rather than an error, so counts
        // taken before the first post start at 0. The tests treat the last element of the result
        // as the newest post.
        List<JsonObject> out = new ArrayList<>();
        if (!SERVER.state().has(table)) return out;
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Compares only against the latest toast, so the wait ends only once the expected text is the
     * most recent one shown.
     */
    static void toast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a member_rel_section record that puts memberId in sectionId under the record id id,
     * with an empty role. For example, row(24001, 24, 1) adds member 1 to section 24. It overloads
     * the view-based row by its parameter types.
     */
    static JsonObject row(int id, int sectionId, int memberId) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("section_id", sectionId);
        r.addProperty("member_id", memberId);
        r.addProperty("role", "");
        return r;
    }

    @Test
    public void membersByCategoriesOpenTheMemberCard() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 23);
        assertTrue(f instanceof CategoryFragment);
        assertEquals("[Докладчики, Организаторы]", rows(f.getView(), R.id.tv_company_name));
        assertEquals("2", query("SELECT count(*) FROM category WHERE section_id = 23"));

        row(f.getView(), R.id.tv_company_name, "Организаторы").findViewById(R.id.ll_company_item).performClick();
        f = shown(main);
        assertTrue(f instanceof MembersInCategoryFragment);
        assertEquals("[Петров Иван, Смирнова Мария]", rows(f.getView(), R.id.tv_member_name));
        // The mixed-case query "пЕт" still matches "Петров Иван", so the member search ignores
        // case.
        type(f.getView(), R.id.searchMember, "пЕт");
        assertEquals("[Петров Иван]", rows(f.getView(), R.id.tv_member_name));

        row(f.getView(), R.id.tv_member_name, "Петров Иван").findViewById(R.id.ll_member_item).performClick();
        f = shown(main);
        assertTrue(f instanceof MemberFragment);
        assertEquals("Петров Иван", text(f.getView(), R.id.tv_member_name));
    }

    @Test
    public void membersByCompaniesShowPositionsAndAllMembers() {
        // Members 1 and 2 are linked to section 24 before sign-in so that the first sync brings
        // them in.
        SERVER.put("member_rel_section", row(24001, 24, 1));
        SERVER.put("member_rel_section", row(24002, 24, 2));
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 24);
        assertTrue(f instanceof CompanySectionFragment);
        // An "All members" entry comes before the companies in the list.
        assertEquals("[All members, ООО Ромашка, АО Вектор]", rows(f.getView(), R.id.tv_company_name));

        row(f.getView(), R.id.tv_company_name, "ООО Ромашка").findViewById(R.id.ll_company_item).performClick();
        f = shown(main);
        assertTrue(f instanceof MembersCompanySectionFragment);
        // Кузнецов works at the company too but is not a member of the section.
        assertEquals("[Петров Иван]", rows(f.getView(), R.id.tv_member_name));
        assertEquals("[Председатель]", rows(f.getView(), R.id.tv_members_position));

        // popBackStackImmediate returns to the company list, which shown then picks up again.
        main.getSupportFragmentManager().popBackStackImmediate();
        f = shown(main);
        row(f.getView(), R.id.tv_company_name, "All members").findViewById(R.id.ll_company_item).performClick();
        f = shown(main);
        // "All members" lists every member of the section, whatever their company.
        assertEquals("[Петров Иван, Смирнова Мария]", rows(f.getView(), R.id.tv_member_name));
        type(f.getView(), R.id.searchMember, "мар");
        assertEquals("[Смирнова Мария]", rows(f.getView(), R.id.tv_member_name));
        row(f.getView(), R.id.tv_member_name, "Смирнова Мария").findViewById(R.id.ll_member_item).performClick();
        assertEquals("Смирнова Мария", text(shown(main).getView(), R.id.tv_member_name));
    }

    @Test
    public void simpleMemberListSearchesTheListASyncBrought() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 22);
        assertTrue(f instanceof MemberListFragment);
        // All three members of section 22 show the same description, "Участник".
        assertEquals("[Петров Иван, Смирнова Мария, Кузнецов Олег]", rows(f.getView(), R.id.tv_member_name));
        assertEquals("[Участник, Участник, Участник]", rows(f.getView(), R.id.memberDescription));

        // A member added on the server arrives with a pull-to-refresh sync; the search sees it.
        SERVER.put("member_rel_section", row(22001, 22, 5));
        // The finally block removes record 22001 even if the wait times out, leaving section 22
        // with its usual members for the other tests.
        try {
            pullToRefresh(f.getView().findViewById(R.id.swipeRefreshContacts));
            idleUntil("the new member", () -> rows(f.getView(), R.id.tv_member_name).contains("Команда Север"));
            type(f.getView(), R.id.searchMember, "север");
            assertEquals("[Команда Север]", rows(f.getView(), R.id.tv_member_name));
        } finally {
            SERVER.delete("member_rel_section", 22001);
        }
        // Clearing the search brings the full list back; this list row uses member_item, not
        // ll_member_item, as its clickable view.
        type(f.getView(), R.id.searchMember, "");
        row(f.getView(), R.id.tv_member_name, "Кузнецов Олег").findViewById(R.id.member_item).performClick();
        assertEquals("Кузнецов Олег", text(shown(main).getView(), R.id.tv_member_name));
    }

    /** An open list of a category's members shows a member renamed by a pull-to-refresh sync. */
    @Test
    public void openCategoryListFollowsARename() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 23);
        row(f.getView(), R.id.tv_company_name, "Организаторы").findViewById(R.id.ll_company_item).performClick();
        View members = shown(main).getView();
        // A deepCopy is edited so that original keeps the old name and can be put back in the
        // finally block.
        JsonObject original = posted("members", "id", 1).get(0);
        JsonObject renamed = original.deepCopy();
        renamed.addProperty("fio", "Петров Пётр");
        SERVER.put("members", renamed);
        try {
            pullToRefresh(members.findViewById(R.id.swipeRefreshMembers));
            // The list must show the new name in place of the old one while keeping the order,
            // which proves the open list re-reads the members after the sync.
            idleUntil("the new name", () -> rows(members, R.id.tv_member_name).equals("[Петров Пётр, Смирнова Мария]"));
        } finally {
            SERVER.put("members", original);
        }
    }

    @Test
    public void memberCardShowsDataCompaniesAndDialsThePhone() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 22);
        row(f.getView(), R.id.tv_member_name, "Смирнова Мария").findViewById(R.id.member_item).performClick();
        f = shown(main);
        assertTrue(f instanceof MemberFragment);
        View card = f.getView();
        assertEquals("Смирнова Мария", text(card, R.id.tv_member_name));
        // The status is compared with the string resource rather than a literal, so the check
        // follows the app's translation of "available".
        assertEquals(string(R.string.chooseStatusDialog_statusAvailable_text), text(card, R.id.tv_p2p_status));
        assertEquals("smirnova@example.org", text(card, R.id.tv_email));
        assertEquals("Юрист", text(card, R.id.tv_biography));
        ListView companies = card.findViewById(R.id.members_company);
        assertEquals(1, companies.getAdapter().getCount());
        // The companies ListView is not laid out here, so its first row is built directly through
        // the adapter's getView with no recycled view.
        assertEquals("АО Вектор", text(companies.getAdapter().getView(0, null, companies), R.id.tv_item_name));

        card.findViewById(R.id.tv_phone).performClick();
        // Tapping the phone number opens a confirmation dialog that shows the number; only its
        // positive button starts the dialler.
        clickDialogButton(dialogWithMessage("+70000000002"), Dialog.BUTTON_POSITIVE);
        idleUntil("the dialler", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The "+" of the number appears as %2B in the tel URI.
        assertEquals("tel:%2B70000000002", dial.getDataString());
    }

    @Test
    public void questionGoesToThePickedMemberAndClearsTheDraft() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 21);
        assertTrue(f instanceof QuestionToMembers);
        View v = f.getView();
        Spinner spinner = v.findViewById(R.id.spinner);
        // The spinner lists two members. After picking position 1, the name and role shown above
        // the field update asynchronously, hence the wait.
        assertEquals(2, spinner.getCount());
        assertEquals("Смирнова Мария", spinner.getItemAtPosition(0));
        spinner.setSelection(1);
        idleUntil("the picked member", () -> text(v, R.id.tv_member_name).equals("Кузнецов Олег"));
        assertEquals("Докладчик", text(v, R.id.tv_member_role));

        // The draft is stored with its surrounding spaces (checked at 243), while the posted
        // content at 248 is trimmed.
        type(v, R.id.et_quastions, "  Когда будут слайды?  ");
        assertEquals("  Когда будут слайды?  ", query("SELECT text FROM section_text WHERE section_id = 21"));
        v.findViewById(R.id.btn_submit).performClick();
        toast(string(R.string.successful_quest_to_spicker));
        List<JsonObject> sent = posted("questions", "section_id", 21);
        JsonObject q = sent.get(sent.size() - 1);
        assertEquals("Когда будут слайды?", q.get("content").getAsString());
        // to_member_id is the member picked in the spinner, and member_id is the signed-in sender.
        assertEquals(4, q.get("to_member_id").getAsInt());
        assertEquals(1, q.get("member_id").getAsInt());
        // A successful send clears both the field and the stored draft.
        assertEquals("", text(v, R.id.et_quastions));
        assertEquals("", query("SELECT text FROM section_text WHERE section_id = 21"));

        // Leaving the screen lets go of both observers of its presenter.
        main.onBackPressed();
        shown(main);
        // Both observer counts must drop to 0 once the screen is left; any observer still
        // registered makes the sum non-zero.
        assertEquals(0, observers(DownloadHelper.MEMBER_LIST_QUESTION_URI) + observers(DownloadHelper.MEMBERS_OBSERVER_URI));
    }

    @Test
    public void questionRules_guestsLeftOut_oneselfNotAsked_emptyRefused_expiredSessionLogsOut() {
        SERVER.put("member_rel_section", row(21001, 21, 3));
        MainActivity main;
        try {
            main = signIn("smirnova", "secret2");
        } finally {
            SERVER.delete("member_rel_section", 21001);
        }
        assertEquals("1", query("SELECT count(*) FROM member_rel_section WHERE section_id = 21 AND member_id = 3"));
        View v = open(main, 21).getView();
        Spinner spinner = v.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        // Neither spinner entry is "Guest", so guest members are left out of the choices.
        assertFalse("Guest".equals(spinner.getItemAtPosition(0)) || "Guest".equals(spinner.getItemAtPosition(1)));

        // Smirnova picks herself: no field, no button, the note instead.
        spinner.setSelection(0);
        idleUntil("the picked member", () -> text(v, R.id.tv_member_name).equals("Смирнова Мария"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_member).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btn_submit).getVisibility());

        spinner.setSelection(1);
        idleUntil("the other member", () -> v.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        int before = posted("questions", "section_id", 21).size();
        // A question made only of spaces is refused with the not_question toast.
        type(v, R.id.et_quastions, "   ");
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals(string(R.string.not_question), ShadowToast.getTextOfLatestToast());

        // Replacing the stored token with "expired" makes the next send fail authorization. The
        // app then clears the token, posts nothing and keeps the typed text.
        MyApplication.getInstance().getPrefManager().addPassToken("expired");
        type(v, R.id.et_quastions, "Вопрос");
        v.findViewById(R.id.btn_submit).performClick();
        dialogWithMessage(string(R.string.authorization_error));
        assertEquals("", MyApplication.getInstance().getPrefManager().getPassToken());
        assertEquals(before, posted("questions", "section_id", 21).size());
        assertEquals("Вопрос", text(v, R.id.et_quastions));
    }

    @Test
    public void infoTabsItemsAndDetailWithPhoneAndAddress() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 6);
        assertTrue(f instanceof InfoFragment);
        TabLayout tabs = f.getView().findViewById(R.id.tabLayoutin_info);
        assertEquals(2, tabs.getTabCount());
        // The tab text is uppercased before comparing, so the check does not depend on how the tab
        // styles its caption.
        assertEquals("О ФОРУМЕ", String.valueOf(tabs.getTabAt(0).getText()).toUpperCase());
        View page = f.getView().findViewById(R.id.viewpagerin_info);
        assertEquals("[Добро пожаловать, Регистрация]", rows(page, R.id.tv_info_title));

        row(page, R.id.tv_info_title, "Добро пожаловать").findViewById(R.id.ll_info_item).performClick();
        f = shown(main);
        assertTrue(f instanceof AllInfoForOneItemFragment);
        View d = f.getView();
        assertEquals("Добро пожаловать", text(d, R.id.tv_title));
        assertEquals("09:00 - 18:00", text(d, R.id.tv_shedule));
        assertEquals(View.GONE, d.findViewById(R.id.tv_url).getVisibility());

        d.findViewById(R.id.tv_phone).performClick();
        // The phone dialog is dismissed without dialling; the test only checks that it shows the
        // number.
        dialogWithMessage("+74950000000").dismiss();
        d.findViewById(R.id.tv_location).performClick();
        // The map intent is read from the application's shadow rather than the activity's.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The address is passed percent-encoded as the q parameter of a geo:0,0 URI.
        assertEquals("geo:0,0?q=%D0%9C%D0%BE%D1%81%D0%BA%D0%B2%D0%B0", map.getDataString());

        // Back to the tabs, then out: the section lets go of the observers of its screen and lists.
        main.onBackPressed();
        assertTrue(shown(main) instanceof InfoFragment);
        main.onBackPressed();
        shown(main);
        // After leaving both the detail screen and the tabs, no observer of INFO_OBSERVER_URI may
        // remain.
        assertEquals(0, observers(DownloadHelper.INFO_OBSERVER_URI));
    }

    @Test
    public void interviewAnswerIsSentAndMarked() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 7);
        assertTrue(f instanceof InterviewFragment);
        View v = f.getView();
        assertEquals("Что улучшить на следующем форуме?", text(v, R.id.TextViewQuestion));

        // Submitting with an empty field is refused with the not_answer toast.
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals(string(R.string.not_answer), ShadowToast.getTextOfLatestToast());

        type(v, R.id.et_quastions, "Больше секций");
        assertEquals("Больше секций", query("SELECT text FROM section_text WHERE section_id = 7"));
        v.findViewById(R.id.btn_submit).performClick();
        toast(string(R.string.information_processed));
        // A sent answer sets one_question's answer column to "1" and empties the stored draft.
        assertEquals("1", query("SELECT answer FROM one_question WHERE _id = 1"));
        assertEquals("", query("SELECT text FROM section_text WHERE section_id = 7"));
        assertEquals("", text(v, R.id.et_quastions));
        // The progress indicator must be hidden again once the send has finished.
        assertEquals(View.GONE, v.findViewById(R.id.login_progress).getVisibility());
        List<JsonObject> sent = posted("interview_answers", "section_id", 7);
        assertEquals("Больше секций", sent.get(sent.size() - 1).get("content").getAsString());
    }

    @Test
    public void wordCloudShowsTheServersPageAndAddsAWord() {
        MainActivity main = signIn("ivanov", "secret1");
        Fragment f = open(main, 27);
        assertTrue(f instanceof CloudFragment);
        WebView web = f.getView().findViewById(R.id.webViewCloud);
        // The WebView loads the page the server builds for this section: SERVER.url() followed by
        // /word_cloud/ and the section id.
        assertEquals(SERVER.url() + "/word_cloud/27", shadowOf(web).getLastLoadedUrl());

        f.getView().findViewById(R.id.FragmentCloud_LayoutBtn).performClick();
        idleUntil("the dialog", () -> main.getSupportFragmentManager().findFragmentByTag(CloudDialogFragment.TAG_CLOUD_WORLD_DIALOG) != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(CloudDialogFragment.TAG_CLOUD_WORLD_DIALOG);
        Dialog window = dialog.getDialog();
        int before = posted("words", "section_id", 27).size();
        window.findViewById(R.id.DialogCloud_BtnAdd).performClick();
        assertTrue(window.isShowing());

        ((EditText) window.findViewById(R.id.DialogCloud_WordEditText)).setText("Солидарность");
        window.findViewById(R.id.DialogCloud_BtnAdd).performClick();
        toast(string(R.string.cloud_word_status_ok));
        // The dialog closes only after the server accepts the word.
        assertFalse(window.isShowing());
        List<JsonObject> words = posted("words", "section_id", 27);
        assertEquals(before + 1, words.size());
        assertEquals("Солидарность", words.get(words.size() - 1).get("word").getAsString());
    }

    @Test
    public void interviewAndCloudRules_expiredSessionRefused_offlineCloudShowsTheIcon() {
        MainActivity main = signIn("ivanov", "secret1");
        int answers = posted("interview_answers", "section_id", 7).size();
        int words = posted("words", "section_id", 27).size();
        // The token is replaced before the interview opens, so the first submit already meets the
        // expired session.
        MyApplication.getInstance().getPrefManager().addPassToken("expired");
        View v = open(main, 7).getView();
        type(v, R.id.et_quastions, "Ответ");
        v.findViewById(R.id.btn_submit).performClick();
        dialogWithMessage(string(R.string.authorization_error));
        assertEquals(View.GONE, v.findViewById(R.id.login_progress).getVisibility());
        assertEquals(answers, posted("interview_answers", "section_id", 7).size());
        // A refused answer is neither marked as answered nor cleared from the draft table.
        assertFalse("1".equals(query("SELECT answer FROM one_question WHERE _id = 1")));
        assertEquals("Ответ", query("SELECT text FROM section_text WHERE section_id = 7"));

        View cloud = open(main, 27).getView();
        cloud.findViewById(R.id.FragmentCloud_LayoutBtn).performClick();
        idleUntil("the dialog", () -> main.getSupportFragmentManager().findFragmentByTag(CloudDialogFragment.TAG_CLOUD_WORLD_DIALOG) != null);
        Dialog window = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(CloudDialogFragment.TAG_CLOUD_WORLD_DIALOG)).getDialog();
        ((EditText) window.findViewById(R.id.DialogCloud_WordEditText)).setText("Слово");
        window.findViewById(R.id.DialogCloud_BtnAdd).performClick();
        // The cloud reports an expired session with its own toast rather than a dialog, and posts
        // no word.
        toast(string(R.string.cloud_word_status_unauth));
        assertEquals(words, posted("words", "section_id", 27).size());

        // When offline, reopening the cloud hides the WebView and shows the no-internet icon.
        offline();
        cloud = open(main, 27).getView();
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.FragmentCloud_IconNoInet).getVisibility());
        assertEquals(View.GONE, cloud.findViewById(R.id.webViewCloud).getVisibility());
    }
}

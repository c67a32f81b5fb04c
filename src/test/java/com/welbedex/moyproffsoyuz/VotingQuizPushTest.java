/*
 * Runs the app's vote, multi-vote, quiz and push-history screens under Robolectric. Each test
 * signs in, opens a section through the drawer handler and acts on views directly. It then checks
 * the toolbar, the SQLite rows read through query, and the stub server's JSON state read through
 * SERVER.state(). The helpers at the end reach list rows by forcing a layout pass, find ViewPager
 * pages and ItemTouchHelper callbacks through reflection, and wait on named idleUntil conditions
 * for background work to finish. The @Before hook resets the app's static fields, and tests that
 * remove server records put them back in finally blocks.
 */
package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Fragments.ListOfAllMultiVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Fragments.MultiVotingItemFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Fragments.PushHistoryFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Adapters.AdapterAnswer;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Fragments.QuizFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.View.ViewQuiz;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Fragments.ListOfAllVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Fragments.VotingItemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Jobs of votes, multi-votes, quiz and push history, each from the sign-in through the
 * drawer to the screen, SQLite and the stub server; then the rules and error paths they rest on.
 * Every test signs in as its own member, since the server keeps what was posted for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingQuizPushTest extends TestSupport {

    // ------------------------------------------------------------------ votes

    @Test
    public void voteJob_listOpenAnswerSend() {
        // The member signed in here has id 2 on the server, which is why the mine lookup below
        // asks for member 2.
        MainActivity main = signIn("smirnova", "secret2");
        // Menu item 12 leads to ListOfAllVoting. The list must hold exactly two votings, with the
        // forum vote in row 0.
        RecyclerView list = openSection(main, 12, ListOfAllVoting.class).getView().findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Место следующего форума", text(list, 0, R.id.tv_item_name));

        RecyclerView questions = openVoting(main, list, 0);
        assertEquals("Место следующего форума", MainActivity.toolbarTitle.getText().toString());
        ((RadioGroup) row(questions, 0).findViewById(R.id.radioGroup)).check(2);
        // Checking the radio button with view id 2 is expected to mark answer row 2 in voteanswers
        // at once, before any send, so the choice is stored in SQLite and not only in the view.
        assertEquals("1", query("SELECT is_checked FROM voteanswers WHERE _id = 2"));
        // tapSend reaches the send button in the last row of the question list and idles the
        // looper once.
        tapSend(questions);

        // The toast check below is only meaningful once the send's reload has finished, which
        // backToList waits for.
        backToList(main, ListOfAllVoting.class);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.information_processed)));
        // Member 2 is expected to have one vote_results post, for vote 1.
        JsonObject result = mine("vote_results", 2);
        assertEquals(1, result.get("vote_id").getAsInt());
        // Content is keyed by question id. Question 1 carries the chosen answer id as the string
        // "2" under "number".
        assertEquals("2", result.getAsJsonObject("content").getAsJsonObject("1").get("number").getAsString());
    }

    /** Unanswered and blank custom answers are refused on the screen; the answered state stays, the server refuses a second vote, and the list leaves with its section. */
    @Test
    public void vote_validationCustomAnswerAndSecondVote() {
        // This member has id 4 on the server.
        MainActivity main = signIn("kuznetsov", "secret4");
        RecyclerView list = openSection(main, 12, ListOfAllVoting.class).getView().findViewById(R.id.recycler);
        RecyclerView questions = openVoting(main, list, 0);

        // Sending with nothing chosen must be refused on the screen. The toast text is the
        // unanswered_questions string followed by the count of open questions, 1 here.
        tapSend(questions);
        assertEquals(main.getString(R.string.unanswered_questions) + " 1", ShadowToast.getTextOfLatestToast());
        // The unanswered question's text view carries an error.
        assertNotNull(((TextView) row(questions, 0).findViewById(R.id.tv_itemText)).getError());

        ((RadioGroup) row(questions, 0).findViewById(R.id.radioGroup)).check(R.id.rb_hidd);
        // Choosing rb_hidd, the custom-answer button, without typing any text still counts as
        // unanswered.
        tapSend(questions);
        assertEquals(main.getString(R.string.unanswered_questions) + " 1", ShadowToast.getTextOfLatestToast());
        ((EditText) row(questions, 0).findViewById(R.id.tv_custom_text)).setText("Сочи");
        // Typing the custom text clears the error at once, without another send.
        assertNull(((TextView) row(questions, 0).findViewById(R.id.tv_itemText)).getError());
        tapSend(questions);
        backToList(main, ListOfAllVoting.class);
        // The custom text is posted under "custom" of question 1.
        assertEquals("Сочи", mine("vote_results", 4).getAsJsonObject("content").getAsJsonObject("1").get("custom").getAsString());

        // The answer stays on the screen after the reload; sending it again is refused by the server.
        list = current(main).getView().findViewById(R.id.recycler);
        // The list is read again because the reload replaced the list fragment.
        questions = openVoting(main, list, 0);
        assertEquals("Сочи", ((EditText) row(questions, 0).findViewById(R.id.tv_custom_text)).getText().toString());
        // The custom choice is restored as well as its text.
        assertEquals(R.id.rb_hidd, ((RadioGroup) row(questions, 0).findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        tapSend(questions);
        backToList(main, ListOfAllVoting.class);
        // The already_voted toast, together with the count staying at 1, shows that the second
        // post was refused rather than stored twice.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.already_voted)));
        assertEquals(1, countMine("vote_results", 4));

        // The section is taken off the server: a pull on its list goes back to the home screen.
        JsonObject section = null;
        // The section record is kept before the delete so that the finally block can put it back.
        // If no id 12 were found, section would stay null.
        for (JsonElement e : SERVER.state().getAsJsonArray("sections")) if (e.getAsJsonObject().get("id").getAsInt() == 12) section = e.getAsJsonObject();
        // The server now has no section 12. A pull on the voting list must move the app to
        // MainFragment.
        SERVER.delete("sections", 12);
        try {
            pullToRefresh(current(main).getView().findViewById(R.id.swipe_refresh));
            // The wait names the home screen so that a failure message says what never appeared.
            idleUntil("the home screen", () -> current(main) instanceof MainFragment);
        } finally {
            // This runs even if the wait fails, because the server keeps its state for the whole
            // run and the other tests open section 12.
            SERVER.put("sections", section);
        }
    }

    // ------------------------------------------------------------------ multi-votes

    @Test
    public void multiVoteJob_pagesLimitSend() {
        // Called before sign-in, so question 3 with answers 6 and 7 is on the server for the whole
        // session and vote 1 has two pages.
        secondMultiVotePage();
        MainActivity main = signIn("ivanov", "secret1");
        // Menu item 13 leads to ListOfAllMultiVoting.
        RecyclerView list = openSection(main, 13, ListOfAllMultiVoting.class).getView().findViewById(R.id.recycler);
        assertEquals("Темы секций", text(list, 0, R.id.tv_item_name));
        ViewPager pager = openMultiVoting(main, list);
        // The toolbar title is built from the question and of strings: "question 1 of 2".
        assertEquals(main.getString(R.string.question) + " 1 " + main.getString(R.string.of) + " 2", MainActivity.toolbarTitle.getText().toString());

        View page = page(pager, 0);
        Button next = page.findViewById(R.id.btn_send);
        RadioGroup boxes = page.findViewById(R.id.radioGroup);
        // The assertions below expect two checked boxes to be the first page's limit.
        boxes.findViewById(1).performClick();
        boxes.findViewById(2).performClick();
        boxes.findViewById(3).performClick();
        // The third click shows limitError, unchecks box 3 again and leaves answer 3 unchecked in
        // NEWvoteanswers.
        assertEquals(main.getString(R.string.limitError), ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) boxes.findViewById(3)).isChecked());
        assertEquals("0", query("SELECT is_checked FROM NEWvoteanswers WHERE _id = 3"));
        ((EditText) page.findViewById(R.id.tv_custom_text)).setText("Жильё");
        // With two boxes already checked, custom text also counts against the limit, so the button
        // is disabled. Clearing the text enables it again.
        assertFalse(next.isEnabled());
        ((EditText) page.findViewById(R.id.tv_custom_text)).setText("");
        assertTrue(next.isEnabled());
        // On a page that is not the last, the button reads next instead of send.
        assertEquals(main.getString(R.string.next), next.getText().toString());
        next.performClick();
        // The idle lets the page change and the toolbar update run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.question) + " 2 " + main.getString(R.string.of) + " 2", MainActivity.toolbarTitle.getText().toString());

        page = page(pager, 1);
        Button send = page.findViewById(R.id.btn_send);
        // On the last page the same button reads send.
        assertEquals(main.getString(R.string.send), send.getText().toString());
        ((RadioGroup) page.findViewById(R.id.radioGroup)).findViewById(7).performClick();
        send.performClick();
        backToList(main, ListOfAllMultiVoting.class);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.information_processed)));
        JsonObject content = mine("multi_vote_results", 1).getAsJsonObject("content");
        // Answer ids checked on a question are posted space-separated under "numbers", keyed by
        // question id: 1 and 3 here.
        assertEquals("1 2", content.getAsJsonObject("1").get("numbers").getAsString());
        assertEquals("7", content.getAsJsonObject("3").get("numbers").getAsString());
    }

    /** Custom text on a page left by a swipe is sent, and counted once when the voting is opened again. */
    @Test
    public void multiVote_customTextKeptAcrossSwipeAndReopen() {
        // Both multi-vote tests add the same question and answer ids. This member has id 2.
        secondMultiVotePage();
        MainActivity main = signIn("smirnova", "secret2");
        RecyclerView list = openSection(main, 13, ListOfAllMultiVoting.class).getView().findViewById(R.id.recycler);
        ViewPager pager = openMultiVoting(main, list);
        View page = page(pager, 0);
        ((RadioGroup) page.findViewById(R.id.radioGroup)).findViewById(1).performClick();
        ((EditText) page.findViewById(R.id.tv_custom_text)).setText("Жильё");
        // With one box and the custom text, the page is still within its limit.
        assertTrue(((Button) page.findViewById(R.id.btn_send)).isEnabled());
        // Page 0 is left by a swipe and not by its button, so the custom text must be saved some
        // other way.
        pager.setCurrentItem(1, true);
        shadowOf(Looper.getMainLooper()).idle();

        // Back from the voting returns to its list, which backToList waits for.
        main.onBackPressed();
        backToList(main, ListOfAllMultiVoting.class);
        // The list is found again because a new list fragment is showing.
        list = current(main).getView().findViewById(R.id.recycler);
        pager = openMultiVoting(main, list);
        // Reopening resumes at page 2. Page 0's button is still enabled, so its box and custom
        // text were kept.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.question) + " 2 " + main.getString(R.string.of) + " 2", MainActivity.toolbarTitle.getText().toString());
        assertTrue(((Button) page(pager, 0).findViewById(R.id.btn_send)).isEnabled());

        page = page(pager, 1);
        ((RadioGroup) page.findViewById(R.id.radioGroup)).findViewById(6).performClick();
        page.findViewById(R.id.btn_send).performClick();
        backToList(main, ListOfAllMultiVoting.class);
        JsonObject first = mine("multi_vote_results", 2).getAsJsonObject("content").getAsJsonObject("1");
        assertEquals("Жильё", first.get("custom").getAsString());
        // The custom text is posted once beside answer 1, and the reopen does not add a second
        // copy.
        assertEquals("1", first.get("numbers").getAsString());
    }

    // ------------------------------------------------------------------ quiz

    @Test
    public void quizJob_answerNextUntilThanks() {
        // This member has id 1.
        MainActivity main = signIn("ivanov", "secret1");
        // Menu item 15 opens QuizFragment directly, with question 1 of 2 showing.
        Fragment quiz = openSection(main, 15, QuizFragment.class);
        View v = quiz.getView();
        assertEquals(main.getString(R.string.question) + " 1 " + main.getString(R.string.of) + " 2", MainActivity.toolbarTitle.getText().toString());
        assertEquals("Какого цвета квадрат?", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView answers = v.findViewById(R.id.recycler);
        Button button = v.findViewById(R.id.btn_send);

        row(answers, 0).findViewById(R.id.rl_in_quiz).performClick();   // "Синий", correct
        // The first tap on btn_send checks the choice. The button turns into next, and the
        // img_quiz mark shows on the chosen row.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.next), button.getText().toString());
        assertEquals(View.VISIBLE, row(answers, 0).findViewById(R.id.img_quiz).getVisibility());
        // The second tap moves on and posts the answer in the background. The waits that follow
        // cover the post, the toolbar change and the is_send flag.
        button.performClick();
        idleUntil("the answer on the server", () -> mine("quiz_answers", 1) != null);
        idleUntil("question 2", () -> MainActivity.toolbarTitle.getText().toString().endsWith(" 2 " + main.getString(R.string.of) + " 2"));
        // was_answer marks question 1 as answered locally.
        assertEquals("1", query("SELECT was_answer FROM quiz_image_question WHERE _id = 1"));
        idleUntil("answer 1 sent", () -> "1".equals(query("SELECT is_send FROM quiz_image_answer WHERE _id = 1")));

        row(answers, 0).findViewById(R.id.rl_in_quiz).performClick();   // "Синий", wrong
        // On the last question the check tap and the next tap lead to the thank-you block and not
        // to another question.
        button.performClick();
        button.performClick();
        idleUntil("the thank-you block", () -> v.findViewById(R.id.rl_and).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.sps), ((TextView) v.findViewById(R.id.tv_thank)).getText().toString());
        // The thank-you block also shows the beack view.
        assertEquals(View.VISIBLE, v.findViewById(R.id.beack).getVisibility());
        idleUntil("both answers on the server", () -> countMine("quiz_answers", 1) == 2);
        // Row 0 of question 2 is answer 3, the wrong one, so its post carries is_correct 0.
        assertEquals(0, answerOf("quiz_answers", 1, 3).get("is_correct").getAsInt());
    }

    /** Offline the answer stays pending through a sync; the connectivity broadcast sends it. */
    @Test
    public void quiz_offlineAnswerIsResentOnReconnect() {
        // This member has id 2.
        MainActivity main = signIn("smirnova", "secret2");
        View v = openSection(main, 15, QuizFragment.class).getView();
        RecyclerView answers = v.findViewById(R.id.recycler);
        Button button = v.findViewById(R.id.btn_send);
        row(answers, 1).findViewById(R.id.rl_in_quiz).performClick();   // "Красный", wrong
        button.performClick();
        // The server is cut off after the check tap, so only the send meets the failure.
        unreachable(true);
        button.performClick();
        idleUntil("the error toast", () -> ShadowToast.showedToast(main.getString(R.string.error_server)));
        // The failed answer stays unsent locally and nothing reaches the server.
        assertEquals("0", query("SELECT is_send FROM quiz_image_answer WHERE _id = 2"));
        assertNull(mine("quiz_answers", 2));

        // Back online, a pull-to-refresh on the main screen that brings the answers again comes
        // before the connectivity broadcast.
        unreachable(false);
        // Every quiz_image_answers record is put back unchanged, so the following sync has them to
        // bring down again.
        for (JsonElement e : SERVER.state().getAsJsonArray("quiz_image_answers")) SERVER.put("quiz_image_answers", e.getAsJsonObject());
        main.onBackPressed();
        // Back from the quiz, the main screen's root_sr layout must exist before it can be pulled.
        idleUntil("the main screen", () -> main.findViewById(R.id.root_sr) != null);
        pullToRefresh(main.findViewById(R.id.root_sr));
        // The sync must leave the pending answer's is_send at 0 and must not overwrite it.
        assertEquals("0", query("SELECT is_send FROM quiz_image_answer WHERE _id = 2"));
        // networkBack stands for the connectivity broadcast. The waits after it expect the pending
        // answer to be posted and then marked sent.
        networkBack();
        idleUntil("the answer on the server", () -> mine("quiz_answers", 2) != null);
        idleUntil("answer marked sent", () -> "1".equals(query("SELECT is_send FROM quiz_image_answer WHERE _id = 2")));
    }

    /** A session that ran out: the server refuses the answer (401, no body) and the app asks to sign in again. */
    @Test
    public void quiz_expiredSessionAsksToSignInAgain() {
        // This member has id 4.
        MainActivity main = signIn("kuznetsov", "secret4");
        View v = openSection(main, 15, QuizFragment.class).getView();
        Button button = v.findViewById(R.id.btn_send);
        row(v.findViewById(R.id.recycler), 0).findViewById(R.id.rl_in_quiz).performClick();
        button.performClick();
        // The stored token is replaced between the check tap and the send, so only the send
        // carries it.
        MyApplication.getInstance().getPrefManager().addPassToken("expired");
        button.performClick();
        // The sign-in-again prompt is a dialog carrying the authorization_error text.
        dialogWithMessage(main.getString(R.string.authorization_error));
        // The refused answer stays unsent locally and nothing is stored on the server.
        assertEquals("0", query("SELECT is_send FROM quiz_image_answer WHERE _id = 1"));
        assertNull(mine("quiz_answers", 4));
    }

    // ------------------------------------------------------------------ push history

    @Test
    public void pushJob_listReadSwipeDelete() throws Exception {
        // This member has id 1.
        MainActivity main = signIn("ivanov", "secret1");
        RecyclerView list = openPushHistory(main);
        // Row 0 holds push 2 and row 1 holds push 1, as the queries on _id 1 after acting on row 1
        // show.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Открытие в 10:00 в конференц-зале.", text(list, 0, R.id.tv_push_text));
        assertEquals("Форум профсоюзного актива", text(list, 0, R.id.tv_event));

        // An unread push cannot be deleted.
        swipe(list, 1);
        // The refusal shows a toast and leaves both rows in place.
        assertEquals(main.getString(R.string.no_del_not_read), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        // Read it: expand, confirm.
        row(list, 1).findViewById(R.id.tv_push_text).performClick();
        // The text tap expands the row, and the tv_is_read tap confirms the read. The row then
        // shows was_read, and SQLite holds is_read 1.
        row(list, 1).findViewById(R.id.tv_is_read).performClick();
        assertEquals(main.getString(R.string.was_read), text(list, 1, R.id.tv_importent));
        assertEquals("1", query("SELECT is_read FROM push_history WHERE _id = 1"));
        // The read mark reaches the server first, and then was_sent is set locally.
        idleUntil("the read mark on the server", () -> mark(1, 1, "is_read") == 1);
        idleUntil("read mark sent", () -> "1".equals(query("SELECT was_sent FROM push_history WHERE _id = 1")));

        // Swipe, undo: nothing happens.
        swipe(list, 1);
        // A swipe shows the swipeLayout undo layer and does not delete at once.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.swipeLayout).getVisibility());
        row(list, 1).findViewById(R.id.undo).performClick();
        // Running the looper four seconds ahead passes the delete's delay, as the next block
        // proves. After undo nothing is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, list.getAdapter().getItemCount());

        // Swipe and wait: deleted here and on the server.
        swipe(list, 1);
        // Without undo, the same four seconds removes the row from the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, list.getAdapter().getItemCount());
        // The delete reaches the server as a "removed" mark, and then the local row goes away.
        idleUntil("the delete on the server", () -> mark(1, 1, "removed") == 1);
        idleUntil("row deleted", () -> query("SELECT _id FROM push_history WHERE _id = 1") == null);

        // A read mark that the server answers after the delete does not bring the row back.
        new com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Internet.SendIsReadRetrofit(main, 1).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Its late answer must not insert the deleted row again.
        assertNull(query("SELECT _id FROM push_history WHERE _id = 1"));
    }

    /** An event deleted on the server takes none of another event's pushes along. */
    @Test
    public void push_aDeletedEventLeavesTheOtherEventsPushes() {
        // Event 2 is on the server only during sign-in, so the app knows it locally but the next
        // sync no longer finds it.
        putSecondEvent("@D-1", "@D+1");
        MainActivity main;
        try {
            main = signIn("smirnova", "secret2");
        } finally {
            // In finally, so the event is removed even if sign-in fails.
            SERVER.delete("events", 2);
        }
        RecyclerView list = openPushHistory(main);
        // Both pushes still show before the sync.
        assertEquals(2, list.getAdapter().getItemCount());
        pullToRefresh(current(main).getView().findViewById(R.id.swipeRefreshContacts));
        idleUntil("the deleted event", () -> query("SELECT _id FROM event WHERE _id = 2") == null);
        // After the app drops event 2, both pushes of event 1 must still be there.
        assertEquals("2", query("SELECT count(*) FROM push_history WHERE event_id = 1"));
    }

    /** Offline read and delete stay pending through a sync and are sent on reconnect. */
    @Test
    public void push_offlineReadAndDeleteResentOnReconnect() {
        // This member has id 4.
        MainActivity main = signIn("kuznetsov", "secret4");
        RecyclerView list = openPushHistory(main);
        // Everything below until unreachable(false) runs against a server that cannot be reached.
        unreachable(true);
        row(list, 0).findViewById(R.id.tv_push_text).performClick();
        row(list, 0).findViewById(R.id.tv_is_read).performClick();                // push 2
        row(list, 1).findViewById(R.id.tv_push_text).performClick();
        row(list, 1).findViewById(R.id.tv_is_read).performClick();                // push 1
        // was_sent 0 shows that the read post for push 1 failed and was kept locally.
        idleUntil("failed read marks", () -> "0".equals(query("SELECT was_sent FROM push_history WHERE _id = 1")));
        swipe(list, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The swiped delete is stored as is_delete 1 after its post fails.
        idleUntil("failed delete", () -> "1".equals(query("SELECT is_delete FROM push_history WHERE _id = 1")));
        // Nothing reached the server.
        assertEquals(0, mark(4, 2, "is_read"));

        // Back online, a pull-to-refresh sync that brings both pushes again (any change to them
        // does, another member's mark too) comes before the connectivity broadcast.
        unreachable(false);
        // Every push_history record is put back unchanged, so the following sync has them to bring
        // down.
        for (JsonElement e : SERVER.state().getAsJsonArray("push_history")) SERVER.put("push_history", e.getAsJsonObject());
        SwipeRefreshLayout swipe = current(main).getView().findViewById(R.id.swipeRefreshContacts);
        pullToRefresh(swipe);
        // The sync must keep both pending local marks and not overwrite them with the server's
        // copy.
        assertEquals("1", query("SELECT is_read FROM push_history WHERE _id = 2"));
        assertEquals("1", query("SELECT is_delete FROM push_history WHERE _id = 1"));
        // After the broadcast, both the pending read and the pending delete are posted. Only then
        // is push 1's row deleted locally.
        networkBack();
        idleUntil("the read mark on the server", () -> mark(4, 2, "is_read") == 1);
        idleUntil("the delete on the server", () -> mark(4, 1, "removed") == 1);
        idleUntil("row deleted", () -> query("SELECT _id FROM push_history WHERE _id = 1") == null);
        // Push 2's read mark is recorded as sent.
        assertEquals("1", query("SELECT was_sent FROM push_history WHERE _id = 2"));
    }

    // ------------------------------------------------------------------ helpers

    /** The app's statics outlive a test: no task left from another test, no quiz choice half made. */
    @Before
    public void freshStatics() {
        // backToList waits for this list to be empty, so tasks left from an earlier test would
        // hold that wait.
        MainActivity.asyncTaskArrayList.clear();
        // The quiz's answered flag and chosen answer are reset. -1 is the value this hook sets for
        // no chosen answer.
        ViewQuiz.anwer = false;
        AdapterAnswer.selectedAnswerId = -1;
    }

    private static <T extends Fragment> T openSection(MainActivity main, int itemId, Class<T> type) {
        // The drawer is not opened. Its menu only supplies the item for the activity's own
        // handler.
        NavigationView nav = main.findViewById(R.id.nav_view);
        // findItem returns null when the menu has no item with that id.
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        // The wait ends once the fragment in contentMain is of the given type, and the cast below
        // relies on that.
        idleUntil(type.getSimpleName(), () -> type.isInstance(current(main)));
        return type.cast(current(main));
    }

    private static RecyclerView openPushHistory(MainActivity main) {
        RecyclerView list = openSection(main, MainActivity.Id_pushHistory, PushHistoryFragment.class).getView().findViewById(R.id.recycler);
        // One more idle runs whatever was posted after the fragment appeared, before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static RecyclerView openVoting(MainActivity main, RecyclerView list, int position) {
        // ll_list_item is the clickable part of a list row.
        row(list, position).findViewById(R.id.ll_list_item).performClick();
        idleUntil("the voting", () -> current(main) instanceof VotingItemFragment);
        // The returned list is the voting's question list, not the list of votings.
        return current(main).getView().findViewById(R.id.recycler);
    }

    /** After a send: the list is shown again once the reload that the send starts is over. */
    private static void backToList(MainActivity main, Class<? extends Fragment> list) {
        idleUntil("the list again", () -> list.isInstance(current(main)) && MainActivity.asyncTaskArrayList.isEmpty());
    }

    private static ViewPager openMultiVoting(MainActivity main, RecyclerView list) {
        // Only the first multi-voting in the list is ever opened.
        row(list, 0).findViewById(R.id.ll_list_item).performClick();
        idleUntil("the multi-voting", () -> current(main) instanceof MultiVotingItemFragment);
        // viewpagerin_voting holds one page per question.
        return current(main).getView().findViewById(R.id.viewpagerin_voting);
    }

    /** A second page for the first multi-voting: one choice of two, no custom answer. */
    private static void secondMultiVotePage() {
        JsonObject q = new JsonObject();
        q.addProperty("id", 3);
        q.addProperty("vote_id", 1);
        q.addProperty("sort", 2);
        q.addProperty("question", "Какой формат?");
        // custom 0 and answers_limit 1 give the page no custom answer and a single choice. The ids
        // 3, 6 and 7 are the ones the multi-vote tests click and read.
        q.addProperty("custom", 0);
        q.addProperty("answers_limit", 1);
        SERVER.put("multi_vote_questions", q);
        for (int i = 0; i < 2; i++) {
            JsonObject a = new JsonObject();
            // Answer ids 6 and 7 follow the ids already used by the first page.
            a.addProperty("id", 6 + i);
            a.addProperty("question_id", 3);
            a.addProperty("sort", i + 1);
            a.addProperty("answer", i == 0 ? "Лекции" : "Семинары");
            SERVER.put("multi_vote_answers", a);
        }
    }

    private static void tapSend(RecyclerView questions) {
        // The send button lives in the last row, at item count minus one. An empty list gives
        // position -1, and the row assertion fails.
        row(questions, questions.getAdapter().getItemCount() - 1).findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(MainActivity main) {
        // contentMain is the container that every section fragment replaces.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentMain);
    }

    static View row(RecyclerView list, int position) {
        // Under Robolectric nothing draws, so an explicit measure and layout make RecyclerView
        // bind its rows. The 5000 px height lets rows further down get a holder too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position that is not laid out has no holder, and the test fails here with the position
        // named.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static View page(ViewPager pager, int position) {
        // Idling first lets the pager create the pages for its current item.
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager's children are not kept in page order, so each child's page index is read
        // from its layout params.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (indexOf(pager, pager.getChildAt(i)) == position) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    private static int indexOf(ViewPager pager, View child) {
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
        try {
            // ViewPager.LayoutParams keeps the page index in a non-public field named position,
            // read here by reflection. A failed lookup becomes an AssertionError.
            Field f = lp.getClass().getDeclaredField("position");
            f.setAccessible(true);
            return f.getInt(lp);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Swipes a row to the right through the ItemTouchHelper callback attached to the list. */
    static void swipe(RecyclerView list, int position) {
        try {
            // The ItemTouchHelper is expected to be the list's first item decoration. Anything
            // else there fails the cast.
            ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
            // The callback sits in ItemTouchHelper's private mCallback field.
            Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
            f.setAccessible(true);
            ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // getSwipeDirs decides whether the row may be swiped. When it returns 0, onSwiped is
            // not called and the swipe does nothing.
            if (((ItemTouchHelper.SimpleCallback) callback).getSwipeDirs(list, holder) != 0) callback.onSwiped(holder, ItemTouchHelper.RIGHT);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The idle runs whatever onSwiped posted, such as toasts or list updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member's row of a table of posts on the server, or null. */
    static JsonObject mine(String table, int member) {
        // A table that is absent from the server state gives null instead of throwing.
        JsonArray rows = SERVER.state().getAsJsonArray(table);
        if (rows == null) return null;
        // Only the first row for the member is returned, even if the member posted more than once.
        for (JsonElement e : rows) if (e.getAsJsonObject().get("member_id").getAsInt() == member) return e.getAsJsonObject();
        return null;
    }

    /**
     * Counts every row for the member, so a post stored twice would show here where mine would
     * not.
     */
    static int countMine(String table, int member) {
        JsonArray rows = SERVER.state().getAsJsonArray(table);
        int n = 0;
        // A table that is absent counts as 0.
        if (rows != null) for (JsonElement e : rows) if (e.getAsJsonObject().get("member_id").getAsInt() == member) n++;
        return n;
    }

    static JsonObject answerOf(String table, int member, int answer) {
        // Returns the row matching both member and answer. When no row matches it throws instead
        // of returning null, so callers can read fields directly.
        for (JsonElement e : SERVER.state().getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("member_id").getAsInt() == member && r.get("answer_id").getAsInt() == answer) return r;
        }
        throw new AssertionError("no answer " + answer);
    }

    /** A member's mark on a push (is_read, removed) on the server, 0 if none. */
    static int mark(int member, int push, String key) {
        // Marks are rows keyed by member and push, and each row may carry is_read, removed or
        // both.
        JsonArray rows = SERVER.state().getAsJsonArray("push_marks");
        if (rows != null) for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            // A row counts only if it has the key. The first such row wins, so a read mark and a
            // delete mark may sit in separate rows.
            if (r.get("member_id").getAsInt() == member && r.get("push_id").getAsInt() == push && r.has(key)) return r.get(key).getAsInt();
        }
        // 0 covers a missing table, no matching row and a row without the key alike.
        return 0;
    }
}

/*
 * Robolectric tests that drive MainActivity through the group chat, the person-to-person chats,
 * the own profile and the QR scanner. They check the screens, toasts, the local SQLite tables
 * through query and the fake server's JSON state through SERVER. Each test signs in a seeded
 * account, taps views or calls activity callbacks, and waits with idleUntil for asynchronous loads
 * before asserting. Tests that change server rows keep the original and put it back in a finally
 * block, so later tests see the seeded data. Helpers read fragments from MainActivity's static
 * fragmentManager after running pending transactions, and build list rows straight from the
 * adapters.
 */
package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Fragments.MessageChatFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments.P2pChatListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments.P2pMessageChatFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragmentEdit;
import com.welbedex.moyproffsoyuz.WELBEDEX.QR.QrReaderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

/** Jobs of the group chat, the person-to-person chats, the own profile and the QR scanner. */
@RunWith(RobolectricTestRunner.class)
public class ChatP2pProfileQrJobsTest extends TestSupport {

    /**
     * The same value serves both to find the navigation menu item and as the section id passed to
     * menuClicker.
     */
    private static final int CHAT_SECTION = 14;

    // ------------------------------------------------------------------ group chat

    @Test
    public void groupChat_roomsMessagesSendAndCopy() {
        MainActivity main = signIn("ivanov", "secret1");
        MainActivity.menuClicker(MainActivity.navigationView.getMenu().findItem(CHAT_SECTION), CHAT_SECTION, "chat",
                "Чат", main, "", "1");
        RecyclerView rooms = shown(main).getView().findViewById(R.id.recycler);
        // Measures and lays the recycler out at 1080x1920; a RecyclerView creates its child views
        // only during layout, so without this getChildAt(0) would return null.
        layout(rooms);
        assertEquals(2, rooms.getAdapter().getItemCount());
        assertEquals("Общий чат", text(rooms.getChildAt(0), R.id.tv_company_name));

        // Tapping the first room opens that room's MessageChatFragment in the content area.
        rooms.getChildAt(0).findViewById(R.id.ll_company_item).performClick();
        Fragment chat = shown(main);
        assertTrue(chat instanceof MessageChatFragment);
        ListView list = chat.getView().findViewById(R.id.list_view_messege);
        // The messages load asynchronously, so the test waits until the adapter exists and holds
        // the two seeded messages.
        idleUntil("the room's messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Всем добрый день!", text(row(list, 0), R.id.tv_message_left));

        // Another member writes meanwhile; the reload after the send brings what came since the stored timestamp.
        JsonObject other = new JsonObject();
        other.addProperty("chat_room_id", 1);
        other.addProperty("member_id", 2);
        other.addProperty("message", "Начинаем через час");
        // Five seconds before now, so the other member's message sorts before the one sent next:
        // it lands at index 2 and the own message at index 3.
        other.addProperty("sent_time", System.currentTimeMillis() / 1000 - 5);
        // Written straight into the fake server's state, as if another client had sent it; the app
        // learns of it only through its own reload.
        SERVER.put("messages", other);
        EditText input = chat.getView().findViewById(R.id.et_message);
        input.setText("Добрый вечер");
        chat.getView().findViewById(R.id.btn_send_message).performClick();
        // Four rows: the two seeded messages, the other member's one and the own one.
        idleUntil("the sent message in the list", () -> list.getAdapter().getCount() == 4);
        idleUntil("the input cleared", () -> input.getText().length() == 0);
        assertEquals("Начинаем через час", text(row(list, 2), R.id.tv_message_left));
        View mine = row(list, 3);
        assertEquals("Добрый вечер", text(mine, R.id.tv_message_right));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_bubble_right).getVisibility());
        assertEquals(string(R.string.messege_save), ShadowToast.getTextOfLatestToast());
        // The server row must carry member id 1, the signed-in account, and room 1, the room
        // opened above.
        assertNotNull(serverRow("messages", m -> m.get("message").getAsString().equals("Добрый вечер")
                && m.get("member_id").getAsInt() == 1 && m.get("chat_room_id").getAsInt() == 1));
        // The local messages table holds the same row; query returns the column as a string.
        assertEquals("1", query("SELECT member_id FROM messages WHERE message = ?", "Добрый вечер"));

        // A long press on the own bubble copies its text to the system clipboard.
        mine.findViewById(R.id.tv_message_right).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Добрый вечер", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ------------------------------------------------------------------ person-to-person chats

    @Test
    public void p2p_startChatWithMemberSendAndReadMarks() {
        MainActivity main = signIn("ivanov", "secret1");
        P2pMessageChatFragment chat = openChatWithSmirnova(main);
        // Opening the conversation is expected to create a server p2ps row with member 1 as the
        // first member and member 2 as the second.
        JsonObject p2p = serverRow("p2ps", p -> p.get("member_one_id").getAsInt() == 1
                && p.get("member_two_id").getAsInt() == 2);
        assertNotNull(p2p);
        // The toolbar title shows the partner's full name.
        assertEquals("Мария Смирнова", MainActivity.toolbarTitle.getText().toString());

        query("DELETE FROM cards"); // an event without thank-you cards still shows its conversations
        EditText input = chat.getView().findViewById(R.id.et_message);
        input.setText("Здравствуйте, Мария!");
        chat.getView().findViewById(R.id.btn_p2pChat_send_message).performClick();
        // Waits for the server row, then for the cleared input and the list row, since each of
        // them arrives asynchronously.
        idleUntil("the message on the server", () -> serverRow("p2p_messages",
                m -> m.get("message").getAsString().equals("Здравствуйте, Мария!")) != null);
        idleUntil("the input cleared", () -> input.getText().length() == 0);
        ListView list = chat.getView().findViewById(R.id.list_view_messege);
        idleUntil("the message in the conversation", () -> position(list, "Здравствуйте, Мария!") >= 0);
        assertEquals("Здравствуйте, Мария!", text(row(list, position(list, "Здравствуйте, Мария!")), R.id.tv_message_right));
        // The local table is p2p_message (singular) while the server table is p2p_messages; the
        // local row records member 1 as the sender.
        assertEquals("1", query("SELECT from_member_id FROM p2p_message WHERE message = ?", "Здравствуйте, Мария!"));

        // The partner answers; the open chat shows it on the left and marks the chat read on the server.
        int p2pId = p2p.get("id").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("p2p_id", p2pId);
        // One second after now, so the answer is newer than the own message sent above.
        answer.addProperty("sent_time", System.currentTimeMillis() / 1000 + 1);
        answer.addProperty("card_id", 0);
        answer.addProperty("from_member_id", 2);
        answer.addProperty("message", "Добрый день!");
        SERVER.put("p2p_messages", answer);
        // Setting member_one_is_read to 0 marks the chat unread for member 1; the open chat is
        // expected to set it back to 1 on the server, as the wait below checks.
        JsonObject unread = serverRow("p2ps", p -> p.get("id").getAsInt() == p2pId);
        unread.addProperty("member_one_is_read", 0);
        SERVER.put("p2ps", unread);
        idleUntil("the answer in the conversation", () -> position(list, "Добрый день!") >= 0);
        assertEquals("Добрый день!", text(row(list, position(list, "Добрый день!")), R.id.tv_message_left));
        idleUntil("the read mark on the server", () -> serverRow("p2ps",
                p -> p.get("id").getAsInt() == p2pId).get("member_one_is_read").getAsInt() == 1);

        // Back in the list, the chat shows its last message.
        main.onBackPressed();
        idle();
        P2pChatListFragment listFragment = (P2pChatListFragment) shown(main);
        ListView chats = listFragment.getView().findViewById(R.id.lv_p2p_chat_list);
        idleUntil("the chat in the list", () -> chats.getCount() == 1);
        assertEquals("Мария Смирнова", text(row(chats, 0), R.id.text_p2p_friend_name));
        assertEquals("Добрый день!", text(row(chats, 0), R.id.text_p2p_message_lastMessage));
        // Tapping that row opens the conversation again.
        chats.performItemClick(row(chats, 0), 0, 0);
        assertTrue(shown(main) instanceof P2pMessageChatFragment);
    }

    @Test
    public void p2p_sendRefusedForAnExpiredSessionKeepsTheText() {
        MainActivity main = signIn("ivanov", "secret1");
        P2pMessageChatFragment chat = openChatWithSmirnova(main);
        // Replaces the stored pass token before sending, so the send request carries a token the
        // fake server is expected to refuse.
        MainScreenJobsTest.prefs().addPassToken("expired");
        EditText input = chat.getView().findViewById(R.id.et_message);
        input.setText("Не дошло");
        chat.getView().findViewById(R.id.btn_p2pChat_send_message).performClick();
        // The refusal shows the member-unavailable toast; the text stays in the input and the send
        // button stays visible for another try.
        idleUntil("the refusal", () -> string(R.string.p2p_message_member_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Не дошло", input.getText().toString());
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.btn_p2pChat_send_message).getVisibility());
    }

    @Test
    public void p2p_addMenuSendsCardAndMeeting() {
        MainActivity main = signIn("ivanov", "secret1");
        P2pMessageChatFragment chat = openChatWithSmirnova(main);
        // The id of this pair's chat, used to check that the card row belongs to it.
        int p2pId = serverRow("p2ps", p -> p.get("member_one_id").getAsInt() == 1
                && p.get("member_two_id").getAsInt() == 2).get("id").getAsInt();

        chat.getView().findViewById(R.id.btn_p2pChat_add).performClick();
        // The add button opens a chooser dialog, and its gift button opens the card gallery, which
        // holds two cards.
        dialog("TAG_ADD_SELECT").getView().findViewById(R.id.btn_layout_dialogp2p_gift).performClick();
        GridView cards = dialog("TAG_GIFT_P2P").getView().findViewById(R.id.gridView_p2p_giftGallery);
        assertEquals(2, cards.getAdapter().getCount());
        // The card at position 1 is expected to reach the server as card_id 2, together with the
        // text typed in the next dialog.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        View giftMessage = dialog("TAG_P2P_GIFT_MESSAGE").getView();
        ((EditText) giftMessage.findViewById(R.id.et_p2p_giftMessage)).setText("Спасибо!");
        giftMessage.findViewById(R.id.btn_p2p_giftMessageAdd).performClick();
        idleUntil("the card on the server", () -> serverRow("p2p_messages", m -> m.get("card_id").getAsInt() == 2
                && m.get("p2p_id").getAsInt() == p2pId && m.get("message").getAsString().equals("Спасибо!")) != null);

        chat.getView().findViewById(R.id.btn_p2pChat_add).performClick();
        dialog("TAG_ADD_SELECT").getView().findViewById(R.id.btn_layout_dialogp2p_meeting).performClick();
        View meeting = dialog("TAG_MEETING_P2P").getView();
        ((EditText) meeting.findViewById(R.id.et_p2p_meetingPlace)).setText("холл");
        ((EditText) meeting.findViewById(R.id.et_p2p_meetingDate)).setText("12.05");
        ((EditText) meeting.findViewById(R.id.et_p2p_meetingTime)).setText("13:00");
        meeting.findViewById(R.id.btn_p2p_meetingAdd).performClick();
        // The proposal is the template filled with the partner's first name, the date, the time
        // and the place, in that order; the server row must hold exactly that text.
        String proposal = main.getString(R.string.p2p_meeting_template, "Мария", "12.05", "13:00", "холл");
        idleUntil("the proposal on the server", () -> serverRow("p2p_messages",
                m -> m.get("message").getAsString().equals(proposal)) != null);

        ListView list = chat.getView().findViewById(R.id.list_view_messege);
        // The newest item of the conversation must be the proposal, with at least one item, the
        // card, before it.
        idleUntil("card and proposal in the conversation", () -> list.getCount() >= 2
                && proposal.equals(((com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MessageP2p)
                list.getAdapter().getItem(list.getCount() - 1)).getMessage()));
    }

    /** Offline a sent message is kept with the unsent mark; its status icon resends it once online. */
    @Test
    public void p2p_offlineMessageIsKeptAndResent() {
        MainActivity main = signIn("ivanov", "secret1");
        P2pMessageChatFragment chat = openChatWithSmirnova(main);
        ListView list = chat.getView().findViewById(R.id.list_view_messege);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before going offline so that the same network can be restored later.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With both no network and no server, the first resend stops at the network check; after
        // the network returns, the second one reaches the send and fails there.
        offline();
        unreachable(true);
        EditText input = chat.getView().findViewById(R.id.et_message);
        input.setText("Без связи");
        chat.getView().findViewById(R.id.btn_p2pChat_send_message).performClick();
        // Only a row whose _id exceeds 1500000000 counts as the kept copy; its id is used below to
        // follow that row.
        String localId = query("SELECT _id FROM p2p_message WHERE message = ? AND _id > 1500000000", "Без связи");
        assertNotNull(localId);
        // The input is cleared even though nothing was sent.
        assertEquals("", input.getText().toString());

        idleUntil("the unsent message in the conversation", () -> position(list, "Без связи") >= 0);
        View status = row(list, position(list, "Без связи")).findViewById(R.id.p2pChat_status_message);
        // The unsent row's status icon takes clicks, which open the resend dialog that
        // clickPositive confirms.
        assertTrue(status.hasOnClickListeners());
        status.performClick();
        clickPositive();
        // Without a network the resend stops at the no-internet toast: the local row stays and the
        // server has no copy.
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNotNull(query("SELECT _id FROM p2p_message WHERE _id = ?", localId));
        assertEquals(0, count("p2p_messages", m -> m.get("message").getAsString().equals("Без связи")));

        // Online, but the send fails: the copy stays for another try.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Clears earlier logs, so only this attempt's "code0" entry under the tag "code" can end
        // the wait.
        ShadowLog.clear();
        row(list, position(list, "Без связи")).findViewById(R.id.p2pChat_status_message).performClick();
        clickPositive();
        idleUntil("the failed send", () -> ShadowLog.getLogsForTag("code").stream().anyMatch(l -> l.msg.equals("code0")));
        assertNotNull(query("SELECT _id FROM p2p_message WHERE _id = ?", localId));

        // The server is reachable again: the third attempt puts exactly one copy on the server,
        // and the local row with that id is then deleted.
        unreachable(false);
        row(list, position(list, "Без связи")).findViewById(R.id.p2pChat_status_message).performClick();
        clickPositive();
        idleUntil("the resent message on the server", () -> count("p2p_messages",
                m -> m.get("message").getAsString().equals("Без связи")) == 1);
        idleUntil("the local copy dropped", () -> query("SELECT _id FROM p2p_message WHERE _id = ?", localId) == null);
    }

    @Test
    public void p2p_guestIsRefused() {
        // A guest gets the guest toast, and the chat list is not shown.
        MainActivity guest = signIn("guest", "guest");
        MainActivity.menuClicker(null, MainActivity.Id_p2p, "p2p", "test", guest, "", "p2p");
        assertEquals(guest.getString(R.string.p2p_toast_for_guest), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(guest) instanceof P2pChatListFragment);
    }

    @Test
    public void p2p_statusNotAvailableIsRefused() {
        // This account's p2p status is unavailable, so it gets the members-not-available toast
        // instead of the chat list.
        MainActivity unavailable = signIn("kuznetsov", "secret4");
        MainActivity.menuClicker(null, MainActivity.Id_p2p, "p2p", "test", unavailable, "", "p2p");
        assertEquals(unavailable.getString(R.string.p2p_members_not_available_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(unavailable) instanceof P2pChatListFragment);
    }

    @Test
    public void p2p_memberRulesAndServerRefusal() {
        MainActivity main = signIn("ivanov", "secret1");
        MainActivity.menuClicker(null, MainActivity.Id_p2p, "p2p", "test", main, "", "p2p");
        P2pChatListFragment list = (P2pChatListFragment) shown(main);
        list.getView().findViewById(R.id.fabOpenMembersList).performClick();
        ListView members = dialog("TAG_MEMBERS_P2P").getView().findViewById(R.id.lv_p2p_members_list);
        // Self, hidden members and the guest are left out: Smirnova (available) and Kuznetsov (unavailable) stay.
        assertEquals(2, members.getCount());
        // The order of the two members is not assumed: checking row 0's name picks the right
        // index.
        int kuznetsov = text(row(members, 0), R.id.text_P2pMembers_name).contains("Кузнецов") ? 0 : 1;
        // Tapping the unavailable member only shows the refusal toast.
        members.performItemClick(row(members, kuznetsov), kuznetsov, kuznetsov);
        assertEquals(main.getString(R.string.p2p_message_member_unavailable), ShadowToast.getTextOfLatestToast());
        // Cancel closes the members dialog before the conversation is opened through it again.
        dialog("TAG_MEMBERS_P2P").getView().findViewById(R.id.btn_p2p_members_cancel).performClick();
        idle();

        // The partner became unavailable on the server after the last sync: the server refuses the
        // message and the text stays in the input.
        P2pMessageChatFragment chat = openChatWithSmirnova(main);
        EditText input = chat.getView().findViewById(R.id.et_message);
        // Text of spaces only is refused with the custom-message toast.
        input.setText("   ");
        chat.getView().findViewById(R.id.btn_p2pChat_send_message).performClick();
        assertEquals(main.getString(R.string.сustom_message_text), ShadowToast.getTextOfLatestToast());

        // A meeting needs place, date and time: the empty ones turn red and the dialog stays.
        chat.getView().findViewById(R.id.btn_p2pChat_add).performClick();
        dialog("TAG_ADD_SELECT").getView().findViewById(R.id.btn_layout_dialogp2p_meeting).performClick();
        View meeting = dialog("TAG_MEETING_P2P").getView();
        EditText place = meeting.findViewById(R.id.et_p2p_meetingPlace);
        place.setText("зал 7");
        // With only the place filled in, the dialog stays added and nothing is sent.
        meeting.findViewById(R.id.btn_p2p_meetingAdd).performClick();
        assertTrue(dialog("TAG_MEETING_P2P").isAdded());
        assertNull(serverRow("p2p_messages", m -> m.get("message").getAsString().contains("зал 7")));
        meeting.findViewById(R.id.btn_p2p_meetingCancel).performClick();
        idle();

        JsonObject rel = serverRow("members_rel_events", r -> r.get("member_id").getAsInt() == 2);
        // deepCopy leaves rel with its old status, so the finally block can restore it and later
        // tests find member 2 available again.
        JsonObject away = rel.deepCopy();
        away.addProperty("status_p2p", "unavailable");
        SERVER.put("members_rel_events", away);
        try {
            // Resets toasts so that the wait below ends on this send's toast, not on an earlier
            // one.
            ShadowToast.reset();
            input.setText("Вы здесь?");
            chat.getView().findViewById(R.id.btn_p2pChat_send_message).performClick();
            idleUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
            assertEquals(main.getString(R.string.p2p_message_member_unavailable), ShadowToast.getTextOfLatestToast());
            assertEquals("Вы здесь?", input.getText().toString());
            assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.btn_p2pChat_send_message).getVisibility());
            assertNull(serverRow("p2p_messages", m -> m.get("message").getAsString().equals("Вы здесь?")));
        } finally {
            SERVER.put("members_rel_events", rel);
            }
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void profile_showsDataQrAndChangesStatus() {
        // Member 4 signs in; tapping the profile header opens ProfileFragment with that member's
        // data and one company row.
        MainActivity main = signIn("kuznetsov", "secret4");
        main.findViewById(R.id.rl_profile).performClick();
        idle();
        Fragment profile = shown(main);
        assertTrue(profile instanceof ProfileFragment);
        View view = profile.getView();
        assertEquals("Кузнецов Олег", text(view, R.id.tv_member_name));
        assertEquals("+70000000004", text(view, R.id.tv_phone));
        assertEquals("Экономист, докладчик", text(view, R.id.tv_biography));
        ListView companies = view.findViewById(R.id.members_company);
        assertEquals(1, companies.getCount());
        assertEquals("Экономист", text(row(companies, 0), R.id.companyPosition));

        view.findViewById(R.id.ll_qr).performClick();
        android.app.Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ImageView code = qr.findViewById(R.id.img_qr);
        // The QR dialog's bitmap is 300 pixels wide.
        assertEquals(300, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        // Tapping the dialog's root view dismisses it.
        qr.findViewById(R.id.root).performClick();
        assertFalse(qr.isShowing());

        AppCompatSpinner status = view.findViewById(R.id.spinner_p2p_status);
        // Position 1 is the stored unavailable status and position 0 is available, as the asserts
        // after each select show.
        assertEquals(1, status.getSelectedItemPosition());
        try {
            // Each select waits for the load-success toast, then checks both the server row and
            // the local members_rel_event row for event 1.
            select(status, 0);
            assertEquals("available", serverStatus(4));
            assertEquals("available", query("SELECT status_p2p FROM members_rel_event WHERE member_id = 4 AND event_id = 1"));
            // Going back to the first value is a change too.
            select(status, 1);
            assertEquals("unavailable", serverStatus(4));
            assertEquals("unavailable", query("SELECT status_p2p FROM members_rel_event WHERE member_id = 4 AND event_id = 1"));
        } finally {
            // Puts member 4 back to unavailable whatever happened above;
            // p2p_statusNotAvailableIsRefused signs in this account and expects that status.
            JsonObject rel = serverRow("members_rel_events", r -> r.get("member_id").getAsInt() == 4);
            rel.addProperty("status_p2p", "unavailable");
            SERVER.put("members_rel_events", rel);
        }
    }

    @Test
    public void profile_editTextIsSavedAndShown() {
        // Kept to restore member 4's server row in the finally block.
        JsonObject original = serverRow("members", m -> m.get("id").getAsInt() == 4);
        MainActivity main = signIn("kuznetsov", "secret4");
        try {
            main.findViewById(R.id.rl_profile).performClick();
            idle();
            // The static MainActivity.profile view opens ProfileFragmentEdit from the profile
            // screen.
            MainActivity.profile.performClick();
            idle();
            ProfileFragmentEdit edit = (ProfileFragmentEdit) shown(main);
            assertEquals("Олег", edit.et_name.getText().toString());

            ShadowToast.reset();
            // A phone number with letters is rejected without any toast at all.
            edit.et_phone.setText("12ab");
            edit.bottom_ll.performClick();
            assertNull("sent", ShadowToast.getLatestToast());
            // An empty name is refused by putting the no-text hint into the name field, and the
            // server keeps the old name.
            edit.et_name.setText("");
            edit.et_phone.setText("+79001112233");
            edit.bottom_ll.performClick();
            assertEquals(string(R.string.no_text_in_edet_text), edit.et_name.getHint().toString());
            assertEquals("Олег", serverRow("members", m -> m.get("id").getAsInt() == 4).get("name").getAsString());

            edit.et_name.setText("Олег Н.");
            edit.et_bio.setText("Новый текст о себе");
            ShadowToast.reset();
            // A valid save ends with the load-success toast; the reset just before makes
            // refreshed() wait for this one.
            edit.bottom_ll.performClick();
            refreshed();
            assertEquals("Олег Н.", serverRow("members", m -> m.get("id").getAsInt() == 4).get("name").getAsString());
            assertEquals("+79001112233", query("SELECT phoneno FROM members WHERE _id = 4"));
            // Going back and reopening the profile must show the saved phone and biography.
            main.onBackPressed();
            idle();
            main.findViewById(R.id.rl_profile).performClick();
            idle();
            View view = shown(main).getView();
            assertEquals("+79001112233", text(view, R.id.tv_phone));
            assertEquals("Новый текст о себе", text(view, R.id.tv_biography));
        } finally {
            SERVER.put("members", original);
        }
    }

    @Test
    public void profile_photoIsPickedCroppedAndSent() throws Exception {
        JsonObject original = serverRow("members", m -> m.get("id").getAsInt() == 4);
        MainActivity main = signIn("kuznetsov", "secret4");
        try {
            // Both permissions are granted up front, so the picker opens without asking for them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            main.findViewById(R.id.rl_profile).performClick();
            shown(main).getView().findViewById(R.id.img_member).performClick();
            // The gallery hands the picker a picture; the crop screen opens for it.
            File picture = file(main, "picture.png");
            // The result goes straight to the picker dialog with request code 2 and the picture's
            // file URI.
            dialog("TedBottomPicker").onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            idle();
            // The app then starts the crop screen for a result and passes the picked URI as
            // crop_source.
            Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Uri.fromFile(picture), crop.getParcelableExtra("crop_source"));
            // The crop screen answers with the cropped file: it is compressed and sent.
            ShadowToast.reset();
            // Answering that intent with the cropped file's URI makes the app compress and upload
            // it.
            shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file(main, "cropped.jpg"))));
            refreshed();
            String photo = serverRow("members", m -> m.get("id").getAsInt() == 4).get("photo").getAsString();
            // The server's photo path names member 4 under /uploads/, and the local row must end
            // with that same path from /uploads/ on.
            assertTrue(photo, photo.contains("/uploads/member4_"));
            assertTrue(query("SELECT photo FROM members WHERE _id = 4").endsWith(photo.substring(photo.indexOf("/uploads/"))));
        } finally {
            SERVER.put("members", original);
        }
    }

    // ------------------------------------------------------------------ QR scanner

    @Test
    public void qr_scannerAsksForCameraAndSendsTheCode() {
        MainActivity main = signIn("ivanov", "secret1");
        main.findViewById(R.id.rl_qr_scanner).performClick();
        // The first tap only asks for the camera permission.
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand with request code 33; after onResume the scanner activity
        // is expected as the next one started.
        main.onRequestPermissionsResult(33, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        main.onResume();
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(QrReaderActivity.class.getName(), scanner.getComponent().getClassName());

        // Declares the camera feature and registers one back-facing camera at index 0 before the
        // scanner activity is built from the intent MainActivity started.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        QrReaderActivity qr = Robolectric.buildActivity(QrReaderActivity.class, scanner).setup().get();
        // A decoded code is shown in the text view and sent as a qr_codes row for member 1.
        qr.onQRCodeRead("member-2", null);
        assertEquals("member-2", ((TextView) qr.findViewById(R.id.textView)).getText().toString());
        idleUntil("the code on the server", () -> serverRow("qr_codes",
                r -> r.get("content").getAsString().equals("member-2") && r.get("member_id").getAsInt() == 1) != null);

        // The camera decodes the same code on every frame: it is sent once; the next code is sent too.
        qr.onQRCodeRead("member-2", null);
        qr.onQRCodeRead("member-4", null);
        idleUntil("the next code on the server", () -> serverRow("qr_codes",
                r -> r.get("content").getAsString().equals("member-4")) != null);
        int sent = 0;
        for (com.google.gson.JsonElement r : SERVER.state().getAsJsonArray("qr_codes")) {
            if (r.getAsJsonObject().get("content").getAsString().equals("member-2")) sent++;
        }
        // One member-2 row despite two reads of that code.
        assertEquals(1, sent);
    }

    // ------------------------------------------------------------------ helpers

    /** Removes the screens, which stops their polling timers before the next test. */
    @After
    public void closeScreens() {
        // Nothing to remove when no activity has set the static fragment manager.
        if (MainActivity.fragmentManager == null) return;
        android.support.v4.app.FragmentTransaction t = MainActivity.fragmentManager.beginTransaction();
        for (Fragment f : MainActivity.fragmentManager.getFragments()) t.remove(f);
        // Removes all fragments at once; state loss is allowed because the activity may already
        // have saved its state.
        t.commitNowAllowingStateLoss();
        // Then keeps idling for 500 ms, so requests still under way finish before the next test
        // starts.
        long end = System.currentTimeMillis() + 500;
        idleUntil("requests under way", () -> System.currentTimeMillis() > end);
    }

    /** Opens the chat list through the menu, the members dialog through its button, and taps Smirnova. */
    private static P2pMessageChatFragment openChatWithSmirnova(MainActivity main) {
        MainActivity.menuClicker(null, MainActivity.Id_p2p, "p2p", "test", main, "", "p2p");
        P2pChatListFragment list = (P2pChatListFragment) shown(main);
        list.getView().findViewById(R.id.fabOpenMembersList).performClick();
        ListView members = dialog("TAG_MEMBERS_P2P").getView().findViewById(R.id.lv_p2p_members_list);
        // Row 0 is checked by name, so the partner is found whichever of the two rows it takes.
        int smirnova = text(row(members, 0), R.id.text_P2pMembers_name).contains("Смирнова") ? 0 : 1;
        members.performItemClick(row(members, smirnova), smirnova, smirnova);
        // Waits until the content area shows the conversation before casting.
        idleUntil("the conversation", () -> shown(main) instanceof P2pMessageChatFragment);
        return (P2pMessageChatFragment) shown(main);
    }

    /** A picture file of 2 KB (the app refuses cropped files under 1 KB). */
    private static File file(Context context, String name) throws java.io.IOException {
        File f = new File(context.getCacheDir(), name);
        // 2048 bytes from a Random seeded with 1, so each run writes the same content.
        byte[] bytes = new byte[2048];
        new java.util.Random(1).nextBytes(bytes);
        java.nio.file.Files.write(f.toPath(), bytes);
        return f;
    }

    private static void idle() {
        // The condition already holds, so the wait ends at idleUntil's first check.
        idleUntil("nothing", () -> true);
    }

    /** The fragment in MainActivity's content area. */
    private static Fragment shown(MainActivity main) {
        idle();
        // Runs pending fragment transactions, so a commit made by the last click is applied before
        // the lookup.
        MainActivity.fragmentManager.executePendingTransactions();
        return MainActivity.fragmentManager.findFragmentById(R.id.contentMain);
    }

    /** The dialog fragment shown with this tag. */
    private static DialogFragment dialog(String tag) {
        idle();
        MainActivity.fragmentManager.executePendingTransactions();
        // Null when no fragment with this tag is added; the cast throws for a fragment that is not
        // a DialogFragment.
        return (DialogFragment) MainActivity.fragmentManager.findFragmentByTag(tag);
    }

    /** Taps the positive button of the resend dialog. */
    private static void clickPositive() {
        ((android.support.v7.app.AlertDialog) dialog("TAG_RESEND_MESSAGE").getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Fixed bounds matching the exact measure specs above.
        view.layout(0, 0, 1080, 1920);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh row with no view to recycle, so the row exists even if the
        // list was never laid out; clicks on it reach the listeners the adapter set on that view.
        return list.getAdapter().getView(position, null, list);
    }

    private static int position(ListView list, String message) {
        // Returns the first matching index, or -1; every adapter item is cast to MessageP2p.
        for (int i = 0; i < list.getCount(); i++) {
            if (message.equals(((com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MessageP2p) list.getAdapter().getItem(i)).getMessage())) return i;
        }
        return -1;
    }

    /** Selects a status and waits for the refresh that follows the server's answer. */
    private static void select(AppCompatSpinner spinner, int position) {
        // Resets toasts so that refreshed() waits for the toast of this change, not for an earlier
        // one.
        ShadowToast.reset();
        spinner.setSelection(position);
        refreshed();
    }

    private static void refreshed() {
        // The load-success toast marks the end of the refresh, so callers reset toasts before the
        // action they wait on.
        idleUntil("the refresh", () -> string(R.string.load_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String serverStatus(int member) {
        // Reads status_p2p of that member for event 1; throws a NullPointerException when no such
        // row exists.
        return serverRow("members_rel_events", r -> r.get("member_id").getAsInt() == member
                && r.get("event_id").getAsInt() == 1).get("status_p2p").getAsString();
    }

    /** The first row of a server table that matches (null if none). */
    private static JsonObject serverRow(String table, Predicate<JsonObject> match) {
        JsonObject state = SERVER.state();
        // Null when the table is missing or no row matches; when several rows match, the first one
        // wins.
        if (!state.has(table)) return null;
        for (JsonElement e : state.getAsJsonArray(table)) {
            if (match.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    private static long count(String table, Predicate<JsonObject> match) {
        JsonObject state = SERVER.state();
        long n = 0;
        if (state.has(table)) {
            // Counts every matching row; 0 when the table is absent.
            for (JsonElement e : state.getAsJsonArray(table)) if (match.test(e.getAsJsonObject())) n++;
        }
        return n;
    }
}

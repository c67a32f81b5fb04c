/*
 * Binds one chat's message screen. createRecycler restores the unsent draft into the input field,
 * saves every edit back as the draft through ModelChat, wires the send button to
 * SendMessageRetrofit, and shows either the message list or the empty label. The presenter calls
 * it on every load, so each call replaces the adapter, the send listener and the draft watcher
 * instead of adding more.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Adapter.MessageListAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Internet.SendMessageRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Model.ModelChat;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageObject;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragmentEdit;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class ViewChatMessage {
    Context context;
     ListView list_view_messege;
    TextView tv_empty;
    ImageView btn_send_message;
    EditText et_message;
    MessageListAdapter adapter;
    FragmentManager fragmentManager;
    ProgressBar progressbar;
    Activity activity;
    int chat_id;
    ModelChat modelChat;
    /**
     * Kept so the previous watcher can be removed before a new one is added; without that, each
     * refresh would stack another draft saver on the field.
     */
    private TextWatcher draftWatcher;
    public ViewChatMessage( Context context,  ListView list_view_messege, FragmentManager fragmentManager, TextView tv_empty, Activity activity, ImageView btn_send_message, EditText et_message, ProgressBar progressbar, int chat_id) {
       this.context=context;
        this.fragmentManager=fragmentManager;
        this.list_view_messege=list_view_messege;
        this.tv_empty=tv_empty;
        this.activity=activity;
        this.btn_send_message=btn_send_message;
        this.et_message=et_message;
        this.progressbar=progressbar;
        this.chat_id=chat_id;
        modelChat=new ModelChat();
        this.list_view_messege.setBackgroundColor(Color.WHITE);
    }

    public void createRecycler(ArrayList<MessageObject> data, String not_saved_message) {
            // The old watcher is detached first so the setText below does not write the draft back
            // to storage while restoring it.
            if (draftWatcher != null) {
                et_message.removeTextChangedListener(draftWatcher);
            }
            // Text is replaced only when it differs from the stored draft, so a refresh with an
            // unchanged draft leaves the field and its cursor as the user left them.
            if (!et_message.getText().toString().equals(not_saved_message)) {
                et_message.setText(not_saved_message);
            }
           StyleEt(et_message,context);
            draftWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Saves the whole field content, not just the changed slice, on every change;
                    // clearing the field saves an empty draft.
                    modelChat.saveNotSendMessage(et_message.getText().toString(),context, chat_id, DB.mDB);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_message.addTextChangedListener(draftWatcher);
            btn_send_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whitespace-only input, for example three spaces, trims to an empty string
                    // and shows the toast instead of sending.
                    if (!et_message.getText().toString().trim().equals("")) {
                        // The field, button and progress bar are passed to the request; this
                        // handler itself neither clears the field nor disables the button.
                        new SendMessageRetrofit(context, progressbar, chat_id, et_message,btn_send_message).execute();

                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btn_send_message.getWindowToken(), 0);

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.сustom_message_text), Toast.LENGTH_SHORT).show();


                    }
                }
            });
            // With no messages, only the empty label is made visible, and the list's visibility is
            // left as it was.
            if (data.size() > 0) {
                showRecyclerChatRoom(data);
            } else {
                hideRecycler();
            }
    }

    public void refreshRecycler(ArrayList<MessageObject> newdata, String not_saved_message)   {
        createRecycler(newdata,not_saved_message);
    }



    /**
     * Создание recycler
     */
    private void showRecyclerChatRoom(ArrayList<MessageObject> newdata)    {
        adapter=new MessageListAdapter(context,activity,newdata);
        list_view_messege.setVisibility(View.VISIBLE);
        list_view_messege.setAdapter(adapter);
        // ALWAYS_SCROLL makes the list jump to its last item whenever the data changes, keeping
        // the bottom of the conversation in view.
        list_view_messege.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        tv_empty.setVisibility(View.GONE);

    }


    /**
     * Takes the cursor color from the preferences' icon color and the background tint from the
     * primary color. Color.parseColor throws IllegalArgumentException if either stored string is
     * not a valid color. The font is loaded from assets on each call.
     */
    public static void StyleEt(EditText view, Context context) {
        ProfileFragmentEdit.setCursorColor(view, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        Drawable drawable = view.getBackground();
        drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);

        view.setBackground(drawable);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "ip.ttf");
        view.setTypeface(tf);
    }
    /**
     * Показ сообщения об отсутствии данных
     */
    private void hideRecycler() {
        tv_empty.setVisibility(View.VISIBLE);
    }


}

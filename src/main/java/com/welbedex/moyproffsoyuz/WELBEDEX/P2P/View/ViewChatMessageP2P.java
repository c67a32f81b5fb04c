/*
 * Binds the widgets of one P2P chat screen, which the caller creates and passes in. Each
 * createRecycler call restyles the input field, saves the draft to ModelChat on every text change,
 * wires up the send and add buttons, and either fills the list with a new MessageListP2PAdapter or
 * shows the empty text. The presenter calls createRecycler on every load, so listeners are bound
 * again each time.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Model.ModelChat;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors.MessageListP2PAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs.P2pAddDialogFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.SendMessageP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MessageP2p;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments.ProfileFragmentEdit;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

@Deprecated
public class ViewChatMessageP2P {
    TextView tv_empty;
    ListView list_view_messege;
    MessageListP2PAdapter adapter;
    ModelChat modelChat;
    ImageView btn_send_message;
    Activity activity;
    ImageView btn_add;
    ProgressBar pbSendMessage;
    EditText et_message;
    int chat_id;
    int card_id;
    Context context;
    FragmentManager fragmentManager;
    TextWatcher draftWatcher;

    public ViewChatMessageP2P(Context context, ListView list_view_messege, FragmentManager fragmentManager, TextView tv_empty, Activity activity, ImageView btn_send_message, EditText et_message, int chat_id, ImageView btn_add, ProgressBar pbSendMessage) {
        this.context = context;
        this.fragmentManager=fragmentManager;
        this.list_view_messege=list_view_messege;
        this.tv_empty=tv_empty;
        this.activity=activity;
        this.btn_add=btn_add;
        this.btn_send_message=btn_send_message;
        this.pbSendMessage=pbSendMessage;
        this.et_message=et_message;
        this.chat_id=chat_id;
        modelChat = new ModelChat();
        this.list_view_messege.setBackgroundColor(Color.WHITE);
    }

    public void createRecycler(List<MessageP2p> data) {
        // Styling and icon setup run again on every load because refreshRecycler also routes here.
        StyleEt(et_message,context);
        btn_add.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.buttonadd, null));
        btn_send_message.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.button_send, null));
        // Removing the old watcher before adding the new one keeps a single draft saver attached.
        // Without it, each reload would stack another watcher, and every keystroke would save the
        // draft several times.
        if (draftWatcher != null) {
            et_message.removeTextChangedListener(draftWatcher);
        }
        draftWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // This also fires for the setText("") after a send, so the stored draft for
                // chat_id is cleared once a message goes out.
                modelChat.saveNotSendMessage(et_message.getText().toString(), context,chat_id, DB.mDB);
            }
        };
        et_message.addTextChangedListener(draftWatcher);
         btn_send_message.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                // With no connection nothing is sent, and the text stays both in the field and in
                // the saved draft.
                if(MyPreferenceManager.isInternetConnected(context)) {
                    // Whitespace-only input counts as empty and shows a toast. When text is
                    // present, it is sent untrimmed.
                    if (!et_message.getText().toString().trim().equals("")) {
                        btn_send_message.setVisibility(View.GONE);
                        pbSendMessage.setVisibility(View.VISIBLE);
                        // The text is read here, before setText("") below clears the field.
                        new SendMessageP2PRetrofit(MyApplication.getInstance().getPrefManager().getMemberId(),
                                chat_id,
                                et_message.getText().toString(), 0, context).execute();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btn_send_message.getWindowToken(), 0);
                        et_message.setText("");
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.сustom_message_text), Toast.LENGTH_SHORT).show();
                    }
                    // These lines run after both inner branches, so the progress bar is hidden and
                    // the send button shown again before the click handler returns.
                    pbSendMessage.setVisibility(View.GONE);
                    btn_send_message.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is shown on MainActivity's static fragmentManager, not on the fragmentManager
        // passed to this view.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final P2pAddDialogFragment fragment = new P2pAddDialogFragment();
                fragment.show(MainActivity.fragmentManager, "TAG_ADD_SELECT");
            }
        });
        // A non-empty list gets a fresh adapter; an empty one only makes tv_empty visible.
        if(data.size()>0){
            showRecyclerChatRoom(data);
        }else {
            hideRecycler();
        }
    }

    /**
     * Plain alias for createRecycler, so it also restyles and rebinds listeners.
     */
    public void refreshRecycler(List<MessageP2p> data) {
        createRecycler(data);
    }

    private void showRecyclerChatRoom(List<MessageP2p> data) {
        adapter = new MessageListP2PAdapter(context,data);
        list_view_messege.setVisibility(View.VISIBLE);
        list_view_messege.setAdapter(adapter);
        // ALWAYS_SCROLL moves the list to the bottom whenever its data changes, which keeps the
        // newest message in view.
        list_view_messege.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        tv_empty.setVisibility(View.GONE);
    }
    /**
     * The cursor colour comes from getColorIcon and the underline tint from getColorPrimary.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. The ip.ttf
     * typeface is loaded from assets on every call.
     */
    public static void StyleEt(EditText v,Context context) {
        ProfileFragmentEdit.setCursorColor(v, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        Drawable drawable = v.getBackground();
        drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
        v.setBackground(drawable);
        v.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
    }

    private void hideRecycler() {
        tv_empty.setVisibility(View.VISIBLE);
    }

}

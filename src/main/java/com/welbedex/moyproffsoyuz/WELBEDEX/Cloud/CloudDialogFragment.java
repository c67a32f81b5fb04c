/*
 * Shows a dialog where the user types a word for one section and submits it. onCreateView reads
 * the section id from the arguments and routes both buttons to onClick. Add with non-empty text
 * starts a SendWordRetrofit task and closes the dialog at once. The task itself reports the server
 * result as a toast.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Cloud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

public class CloudDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG_CLOUD_WORLD_DIALOG = "TAG_MEMBERS_P2P";
    private EditText etWord;
    private TextView btnCancel, btnAdd;
    private int sectionId;
    private String word;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_cloud, container, false);
        // Arguments must be set before the dialog is shown, as CloudFragment does under
        // "sectionId". A bundle without that key yields 0.
        sectionId = getArguments().getInt("sectionId");
        etWord = (EditText) rootView.findViewById(R.id.DialogCloud_WordEditText);
        rootView.findViewById(R.id.DialogCloud_BtnCancel).setOnClickListener(this);
        rootView.findViewById(R.id.DialogCloud_BtnAdd).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.DialogCloud_BtnCancel:
                dismiss();
                break;
            case R.id.DialogCloud_BtnAdd:
                word = etWord.getText().toString();

                // Empty text keeps the dialog open and sends nothing. Text of only spaces is not
                // empty and is sent as is.
                if(!word.isEmpty()) {
                    // getContext() is read here, before dismiss(), so the task keeps a Context for
                    // its result toast.
                    new SendWordRetrofit(
                            sectionId,
                            MyApplication.getInstance()
                                    .getPrefManager()
                                    .getPassToken(),
                            word,
                            getContext()
                    ).execute();
                    dismiss();
                }
                break;
        }
    }
}

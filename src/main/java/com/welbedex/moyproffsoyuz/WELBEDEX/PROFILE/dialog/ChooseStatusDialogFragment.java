/*
 * Shows a dialog with three profile statuses and a cancel button. Picking a status starts a
 * SendProfileP2PStatuse task for the current event with that status string, then closes the
 * dialog. onCreateView binds the rows and icons and sets the icon drawables. It then reads the
 * event id from the preference manager, and only after that makes this fragment the click listener
 * for all four buttons. Cancel closes the dialog without starting any task.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Internet.SendProfileP2PStatuse;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

public class ChooseStatusDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG_STATUS_PROFILE = "TAG_STATUS_PROFILE";
    /**
     * Status strings passed unchanged as the third argument to SendProfileP2PStatuse, one for each
     * status row.
     */
    private static final String STATUS_AVAILABLE = "available";
    private static final String STATUS_UNAVAILABLE = "unavailable";
    private static final String STATUS_HIDDEN = "hidden";
    /**
     * Read once each time the view is created, and sent with every status click.
     */
    private int eventId;

    LinearLayout btnAvailable;
    LinearLayout btnUnavailable;
    LinearLayout btnHidden;
    TextView btnCancel;

    ImageView imageAvailable, imageUnavailable, imageHidden;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_choose_status, container, false);

        btnAvailable = (LinearLayout) v.findViewById(R.id.btn_profile_status_available);
        btnUnavailable = (LinearLayout) v.findViewById(R.id.btn_profile_status_unavailable);
        btnHidden = (LinearLayout) v.findViewById(R.id.btn_profile_status_hidden);
        btnCancel = (TextView) v.findViewById(R.id.btn_profile_status_cancel);

        imageAvailable = (ImageView) v.findViewById(R.id.image_profile_status_available);
        imageUnavailable = (ImageView) v.findViewById(R.id.image_profile_status_unavailable);
        imageHidden = (ImageView) v.findViewById(R.id.image_profile_status_hidden);



        // Must run after the image views are found above. It uses getContext(), which is available
        // here because onCreateView only runs for an attached fragment.
        imageStatus();

        // Read after the views are wired but before any listener is set, so no click can run while
        // the field still holds its default 0.
        eventId = MyApplication.getInstance().getPrefManager().getEvent_id();

        btnAvailable.setOnClickListener(this);
        btnUnavailable.setOnClickListener(this);
        btnHidden.setOnClickListener(this);
        btnCancel.setOnClickListener(this);




        return v;
    }

    private void imageStatus(){
        imageAvailable.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.green_read,
                null));
        imageUnavailable.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.red_read,
                null));
        imageHidden.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.gray,
                null));
    }

    @Override
    public void onClick(View view) {
        // Each status branch starts its task with the current context, then dismisses the dialog;
        // a view id not listed here does nothing.
        switch (view.getId()) {
            case R.id.btn_profile_status_available:
                new SendProfileP2PStatuse(getContext(), eventId, STATUS_AVAILABLE).execute();
                dismiss();
                break;
            case R.id.btn_profile_status_unavailable:
                new SendProfileP2PStatuse(getContext(), eventId, STATUS_UNAVAILABLE).execute();
                dismiss();
                break;
            case R.id.btn_profile_status_hidden:
                new SendProfileP2PStatuse(getContext(), eventId, STATUS_HIDDEN).execute();
                dismiss();
                break;
            case R.id.btn_profile_status_cancel:
                dismiss();
                break;

        }
    }
}

/*
 * Shows the signed-in member's profile screen. It restyles the shared toolbar views held by
 * MainActivity, builds a ViewProfile around the inflated widgets and hands it to a
 * PresenterProfile subscribed to the members observer URI. A spinner holds the member's status for
 * the current event: its start position comes from the locally stored own-info record, and only a
 * changed selection is sent to the server. For non-guest users, tapping the avatar asks for
 * storage and camera permissions, opens a bottom image picker and then a square crop. The crop
 * result returns through onActivityResult, where it is compressed and uploaded when the device is
 * online.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Internet.SendProfileP2PStatuse;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Internet.SendProfilePhotoRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Presenter.PresenterProfile;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.View.ViewProfile;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.View.ViewUserGallery;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.NonScrollListView;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.welbedex.moyproffsoyuz.internet.LoadPDFIfNotFound;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.TedBottomPicker;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ProfileFragment extends AbstractFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener{
    CircleImageView memberImage;
    TextView memberName, memberPhone, memberBiography, memberemail, text_qr;
    NonScrollListView listView;
    TableRow phoneRow, emailRow;
    LinearLayout companyRow, peopleLayout, QRLinearLayout;
    RecyclerView recyclerView;
    PresenterProfile presenterProfile;
    ViewProfile viewProfile;
    NestedScrollView nestedScrollView;
    ImageView membersImagehelp, image_qr, imageStatus;
    AppCompatSpinner spinner;
    /**
     * Last known spinner index, where 0 is available, 1 is unavailable and 2 is hidden;
     * onItemSelected compares each new index against it so that unchanged selections are not sent.
     */
    private int positionSpinner;
    /**
     * Event status string read in init; after init it is never null, because both the null result
     * and the exception path fall back to "unavailable".
     */
    private String status;
    LinearLayout btnStatusProfile;
    TextView tv_p2p_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        VectorDrawableCompat iconDef = VectorDrawableCompat.create(getContext().getResources(), R.drawable.edit, null);
        // Guests get the edit icon in the primary color at 0.6 alpha, so it looks faded; other
        // users get the text-on-primary color.
        if (MyApplication.getInstance().getPrefManager().getLogin().equals("guest")) {
            iconDef.setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorPrimary(), 0.6f)), PorterDuff.Mode.SRC_ATOP);
        } else {
            iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
        }
        MainActivity.profile.setImageDrawable(iconDef);
        MainActivity.profile.setVisibility(View.VISIBLE);
        // A retained instance keeps its fields across configuration changes, so presenterProfile
        // survives and the null check in init does not subscribe a second time.
        setRetainInstance(true);
        // init must run before the switch below because it sets both spinner and status; switching
        // on a null string would throw.
        init(view);

        ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.spinnerStatus, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        // An unknown status string matches no case and keeps this default of 1 (unavailable).
        positionSpinner = 1;
        switch (status) {
            case "available":
                positionSpinner = 0;
                break;
            case "unavailable":
                positionSpinner = 1;
                break;
            case "hidden":
                positionSpinner = 2;
                break;
        }
        // positionSpinner already equals the index being selected, so the onItemSelected callback
        // this triggers finds no change and sends nothing; for example, "hidden" gives 2,
        // setSelection(2) reports i=2, and no request goes out.
        spinner.setSelection(positionSpinner);
        return view;
    }

    /**
     * Sets the toolbar state for this screen, binds the widgets, wires the presenter and reads the
     * member's status; onCreateView depends on status being set here.
     */
    private void init(View view) {
        MainActivity.toolbarTitle.setText(getString(R.string.profile));
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.btn_back.setVisibility(View.GONE);
        MainActivity.notification.setVisibility(View.GONE);
        MainActivity.fab.hide();
        MainActivity.titleInfo = getString(R.string.profile);
        MainActivity.desdriptionInfo = getString(R.string.profile);
        MainActivity.info.setVisibility(View.GONE);


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        companyRow = (LinearLayout) view.findViewById(R.id.row_company);
        memberImage = (CircleImageView) view.findViewById(R.id.img_member);
        membersImagehelp = (ImageView) view.findViewById(R.id.membersImagehelp);
        image_qr = (ImageView) view.findViewById(R.id.img_qr);
        memberName = (TextView) view.findViewById(R.id.tv_member_name);
        memberPhone = (TextView) view.findViewById(R.id.tv_phone);
        tv_p2p_status = (TextView) view.findViewById(R.id.tv_p2p_status);
        btnStatusProfile = (LinearLayout) view.findViewById(R.id.btnStatusProfile);

        memberemail = (TextView) view.findViewById(R.id.tv_email);
        text_qr = (TextView) view.findViewById(R.id.tv_qr);
        listView = (NonScrollListView) view.findViewById(R.id.members_company);
        memberBiography = (TextView) view.findViewById(R.id.tv_biography);
        phoneRow = (TableRow) view.findViewById(R.id.phoneRow);
        emailRow = (TableRow) view.findViewById(R.id.row_email);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScroll_in_settings);
        peopleLayout = (LinearLayout) view.findViewById(R.id.ll_member);
        QRLinearLayout = (LinearLayout) view.findViewById(R.id.ll_qr);
        spinner = (AppCompatSpinner) view.findViewById(R.id.spinner_p2p_status);

        // The views are new on every onCreateView, so a fresh ViewProfile is built each time even
        // when the retained presenter is reused.
        viewProfile = new ViewProfile(nestedScrollView, peopleLayout, companyRow, memberImage, memberName, memberPhone, memberBiography, memberemail, listView, phoneRow, emailRow, recyclerView, getActivity(), getActivity().getSupportFragmentManager(), membersImagehelp, QRLinearLayout, text_qr, image_qr, spinner);
        if (presenterProfile == null) {
            presenterProfile = new PresenterProfile(getContext());
            presenterProfile.subscrible(DownloadHelper.MEMBERS_OBSERVER_URI);
        }
        // setView comes before create, so the presenter has the new views when it builds its
        // content.
        presenterProfile.setView(viewProfile);
        presenterProfile.create();

        ModelMembersOll model = new ModelMembersOll();
        try {
            status = model.getMyInfo(getContext(), DB.mDB).getMyStatusForEvent();
            // No status for the event means the status cannot be used: the spinner and the QR
            // block are disabled and the screen shows unavailable.
            if (status == null) {
                status = "unavailable";
                spinner.setEnabled(false);
                QRLinearLayout.setEnabled(false);
            }
            // Guests can see their status but cannot change it.
            if (MyApplication.getInstance().getPrefManager().getLogin().equals("guest")) {
                spinner.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the own-info record shows a toast; status then falls back to
            // "unavailable" only if it was never assigned.
            Toast.makeText(getContext(), R.string.profile_no_status_error, Toast.LENGTH_SHORT).show();
            if (status == null) {
                status = "unavailable";
            }
        }


        memberImage.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultUri", "resultUri "+requestCode);
        // Only successful results from the crop activity are handled; cancelled crops and other
        // request codes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                try {
                    Uri resultUri = result.getUri();

                    Log.d("resultUri", "resultUri "+resultUri.getPath().toString());

                    // Opening the stream makes an unreadable URI throw FileNotFoundException,
                    // which the outer catch logs, skipping the upload; the stream is closed
                    // straight away.
                    InputStream imageStream = getActivity().getContentResolver().openInputStream(resultUri);
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    File file = new File(resultUri.getPath());
                    // Size in whole KiB, truncated: a 900-byte file gives 0 and is reported as a
                    // file error, and a 5000-byte file gives 4 and goes on. A file that does not
                    // exist also has length 0.
                    int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
                    if (file_size==0) Toast.makeText(getContext(), getString(R.string.file_error), Toast.LENGTH_SHORT).show();
                    else {
                        // The cropped file is replaced by a copy scaled to at most 1600 by 1600
                        // before it is uploaded.
                        file = new Compressor.Builder(getContext())
                                .setMaxWidth(1600)
                                .setMaxHeight(1600)
                                .build()
                                .compressToFile(file);

                        // The upload is attempted once and only when online; offline, the user
                        // gets a toast and the photo is not sent.
                        if (LoadPDFIfNotFound.isOnlineDH()) {
                            SendProfilePhotoRetrofit savePersonalInfo = new SendProfilePhotoRetrofit(getContext(), file);
                            savePersonalInfo.execute();
                        }
                        else Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public String getName() {
        return "ProfileFragment";
    }

    @Override
    public void onResume() {
        // Shows the profile button again, because onPause hides it.
        super.onResume();
        MainActivity.btn_back.setVisibility(View.GONE);
        MainActivity.notification.setVisibility(View.GONE);
        MainActivity.profile.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the profile button so other screens do not show it while this one is paused.
        MainActivity.profile.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the views are torn down, the fab and the profile button are hidden so the next
        // screen starts without them.
        MainActivity.fab.hide();
        MainActivity.profile.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The event id is read on every selection, so the status is sent for whichever event is
        // current at that moment.
        int event_id = MyApplication.getInstance().getPrefManager().getEvent_id();
        // only a changed selection is sent to the server
        switch (i) {
            case 0:
                if (i != positionSpinner)
                    new SendProfileP2PStatuse(getContext(), event_id, "available").execute();
                break;
            case 1:
                if (i != positionSpinner)
                    new SendProfileP2PStatuse(getContext(), event_id, "unavailable").execute();
                break;
            case 2:
                if (i != positionSpinner)
                    new SendProfileP2PStatuse(getContext(), event_id, "hidden").execute();
                break;
        }
        // Stored after every callback, including unchanged ones, so the next comparison uses the
        // latest selection.
        positionSpinner = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_member:
                // Both the stored password and the stored login must differ from "guest"; guest
                // taps are ignored.
                if (!MyApplication.getInstance().getPrefManager().getPassword().equals("guest") && !MyApplication.getInstance().getPrefManager().getLogin().equals("guest")) {
                    final PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Runs only once both permissions are granted; a denial does nothing.
                            TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                                    .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                        @Override
                                        public void onImageSelected(Uri uri) {
                                            String uri_file;
                                            try {
                                                // If resolving the real path throws
                                                // NullPointerException, the raw URI path is used
                                                // instead.
                                                uri_file = ViewUserGallery.getRealPathFromURI(uri, getContext());
                                            } catch (NullPointerException exception) {
                                                uri_file = uri.getPath();
                                            }

                                            File file = new File(uri_file);
                                            // The crop is only started when online, since the
                                            // cropped photo is uploaded straight away in
                                            // onActivityResult.
                                            if (LoadPDFIfNotFound.isOnlineDH()) {
                                                try {
                                                    new Compressor.Builder(getContext()).build().compressToFile(file);
                                                    // The crop is fixed to 1:1 and is started with this
                                                    // fragment, so its result arrives in this fragment's
                                                    // onActivityResult; a NullPointerException from
                                                    // compressing or cropping is shown as a format
                                                    // error.
                                                    CropImage.activity(uri).setCropShape(CropImageView.CropShape.RECTANGLE).setAspectRatio(1, 1).setFixAspectRatio(true).start(getContext(), ProfileFragment.this);
                                                } catch (NullPointerException exc) {
                                                    Toast.makeText(getContext(), getString(R.string.format_error), Toast.LENGTH_LONG).show();
                                                }
                                            } else
                                                Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .create();
                            tedBottomPicker.show(getActivity().getSupportFragmentManager());
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                        }
                    };

                    // Asks for external storage write and camera access together; the picker only
                    // opens from the granted callback above.
                    new TedPermission(getContext())
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .check();
                }
                break;
        }
    }
}

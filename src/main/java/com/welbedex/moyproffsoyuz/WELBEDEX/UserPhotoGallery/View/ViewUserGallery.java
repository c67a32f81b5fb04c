/*
 * Drives one user photo gallery tab. The constructor stores the views, changes the shared
 * MainActivity toolbar widgets, colours the picker button from saved preferences and wires it to a
 * permission check, an image picker and the photo-sending screen. createGridView shows either a
 * photo grid or an empty-state layout, and updateGridView first calls
 * ModelMain.addIS_NEW_IN_SECTION with 0 for this tab's section and then does the same. Tapping a
 * grid item opens PhotoUserActivity through static fields set just before the launch, and
 * scrolling the grid toggles pull-to-refresh and the main floating button.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithSwipe;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Activity.PhotoUserActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Adapter.GridViewAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Fragments.SendPhotoFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Model.ModelUserGallery;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.UserPhotoGalleryObject;
import com.welbedex.moyproffsoyuz.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import gun0912.tedbottompicker.TedBottomPicker;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;

public class ViewUserGallery extends AbstractViewWithSwipe {


    /**
     * This tab's id; the picker callback hands it to the send screen when a photo is chosen.
     */
    int id;

    /**
     * Static, so it is shared by every instance and holds the size of the list whose item was
     * tapped last.
     */
    public static int photoSize;
    GridView gridView;
    LayoutInflater layoutInflater;
    /**
     * Must be an Activity, because hideGridView casts it to reach the window manager.
     */
    Context context;
    GridViewAdapter gridAdapter;
    /**
     * The section of this tab, handed to the send screen like id.
     */
    int section_id;
    RelativeLayout relativeLayout_in_gallery;
    LinearLayout image_picker;
    TextView first_text, second_text, text_download;
    ImageView image_download, user_photo_empty;
    TextView no_photo_add;
    LinearLayout no_photo_linearLayout, ll_background_image;
    /**
     * The same refresh layout given to the base class; the grid's scroll listener enables it only
     * while the grid sits at its very top.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * Used both to show the bottom picker and to replace contentMain with the send screen.
     */
    FragmentManager fragmentManager;


    public ViewUserGallery(Context context, int Col_ID, GridView gridView,
                           RelativeLayout relativeLayout_in_gallery,
                           LinearLayout image_picker, LayoutInflater layoutInflaterr,
                           FragmentManager fragmentManagerr, TextView text_download,
                           ImageView image_download, int section_idd, ImageView user_photo_empty
            , TextView no_photo_add, LinearLayout no_photo_linearLayout, TextView first_text,
                           TextView second_text, SwipeRefreshLayout swipeRefresh, LinearLayout ll_background_image) {
        super(fragmentManagerr, context, swipeRefresh);
        this.context = context;
        this.ll_background_image = ll_background_image;
        this.gridView = gridView;
        this.relativeLayout_in_gallery = relativeLayout_in_gallery;
        layoutInflater = layoutInflaterr;
        fragmentManager = fragmentManagerr;
        this.image_picker = image_picker;
        this.text_download = text_download;
        this.image_download = image_download;
        id = Col_ID;
        this.first_text = first_text;
        this.second_text = second_text;
        this.user_photo_empty = user_photo_empty;
        this.no_photo_add = no_photo_add;
        section_id = section_idd;
        this.no_photo_linearLayout = no_photo_linearLayout;
        this.swipeRefresh = swipeRefresh;


        // Changes static views on MainActivity, so that activity must have set them up before this
        // view is built.
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.infoVisibility();
        MainActivity.badge_push.hide();
        MainActivity.fab.hide();
        image_download.setImageDrawable(IconDrawableConstructor.setTintColorTextOnPrimary(
                VectorDrawableCompat.create(context.getResources(), R.drawable.download, null)));


        // Color.parseColor throws IllegalArgumentException if the saved colour string is not a
        // valid colour.
        image_picker.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        ll_background_image.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.pattern_2, null));
        text_download.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));


        // Each tap builds a new listener and permission check; the picker opens only once both
        // storage-write and camera permissions are granted.
        image_picker.setOnClickListener(v -> {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(context)
                            .setOnImageSelectedListener(uri -> {
                                // The toolbar title, info view and floating button are hidden
                                // before the send screen replaces the gallery.
                                MainActivity.toolbarTitle.setVisibility(View.GONE);
                                MainActivity.info.setVisibility(View.GONE);
                                MainActivity.fab.setVisibility(View.GONE);

                                SendPhotoFragment next = new SendPhotoFragment();

                                // forPicasso carries the picked URI as a string, while url below
                                // carries a file path for the same image.
                                Bundle bundle = new Bundle(4);
                                bundle.putString("forPicasso", uri.toString());
                                bundle.putInt("tab_id", id);
                                bundle.putInt("section_id", section_id);
                                next.setArguments(bundle);


                                String uri_file;
                                try {
                                    // The path is resolved twice; if getRealPathFromURI throws
                                    // NullPointerException, both the bundle and uri_file fall back
                                    // to the URI's own path.
                                    bundle.putString("url", ViewUserGallery.getRealPathFromURI(uri, context));
                                    uri_file = ViewUserGallery.getRealPathFromURI(uri, context);
                                } catch (NullPointerException e) {
                                    bundle.putString("url", uri.getPath());
                                    uri_file = uri.getPath();
                                }

                                File file = new File(uri_file);
                                // The division is integer, so anything under 1024 bytes counts as
                                // 0 KB and gets the format error, including a file that is
                                // missing, whose length is 0: 900 bytes gives 0, 2048 bytes gives
                                // 2.
                                if (Integer.parseInt(String.valueOf(file.length() / 1024)) == 0)
                                    Toast.makeText(context, context.getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                                else
                                    try {
                                        // A trial compression to at most 1600x1600 checks the
                                        // image; its copy is not used, as the send screen
                                        // compresses url itself. A NullPointerException here or
                                        // in the transaction shows the error and leaves the screen
                                        // closed.
                                        new Compressor.Builder(context)
                                                .setMaxWidth(1600)
                                                .setMaxHeight(1600)
                                                .build()
                                                .compressToFile(file);

                                        // Adding to the back stack lets Back return from the send
                                        // screen to the gallery.
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.contentMain, next)
                                                .addToBackStack("myStack")
                                                .commit();
                                    } catch (NullPointerException e) {
                                        Toast.makeText(context, context.getString(R.string.format_error), Toast.LENGTH_LONG).show();
                                    }
                            })
                            .create();
                    tedBottomPicker.show(fragmentManager);
                }

                // A denial is ignored, so nothing opens and no message is shown.
                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                }
            };

            new TedPermission(context)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .check();

        });
    }

    /**
     * An empty list shows the empty-state layout; a null list throws NullPointerException at
     * size().
     */
    public void createGridView(ArrayList<UserPhotoGalleryObject> data) {

        if (data.size() > 0)
            showGridView(data);
        else
            hideGridView();

    }

    public void showGridView(ArrayList<UserPhotoGalleryObject> data) {
        gridView.setVisibility(View.VISIBLE);
        no_photo_linearLayout.setVisibility(View.GONE);

        // A new adapter is built on every call, so a refresh replaces the grid's contents rather
        // than appending to them.
        gridAdapter = new GridViewAdapter(context, R.layout.gallery_item_layout, data, layoutInflater);
        gridView.setAdapter(gridAdapter);


        // The position and the whole list reach PhotoUserActivity through its static fields, not
        // the intent; the bundle put on the intent is empty.
        gridView.setOnItemClickListener((parent, view1, position, id1) -> {
            photoSize = data.size();
            PhotoUserActivity.CurrentPosition = position;
            PhotoUserActivity.dataPhoto = data;

            Intent intent = new Intent(context, PhotoUserActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            context.startActivity(intent);
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh stays disabled when the grid has no children, so a pull cannot start
                // while nothing is laid out.
                boolean enable = false;
                if (gridView != null && gridView.getChildCount() > 0) {
                    boolean firstItemVisible = gridView.getFirstVisiblePosition() == 0;
                    // Both checks are needed: position 0 can be partly scrolled off, and only a
                    // top edge at 0 means the grid cannot scroll further up, so a pull below that
                    // point scrolls the grid instead of refreshing.
                    boolean topOfFirstItemVisible = gridView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefresh.setEnabled(enable);

                // Once the first visible item is past position 0, the floating button shows and
                // the grid is stored in MainActivity.Temprecycler; at the top the button hides.
                if (firstVisibleItem > 0) {
                    MainActivity.fab.show();
                    MainActivity.Temprecycler = gridView;
                } else {
                    MainActivity.fab.hide();
                }
            }
        });
    }


    public void hideGridView() {
        Display mdisp = ((Activity) context).getWindowManager().getDefaultDisplay();
        int Width = mdisp.getWidth();
        // The empty-state image is a square 40% of the display width with a top margin of 12%: a
        // 1080-pixel display gives 432 by 432 pixels and a margin of 130, since 129.6 rounds up.
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams((int) Math.round(Width * 0.4), (int) Math.round(Width * 0.4));
        imageparams.gravity = Gravity.CENTER;
        imageparams.setMargins(0, (int) Math.round(Width * 0.12), 0, 0);
        user_photo_empty.setLayoutParams(imageparams);

        user_photo_empty.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.user_photo_empty, null));
        no_photo_add.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        // Both hint texts use the saved secondary text colour passed through addAlpha with 0.5.
        second_text.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.5)));
        first_text.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.5)));
        gridView.setVisibility(View.GONE);
        no_photo_linearLayout.setVisibility(View.VISIBLE);
    }

    public void updateGridView(ArrayList<UserPhotoGalleryObject> data) {
        // The section id is looked up from this tab's id in DB.mDB before the grid is rebuilt.
        new ModelMain().addIS_NEW_IN_SECTION(new ModelUserGallery().getSection_id(id, context, DB.mDB), 0, context, DB.mDB);
        createGridView(data);
    }

    /**
     * Returns the DATA column of the first row and closes the cursor. If the loader yields no
     * cursor or no row, it throws NullPointerException, which the caller above catches.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};

        // loadInBackground runs the query at once on the calling thread, which from the picker
        // callback is the UI thread.
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();

        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst())
                throw new NullPointerException();
            return cursor.getString(column_index);
        } finally {
            // The finally block closes the cursor even when the empty-result NullPointerException
            // is thrown.
            if (cursor != null)
                cursor.close();
        }
    }
}

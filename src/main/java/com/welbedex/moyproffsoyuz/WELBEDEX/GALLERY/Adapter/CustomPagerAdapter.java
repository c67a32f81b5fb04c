/*
 * Pages through a list of PhotoGallery items full screen, inflating one page per position with the
 * photo, its title and description, a position counter, a back button and a share button. Header
 * and footer visibility follow the static PhotoActivity.show flag, which a tap on the photo flips
 * before notifyDataSetChanged rebuilds the pages. The share button asks for storage write
 * permission through TedPermission and then offers share or save; both put the file name into Name
 * and the shown bitmap into sourse before shareDrawable or saveImage writes it. The view fields
 * and Name hold whatever page was built or acted on last.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Activity.PhotoActivity;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Helpers.TouchImageViewSample;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGallery;
import com.welbedex.moyproffsoyuz.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {
    final String LOG = "PhotocustomPageAdapter";
    Context mContext;
    /**
     * Static, so every adapter shares it; set to the index of the page instantiated last and
     * compared with current_game in getTarget.
     */
    public static int position;
    LayoutInflater mLayoutInflater;
    ArrayList<PhotoGallery> data;
    public static int current_game;
    String Name;
    /**
     * Bitmap that shareDrawable and saveImage write out; set through setSourse.
     */
    Bitmap sourse;
    LinearLayout linearbotton;
    TouchImageViewSample imageView;
    RelativeLayout  linearheader;
    ImageButton beack,img_btn_share;


    public CustomPagerAdapter(Context context, ArrayList<PhotoGallery> data) {
        this.data=new ArrayList<>();
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        //initialized our LayoutInflater

    }

    @Override
    public int getCount() {

        return data.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The object is the page root returned by instantiateItem; this cast and the one in
        // destroyItem both require pager_item's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        CustomPagerAdapter.position=position;
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            linearheader = itemView.findViewById(R.id.ll_header);
            linearbotton = itemView.findViewById(R.id.ll_botton);
            // A new page copies the current shared show state, so pages rebuilt after a tap match
            // it.
            if(PhotoActivity.show) {
                linearheader.setVisibility(View.VISIBLE);
                linearbotton.setVisibility(View.VISIBLE);

            }else {
                linearheader.setVisibility(View.GONE);
                linearbotton.setVisibility(View.GONE);

            }

        imageView =itemView.findViewById(R.id.img_photo);
            beack = itemView.findViewById(R.id.beack);


            // The icon name is the chosen icon set's prefix plus "__arrowleft", with the default
            // arrow as fallback.
            beack.setImageDrawable(SetIcon.SetIconConstructor(mContext, MyApplication.getInstance().getPrefManager().
                    getIconSet() + "__arrowleft", R.drawable.icon_set_default__arrowleft, "ColorIcon"));

            img_btn_share = itemView.findViewById(R.id.img_btn_share);

            Drawable drawable = VectorDrawableCompat.create(
                    mContext.getResources(), R.drawable.share, null);
            // SRC_ATOP tints only the icon's drawn pixels with the text-on-primary colour from
            // preferences.
            drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
            img_btn_share.setImageDrawable(drawable);


            // Finishing assumes mContext is an Activity; any other context makes the cast throw.
            beack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)mContext).finish();
                }
            });
            TextView tv_title1 = itemView.findViewById(R.id.tv_title);
            TextView photoSize = itemView.findViewById(R.id.tv_photo_size);
            TextView description =itemView.findViewById(R.id.tv_description);

            photoSize.setTextColor(Color.WHITE);
            tv_title1.setTextColor(Color.WHITE);
            description.setTextColor(Color.WHITE);


            String[] splitter = data.get(position).getUrl().toString().split("/");
            // The file name is the text after the last slash, for example "a/b/cat.jpg" gives
            // "cat.jpg".
            Name = splitter[splitter.length - 1];


            // The total comes from PhotoActivity.dataPhoto, not from this adapter's list, and the
            // shown number is one-based, so position 2 of ten photos shows 3 and 10.
            photoSize.setText(mContext.getString(R.string.photo) + " " + (position + 1) + "  " + mContext.getString(R.string.of) + "  " + PhotoActivity.dataPhoto.size());
            tv_title1.setText(data.get(position).getName());
            description.setText(data.get(position).getDescription());

            Log.d("Picasso", "Picasso " + data.get(position).getUrl());
            // If loading fails, Picasso shows defolt_info instead.
            Picasso.get().load(data.get(position).getUrl()).error(mContext.getResources().getDrawable(R.drawable.defolt_info)).into(imageView);

            container.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.show=!PhotoActivity.show;
                if(PhotoActivity.show) {
                    linearheader.setVisibility(View.VISIBLE);
                    linearbotton.setVisibility(View.VISIBLE);
                }else {
                    linearheader.setVisibility(View.GONE);
                    linearbotton.setVisibility(View.GONE);
                    Log.d("show", " " + PhotoActivity.show);
                }

                // Rebuilding goes through getItemPosition, so the other pages pick up the new flag
                // too.
                notifyDataSetChanged();
            }
        });



        img_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The button stays disabled until the menu is cancelled, saveImage
                        // finishes, or shareDrawable finishes without an exception.
                        img_btn_share = (ImageButton) view;
                        // Disabled so that a second menu cannot open while one is in progress.
                        img_btn_share.setEnabled(false);
                        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.select_dialog_item);
                        arrayAdapter.add(mContext.getString(R.string.share));
                        arrayAdapter.add(mContext.getString(R.string.save));

                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String strName = arrayAdapter.getItem(which);
                                // The page whose button was pressed names the file and gives the
                                // picture it shows.
                                Name = data.get(position).getUrl().substring(data.get(position).getUrl().lastIndexOf('/') + 1);
                                // The bitmap comes from this page's own image view, as it is
                                // currently displayed.
                                Drawable shown = ((ImageView) itemView.findViewById(R.id.img_photo)).getDrawable();
                                // A drawable that is not a BitmapDrawable, such as null when
                                // nothing has loaded yet or a non-bitmap error image, cannot give
                                // a bitmap, so the action stops and the button is enabled again.
                                if (!(shown instanceof BitmapDrawable)) {
                                    Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                                    view.setEnabled(true);
                                    return;
                                }
                                setSourse(((BitmapDrawable) shown).getBitmap());
                                // The action is chosen by comparing the tapped label with the
                                // share text; any other item saves.
                                if (strName.equals(mContext.getString(R.string.share))) {
                                    shareDrawable(mContext);
                                } else {
                                    saveImage(sourse);
                                }
                            }
                        });
                        builderSingle.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                view.setEnabled(true);
                            }
                        });
                        builderSingle.show();
                    }

                    // Denial does nothing, and the button stays enabled because it was never
                    // disabled.
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {


                    }
                };
                // The dialog appears only after the permission is granted, from
                // onPermissionGranted.
                new TedPermission(mContext)
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((RelativeLayout) object);

    }

    /**
     * Returning POSITION_NONE for every page tells the pager that no page keeps its place, so each
     * notifyDataSetChanged destroys and re-creates all of them.
     */
    @Override
    public int getItemPosition(Object object) {
        //  reload layout
        return POSITION_NONE;
    }

    /**
     * Builds a Picasso Target that puts a loaded bitmap into imageView and stores it as sourse
     * only when current_game equals the static position; load failures are ignored.
     */
    private Target getTarget() {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
                if (CustomPagerAdapter.current_game == position) {
                    setSourse(bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, final Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(final Drawable placeHolderDrawable) {
                Log.d("onPrepareLoad", "onPrepareLoad");
            }
        };
        return target;
    }


    /**
     * Writes sourse to the app's external Pictures folder under Name, then shares that file in a
     * chooser through a FileProvider content URI. sourse and Name must be set first, as the share
     * menu does.
     */
    public void shareDrawable(Context mContext) {
        try {

            File mydir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Name);
            FileOutputStream outPutStream = new FileOutputStream(mydir);
            try {
                // PNG is lossless, so the quality of 100 has no effect on the result.
                sourse.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
                outPutStream.flush();
            } finally {
                // Closing in finally releases the file even if compressing throws.
                outPutStream.close();
            }
            mydir.setReadable(true, false);

            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app, or this call throws and the catch runs.
            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider",mydir);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_STREAM, photoURI);
            // Lets the receiving app read the content URI without a storage permission of its own.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setType("image/*");
            mContext.startActivity(Intent.createChooser(i, "Share to ..."));
            img_btn_share.setEnabled(true);

        } catch (Exception e) {
            // Any failure in creating the file, building the URI or starting the chooser ends here
            // with a toast, and the button is enabled again.
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            img_btn_share.setEnabled(true);
        }
    }


    public void setSourse(Bitmap sourse) {
        this.sourse = sourse;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 under Name, into a folder named by the app_name
     * string at the external storage root, replacing any file of that name.
     */
    private void saveImage(Bitmap finalBitmap) {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + mContext.getString(R.string.app_name) +File.separator);
        if(!file.exists()){
            file.mkdirs();
        }

        String fname = Name;
        File myDir = new File(file.getAbsolutePath() + "");
        myDir.mkdirs();
        File mydir = new File(myDir, "" + fname);

        if (mydir.exists()) {
            mydir.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(mydir);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            Toast.makeText(mContext, mContext.getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
            // The button is enabled again on both success and failure.
            img_btn_share.setEnabled(true);
        } catch (Exception e) {
            // A write failure is logged and reported with a toast.
            e.printStackTrace();
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            img_btn_share.setEnabled(true);
        }

    }


}

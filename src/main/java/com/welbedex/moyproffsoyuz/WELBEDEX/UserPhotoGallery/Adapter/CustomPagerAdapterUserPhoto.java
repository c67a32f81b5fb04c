/*
 * Pager adapter for the full-screen user photo viewer. instantiateItem builds one page per photo
 * with a title, a "photo N of M" counter and the image loaded by Picasso. It also wires the back
 * button, tap-to-toggle of the header and footer, and a share button that asks for storage
 * permission and then offers share or save. The view fields and Name are overwritten by every page
 * built, so they refer to the last page instantiated. Share and save instead pick their photo
 * through the static selectedPosition. getItemPosition returns POSITION_NONE so that
 * notifyDataSetChanged rebuilds every live page.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Activity.PhotoUserActivity;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Helpers.TouchImageViewSample;
import com.welbedex.moyproffsoyuz.Objects.UserPhotoGalleryObject;
import com.welbedex.moyproffsoyuz.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CustomPagerAdapterUserPhoto extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    TouchImageViewSample imageView;
    ProgressBar progressBar;
    /**
     * Set to the index of the page built most recently; because ViewPager builds neighbouring
     * pages ahead of time, this can differ from the page on screen.
     */
    public static int position;
    /**
     * Compared with position in getTarget to decide whether a loaded bitmap becomes sourse; this
     * class never assigns it.
     */
    public static int current_photo;
    RelativeLayout ll_header;
    LinearLayout ll_botton;
    ImageButton beack;
    public ImageButton img_btn_share;
    Bitmap sourse;
    String Name;
    ArrayList<UserPhotoGalleryObject> data;
    /**
     * Index of the photo that share and save act on; this class only reads it.
     */
    public static int selectedPosition;
    /**
     * Kept in fields because Picasso holds Targets weakly; a Target stored only in a local could
     * be collected before its load finishes.
     */
    private Target shareTarget;
    private Target saveTarget;

    public CustomPagerAdapterUserPhoto(Context context, ArrayList<UserPhotoGalleryObject> data) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }


    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key, so identity comparison
        // is enough; the cast assumes that root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.d("Alpha", "111 " + position);
        CustomPagerAdapterUserPhoto.position = position;
        View itemView = mLayoutInflater.inflate(R.layout.user_one_photo_item, container, false);

        ll_header = (RelativeLayout) itemView.findViewById(R.id.ll_header);
        ll_botton = (LinearLayout) itemView.findViewById(R.id.ll_botton);

        progressBar = itemView.findViewById(R.id.progressBar);
        imageView = itemView.findViewById(R.id.img_photo);


        // New pages follow the shared PhotoUserActivity.show flag so they match the header and
        // footer state of the pages already built.
        if (PhotoUserActivity.show) {
            ll_header.setVisibility(View.VISIBLE);
            ll_botton.setVisibility(View.VISIBLE);

        } else {
            ll_header.setVisibility(View.GONE);
            ll_botton.setVisibility(View.GONE);
        }
        beack = (ImageButton) itemView.findViewById(R.id.beack);
        String[] splitter = data.get(position).getImg().toString().split("/");
        // Name is the last path segment of the image URL, for example ".../photos/abc.jpg" gives
        // "abc.jpg"; a URL with no slash gives the whole string.
        Name = splitter[splitter.length - 1];

        img_btn_share = (ImageButton) itemView.findViewById(R.id.img_btn_share);
        final Drawable wrappedDrawable = VectorDrawableCompat.create(mContext.getResources(), R.drawable.share, null);
        // The tint color comes from preferences as a string; Color.parseColor throws
        // IllegalArgumentException if it cannot parse it.
        wrappedDrawable.setColorFilter(Color.parseColor( MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
        img_btn_share.setImageDrawable(wrappedDrawable);

        beack.setImageDrawable(SetIcon.SetIconConstructor(mContext, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowleft", R.drawable.icon_set_default__arrowleft, Constants.COLOR_TEXT_ON_PRIMARY_ICON));

        beack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_photo_size = (TextView) itemView.findViewById(R.id.tv_photo_size);
        tv_photo_size.setTextColor(Color.WHITE);
        tv_title.setTextColor(Color.WHITE);
        // The total comes from PhotoUserActivity.dataPhoto, not this adapter's list; position 0
        // with 12 photos reads "1 of 12" using the localized words.
        tv_photo_size.setText(mContext.getString(R.string.photo) + " " + (position + 1) + "  " + mContext.getString(R.string.of) + "  " + (PhotoUserActivity.dataPhoto.size()));
        tv_title.setText(data.get(position).getName());
        // If the load fails, the default info drawable is shown instead.
        Picasso.get().load(data.get(position).getImg()).error(mContext.getResources().getDrawable(R.drawable.defolt_info)).into(imageView);

        // Saved in a local because inside the anonymous listener below, this would mean the
        // listener, not the adapter.
        final CustomPagerAdapterUserPhoto customPagerAdapterUserPhoto = this;
        container.addView(itemView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is shared by all pages; notifyDataSetChanged, together with
                // POSITION_NONE, rebuilds every live page so the neighbours pick up the new state
                // too.
                PhotoUserActivity.show = !PhotoUserActivity.show;
                if (PhotoUserActivity.show) {
                    ll_header.setVisibility(View.VISIBLE);
                    ll_botton.setVisibility(View.VISIBLE);

                } else {
                    ll_header.setVisibility(View.GONE);
                    ll_botton.setVisibility(View.GONE);

                }
                customPagerAdapterUserPhoto.notifyDataSetChanged();
            }
        });
        img_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // v is the tapped button; it is disabled so repeated taps cannot open more
                        // dialogs until the dialog is cancelled or a share or save has started.
                        img_btn_share = (ImageButton) v;
                        img_btn_share.setEnabled(false);

                        final android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(mContext);
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.select_dialog_item);
                        arrayAdapter.add(mContext.getString(R.string.share));
                        arrayAdapter.add(mContext.getString(R.string.save));


                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String strName = arrayAdapter.getItem(which);
                                // The file is named after the photo on screen, not the page built last.
                                Name = data.get(selectedPosition).getImg().substring(data.get(selectedPosition).getImg().lastIndexOf('/') + 1);
                                if (strName.equals(mContext.getString(R.string.share))) {
                                    shareDrawable();
                                } else {
                                    saveImage(sourse);

                                }

                            }
                        });
                        // Cancelling the dialog is the only path here that re-enables the button
                        // without a share or save.
                        builderSingle.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                v.setEnabled(true);
                            }
                        });
                        builderSingle.show();
                    }

                    // On denial nothing happens; the button was never disabled, so it stays
                    // usable.
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }

                };
                // The dialog is shown only from onPermissionGranted, so write access to external
                // storage is requested before either share or save can run.
                new TedPermission(mContext).setPermissionListener(permissionlistener).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();


            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem, so removing it from the
        // container discards the page.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, which makes notifyDataSetChanged destroy and
        // re-instantiate all pages instead of keeping them.
        return POSITION_NONE;
    }


    /**
     * Builds a Target that shows the loaded bitmap in imageView and stores it in sourse only when
     * current_photo equals the last built position.
     */
    private Target getTarget() {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
                if (current_photo == CustomPagerAdapterUserPhoto.position) {
                    setSourse(bitmap);

                }


            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("onPrepareLoad", "onPrepareLoad");
            }
        };
        return target;
    }

    /**
     * Reloads the selected photo and writes it as a PNG named Name into an "images" folder under
     * the app's external Pictures directory. It then shares the file through a FileProvider
     * content URI in a chooser.
     */
    public void shareDrawable() {
        try {
            Picasso.get().load(data.get(selectedPosition).getImg()).into(shareTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {

                        Log.d("Alpha", "Name " + Name + "  == " + sourse);
                        File imagesFolder = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images");
                        imagesFolder.mkdirs();

                        File file = new File(imagesFolder, Name);
                        FileOutputStream stream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                        // The authority must match a FileProvider declared for the package with a
                        // ".provider" suffix; otherwise getUriForFile throws, which the catch
                        // below reports as an error toast.
                        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // Grants the receiving app read access to the content URI, so it can open
                        // the file without storage permission of its own.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        mContext.startActivity(Intent.createChooser(shareIntent, "Share to ..."));

                    } catch (Exception e) {
                        Log.d("Alpha", "e " + e.getLocalizedMessage());
                        Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
            // This runs as soon as the load has been started, not when the file has been written,
            // because Picasso delivers the bitmap later.
            img_btn_share.setEnabled(true);
        } catch (Exception e) {
            Log.d("Alpha", "e " + e.getLocalizedMessage());
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
        }
    }

    public void setSourse(Bitmap sourse) {
        this.sourse = sourse;

    }

    /**
     * Reloads the selected photo from its URL and writes it as a JPEG at quality 90 into the
     * public Pictures directory under Name. The media scanner is then told about the file. Every
     * outcome of the load re-enables the share button.
     */
    private void saveImage(Bitmap finalBitmap) {
        File file;
        // Captured now because later page builds can reassign the img_btn_share field before the
        // load completes.
        final ImageButton shareButton = img_btn_share;
        File folder = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES) + File.separator);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File myDir = new File(folder.getAbsolutePath());
        myDir.mkdirs();
        file = new File(myDir, Name);


        // An earlier file with the same name is removed first, so the save replaces it.
        if (file.exists()) file.delete();
        Picasso.get().load(data.get(selectedPosition).getImg()).into(saveTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    Toast.makeText(mContext, mContext.getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                    shareButton.setEnabled(true);
                    galleryAddPic(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                    shareButton.setEnabled(true);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                shareButton.setEnabled(true);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

    }


    // Add the picture to gallery
    private void galleryAddPic(File f) {
        // Broadcasting the file URI to the media scanner makes the saved picture appear in gallery
        // apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }


}

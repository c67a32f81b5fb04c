/*
 * Shows a screen for one PowerPoint document and lets the user download it to open or share. It
 * reads the link, title, optional description, document id and file extension from the launch
 * extras, and colors the toolbar and buttons from the user's saved theme. Both download buttons
 * start a DownloadTask, which switches between the content and loading panels and writes progress
 * into this screen's views. The activity keeps at most one task in downloadTask and replaces it
 * only once isFinished() is true. Leaving while that task is unfinished asks for confirmation, and
 * onDestroy cancels the task; the open and share buttons get their listeners only after the
 * storage write permission is granted.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PPT;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.CommentActivity;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class ActivityPPT extends AppCompatActivity  {
    ImageButton beack;
    Button btn_open;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Download link from the "pas" extra; empty when the activity is started without extras.
     */
    String documentUrl;
    String title;
    String description;
    TextView no_data,tv_ppt,tv_ppt_prosent,tv_ppt_load_text, tv_ppt_description;

    /**
     * Current or last download task; null until the first tap and again after onDestroy.
     */
    DownloadTask downloadTask;
    ProgressBar progressBar_load_ppt;
    LinearLayout ll_ppt,ll_load_ppt;
    ImageButton img_btn_share;
    ImageButton showInfoInPDF;
    /**
     * Document id from the "id" extra; 0 means no id, which hides the comment button.
     */
    int id = 0;
    /**
     * Appended to the title to form the saved file name, e.g. title "Report" with extension ".ppt"
     * gives "Report.ppt"; empty when no "newstr" extra was supplied.
     */
    String fileExtension ="";
    /**
     * Starts the screen with only a link and title, so description, id and extension fall back to
     * their defaults in onCreate. FLAG_ACTIVITY_NEW_TASK lets callers that are not activities
     * start it.
     */
    public static void newInstance(Context context, String title, String link) {

        Intent intent = new Intent(context, ActivityPPT.class);
        Bundle bundle = new Bundle();
        bundle.putString("pas", link);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds a description, which makes the info button visible, and the extension used to name the
     * saved file.
     */
    public static void newInstance(Context context, String title, String link, String description, String fileExtension) {

        Intent intent = new Intent(context, ActivityPPT.class);
        Bundle bundle = new Bundle();
        bundle.putString("pas", link);
        bundle.putString("title", title);
        bundle.putString("description", description );
        bundle.putString("newstr", fileExtension );
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Full form; a non-zero id is one of the two conditions for showing the comment button.
     */
    public static void newInstance(Context context, String title, String link, String description, int id, String fileExtension) {

        Intent intent = new Intent(context, ActivityPPT.class);
        Bundle bundle = new Bundle();
        bundle.putString("pas", link);
        bundle.putString("title", title);
        bundle.putString("description", description );
        bundle.putString("newstr", fileExtension );
        bundle.putInt("id", id );
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font style is applied to the theme before setContentView so the inflated views pick
        // it up.
        this.getTheme().applyStyle(MyApplication.getInstance().getPrefManager().getFontStyle().getResId(), true);
        Bundle extras = getIntent().getExtras();

        // Without extras, description stays null; the null check before showing the info button
        // covers that case.
        if(extras == null) {
            documentUrl= "";
            title = "";
        } else {
            documentUrl= extras.getString("pas");
            title = extras.getString("title", "");
            description = extras.getString("description", "");
            id = extras.getInt("id", 0);
            fileExtension = extras.getString("newstr", "");
            Log.d("Alpha", "" + id);
        }

        setContentView(R.layout.activity_ppt);

        toolbar = (Toolbar) findViewById(R.id.toolbar_pdf);

        setSupportActionBar(toolbar);

        toolbar_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        beack = (ImageButton) toolbar.findViewById(R.id.img_btn_beack);
        showInfoInPDF = (ImageButton) toolbar.findViewById(R.id.showInfoInPDF);
        img_btn_share = (ImageButton) toolbar.findViewById(R.id.img_btn_share);

        no_data = (TextView) findViewById(R.id.tv_empty);
        ll_ppt = (LinearLayout) findViewById(R.id.ll_ppt);
        ll_load_ppt = (LinearLayout) findViewById(R.id.ll_load_ppt);
        tv_ppt_load_text = (TextView) findViewById(R.id.tv_ppt_load_text);
        tv_ppt_prosent = (TextView) findViewById(R.id.tv_ppt_prosent);
        tv_ppt = (TextView) findViewById(R.id.tv_ppt);
        tv_ppt_description = (TextView) findViewById(R.id.tv_ppt_description);
        btn_open = (Button) findViewById(R.id.btn_open);
        progressBar_load_ppt = (ProgressBar) findViewById(R.id.progressBar_load_ppt);

        btn_open.setTypeface(Typeface.createFromAsset(getAssets(), "ip.ttf"));


        // The background is cast to GradientDrawable, so the layout must give btn_open a shape
        // drawable; its fill is then set to the theme's primary color.
        GradientDrawable bgShape = (GradientDrawable) btn_open.getBackground();
        bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        btn_open.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));

        tv_ppt_prosent.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        tv_ppt.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        // Description text uses the secondary text color at 40% opacity, produced by addAlpha.
        tv_ppt_description.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.4f)));
        toolbar.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));

        // Each vector icon is created and then tinted with SRC_ATOP so it takes the on-primary
        // color.
        Drawable drawable = VectorDrawableCompat.create(getResources(),  R.drawable.arrow_left, null);
        drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
        beack.setImageDrawable(drawable);
        drawable = VectorDrawableCompat.create(getResources(),  R.drawable.share, null);
        drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
        img_btn_share.setImageDrawable(drawable);
        toolbar_title.setText(title);
        toolbar_title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        // The info icon is looked up by the current icon set name plus "__info", with
        // icon_set_default__info as the fallback resource.
        showInfoInPDF.setImageDrawable(SetIcon.SetIconConstructor(this, MyApplication.getInstance().getPrefManager().getIconSet()+"__info", R.drawable.icon_set_default__info, "ColorTextOnPrimary"));
        // The built-in action bar title is hidden because toolbar_title shows the document title
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The info button only appears when there is a description to show.
        if (description == null || description.equals("")) showInfoInPDF.setVisibility(View.GONE);
        else showInfoInPDF.setVisibility(View.VISIBLE);

        showInfoInPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the description under the document title; Ok does nothing
                // beyond closing it.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPPT.this);

                builder.setMessage(description)
                        .setTitle(title);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
        // The download buttons are wired only in onPermissionGranted because DownloadTask writes
        // into a folder on external storage; until then, taps on them do nothing.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                btn_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Switches to the loading panel at once; DownloadTask.onPostExecute
                        // switches back.
                        ll_ppt.setVisibility(View.GONE);
                        ll_load_ppt.setVisibility(View.VISIBLE);

                        // isFinished() turns true only in onPostExecute, so a new task starts only when
                        // none exists or the last one has finished. A click during a download just
                        // shows the loading panel again.
                        if (downloadTask == null || downloadTask.isFinished()) {

                            // true tells the task to open the file in a viewer when the download
                            // completes.
                            downloadTask = new DownloadTask(ActivityPPT.this, tv_ppt_prosent, documentUrl, ll_ppt, ll_load_ppt, true, title, fileExtension);
                            downloadTask.execute();
                        }
                    }
                });

                img_btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ll_ppt.setVisibility(View.GONE);
                        ll_load_ppt.setVisibility(View.VISIBLE);

                        if (downloadTask == null || downloadTask.isFinished()) {

                            // false tells the task to hand the downloaded file to a share chooser
                            // instead of opening it.
                            downloadTask = new DownloadTask(ActivityPPT.this, tv_ppt_prosent, documentUrl, ll_ppt, ll_load_ppt, false, title, fileExtension);
                            downloadTask.execute();
                        }
                    }
                });

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {


            }
        };
        // TedPermission requests WRITE_EXTERNAL_STORAGE if it is not yet held and reports the
        // outcome to the listener above.
        new TedPermission(getApplicationContext())
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

        // The toolbar back arrow follows the same rule as onBackPressed: an unfinished download
        // needs confirmation before leaving.
        beack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadTask != null && !downloadTask.isFinished()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ActivityPPT.this);

                    builder.setMessage(getString(R.string.stop_load_description))
                            .setTitle(getString(R.string.stop_load));
                    builder.setPositiveButton(getString(R.string.exit_alert), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishing leads to onDestroy, which cancels the running download.
                            finish();

                        }
                    });
                    builder.setNegativeButton(getString(R.string.undo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    finish();
                }
            }
        });
        //=======================COMENT================================
        //=============================================================
        Button commentBtn = (Button) findViewById(R.id.commentBtn);
        // no comments without a document id
        if(id==0){
            commentBtn.setVisibility(View.GONE);
        }

        //настройка видимости кнопки
        SharedPreferences sPref = getSharedPreferences("myPref", MODE_PRIVATE);
        // The button also stays hidden unless the "commentStatus" preference is true, and that
        // preference defaults to false, so both this flag and a non-zero id are required.
        if(!sPref.getBoolean("commentStatus", false)){
            commentBtn.setVisibility(View.GONE);
        }
        // On API 21 and later, the background must be a RippleDrawable with a GradientDrawable
        // layer whose id is commentBtnShape; that layer gets a 10-pixel outline in the primary
        // color.
        if (android.os.Build.VERSION.SDK_INT >= 21) {

            final RippleDrawable btnShape = (RippleDrawable) commentBtn.getBackground();
            final GradientDrawable btnShape2 = (GradientDrawable) btnShape.findDrawableByLayerId(R.id.commentBtnShape);
            commentBtn.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            btnShape2.setStroke(10, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        }

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CommentActivity receives the title as "docTitle" and the document id as "id".
                Intent intent = new Intent(getBaseContext(),CommentActivity.class);
                intent.putExtra("docTitle",title);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("exists", "onDestroy");
        // cancel(true) interrupts the worker thread; doInBackground checks isCancelled() between
        // reads and deletes the partial file. Setting the field to null drops the task's
        // references to this screen's views.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }



    @Override
    public void onBackPressed() {

        // Same confirmation as the toolbar arrow; choosing undo keeps the download running.
        if (downloadTask != null && !downloadTask.isFinished()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ActivityPPT.this);

            builder.setMessage(getString(R.string.stop_load_description))
                    .setTitle(getString(R.string.stop_load));
            builder.setPositiveButton(getString(R.string.exit_alert), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();

                }
            });
            builder.setNegativeButton(getString(R.string.undo), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            finish();
        }

    }
}

/*
 * Shows a document in a viewer screen. newInstance packs the title, path, description, share flag,
 * optional id and extension into the intent. onCreate reads them, themes the toolbar from the
 * user's preferences, and passes the path to a ViewPdf that is driven by a PresenterPdf subscribed
 * to Constants.PDF; onDestroy unsubscribes it. The static page_in_file is shared with ViewPdf: the
 * viewer's page listener writes it, onSaveInstanceState stores it, and onCreate restores it (or
 * resets it to 0) before the presenter starts loading, so a recreated screen reopens on the last
 * page. Sharing works only when _public is 1, and the comment button appears only for a nonzero id
 * when commentStatus is on.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PDF.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.Presenter.PresenterPdf;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.View.ViewPdf;
import com.welbedex.moyproffsoyuz.CommentActivity;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.PDFLoader;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * Activity просмотра PDF файла
 */


public class ActivityShowPdf extends AppCompatActivity {

    PresenterPdf presenterPdf;
    ViewPdf viewPdf;
    Toolbar toolbar;
    TextView toolbar_title, no_data;
    ImageButton img_btn_share, showInfoInPDF;
    LinearLayout ll_background_image;
    ProgressBar progressBarDoc;

    /**
     * Static, so it is shared by every instance. ViewPdf's page-change listener writes it, and
     * ViewPdf reads it as the page the viewer opens on.
     */
    public static int page_in_file;
    /**
     * Read by ViewPdf.OnCreate to set the progress bar's visibility before loading begins.
     */
    public static  boolean show_progres = false;
    ImageButton beack;
    /**
     * 1 lets the share button download the document; any other value only shows a toast.
     */
    int _public;
    String documentUrl, title, description, fileExtension = "";
    /**
     * 0 means there is no comment thread, and the comment button stays hidden. It is also the
     * value read when the intent carries no "id" extra.
     */
    int id = 0;
    /**
     * Leaves out the "id" extra, so onCreate reads id 0 and hides the comment button.
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-activity context such as the
     * application context.
     */
    public static  void  newInstance(Context context, String title,  String documentUrl, String description, int _public, String fileExtension){
        Intent intent = new Intent(context, ActivityShowPdf.class);
        Bundle bundle = new Bundle();
        bundle.putInt("_public", _public);
        bundle.putString("pas", documentUrl);
        bundle.putString("description", description);
        bundle.putString("title", title);
        bundle.putString("newstr", fileExtension);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the other newInstance, but it also stores the id that enables the comment button and
     * is passed on to CommentActivity.
     */
    public static  void  newInstance(Context context, String title,  String documentUrl, String description, int _public, int id, String fileExtension){
        Intent intent = new Intent(context, ActivityShowPdf.class);
        Bundle bundle = new Bundle();
        bundle.putInt("_public", _public);
        bundle.putString("pas", documentUrl);
        bundle.putString("description", description);
        bundle.putString("title", title);
        bundle.putInt("id", id);
        bundle.putString("newstr", fileExtension);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {


        // Saves the page the viewer is currently on, so onCreate can restore it after the activity
        // is recreated.
        outState.putInt("page_in_file", page_in_file);
        super.onSaveInstanceState(outState);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Применение темы приложения по настройкам пользователя
        getTheme().applyStyle(MyApplication.getInstance().getPrefManager().getFontStyle().getResId(), true);

        // Without extras the path is empty, so ViewPdf shows the "no data" text. The description
        // stays null, which hides the info button.
        Bundle extras = getIntent().getExtras();
        if(extras ==null) {
            documentUrl= "";
            title= "";
        } else {
            // These keys must match the ones written by newInstance; a missing id or extension
            // falls back to 0 or an empty string.
            _public = extras.getInt("_public");
            documentUrl = extras.getString("pas");
            title = extras.getString("title", "");
            description = extras.getString("description", "");
            id = extras.getInt("id", 0);
            fileExtension = extras.getString("newstr", "");
            Log.d("Alpha", ""+id);
        }

        setContentView(R.layout.test_pdf);
        toolbar = (Toolbar) findViewById(R.id.toolbar_pdf);
        setSupportActionBar(toolbar);

        ll_background_image = (LinearLayout)findViewById(R.id.ll_background_image);
        toolbar_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        beack = (ImageButton) toolbar.findViewById(R.id.img_btn_beack);
        img_btn_share = (ImageButton) toolbar.findViewById(R.id.img_btn_share);

        no_data = (TextView) findViewById(R.id.tv_empty);
        showInfoInPDF = (ImageButton) toolbar.findViewById(R.id.showInfoInPDF);

        progressBarDoc = (ProgressBar) findViewById(R.id.progressBarDoc);

        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);

        showInfoInPDF.setImageDrawable(SetIcon.SetIconConstructor(this, MyApplication.getInstance().getPrefManager().getIconSet()+"__info",R.drawable.icon_set_default__info,"ColorTextOnPrimary" ));
        ll_background_image.setBackgroundColor (Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        toolbar.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.pattern_1, null));

        // SRC_ATOP tints only the icon's drawn pixels with the text-on-primary colour and leaves
        // the transparent areas transparent.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.arrow_left, null);
        drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
        beack.setImageDrawable(drawable);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.share, null);
        drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
        img_btn_share.setImageDrawable(drawable);

        toolbar_title.setText(title);

        toolbar_title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        // The title is shown in the toolbar's own TextView, so the default action-bar title is
        // turned off to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The info button appears only when there is a non-empty description to show in the
        // dialog.
        if(description != null && !description.equals("")){
            showInfoInPDF.setVisibility(View.VISIBLE);
        } else showInfoInPDF.setVisibility(View.GONE);

        showInfoInPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityShowPdf.this);
                builder.setMessage(description)
                        .setTitle(title);
                // The Ok handler is empty because the positive button already dismisses the
                // dialog.
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });




        // Restores the page before the presenter starts loading, because MyTask reads page_in_file
        // as the page to open on.
        if(savedInstanceState!=null){
            // загрузка состояния

            page_in_file = savedInstanceState.getInt("page_in_file", 0);


        } else {
            page_in_file = 0;
        }


        beack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        img_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The downloaded file is named from the title plus the extension; for example,
                // title "Report" with ".pdf" saves "Report.pdf".
                if (_public == 1){
                    String Url = documentUrl;
                    String[] splitter = Url.split("/");
                    Log.d("Alpha", Url);

                    PDFLoader pdfLoader = new PDFLoader();
                    pdfLoader.LoadPDFExternalStorage(ActivityShowPdf.this,Url, title + fileExtension);
                }
                else {
                    Toast.makeText(getBaseContext(),getString(R.string.doc_not_download), Toast.LENGTH_SHORT ).show();
                }


            }
        });


        Log.d("Alpha", "PAS "+documentUrl);
        // The presenter has to receive the view before create(), because create() calls
        // ViewPdf.OnCreate and that starts the load.
        viewPdf = new ViewPdf(pdfView,documentUrl, no_data, progressBarDoc, img_btn_share, this);
        if (presenterPdf== null){
            presenterPdf = new PresenterPdf(getApplicationContext());
            presenterPdf.subscrible(Constants.PDF);

        }

        presenterPdf.setView(viewPdf);
        presenterPdf.create();

        Button commentBtn = findViewById(R.id.commentBtn);
        // Each check can only hide the button, so it stays visible only when id is nonzero and
        // commentStatus in "myPref" is true.
        if(id == 0) {
            commentBtn.setVisibility(View.GONE);
        }
        SharedPreferences settings = getSharedPreferences("myPref", 0);
        Log.d("Alpha", "000");
        if (settings.getBoolean("commentStatus", false) == false) {
            Log.d("Alpha", "111");
            commentBtn.setVisibility(View.GONE);
        }

        // From Lollipop on, the background is a RippleDrawable with a GradientDrawable layer
        // commentBtnShape. That layer gets a 10-pixel stroke and the text gets the primary colour;
        // older versions keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RippleDrawable rippleBackground = (RippleDrawable) commentBtn.getBackground();

            GradientDrawable shape = (GradientDrawable) rippleBackground.findDrawableByLayerId(R.id.commentBtnShape);
            commentBtn.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));

            shape.setStroke(10,Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        }

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CommentActivity receives the document title and the id that selects its comment
                // thread.
                Intent intent = new  Intent (getBaseContext(), CommentActivity.class);
                intent.putExtra("docTitle", title);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the subscrible call made in onCreate when the presenter was created.
        presenterPdf.unsubscrible();
    }
}

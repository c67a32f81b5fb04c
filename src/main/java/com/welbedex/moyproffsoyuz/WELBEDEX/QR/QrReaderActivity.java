/*
 * Full-screen QR scanner that shows the text of each newly read code and sends it to the server
 * with RetrofitQR. onCreate applies the saved font style, sets up the toolbar and the overlay
 * colours, and configures the reader for decoding, periodic autofocus, torch and the back camera.
 * The camera runs only between onResume and onPause, and onResume also clears lastQr so the same
 * code can be sent again after the user returns. The back key, the back arrow and the overlay
 * panel all restart MainActivity as a fresh task instead of simply finishing this screen.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QR;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.QR.Internet.RetrofitQR;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QrReaderActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    Toolbar toolbar;
    ImageView beack;
    QRCodeReaderView qrCodeReaderView;
    TextView textView,toolbar_title;
    LinearLayout linearLayout;
    ImageView imageViewQR;
    String lastQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied before setContentView so the views it inflates pick up the chosen
        // font attributes.
        getTheme().applyStyle(MyApplication.getInstance().getPrefManager().getFontStyle().getResId(), true);
        setContentView(R.layout.app_bar_qr);
        toolbar = (Toolbar) findViewById(R.id.toolbar_qr);
        imageViewQR = (ImageView) findViewById(R.id.imageViewQR);
        beack = (ImageView) findViewById(R.id.beack);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        qrCodeReaderView = (QRCodeReaderView)findViewById(R.id.qrdecoderview);
        textView = (TextView)findViewById(R.id.textView);
        toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);

        qrCodeReaderView.setOnQRCodeReadListener(this);
        toolbar_title.setTextColor(Color.WHITE);

        qrCodeReaderView.setQRDecodingEnabled(true);
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setTorchEnabled(true);
        qrCodeReaderView.setBackCamera();
        textView.setTextColor(Color.WHITE);

        // The cast needs the layout's background to be a GradientDrawable; any other drawable
        // throws ClassCastException.
        GradientDrawable bgShape = (GradientDrawable)linearLayout.getBackground();
        // The colour is in ARGB form: alpha 0x69 (105 of 255, about 41 percent opaque) over black.
        bgShape.setColor(Color.parseColor("#69000000"));

        imageViewQR.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.qr_rect, null));
        beack.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.arrow_left,null));

        beack.setOnClickListener(OnClick);
        linearLayout.setOnClickListener(OnClick);
    }

    /**
     * One listener is shared by the back arrow and the overlay panel, so tapping either leaves the
     * scanner.
     */
    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK finishes every activity in the current task, this one
            // included, so no finish() call is needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    };
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Each frame that shows the same code decodes it again; it is sent once until resume.
        if (text.equals(lastQr)) return;
        // Stored before the request starts so later frames with the same text return early;
        // reading a different code replaces it, so switching between two codes sends each one
        // again.
        lastQr = text;
        textView.setText(text);
        new RetrofitQR(this,text).execute();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume so a code sent before the pause can be sent again.
        lastQr = null;
        qrCodeReaderView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped while the activity is paused and restarted by onResume.
        qrCodeReaderView.stopCamera();
    }
}

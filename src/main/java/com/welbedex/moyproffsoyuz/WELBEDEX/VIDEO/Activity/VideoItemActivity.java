/*
 * Plays one bundled video full screen. onCreate reads a raw resource name from the "video_id"
 * extra and resolves it to a resource id. It builds an android.resource URI for the VideoView and
 * starts playback with a MediaController attached. When playback ends, the activity navigates back
 * to whatever launched it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

public class VideoItemActivity extends AppCompatActivity {
    VideoView videoView;
    Context context;
    MediaController mc;
    String video_path;

    public VideoItemActivity() {
        // The context field points at this activity instance, but onCreate uses this and
        // getApplicationContext directly instead.
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_item_activity);
        videoView = (VideoView) findViewById(R.id.videoView);
        getTheme().applyStyle(MyApplication.getInstance().getPrefManager().getFontStyle().getResId(), true);
        Bundle extras = getIntent().getExtras();
        // If the intent carries no extras, video_path stays null when it is looked up below.
        if(extras !=null)
        {
            video_path = extras.getString("video_id");
        }
        // The name is resolved as a raw resource, so "intro" would give the id of res/raw/intro. A
        // name with no match gives 0, and the URI then ends in "/0".
        int video_id = getResources().getIdentifier(video_path, "raw", getPackageName());
        String pathString = "android.resource://" + getApplicationContext().getPackageName() + "/" + video_id;
        videoView.setVideoURI(Uri.parse(pathString));
        mc = new MediaController(this);
        mc.setAnchorView(videoView);
        videoView.setMediaController(mc);
        videoView.requestFocus(0);
        // start is called straight after setVideoURI; the VideoView begins playing once its player
        // is prepared.
        videoView.start();
        // Each touch on the controller flips it between shown and hidden, and returning true
        // consumes the event.
        mc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mc.isShowing())  mc.hide();
                else mc.show();
                return true;
            }
        });

        // At the end of playback onBackPressed closes this screen. An IllegalStateException from
        // it is logged rather than propagated.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("videoC", "on complation");
                try {
                    onBackPressed();
                } catch (IllegalStateException e) {
                    Log.d("Error", "Here we crushed! "+ e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}

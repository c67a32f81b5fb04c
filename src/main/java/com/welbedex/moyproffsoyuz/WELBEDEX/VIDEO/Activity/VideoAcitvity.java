package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Adapter.VideoAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Model.ModelVideo;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Object.RaitingVideoObject;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

/**
 * Pager of the videos with their star ratings. The grid sets CurrentPosition and section_id before
 * starting it; VideoAdapter.current_position follows the page on screen, so a tap plays that video.
 */
public class VideoAcitvity extends AppCompatActivity {
    public static int CurrentPosition;
    public static int section_id;
    public static ArrayList<RaitingVideoObject> dataVideo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pager_activity);
        // Same list, in the same order, as the grid that was tapped.
        dataVideo = new ModelVideo().getAllVideo(this, DB.mDB);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new VideoAdapter(this, dataVideo, section_id));
        viewPager.setCurrentItem(CurrentPosition);
        VideoAdapter.current_position = CurrentPosition;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CurrentPosition = position;
                VideoAdapter.current_position = position;
            }
        });
    }
}

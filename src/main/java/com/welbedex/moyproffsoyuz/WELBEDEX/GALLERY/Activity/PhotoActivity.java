package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Adapter.CustomPagerAdapter;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGallery;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

/**
 * Full-screen pager of a gallery tab's photos. The grid hands the list and the tapped position over
 * in the static fields before starting it; show is the header/footer state shared by all pages.
 */
public class PhotoActivity extends AppCompatActivity {
    public static boolean show = true;
    public static ArrayList<PhotoGallery> dataPhoto = new ArrayList<>();
    public static int CurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pager_activity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new CustomPagerAdapter(this, dataPhoto));
        viewPager.setCurrentItem(CurrentPosition);
        CustomPagerAdapter.current_game = CurrentPosition;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CurrentPosition = position;
                CustomPagerAdapter.current_game = position;
            }
        });
    }
}

package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Adapter.CustomPagerAdapterUserPhoto;
import com.welbedex.moyproffsoyuz.Objects.UserPhotoGalleryObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

/**
 * Full-screen pager of a user gallery tab's photos. The grid hands the list and the tapped position
 * over in the static fields; the adapter's selectedPosition follows the page on screen, so share
 * and save take that photo.
 */
public class PhotoUserActivity extends AppCompatActivity {
    public static boolean show = true;
    public static ArrayList<UserPhotoGalleryObject> dataPhoto = new ArrayList<>();
    public static int CurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pager_activity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new CustomPagerAdapterUserPhoto(this, dataPhoto));
        viewPager.setCurrentItem(CurrentPosition);
        CustomPagerAdapterUserPhoto.selectedPosition = CurrentPosition;
        CustomPagerAdapterUserPhoto.current_photo = CurrentPosition;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CurrentPosition = position;
                CustomPagerAdapterUserPhoto.selectedPosition = position;
                CustomPagerAdapterUserPhoto.current_photo = position;
            }
        });
    }
}

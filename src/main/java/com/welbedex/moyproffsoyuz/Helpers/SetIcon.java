/*
 * Builds an icon Drawable from a resource name with fallbacks, then optionally tints it.
 * Constants.ICON_TYPY picks vector drawables from "drawable/" or images from "mipmap/". If the
 * named resource is missing, it tries the same icon in the stored icon set with suffix "__1", and
 * finally the caller's rec_def resource. With Constants.COLOR_DO set, the result gets a colour
 * filter taken from preferences according to color_type.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;

public class SetIcon {
    public static Drawable SetIconConstructor(Context context, String path, Integer rec_def, String color_type) {
        Drawable dr;
        // path must contain "__", otherwise index 1 throws; "set__home__2" gives icon_name "home",
        // so the fallback name becomes e.g. "icon_set_default__home__1".
        String icon_name = path.split("__")[1];

        //SET ICON
        if (Constants.ICON_TYPY) {
            try {
                // getIdentifier yields 0 for an unknown name, and the failed lookup is caught as
                // Resources.NotFoundException to move to the next candidate.
                int resourceId = context.getResources().getIdentifier("drawable/" + path, null, context.getPackageName());
                dr = VectorDrawableCompat.create(context.getResources(), resourceId, null);
            }catch (Resources.NotFoundException e1){
                //Set default icon
                    try {
                        String path_section = MyApplication.getInstance().getPrefManager().getIconSet() + "__" + icon_name+ "__1";
                        int resourceId = context.getResources().getIdentifier("drawable/" + path_section, null, context.getPackageName());
                        dr = VectorDrawableCompat.create(context.getResources(), resourceId, null);
                    } catch (Resources.NotFoundException e) {
                       // The last fallback loads rec_def as a vector drawable in both branches.
                       dr = VectorDrawableCompat.create(context.getResources(), rec_def, null);
                    }
            }
        } else{
            try {
                int resourceId = context.getResources().getIdentifier("mipmap/" + path, null, context.getPackageName());
                dr = ContextCompat.getDrawable(context, resourceId);
            }catch (Resources.NotFoundException e1){
                //Set default icon
                try {
                    String path_section = MyApplication.getInstance().getPrefManager().getIconSet() + "__" + icon_name+ "__1";
                    int resourceId = context.getResources().getIdentifier("mipmap/" + path_section, null, context.getPackageName());
                    dr = ContextCompat.getDrawable(context, resourceId);
                } catch (Resources.NotFoundException e) {
                    dr = VectorDrawableCompat.create(context.getResources(), rec_def, null);
                }
            }
        }
        //SET COLOR

        if (Constants.COLOR_DO) {
            // COLOR_ICON tints with the icon colour, COLOR_TEXT_ON_PRIMARY_ICON with the
            // text-on-primary colour, and anything else with the primary colour; SRC_ATOP keeps
            // the icon's shape and alpha while replacing its colour.
            if (color_type.equals(Constants.COLOR_ICON)) {
                dr.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
            } else if (color_type.equals(Constants.COLOR_TEXT_ON_PRIMARY_ICON)) {
                dr.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);
            } else {
                dr.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);
            }
        }

        return dr ;
    }
}

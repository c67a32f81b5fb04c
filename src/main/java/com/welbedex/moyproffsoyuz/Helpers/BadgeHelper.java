/*
 * Shows or hides an indicator icon on a drawer menu item. setupMessagesBadge puts a fresh action
 * view on the item, attaches a BadgeView to that view's image, and then makes both visible or gone
 * according to the flag. Each call inflates the layout again, so repeated calls never reuse an
 * earlier view.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.graphics.Color;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.welbedex.moyproffsoyuz.R;

/**
 * Shows or hides the "news" badge on a drawer menu item.
 */
public class BadgeHelper {

    public static void setupMessagesBadge(Context context, MenuItem msgItem, boolean show) {
        if (msgItem == null) {
            return;
        }
        msgItem.setActionView(R.layout.common_messages_indicator);
        ImageView imgMessagesIcon = msgItem.getActionView().findViewById(R.id.imgMessagesIcon);
        BadgeView badge = new BadgeView(context, imgMessagesIcon);
        badge.setBadgePosition(2);
        // The badge background is transparent, so only the notification drawable set on the image
        // below is seen.
        badge.setBackgroundColor(Color.TRANSPARENT);
        imgMessagesIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.notification, null));
        if (show) {
            imgMessagesIcon.setVisibility(View.VISIBLE);
            badge.show();
        } else {
            imgMessagesIcon.setVisibility(View.GONE);
            badge.hide();
        }
    }
}

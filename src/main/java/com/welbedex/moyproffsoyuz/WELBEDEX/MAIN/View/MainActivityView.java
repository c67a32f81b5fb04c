/*
 * Builds the navigation drawer of the main screen from a list of sections and styles it from
 * stored preferences. Both ViewInterface calls clear menuGroup and then run renderMenu. renderMenu
 * colours the status bar and header, rebuilds the notification badge on MainActivity's static
 * views, adds one item per section followed by push-history and settings items, and applies the
 * asset font and size to the titles. The font step finds items by position, so the order of the
 * additions and their order numbers must stay in step.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbedex.moyproffsoyuz.Helpers.BadgeHelper;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.IsEventsWithUnreadMessages;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.SectionObject;
import com.welbedex.moyproffsoyuz.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class MainActivityView implements ViewInterface {
    Context context;
    NavigationView navigationView;
    IconDrawableConstructor constructor;
    /**
     * Menu item ids for the settings and push-history entries, supplied by the caller.
     */
    private int id_last_item, Id_pushHistory;

    public MainActivityView(Context context, NavigationView navigationView, int id_last_item, int Id_pushHistory, int Id_p2p) {
        this.context = context;
        this.navigationView = navigationView;
        constructor = new IconDrawableConstructor(context);
        this.id_last_item = id_last_item;
        this.Id_pushHistory = Id_pushHistory;
    }


    /**
     * createMenu and refreshMenu do the same work: both drop the whole menuGroup and rebuild it,
     * so repeated calls do not duplicate items.
     */
    @Override
    public void createMenu(ArrayList<SectionObject> sectionObjects) {
        navigationView.getMenu().removeGroup(R.id.menuGroup);
        renderMenu(sectionObjects);
    }

    @Override
    public void refreshMenu(ArrayList<SectionObject> sectionObjects) {
        navigationView.getMenu().removeGroup(R.id.menuGroup);
        renderMenu(sectionObjects);
    }

    private void renderMenu(ArrayList<SectionObject> sectionObjects) {
        // setStatusBarColor exists only from API 21, so older devices keep their theme colour.
        // parseColor throws IllegalArgumentException if the stored colour string does not parse.
        if (Build.VERSION.SDK_INT >= 21) {
            ((Activity) context).getWindow()
                    .setStatusBarColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        }
        // Updates static views owned by MainActivity. A new BadgeView is attached on every render,
        // and its 12 dp size goes through dpToPx.
        MainActivity.notification.setImageDrawable(SetIcon.SetIconConstructor(context,
                MyApplication.getInstance().getPrefManager().getIconSet() + "__notification", R.drawable.icon_set_default__notification, Constants.COLOR_TEXT_ON_PRIMARY_ICON));
        MainActivity.badge_push = new BadgeView(context, MainActivity.notification);
        Drawable drawable_notif = VectorDrawableCompat.create(context.getResources(), R.drawable.notification, null);
        MainActivity.badge_push.setBackground(drawable_notif);
        MainActivity.badge_push.setWidth(dpToPx(12, context));
        MainActivity.badge_push.setHeight(dpToPx(12, context));
        if (Constants.SHOW_BADGE_PUSH) {
            List<Fragment> fragments = MainActivity.fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                Fragment mCurrentFragment = MainActivity.fragmentManager.getFragments().get(fragments.size() - 1);
                if (mCurrentFragment != null && mCurrentFragment.getClass().getName().equals("com.example.aboutthecode.welbedex.WELBEDEX.MAIN.Fragments.MainFragment")) {
                }
            }
        } else {
            MainActivity.badge_push.hide();
        }
        // A single state, enabled, is mapped to the one preference colour; when COLOR_DO is off, a
        // null tint list leaves the icons in their own drawable colours.
        final int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}
        };


        final int[] colors = new int[] {
                Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon())

        };
        if (Constants.COLOR_DO)navigationView.setItemIconTintList(new ColorStateList(states, colors));
        else navigationView.setItemIconTintList(null);




        final Menu menu = navigationView.getMenu();
        // Each section becomes an item in menuGroup with order i*100, so items sort by list
        // position; for example, the third section gets order 200. Orders stay below the 10000 of
        // the fixed items for the first 100 sections.
        for (int i = 0; i < sectionObjects.size(); i++) {
            Drawable icon = constructor.getIconDrawable(sectionObjects.get(i).getType(), sectionObjects.get(i).getIcon());

            // Only a news value of exactly 1 turns the badge on.
            boolean isNews = sectionObjects.get(i).getNews() == 1 ? true : false;
            BadgeHelper.setupMessagesBadge(context, menu.add(R.id.menuGroup, sectionObjects.get(i).getId(), i * 100, sectionObjects.get(i).getName())
                    .setIcon(icon), isNews);
            // getItem uses the position in the sorted menu, so it reaches the item just added only
            // while nothing else in the menu is ordered before it apart from earlier sections.
            applyFontToMenuItem(menu.getItem(i));
        }

        View headerview = navigationView.getHeaderView(0);
        ImageView nav_header_logo = (ImageView)headerview.findViewById(R.id.nav_header_logo);
        LinearLayout nav_header_layout = (LinearLayout)headerview.findViewById(R.id.ll_navigation_header);
        nav_header_logo.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        nav_header_layout.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));


        // Push history and settings share order 10000, and equal orders keep insertion order. Push
        // history therefore sits at position size and settings at size+1, which the font calls
        // below rely on.
        menu.add(R.id.menuGroup, Id_pushHistory, 10000,
                context.getResources().getString(R.string.push_history)).
                setIcon(SetIcon.SetIconConstructor(context,
                        MyApplication.getInstance().getPrefManager().getIconSet() + "__notification", R.drawable.icon_set_default__notification, Constants.COLOR_ICON));


        menu.add(R.id.menuGroup, id_last_item, 10000,
                context.getResources().getString(R.string.settings)).setIcon(SetIcon.SetIconConstructor(context,
                MyApplication.getInstance().getPrefManager().getIconSet() + "__settings", R.drawable.settings_sibur, Constants.COLOR_ICON));



        // The lookup is by id, so the badge lands on push history whatever the ordering.
        setupMessagesBadge(navigationView.getMenu().findItem(Id_pushHistory));
        applyFontToMenuItem(menu.getItem(sectionObjects.size() + 1));
        applyFontToMenuItem(menu.getItem(sectionObjects.size()));
        // The group is exclusive: checking one drawer item unchecks the others.
        menu.setGroupCheckable(R.id.menuGroup, true, true);
    }


    /**
     * Sets the indicator layout as the item's action view on each call; if that layout has no
     * imgMessagesIcon, nothing more happens.
     */
    private void setupMessagesBadge(MenuItem msgItem) {

        msgItem.setActionView(R.layout.common_messages_indicator);

        if(msgItem.getActionView().findViewById(R.id.imgMessagesIcon) != null) {
            ImageView imgMessagesIcon = (ImageView) msgItem.getActionView().findViewById(R.id.imgMessagesIcon);
            BadgeView messageCenterBadge = null;
            if (messageCenterBadge == null) {
                messageCenterBadge = new BadgeView(context, imgMessagesIcon);
                // The badge sits at position 2 with a transparent background, and the icon shows
                // the notification drawable; SHOW_BADGE_PUSH then decides whether both are shown.
                messageCenterBadge.setBadgePosition(2);
                messageCenterBadge.setBackgroundColor(Color.TRANSPARENT);
                Drawable drawable_notif = VectorDrawableCompat.create(context.getResources(), R.drawable.notification, null);
                imgMessagesIcon.setImageDrawable(drawable_notif);

            }
            if (Constants.SHOW_BADGE_PUSH) {
                messageCenterBadge.show();
                imgMessagesIcon.setVisibility(View.VISIBLE);
            } else {
                imgMessagesIcon.setVisibility(View.GONE);
                messageCenterBadge.hide();
            }
        }
    }

    /**
     * Wraps the whole title in a span with the asset font ip.ttf, which is loaded from assets
     * again on each call.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "ip.ttf");

        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // "Small", "Medium" and "Large" scale the title by 0.9, 1.0 and 1.2, so 20 sp text becomes
        // 18, 20 or 24 sp. Any other title adds no size span, and the match is case-sensitive.
        switch (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle()) {
            case "Small":
                mNewTitle.setSpan(new RelativeSizeSpan(0.90f), 0, mNewTitle.length(), 0);
                break;
            case "Medium":
                mNewTitle.setSpan(new RelativeSizeSpan(1.00f), 0, mNewTitle.length(), 0);
                break;
            case "Large":
                mNewTitle.setSpan(new RelativeSizeSpan(1.20f), 0, mNewTitle.length(), 0);
                break;
        }
        mi.setTitle(mNewTitle);
    }
    /**
     * Scales by the logical display density. For example, a density of 2.0 gives a factor of
     * 2.0, so 12 dp becomes round(24.0) = 24 px.
     */
    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }
    /**
     * Reads the stored event id from preferences and returns what
     * IsEventsWithUnreadMessages.isRead reports for it.
     */
    private boolean isRead() {
        ArrayList<Integer> ads = new ArrayList<>();
        int id_event = MyApplication.getInstance().getPrefManager().getEvent_id();

        IsEventsWithUnreadMessages isEventsWithUnreadMessages = new IsEventsWithUnreadMessages();
        boolean isEventRead = isEventsWithUnreadMessages.isRead(id_event, context);
        return isEventRead;

    }
}

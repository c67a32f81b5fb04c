/*
 * Shows the app's sections as a grid of square cells with a title, an icon and an optional "new"
 * badge, one cell per SectionObject. The constructor reads the screen width once and derives two
 * sizes. magicSize is a third of the width, used for each cell's side. imageSize is 40% of that,
 * used for each icon. For a width of 1080 px, magicSize is 360 and imageSize is 144. getView
 * builds and animates a cell only when it cannot reuse one, then fills it on every call from the
 * item at that position. A ViewHolder kept as the view's tag saves repeated view lookups.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.SectionObject;
import com.welbedex.moyproffsoyuz.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

public class MainGridAdapter extends ArrayAdapter<SectionObject> {
    Animation animation;
    /**
     * Badge side in dp, converted on each bind by dpToPx; at density 2.0 it becomes 36 px.
     */
    final int BADGE_SIZE = 18;

    private ArrayList<SectionObject> data = new ArrayList<>();
    private Context context;
    private int imageSize;
    private int magicSize;
    LayoutInflater inflater;
    IconDrawableConstructor iconConstrucror;


    public MainGridAdapter(Context context, ArrayList<SectionObject> data, LayoutInflater inflater) {
        super(context, R.layout.main_item, data);
        this.context = context;
        this.inflater = inflater;
        this.data = data;
        iconConstrucror = new IconDrawableConstructor(context);

        animation = AnimationUtils.loadAnimation(context, R.anim.myalpha);

        //calc ikons size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int allWidth = metrics.widthPixels;
        // Integer division drops the remainder, so 1081 px also gives 360.
        magicSize = allWidth / 3;
        Double imageWidth = magicSize * 0.4;
        imageSize = imageWidth.intValue();

    }

    /**
     * Start delay in milliseconds for the next newly built cell's fade-in. It grows by 30 for each
     * cell and is never reset, so each later cell starts fading later.
     */
    int offset = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new views are sized, given a badge and animated; recycled views skip all of this
        // and are just rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_item, parent, false);
            holder = new ViewHolder();

            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.img_item = (ImageView) convertView.findViewById(R.id.image_item);
            holder.news = (ImageView) convertView.findViewById(R.id.news);
            holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.img_item.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Keeps the icon above the view with id devider in the cell layout.
            params.addRule(RelativeLayout.ABOVE, R.id.devider);
            holder.img_item.setLayoutParams(params);
            ViewGroup.LayoutParams layoutParams = holder.rl_item.getLayoutParams();
            layoutParams.width = magicSize;
            layoutParams.height = magicSize;
            holder.rl_item.setLayoutParams(layoutParams);
            // The badge is attached to the icon image, so it is drawn relative to the icon.
            holder.badgeView = new BadgeView(context, holder.img_item);
            Float lineSpacing = new Float(0.8);
            holder.tv_item.setLineSpacing(lineSpacing, lineSpacing);
            // set animation
            animation = AnimationUtils.loadAnimation(context, R.anim.myalpha);
            animation.setStartOffset(offset);
            holder.rl_item.startAnimation(animation);
            offset += 30;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is built from the item's type together with its icon value.
        holder.img_item.setImageDrawable(iconConstrucror.getIconDrawable(data.get(position).getType(), data.get(position).getIcon()));
        holder.badgeView.setBackground(holder.drawable_notif);
        holder.badgeView.setWidth(dpToPx(BADGE_SIZE, context));
        holder.badgeView.setHeight(dpToPx(BADGE_SIZE, context));
        // The badge shows only when news is exactly 1; any other value hides it. This also clears
        // a badge left on a recycled cell.
        if (data.get(position).getNews() == 1) {
            holder.badgeView.show();
        } else {
            holder.badgeView.hide();
        }
        holder.tv_item.setText(data.get(position).getName());
        // The colour is read from preferences on every bind, so a changed theme colour takes
        // effect the next time a cell is rebound. Color.parseColor throws if the stored string is
        // not a valid colour.
        holder.tv_item.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        return convertView;
    }

    /**
     * Inner (non-static) class, because it reads the adapter's context to create its drawable.
     */
    class ViewHolder {
        ImageView news;
        RelativeLayout rl_item;
        ImageView img_item;
        TextView tv_item;
        BadgeView badgeView;
        /**
         * Each holder creates its own notification vector drawable, which getView sets as the
         * badge background.
         */
        Drawable drawable_notif = VectorDrawableCompat.create(
                context.getResources(), R.drawable.icon_notification, null);
    }

    /**
     * Scales by the logical display density. For example, a density of 2.0 turns 18 dp into 36 px.
     */
    static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }
}

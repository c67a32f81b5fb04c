package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger.BadgeView): a
 * TextView shown as a badge over a target view. The target is wrapped, in its parent and with its
 * layout params, in a FrameLayout that also holds the badge; a later badge for the same target
 * takes the place of the earlier one. A new badge is shown; hide() and show() toggle it. Badge
 * positions: 1 top left, 2 top right (the default), 3 bottom left, 4 bottom right, 5 centre.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        attach(target);
    }

    private void attach(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        if (parent instanceof Container) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof BadgeView) {
                    parent.removeViewAt(i);
                }
            }
            parent.addView(this, badgeParams);
            return;
        }
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        Container container = new Container(getContext());
        container.addView(target, new FrameLayout.LayoutParams(
                targetParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                targetParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams);
        parent.addView(container, index, targetParams);
    }

    public void setBadgePosition(int position) {
        int gravity;
        switch (position) {
            case 1: gravity = Gravity.TOP | Gravity.LEFT; break;
            case 3: gravity = Gravity.BOTTOM | Gravity.LEFT; break;
            case 4: gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
            case 5: gravity = Gravity.CENTER; break;
            default: gravity = Gravity.TOP | Gravity.RIGHT; break;
        }
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** The frame that holds a target and its badge. */
    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }
    }
}

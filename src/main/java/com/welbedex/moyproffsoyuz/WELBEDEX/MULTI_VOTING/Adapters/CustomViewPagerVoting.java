/*
 * A ViewPager that can block paging in one direction or in both. Both touch handlers pass each
 * event through IsSwipeAllowed. When it returns false the pager neither intercepts nor handles the
 * event, so it does not scroll. The allowed direction defaults to all and is changed at runtime
 * through setAllowedSwipeDirection.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPagerVoting extends ViewPager {
    private float initialXValue;
    private SwipeDirection direction = SwipeDirection.all;

    public CustomViewPagerVoting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return IsSwipeAllowed(event) ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return IsSwipeAllowed(event) ? super.onInterceptTouchEvent(event) : false;
    }

    /**
     * With left or right, ACTION_DOWN records the starting X and each ACTION_MOVE compares against
     * it. For example, a down at 200 and a move to 260 gives diffX 60, which is blocked under
     * right; a move to 150 gives -50, which is blocked under left. Other actions, such as up or
     * cancel, are always allowed.
     */
    private boolean IsSwipeAllowed(MotionEvent event) {
        if (direction == SwipeDirection.all) return true;

        if (direction == SwipeDirection.none)//disable any swipe
            return false;

        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }

        if(event.getAction()==MotionEvent.ACTION_MOVE) {
            try {
                float diffX = event.getX() - initialXValue;
                if (diffX > 0 && direction == SwipeDirection.right ) {
                    // swipe from left to right detected
                    return false;
                } else if (diffX < 0 && direction == SwipeDirection.left ) {
                    // swipe from right to left detected
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        return true;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    public SwipeDirection getAllowedSwipeDierction() {
        return direction;
    }

    /**
     * left and right name the finger movement that is blocked, not the page that is reached.
     */
    public enum SwipeDirection {
        all, left, right, none ;
    }
}

/*
 * Extends SwipeRefreshLayout so that a drag which becomes mainly horizontal is not intercepted,
 * leaving it to the child views, while vertical drags still reach the pull-to-refresh gesture. The
 * start point recorded on ACTION_DOWN is compared with each later ACTION_MOVE position.
 */
package com.quatetia.appinvest.AppGlobal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

//Não intercepta gestos horizontais, deixando-os para as views filhas
public class CSwipeRefreshLayout extends SwipeRefreshLayout {
    public float startX;
    public float startY;
    /**
     * System distance a finger may move before it counts as a drag, scaled to the screen density.
     */
    public int touchSlop;

    public CSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x, y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();

                float xDiff = Math.abs(x - startX);
                float yDiff = Math.abs(y - startY);
                // Example with a touchSlop of 8: a move of dx 20, dy 5 returns false and the child
                // keeps the gesture; dx 20, dy 30 or dx 5 falls through to the normal refresh
                // handling.
                if (xDiff > touchSlop) {
                    if (xDiff > yDiff) return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

package com.quatetia.appinvest.AppGlobal.Extras;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls so txt's left edge lines up with this view's left edge. txt must sit somewhere
     * inside this container.
     */
    public final void scrollToView(TextView txt) {
        // A handy Point structure.
        Point childOffset = new Point();
        // Fill the Point with the (x, y) coordinates of the chosen View.
        CustomHorizontalScrollView.accumulateOffset(this, txt.getParent(), txt, childOffset);
        // We don't care about the y coordinate since we are horizontally scrolling.
        smoothScrollTo(childOffset.x, 0);
    }

    // Adds the offset of each view up the hierarchy until the container is reached.
    public static void accumulateOffset(CustomHorizontalScrollView container, ViewParent vp, View descendantToFind, Point point) {
        ViewGroup parentGroup = (ViewGroup) vp;
        // getLeft and getTop are relative to the direct parent, so summing them up the chain gives
        // the position inside the container. For example, 40 within a row at 100 gives 140.
        point.x += descendantToFind.getLeft();
        point.y += descendantToFind.getTop();
        // Stops once the parent is the container itself, so the container's own offset is not
        // added.
        if (parentGroup.equals(container)) {
            return;
        }
        CustomHorizontalScrollView.accumulateOffset(container, parentGroup.getParent(), parentGroup, point);
    }

}

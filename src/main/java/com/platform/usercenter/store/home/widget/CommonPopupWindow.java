/*
 * A PopupWindow with chained setup calls. The constructor fixes a wrap-content size, a transparent
 * background and dismissal on outside touches without taking focus. setContentView(int) inflates a
 * layout and keeps its root, and setView, findViewById and showTopCenter all work on that root, so
 * it must be called before any of them.
 */
package com.platform.usercenter.store.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import java.util.Objects;

public class CommonPopupWindow extends PopupWindow {

    private Context mContext;
    private View mParentView;

    public CommonPopupWindow(Context context) {
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An argument-less ColorDrawable has color 0, so the popup background is fully
        // transparent.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(false);
    }

    public CommonPopupWindow setContentView(@LayoutRes int layoutRes) {
        // Inflated with no parent, so the layout's root is sized only by the popup's wrap-content
        // settings and not by a container.
        mParentView = LayoutInflater.from(mContext).inflate(layoutRes, null);
        setContentView(mParentView);
        return this;
    }


    public CommonPopupWindow setView(int viewRes, View.OnClickListener listener) {
        // Fails fast with a NullPointerException carrying this message if no layout has been
        // inflated yet.
        Objects.requireNonNull(mParentView, "should call setContentView before");
        View targetView = mParentView.findViewById(viewRes);
        targetView.setOnClickListener(listener);
        return this;
    }

    public CommonPopupWindow showTopCenter(View view) {
        // Measures with UNSPECIFIED specs to get the content's natural width before it is shown.
        // Example: an anchor 200px wide and 60px tall with content 120px wide gives x = 40 and y =
        // -60. That centres the popup horizontally and lifts it from below the anchor up to the
        // anchor's top edge.
        mParentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = (view.getWidth() - mParentView.getMeasuredWidth()) / 2;
        int y = -view.getHeight();
        showAsDropDown(view, x, y);
        return this;
    }

    /**
     * Searches only the inflated content root, not the window, and the result is cast to whatever
     * view type the caller expects.
     */
    public final <T extends View> T findViewById(int id) {
        return mParentView.findViewById(id);
    }


    public CommonPopupWindow setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }
}

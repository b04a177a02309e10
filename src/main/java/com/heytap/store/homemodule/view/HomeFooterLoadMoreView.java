/*
 * Load-more footer for a recycler list: it supplies the footer layout and the ids of its loading,
 * failed and ended tips, and after the base binding it can recolor the footer background and those
 * tips' text. Callers set the colors through setBlackCardArea and setTextColor before the footer
 * is bound, and a zero value means leave the default untouched.
 */
package com.heytap.store.homemodule.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.oneplus.member.R;

public class HomeFooterLoadMoreView extends LoadMoreView {

    @ColorInt
    private int itemBgColor;

    @ColorInt
    private int textColor;

    private boolean isBlackCardArea = false;

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // The background changes only when the black-card flag and a non-zero value were both
        // passed to setBlackCardArea; the stored value is resolved through ContextCompat.getColor
        // before it is applied.
        if (isBlackCardArea && itemBgColor != 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), itemBgColor));
        }
        // Zero is the unset value, so a text color of exactly 0x00000000 is never applied.
        if (textColor != 0) {
            // loading view
            View loadingTv = holder.itemView.findViewById(getLoadingTextId());
            // load fail view
            View loadFailTv = holder.itemView.findViewById(getLoadFailViewId());
            // load end view
            View loadEndTv = holder.itemView.findViewById(getLoadEndViewId());

            // findViewById returns null for an id missing from the layout, and instanceof is false
            // for null, so absent or non-text views are skipped.
            if (loadingTv instanceof TextView) {
                ((TextView) loadingTv).setTextColor(textColor);
            }
            if (loadFailTv instanceof  TextView) {
                ((TextView) loadFailTv).setTextColor(textColor);
            }
            if (loadEndTv instanceof  TextView) {
                ((TextView) loadEndTv).setTextColor(textColor);
            }
        }
    }

    /**
     * Both values are only read in the next convert, so call this before the footer is bound or
     * refresh it afterwards.
     */
    public void setBlackCardArea(boolean isBlackCardArea, @ColorInt int itemBgColor) {
        this.isBlackCardArea = isBlackCardArea;
        this.itemBgColor = itemBgColor;
    }

    /**
     * This is a separate id from getLoadingViewId and is used only here, to recolor the loading
     * text.
     */
    private int getLoadingTextId() {
        return R.id.tv_loading_text;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id returned by the getters in this class.
        return R.layout.footer_load_or_no_more_item;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_load_end_tips;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_load_fail_tips;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.tv_load_tips;
    }


    /**
     * set loading more view text color
     * @param textColor loading more view text color
     */
    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }
}

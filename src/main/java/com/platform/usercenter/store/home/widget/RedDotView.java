/*
 * A TextView badge that mirrors a red-dot node from RedDotManager. bindNode subscribes to the
 * node's LiveData, and every update goes through observerChange. That method shows the view only
 * for a node in SHOWED state while the user is logged in, then styles it by displayStyle as a
 * small dot, a text badge, a count badge or a remote image. A callback stored by the
 * observer-taking overloads receives each node after the view has been updated. The style helpers
 * all write to the same size, padding, background and text properties, so whatever one style does
 * not set is left from an earlier style.
 */
package com.platform.usercenter.store.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.heytap.store.base.core.util.DisplayUtil;
import com.heytap.store.platform.tools.ContextGetterUtils;
import com.heytap.store.platform.tools.LogUtils;
import com.oneplus.member.R;
import com.platform.usercenter.reddot.RedDotManager;
import com.platform.usercenter.reddot.model.RedDotNode;
import com.platform.usercenter.reddot.model.RedDotState;
import com.platform.usercenter.util.CommonAccountHelper;

@SuppressLint("AppCompatCustomView")
public class RedDotView extends TextView {

    /**
     * Node id from the last bindNode call with a non-empty id; getNodeId exposes it.
     */
    private String mNodeId;
    /**
     * Extra listener, called after visibility and style are applied, including with null nodes.
     */
    private Observer<? super RedDotNode> mObserver;

    public RedDotView(Context context) {
        super(context);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * observeForever keeps the subscription alive regardless of any lifecycle, and nothing in this
     * class removes it. An empty or null id returns before mNodeId changes.
     */
    public void bindNode(String nodeId) {
        LogUtils.INSTANCE.i("RedDotView nodeId = " + nodeId);
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }
        mNodeId = nodeId;
        RedDotManager.getInstance().register(nodeId)
                .observeForever(this::observerChange);
    }

    /**
     * The id check runs first, so an empty id with a null owner returns quietly instead of
     * throwing.
     */
    public void bindNode(String nodeId, LifecycleOwner lifecycleOwner) {
        LogUtils.INSTANCE.i("RedDotView nodeId = " + nodeId);
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }
        if (lifecycleOwner == null) {
            throw new IllegalArgumentException("lifecycleOwner can not null");
        }
        mNodeId = nodeId;
        // Renders the node's current state at once, before the lifecycle-bound observer is
        // attached.
        observerChange(RedDotManager.getInstance().getRedDotNode(nodeId));
        RedDotManager.getInstance().register(nodeId).observe(lifecycleOwner, node -> {
            observerChange(node);
        });
    }

    /**
     * Only stores the listener; it takes effect once a later bindNode call drives observerChange.
     */
    public void bindNode(String nodeId, Observer<? super RedDotNode> observer) {
        mObserver = observer;
    }

    /**
     * Stores the listener first so that the immediate observerChange inside bindNode(nodeId,
     * owner) already forwards to it.
     */
    public void bindNode(String nodeId, LifecycleOwner lifecycleOwner, Observer<? super RedDotNode> observer) {
        mObserver = observer;
        bindNode(nodeId, lifecycleOwner);
    }

    /**
     * All three conditions must hold to show the badge: a non-null node, SHOWED state and a
     * logged-in account. A null node hides the view and is still passed on to mObserver.
     */
    private void observerChange(RedDotNode redDotNode) {
        if (redDotNode != null && redDotNode.redDotState == RedDotState.SHOWED
                && CommonAccountHelper.syncIsLogin(ContextGetterUtils.INSTANCE.getApp())) {
            setVisibility(View.VISIBLE);
            setRedDotStyle(redDotNode);
        } else {
            setVisibility(View.GONE);
        }

        if (mObserver != null) {
            mObserver.onChanged(redDotNode);
        }
    }

    /**
     * A missing redDotInfo hides the view. An unknown style only logs, leaving the view visible
     * with whatever it showed before.
     */
    private void setRedDotStyle(RedDotNode redDotNode) {
        if (redDotNode.redDotInfo != null) {
            LogUtils.INSTANCE.i("RedDotView style = " + redDotNode.redDotInfo.displayStyle + " content = " + redDotNode.redDotInfo.content);
            // 1: plain dot, 2: text, 3: number, 4: image
            switch (redDotNode.redDotInfo.displayStyle) {
                case 1:
                    setDefaultRedStyle(redDotNode);
                    break;
                case 2:
                    setTxtRedStyle(redDotNode);
                    break;
                case 3:
                    setNumRedStyle(redDotNode);
                    break;
                case 4:
                    setImageRedStyle(redDotNode);
                    break;
                default:
                    LogUtils.INSTANCE.e("RedDotView current displayStyle not exist= " + redDotNode.nodeId);
                    break;
            }
        } else {
            setVisibility(View.GONE);
            LogUtils.INSTANCE.i("RedDotView redDotNode or redDotInfo is null");
        }
    }

    /**
     * Text badge: at least 16dp square with 6px horizontal padding, a rectangular tinted
     * background and the content as its text.
     */
    private void setTxtRedStyle(RedDotNode redDotNode) {
        setViewWH(DisplayUtil.dip2px(16), DisplayUtil.dip2px(16), 6);
        setRectBackground(redDotNode);
        setTextStyle(redDotNode, redDotNode.redDotInfo.content);
    }

    /**
     * An empty image URL returns early and keeps the previous background. Otherwise the view wraps
     * its content with no padding, and the downloaded bitmap becomes the background.
     */
    private void setImageRedStyle(RedDotNode redDotNode) {
        if (TextUtils.isEmpty(redDotNode.redDotInfo.content)) {
            return;
        }
        setViewWH(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        Glide.with(RedDotView.this)
                .asBitmap()
                .load(redDotNode.redDotInfo.content)
                .apply(getDefaultRequestOptions())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // submit() calls back on Glide's worker thread; the view is set on its own.
                        post(() -> setBackground(new BitmapDrawable(resource)));
                        // Returning false lets Glide go on delivering the resource to its target
                        // as usual.
                        return false;
                    }
                }).submit();
    }

    /**
     * Counts of zero or below hide the badge, and counts above 99 are capped. For example, 150
     * shows "99+" and 7 shows "7". The text is set before the 16dp minimum size and the circular
     * background.
     */
    private void setNumRedStyle(RedDotNode redDotNode) {
        int count = redDotNode.redDotInfo.count;
        if (count <= 0) {
            setVisibility(View.GONE);
        } else {
            if (count > 99) {
                setTextStyle(redDotNode, "99+");
            } else {
                setTextStyle(redDotNode, String.valueOf(count));
            }
            setViewWH(DisplayUtil.dip2px(16), DisplayUtil.dip2px(16), 6);
            setCircleBackground(redDotNode);
        }
    }

    /**
     * Plain dot: a fixed 6dp square with a circular tinted background.
     */
    private void setDefaultRedStyle(RedDotNode redDotNode) {
        int width = DisplayUtil.dip2px(6f);
        setWidth(width);
        setHeight(width);
        setCircleBackground(redDotNode);
    }


    /**
     * Positive sizes become minimums so the badge can grow with its text, for example when "99+"
     * is wider than 16dp. Non-positive values such as WRAP_CONTENT go to setWidth/setHeight
     * instead. Padding is horizontal only and in raw pixels.
     */
    private void setViewWH(int width, int height, int padding) {
        if (width > 0) {
            setMinWidth(width);
        } else {
            setWidth(width);
        }
        if (height > 0) {
            setMinHeight(height);
        } else {
            setHeight(height);
        }
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Sets the rectangle shape, then tints it through the node-based setBackgroundColor overload
     * below, not View.setBackgroundColor(int).
     */
    private void setRectBackground(RedDotNode redDotNode) {
        setBackgroundResource(R.drawable.uc_store_shape_reddot_rect_bg);
        setBackgroundColor(redDotNode);
    }

    private void setCircleBackground(RedDotNode redDotNode) {
        setBackgroundResource(R.drawable.uc_store_shape_reddot_circle_bg);
        setBackgroundColor(redDotNode);
    }

    /**
     * Adds a missing "#" and writes it back into the node, so "FF3B30" becomes "#FF3B30" for this
     * and every later call. The cast needs the current background to be a ColorDrawable.
     * Color.parseColor throws IllegalArgumentException on a malformed value, and nothing here
     * catches it.
     */
    private void setBackgroundColor(RedDotNode redDotNode) {
        if (!TextUtils.isEmpty(redDotNode.redDotInfo.backgroudColor)) {
            if (!redDotNode.redDotInfo.backgroudColor.startsWith("#")) {
                redDotNode.redDotInfo.backgroudColor = "#" + redDotNode.redDotInfo.backgroudColor;
            }
            ((ColorDrawable) getBackground()).setColor(Color.parseColor(redDotNode.redDotInfo.backgroudColor));
        }
    }

    /**
     * Empty content returns before any styling. fontSize goes through setTextSize(float), which
     * uses sp units; an unparsable value is logged and the previous size is kept. With no fontSize
     * the size is 10dp. The text colour gets the same "#" normalisation and defaults to white.
     */
    private void setTextStyle(RedDotNode redDotNode, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (!TextUtils.isEmpty(redDotNode.redDotInfo.fontSize)) {
            try {
                setTextSize(Float.parseFloat(redDotNode.redDotInfo.fontSize));
            } catch (Exception e) {
                LogUtils.INSTANCE.e(e.toString());
            }
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        }

        if (!TextUtils.isEmpty(redDotNode.redDotInfo.color)) {
            if (!redDotNode.redDotInfo.color.startsWith("#")) {
                redDotNode.redDotInfo.color = "#" + redDotNode.redDotInfo.color;
            }
            setTextColor(Color.parseColor(redDotNode.redDotInfo.color));
        } else {
            setTextColor(Color.WHITE);
        }
        setGravity(Gravity.CENTER);
        setText(content);
    }


    public String getNodeId() {
        return mNodeId;
    }

    /**
     * Shared Glide options: the 16-bit RGB_565 decode format is preferred to save memory, the
     * decoded resource is cached on disk, and hardware bitmaps are disallowed so the result stays
     * a software bitmap.
     */
    public static RequestOptions getDefaultRequestOptions() {
        return new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .disallowHardwareConfig();
    }

}

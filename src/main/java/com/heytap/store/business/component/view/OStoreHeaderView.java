package com.heytap.store.business.component.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetHeaderLayoutBinding;
import com.heytap.store.business.component.entity.OStoreHeaderInfo;
import com.heytap.store.business.component.utils.OStoreColorUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The title row above a shop component: the title, and the "more" text that reports a click of
 * type 1 to mClickAction.
 */
public class OStoreHeaderView extends ConstraintLayout implements IOStoreView<PfHeytapBusinessWidgetHeaderLayoutBinding> {
    /** The click type of the "more" text. */
    public static final int CLICK_MORE = 1;

    private final PfHeytapBusinessWidgetHeaderLayoutBinding binding;
    @Nullable
    private Function1<? super Integer, Unit> mClickAction;

    public OStoreHeaderView(Context context) {
        this(context, null);
    }

    public OStoreHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OStoreHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PfHeytapBusinessWidgetHeaderLayoutBinding.inflate(LayoutInflater.from(context), this);
        binding.tvMoreTitle2.setOnClickListener(v -> {
            if (mClickAction != null) mClickAction.invoke(CLICK_MORE);
        });
    }

    @Override
    @NonNull
    public PfHeytapBusinessWidgetHeaderLayoutBinding getViewBinding() {
        return binding;
    }

    @Nullable
    public Function1<? super Integer, Unit> getMClickAction() {
        return mClickAction;
    }

    public void setMClickAction(@Nullable Function1<? super Integer, Unit> clickAction) {
        mClickAction = clickAction;
    }

    /** Shows the title when titleShow is set and the "more" text when showMore is set. */
    public void updateHeaderInfo(@Nullable OStoreHeaderInfo info) {
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        boolean showTitle = info.titleShow && !TextUtils.isEmpty(info.title);
        binding.idLeftTitle.setVisibility(showTitle ? VISIBLE : INVISIBLE);
        binding.idLeftTitle.setText(info.title);
        if (!TextUtils.isEmpty(info.colorTitle)) {
            binding.idLeftTitle.setTextColor(OStoreColorUtilKt.parseColorSafely(info.colorTitle, binding.idLeftTitle.getCurrentTextColor()));
        }
        binding.tvMoreTitle2.setVisibility(info.showMore ? VISIBLE : GONE);
        binding.tvMoreTitle2.setText(TextUtils.isEmpty(info.moreText)
                ? getResources().getString(com.oneplus.member.R.string.pf_heytap_business_widget_more) : info.moreText);
    }

    public void setTitleColor(int color) {
        binding.idLeftTitle.setTextColor(color);
    }

    public void setMoreColor(int color) {
        binding.tvMoreTitle2.setTextColor(color);
    }

    /** Dark title and "more" text, for the light background a component configures in night mode. */
    public void setLightColor() {
        setTitleColor(0xD9000000);
        setMoreColor(0x8C000000);
    }

    /** A colour string such as "#FF0000"; one that does not parse keeps the current colour. */
    public void setTitleColor(@Nullable String color) {
        setTitleColor(OStoreColorUtilKt.parseColorSafely(color, binding.idLeftTitle.getCurrentTextColor()));
    }

    public void setMoreColor(@Nullable String color) {
        setMoreColor(OStoreColorUtilKt.parseColorSafely(color, binding.tvMoreTitle2.getCurrentTextColor()));
    }
}

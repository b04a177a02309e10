/*
 * Gives typed, non-null access to the nineteen child views of one layout by resolving each id
 * once. inflate adds the layout's views into a required parent and binds that parent, so the
 * parent becomes the root. bind can also be given any view whose subtree already contains these
 * ids. bind checks the ids one after another, nesting each next lookup inside the previous
 * success, and either builds the binding from all nineteen views or throws naming the first id it
 * could not find. The fields are final and assigned once in the private constructor, so the
 * binding cannot be pointed at other views later.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.oneplus.member.R;

import java.util.Objects;

public final class PfHeytapBusinessWidgetLiveCardLayoutBinding implements ViewBinding {
    /**
     * Not one of the nineteen looked-up views: it is the view handed to bind, which from inflate
     * is the parent group the layout was added to.
     */
    @NonNull
    private final View rootView;
    /**
     * The four ConstraintLayout fields are the first four lookups in bind, so a missing one of
     * these is reported before any image or text view is checked.
     */
    @NonNull
    public final ConstraintLayout clLiveBottom;
    @NonNull
    public final ConstraintLayout clLiveNum;
    @NonNull
    public final ConstraintLayout clLiveSubscribe;
    @NonNull
    public final ConstraintLayout clLiveTop;
    @NonNull
    public final FrameLayout flLive;
    @NonNull
    public final AppCompatImageView imgLiveBigUser;
    @NonNull
    public final AppCompatImageView imgLiveBottomBg;
    @NonNull
    public final AppCompatImageView imgLiveSubscribe;
    @NonNull
    public final AppCompatImageView imgLiveTopBg;
    @NonNull
    public final AppCompatImageView imgLiveUser;
    @NonNull
    public final LinearLayoutCompat llLiveMsgContent;
    /**
     * Both Lottie fields are plain LottieAnimationView instances found by id; bind does not start,
     * stop or configure any animation.
     */
    @NonNull
    public final LottieAnimationView lottieLiveNum;
    @NonNull
    public final LottieAnimationView lottieLiveStatus;
    @NonNull
    public final AppCompatTextView tvLiveNum;
    @NonNull
    public final AppCompatTextView tvLiveSubscribe;
    @NonNull
    public final AppCompatTextView tvLiveTime;
    @NonNull
    public final AppCompatTextView tvLiveUserName;
    @NonNull
    public final AppCompatTextView tvLiveUserTitle;
    /**
     * Declared as plain View, so any view type carrying view_live_bottom_mask satisfies bind; it
     * is the only field looked up with no cast.
     */
    @NonNull
    public final View viewLiveBottomMask;

    /**
     * Takes the root plus the nineteen views in the same order bind finds them; private so every
     * instance has passed bind's null checks.
     */
    private PfHeytapBusinessWidgetLiveCardLayoutBinding(@NonNull View rootView, @NonNull ConstraintLayout clLiveBottom, @NonNull ConstraintLayout clLiveNum, @NonNull ConstraintLayout clLiveSubscribe, @NonNull ConstraintLayout clLiveTop, @NonNull FrameLayout flLive, @NonNull AppCompatImageView imgLiveBigUser, @NonNull AppCompatImageView imgLiveBottomBg, @NonNull AppCompatImageView imgLiveSubscribe, @NonNull AppCompatImageView imgLiveTopBg, @NonNull AppCompatImageView imgLiveUser, @NonNull LinearLayoutCompat llLiveMsgContent, @NonNull LottieAnimationView lottieLiveNum, @NonNull LottieAnimationView lottieLiveStatus, @NonNull AppCompatTextView tvLiveNum, @NonNull AppCompatTextView tvLiveSubscribe, @NonNull AppCompatTextView tvLiveTime, @NonNull AppCompatTextView tvLiveUserName, @NonNull AppCompatTextView tvLiveUserTitle, @NonNull View viewLiveBottomMask) {
        this.rootView = rootView;
        this.clLiveBottom = clLiveBottom;
        this.clLiveNum = clLiveNum;
        this.clLiveSubscribe = clLiveSubscribe;
        this.clLiveTop = clLiveTop;
        this.flLive = flLive;
        this.imgLiveBigUser = imgLiveBigUser;
        this.imgLiveBottomBg = imgLiveBottomBg;
        this.imgLiveSubscribe = imgLiveSubscribe;
        this.imgLiveTopBg = imgLiveTopBg;
        this.imgLiveUser = imgLiveUser;
        this.llLiveMsgContent = llLiveMsgContent;
        this.lottieLiveNum = lottieLiveNum;
        this.lottieLiveStatus = lottieLiveStatus;
        this.tvLiveNum = tvLiveNum;
        this.tvLiveSubscribe = tvLiveSubscribe;
        this.tvLiveTime = tvLiveTime;
        this.tvLiveUserName = tvLiveUserName;
        this.tvLiveUserTitle = tvLiveUserTitle;
        this.viewLiveBottomMask = viewLiveBottomMask;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        // Returns the stored view unchanged; for a binding made by inflate this is the caller's
        // parent, so code treating the root as this card's own view is really handling the
        // caller's container.
        return this.rootView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetLiveCardLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Throws NullPointerException with message parent when viewGroup is null, before any
        // inflation happens.
        Objects.requireNonNull(viewGroup, "parent");
        // Attaches the inflated views straight into viewGroup, alongside any children it already
        // has; the inflater's return value is dropped because bind searches viewGroup instead.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_live_card_layout, viewGroup);
        return bind(viewGroup);
    }

    @NonNull
    public static PfHeytapBusinessWidgetLiveCardLayoutBinding bind(@NonNull View view) {
        // Tracks the id being looked up so a missing view can be named in the exception
        int id = R.id.cl_live_bottom;
        // Lookups run in the order of the field declarations, so when several ids are missing the
        // exception names the earliest one in this sequence, starting with cl_live_bottom.
        ConstraintLayout clLiveBottom = (ConstraintLayout) view.findViewById(id);
        if (clLiveBottom != null) {
            id = R.id.cl_live_num;
            ConstraintLayout clLiveNum = (ConstraintLayout) view.findViewById(id);
            if (clLiveNum != null) {
                id = R.id.cl_live_subscribe;
                ConstraintLayout clLiveSubscribe = (ConstraintLayout) view.findViewById(id);
                if (clLiveSubscribe != null) {
                    id = R.id.cl_live_top;
                    ConstraintLayout clLiveTop = (ConstraintLayout) view.findViewById(id);
                    if (clLiveTop != null) {
                        id = R.id.fl_live;
                        // A view with this id that is not a FrameLayout throws ClassCastException
                        // here rather than falling through to the missing-view exception.
                        FrameLayout flLive = (FrameLayout) view.findViewById(id);
                        if (flLive != null) {
                            id = R.id.img_live_big_user;
                            AppCompatImageView imgLiveBigUser = (AppCompatImageView) view.findViewById(id);
                            if (imgLiveBigUser != null) {
                                id = R.id.img_live_bottom_bg;
                                AppCompatImageView imgLiveBottomBg = (AppCompatImageView) view.findViewById(id);
                                if (imgLiveBottomBg != null) {
                                    id = R.id.img_live_subscribe;
                                    AppCompatImageView imgLiveSubscribe = (AppCompatImageView) view.findViewById(id);
                                    if (imgLiveSubscribe != null) {
                                        id = R.id.img_live_top_bg;
                                        AppCompatImageView imgLiveTopBg = (AppCompatImageView) view.findViewById(id);
                                        if (imgLiveTopBg != null) {
                                            id = R.id.img_live_user;
                                            AppCompatImageView imgLiveUser = (AppCompatImageView) view.findViewById(id);
                                            if (imgLiveUser != null) {
                                                id = R.id.ll_live_msg_content;
                                                LinearLayoutCompat llLiveMsgContent = (LinearLayoutCompat) view.findViewById(id);
                                                if (llLiveMsgContent != null) {
                                                    id = R.id.lottie_live_num;
                                                    // The two Lottie lookups come right after the
                                                    // message container; if lottie_live_num is found but
                                                    // lottie_live_status is not, id is left at
                                                    // lottie_live_status and that name goes into the
                                                    // exception.
                                                    LottieAnimationView lottieLiveNum = (LottieAnimationView) view.findViewById(id);
                                                    if (lottieLiveNum != null) {
                                                        id = R.id.lottie_live_status;
                                                        LottieAnimationView lottieLiveStatus = (LottieAnimationView) view.findViewById(id);
                                                        if (lottieLiveStatus != null) {
                                                            id = R.id.tv_live_num;
                                                            AppCompatTextView tvLiveNum = (AppCompatTextView) view.findViewById(id);
                                                            if (tvLiveNum != null) {
                                                                id = R.id.tv_live_subscribe;
                                                                AppCompatTextView tvLiveSubscribe = (AppCompatTextView) view.findViewById(id);
                                                                if (tvLiveSubscribe != null) {
                                                                    id = R.id.tv_live_time;
                                                                    AppCompatTextView tvLiveTime = (AppCompatTextView) view.findViewById(id);
                                                                    if (tvLiveTime != null) {
                                                                        id = R.id.tv_live_user_name;
                                                                        AppCompatTextView tvLiveUserName = (AppCompatTextView) view.findViewById(id);
                                                                        if (tvLiveUserName != null) {
                                                                            id = R.id.tv_live_user_title;
                                                                            AppCompatTextView tvLiveUserTitle = (AppCompatTextView) view.findViewById(id);
                                                                            if (tvLiveUserTitle != null) {
                                                                                id = R.id.view_live_bottom_mask;
                                                                                // Last lookup, with no cast, so only the absence of
                                                                                // the id can stop the binding from being built here.
                                                                                View viewLiveBottomMask = view.findViewById(id);
                                                                                if (viewLiveBottomMask != null) {
                                                                                    // Reached only when all nineteen lookups succeeded;
                                                                                    // view is stored as the root, not any of the found
                                                                                    // children.
                                                                                    return new PfHeytapBusinessWidgetLiveCardLayoutBinding(view, clLiveBottom, clLiveNum, clLiveSubscribe, clLiveTop, flLive, imgLiveBigUser, imgLiveBottomBg, imgLiveSubscribe, imgLiveTopBg, imgLiveUser, llLiveMsgContent, lottieLiveNum, lottieLiveStatus, tvLiveNum, tvLiveSubscribe, tvLiveTime, tvLiveUserName, tvLiveUserTitle, viewLiveBottomMask);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through every closing brace to here. For example, if the first
        // eleven succeed and lottie_live_num is missing, id still holds R.id.lottie_live_num and
        // the later ids are never searched. getResourceName turns that id into its full
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

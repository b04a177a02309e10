// Stand-in for the account centre SDK's member card view (GameVipCard): shows the signed-in
// account (from the account SDK stand-in) with a button, or a sign-in prompt when signed out.
// The SDK fetches the card itself; here it fills it in when the card is attached.
package com.platform.sdk.center.sdk.mvvm.view.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.sdk.center.sdk.mvvm.model.data.AcInfo;

public class GameVipCard extends LinearLayout {
    public final AccountInfoView mAccountInfoView;

    public GameVipCard(Context context) {
        this(context, null);
    }

    public GameVipCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAccountInfoView = new AccountInfoView(context);
        addView(mAccountInfoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (AccountAgent.isLogin(getContext())) {
            AcInfo info = new AcInfo();
            info.userName = AccountAgent.getSsoid(getContext());
            setLoginUI(info);
        } else {
            mAccountInfoView.mUserName.setText("登录/注册");
            mAccountInfoView.mImageBtnSignIn.setVisibility(GONE);
        }
    }

    /** Shows the account's name and the card's button. */
    public void setLoginUI(AcInfo info) {
        if (info == null) return;
        mAccountInfoView.mUserName.setText(info.userName);
        mAccountInfoView.mImageBtnSignIn.setVisibility(VISIBLE);
        if (info.button != null) {
            mAccountInfoView.mImageBtnSignIn.setText(info.button.buttonText);
            Glide.with(this).load(info.button.buttonIcon).into(mAccountInfoView.mImageBtnSignIn.getImageView());
        }
    }

    /** The button's corner radius (px), text colour and background colour. */
    public void setSignInBtnStyle(int radius, int textColor, int backgroundColor) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(backgroundColor);
        mAccountInfoView.mImageBtnSignIn.setBackground(background);
        mAccountInfoView.mImageBtnSignIn.text.setTextColor(textColor);
    }

    /** The name and the button of the card. */
    public static class AccountInfoView extends LinearLayout {
        public final TextView mUserName;
        public final ImageTextButton mImageBtnSignIn;

        public AccountInfoView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(24, 24, 24, 24);
            mUserName = new TextView(context);
            addView(mUserName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mImageBtnSignIn = new ImageTextButton(context);
            addView(mImageBtnSignIn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** An icon beside a label. */
    public static class ImageTextButton extends LinearLayout {
        final ImageView image;
        final TextView text;

        public ImageTextButton(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            image = new ImageView(context);
            addView(image, new LayoutParams(48, 48));
            text = new TextView(context);
            addView(text);
        }

        public ImageView getImageView() {
            return image;
        }

        public void setText(CharSequence value) {
            text.setText(value);
        }

        public float getTextSize() {
            return text.getTextSize();
        }

        public void setTextSize(float size) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}

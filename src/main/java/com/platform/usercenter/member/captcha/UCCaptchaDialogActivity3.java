/*
 * Hosts captcha verification in a DialogFragment shown over this activity. initView reads the
 * action name and size extras, packs them with the HTML and dialog type into a CaptchaDialog's
 * arguments, and shows the dialog unless the activity is finishing. The fragment converts the size
 * to pixels in onCreate, then builds a centred COUI alert or a COUI bottom sheet in
 * onCreateDialog. Verification results go directly to the activity, because the activity is the
 * listener passed to getCaptchaView. Each user exit path (cancel button, close button, back key)
 * installs a dismiss listener through dismissAfter that reports cancel and finishes the activity.
 */
package com.platform.usercenter.member.captcha;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.coui.appcompat.panel.COUIBottomSheetDialog;
import com.oneplus.member.R;

import java.lang.ref.WeakReference;

/**
 * 以弹窗的样式展示Captcha验证
 *
 */

public class UCCaptchaDialogActivity3 extends UCCaptchaVerifyActivity implements UCVerifyCaptcha.UCCaptchaVerifyLisenter {

    @Override
    protected void initView(String html, int dialogType) {

        String actionName = getIntent().getStringExtra("action_name");
        CaptchaDialog dialog = CaptchaDialog.getInstance(html, dialogType,
                getIntent().getParcelableExtra("EXTRA_CAPTCHA_DIALOG_SIZE"),actionName);
        // This guard keeps the fragment from being shown while the activity is already finishing.
        if (!isFinishing()) {
            dialog.show(getSupportFragmentManager(), "captcha");
        }

    }

    @Override
    public void onVerifyFail() {
        sendFailResult();
    }

    @Override
    public void onVerifySuccess(String token) {
        sendSuccessResult(token);
    }

    public static class CaptchaDialog extends DialogFragment {

        private String mHtml;
        private CaptchaPageResponse.DialogSize mDialogSize;

        /**
         * These values are matched against the dialog_type argument. Any value other than BOTTOM
         * gets the centred layout and the alert dialog.
         */
        private static final int CENTER = 0;
        private static final int BOTTOM = 1;
        /**
         * This field is set in onAttach. It serves both as the Context for the alert builder and
         * as the target for cancel and verification results.
         */
        private UCCaptchaDialogActivity3 mListener;

        /**
         * Everything is stored in the arguments bundle, so a recreated fragment can rebuild the
         * same dialog from it.
         */
        public static CaptchaDialog getInstance(String html, int dialogType, CaptchaPageResponse.DialogSize dialogSize, String actionName) {
            CaptchaDialog dialog = new CaptchaDialog();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_CAPTCHA_HTML", html);
            bundle.putInt("dialog_type", dialogType);
            bundle.putParcelable("EXTRA_CAPTCHA_DIALOG_SIZE", dialogSize);
            bundle.putString("action_name",actionName);
            dialog.setArguments(bundle);
            return dialog;
        }

        /**
         * An empty action name leaves the layout's own cancel text unchanged, because create skips
         * setText for empty text.
         */
        public static CaptchaDialog getInstance(String html, int dialogType, CaptchaPageResponse.DialogSize dialogSize) {
            return getInstance(html, dialogType, dialogSize, "");
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // The host must implement the listener, and because of the cast below it must also be
            // a UCCaptchaDialogActivity3, or a ClassCastException follows.
            if (!(context instanceof UCVerifyCaptcha.UCCaptchaVerifyLisenter)) {
                throw new IllegalAccessError("activity must implements UCVerifyCaptcha.UCCaptchaVerifyListenter");
            }
            mListener = (UCCaptchaDialogActivity3) context;
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            // When the dialog is cancelled, the cancellation is reported to the host activity.
            super.onCancel(dialog);
            if (mListener != null) {
                mListener.sendCancelResult();
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mHtml = requireArguments().getString("EXTRA_CAPTCHA_HTML");
            CaptchaPageResponse.DialogSize dialogSize = requireArguments().getParcelable("EXTRA_CAPTCHA_DIALOG_SIZE");
            // The values are copied into a fresh object, so the argument values stay in dp. A
            // recreated fragment then scales from the original numbers rather than from already
            // scaled ones.
            mDialogSize = new CaptchaPageResponse.DialogSize();
            if (dialogSize != null) {
                mDialogSize.dialogHeight = dialogSize.dialogHeight;
                mDialogSize.dialogWidth = dialogSize.dialogWidth;
            }


            // The same conversion applies here: a non-positive height becomes the default
            // dimension, and otherwise dp times density, truncated.
            if (mDialogSize.dialogHeight <= 0) {
                mDialogSize.dialogHeight = getResources().
                        getDimensionPixelOffset(R.dimen.member_captcha_dialog_height_default);
            } else {
                mDialogSize.dialogHeight = (int) (mDialogSize.dialogHeight * getResources().getDisplayMetrics().density);
            }

            // A non-positive width becomes the full screen width. Otherwise width is dp times
            // density, truncated.
            if (mDialogSize.dialogWidth <= 0) {
                mDialogSize.dialogWidth = getResources().getDisplayMetrics().widthPixels;
            } else {
                mDialogSize.dialogWidth = (int) (mDialogSize.dialogWidth * getResources().getDisplayMetrics().density);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            int dialogType = CENTER;
            String actionName = "";
            // Without arguments, the dialog falls back to the centred type and an empty action
            // name.
            if (getArguments() != null) {
                dialogType = requireArguments().getInt("dialog_type", CENTER);
                actionName = requireArguments().getString("action_name", "");
            }
            int layoutId;
            switch (dialogType) {
                case CENTER:
                    layoutId = R.layout.member_captcha_layout_dialog;
                    break;
                case BOTTOM:
                    layoutId = R.layout.member_captcha_layout_bottom_dialog;
                    break;
                default:
                    layoutId = R.layout.member_captcha_layout_dialog;
            }
            View view = requireActivity().getLayoutInflater().inflate(layoutId, null, false);
            RelativeLayout webView = view.findViewById(R.id.web_container);
            View captchaView = UCVerifyCaptcha.getVerifyCaptcha()
                    .getCaptchaView(getActivity(), mHtml, mDialogSize.dialogHeight, mListener);

            webView.addView(captchaView);

            // The captcha view is detached from its container when the host activity is destroyed.
            getActivity().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        webView.removeAllViews();
                    }
                }
            });


            return create(dialogType, view, actionName);
        }

        /**
         * cancleTxt is the action name and, when not empty, replaces the cancel button text.
         */
        private Dialog create(int dialogType, View view, String cancleTxt) {
            AppCompatDialog dialog;

            if (dialogType != BOTTOM) {
                COUIAlertDialogBuilder alertManagerBuilder = new COUIAlertDialogBuilder(mListener);
                // Neither the back key nor an outside touch cancels this dialog. The cancel button
                // is the only way out.
                alertManagerBuilder.setCancelable(false);

                alertManagerBuilder.setView(view);
                dialog = alertManagerBuilder.create();
                dialog.setCanceledOnTouchOutside(false);
                TextView cancel = view.findViewById(R.id.tv_dialog_cancle);
                if (!TextUtils.isEmpty(cancleTxt)) {
                    cancel.setText(cancleTxt);
                }

                // A weak reference keeps the click listener from holding the dialog strongly.
                WeakReference<Dialog> dialogRef = new WeakReference<>(dialog);
                cancel.setOnClickListener(v -> {
                    Dialog alertDialog = dialogRef.get();
                    if (alertDialog != null) {
                        // The dismiss listener must be installed before dismiss runs, so that the
                        // cancel result is sent and the activity finishes.
                        dismissAfter(alertDialog);
                        alertDialog.dismiss();
                    }
                });


            } else {
                COUIBottomSheetDialog bottomSheetDialog = new COUIBottomSheetDialog(requireContext(), R.style.DefaultBottomSheetDialog);
                bottomSheetDialog.setContentView(view);
                // Touches outside the sheet are consumed, so they do not close it.
                bottomSheetDialog.setOutSideViewTouchListener((v, event) -> {
                    return true;
                });
                WeakReference<COUIBottomSheetDialog> dialogRef = new WeakReference<>(bottomSheetDialog);
                bottomSheetDialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                    // Only the release of the back key closes the sheet, and that event is
                    // consumed. Other key events return false so they are handled normally.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        COUIBottomSheetDialog bottomSheetDialogThere = dialogRef.get();
                        if (bottomSheetDialogThere != null) {
                            dismissAfter(bottomSheetDialogThere);
                            bottomSheetDialogThere.dismiss(false);
                        }
                        return true;
                    } else {
                        return false;
                    }
                });
                // Dragging is turned off on both the dialog and its behavior, so the sheet cannot
                // be swiped away.
                bottomSheetDialog.setDraggable(false);
                bottomSheetDialog.getBehavior().setDraggable(false);
                // The close button follows the same order as the cancel button: install the
                // dismiss listener, then dismiss.
                view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
                    Dialog sheetDialog = dialogRef.get();
                    if (sheetDialog != null) {
                        dismissAfter(sheetDialog);
                        sheetDialog.dismiss();
                    }
                });
                dialog = bottomSheetDialog;
            }
            // Swallow clicks on the captcha area
            view.findViewById(R.id.captcha_root).setOnClickListener(v -> {
            });
            return dialog;
        }

        private void dismissAfter(Dialog dialog) {
            // This replaces any earlier dismiss listener. The isAdded check is needed because
            // requireActivity throws once the fragment is detached.
            dialog.setOnDismissListener((dismissedDialog -> {
                if (mListener != null) {
                    mListener.sendCancelResult();
                }
                if (this.isAdded()) {
                    requireActivity().finish();
                }
            }));
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Clearing the content container's click listener leaves it with no click
                    // action. Under View.setOnClickListener, the container also stays clickable.
                    ViewGroup viewGroup = window.findViewById(android.R.id.content);
                    if (viewGroup != null) {
                        viewGroup.setOnClickListener(null);
                    }
                }
            }
        }


    }

}

/*
 * Builds and shows an Android dialog docked to the bottom of the screen, with an optional icon,
 * title, message, custom view and up to two buttons. Callers fill a Builder through chained
 * setters, and create() passes it to the private constructor, which builds the Dialog once and
 * stores it back on the builder. show() and dismiss() then act on that stored Dialog. Button
 * clicks go to onOkClick or onCancelClick, which run the caller's ButtonCallback with this
 * BottomDialog and then dismiss when autoDismiss is set.
 */
package com.norvato.goodnightsayri.messages;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.norvato.goodnightsayri.R;

/**
 * BottomDialog
 *
 */
@SuppressLint("ResourceType")
class BottomDialog {

    // Fields
    private final Builder builder;

    // Dismiss
    public void dismiss() {
        // The dialog is read from the builder at call time, so a later create() on the same
        // builder replaces the Dialog that this instance shows and dismisses.
        if (builder != null && builder.dialog != null)
            builder.dialog.dismiss();
    }

    // Show
    public void show() {
        if (builder != null && builder.dialog != null)
            builder.dialog.show();
    }

    // Construction
    private BottomDialog(Builder builder) {
        // The builder is kept by reference, and the built Dialog is written onto it, so every
        // BottomDialog made from one builder shares its most recent Dialog.
        this.builder = builder;
        this.builder.dialog = createDialog(builder);
    }

    // Create Dialog
    private Dialog createDialog(Builder builder) {
        // The layout is inflated with no parent because setContentView attaches it to the dialog
        // window further down.
        Dialog dialog = new Dialog(builder.context, R.style.BottomDialogs);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.library_bottom_dialog, null);

        ImageView mIcon = view.findViewById(R.id.bottomDialog_icon);
        TextView mTitle = view.findViewById(R.id.bottomDialog_title);
        TextView mContent = view.findViewById(R.id.bottomDialog_content);
        FrameLayout mCustomView = view.findViewById(R.id.bottomDialog_custom_view);
        Button mCancel = view.findViewById(R.id.bottomDialog_cancel);
        Button mOk = view.findViewById(R.id.bottomDialog_ok);

        // Icon
        if (builder.icon != null) {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageDrawable(builder.icon);
        }

        // Title
        if (builder.title != null) {
            mTitle.setText(builder.title);
        }

        // Content
        if (builder.message != null) {
            mContent.setText(builder.message);
        }

        // CustomView
        if (builder.customView != null) {
            // A View can have only one parent, and addView throws if it already has one, so the
            // custom view is first detached, for example from a Dialog created earlier by the same
            // builder. removeAllViews clears every child of that old parent, not only this view.
            if (builder.customView.getParent() != null)
                ((ViewGroup) builder.customView.getParent()).removeAllViews();
            mCustomView.addView(builder.customView);
            // Padding is applied to the container around the custom view, and the four values
            // default to 0.
            mCustomView.setPadding(builder.paddingLeft, builder.paddingTop,
                    builder.paddingRight, builder.paddingBottom);
        }

        // Ok Button
        if (builder.okText != null) {
            mOk.setVisibility(View.VISIBLE);
            mOk.setText(builder.okText);
            // The listener captures the local dialog, so a click always acts on the Dialog built
            // in this call.
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOkClick(builder, dialog, v);
                }
            });

            // Ok Button textColor
            if (builder.okTextColor != 0) {
                mOk.setTextColor(builder.okTextColor);
            }

            // Ok Button BackgroundColor
            if (builder.okBackgroundColor == 0) {
                TypedValue primary = new TypedValue();
                // With resolveRefs set to true, references are followed, so primary.data holds the
                // final color value and not a resource id.
                if (builder.context.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true)) {
                    builder.okBackgroundColor = primary.data;
                } else {
                    builder.okBackgroundColor = ContextCompat.getColor(builder.context, R.color.colorPrimary);
                }
            }
            Drawable drawable = ButtonBackgrounds.createBackground(builder.context, builder.okBackgroundColor);
            // setBackground exists from API 16 (Jelly Bean); older versions need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mOk.setBackground(drawable);
            else mOk.setBackgroundDrawable(drawable);
        }

        // Cancel Button
        if (builder.cancelText != null) {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setText(builder.cancelText);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick(builder, dialog, v);
                }
            });

            // Cancel Button textColor
            if (builder.cancelTextColor != 0) {
                // As with the Ok button, 0 keeps the layout color; the Cancel button gets no
                // generated background.
                mCancel.setTextColor(builder.cancelTextColor);
            }
        }

        // Set Dialog view
        dialog.setContentView(view);
        // cancelable starts true, so the back key closes the dialog unless the flag is cleared.
        dialog.setCancelable(builder.cancelable);
        // Full width with content height, together with bottom gravity, makes the window sit as a
        // sheet along the bottom edge of the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        return dialog;
    }

    /**
     * Cancel Button Click callback
     *
     * @param builder Builder, holds information about this dialog
     * @param dialog  Dialog, dismiss the dialog
     * @param v       Cancel button view
     */
    public void onCancelClick(Builder builder, Dialog dialog, View v) {
        // The callback runs before the automatic dismiss, so it still sees the dialog showing;
        // with autoDismiss false, the handler must call dismiss() itself.
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(BottomDialog.this);
        }

        if (builder.autoDismiss) {
            dialog.dismiss();
        }
    }

    /**
     * Ok Button Click callback
     *
     * @param builder Builder, holds information about this dialog
     * @param dialog  Dialog, dismiss the dialog
     * @param v       Ok button view
     */
    public void onOkClick(Builder builder, Dialog dialog, View v) {
        // Same order as onCancelClick: the callback runs first, then the dialog is dismissed when
        // autoDismiss is true.
        if (builder.okListener != null) {
            builder.okListener.onClick(BottomDialog.this);
        }

        if (builder.autoDismiss) {
            dialog.dismiss();
        }
    }

    /**
     * Builder, create a BottomDialog with builder
     */
    public static class Builder {

        /**
         * Needed for inflating, theme lookups and color resources; set only through the
         * package-private constructor.
         */
        protected Context context;
        Drawable icon;
        CharSequence title;
        CharSequence message;
        View customView;
        CharSequence okText;
        /**
         * The color ints here and in cancelTextColor and okBackgroundColor use 0 to mean that
         * createDialog picks the default.
         */
        int okTextColor;
        CharSequence cancelText;
        int cancelTextColor;
        ButtonCallback okListener;
        ButtonCallback cancelListener;
        int okBackgroundColor;
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
        /**
         * Written by the BottomDialog constructor; holds the Dialog most recently created from
         * this builder.
         */
        Dialog dialog;
        /**
         * Both flags start true, so the dialog is cancelable and closes after either button
         * handler runs.
         */
        boolean cancelable = true;
        boolean autoDismiss = true;

        Builder(Context context) {
            this.context = context;
        }

        // Title
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        // Content
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOkListener(ButtonCallback okListener) {
            this.okListener = okListener;
            return this;
        }

        // Cancel Button
        public Builder setDefaultCancelTextColor() {
            // Each setDefault method resolves its color resource immediately with a null theme,
            // replacing any color already set.
            this.cancelTextColor = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimaryDark, null);
            return this;
        }

        public Builder setDefaultOkBackgroundColor() {
            this.okBackgroundColor = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null);
            return this;
        }

        public Builder setOkText(CharSequence okText) {
            this.okText = okText;
            return this;
        }

        // Ok Button
        public Builder setDefaultOkTextColor() {
            this.okTextColor = ResourcesCompat.getColor(context.getResources(), android.R.color.white, null);
            return this;
        }

        public Builder setCancelListener(ButtonCallback cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Create a bottomDialog with builder params
         * @return BottomDialog
         */
        public BottomDialog create() {
            // Each call builds a fresh Dialog and inflates the layout again.
            return new BottomDialog(this);
        }

        /**
         * Create a bottomDialog with builder params and show it
         */
        public void show() {
            // The new BottomDialog is not returned, so the only way to reach it afterwards is
            // through the instance passed to the button callbacks.
            create().show();
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }
    }

    /**
     * Receives the BottomDialog whose button was clicked, so a handler can call dismiss() on it
     * when autoDismiss is off.
     */
    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }
}

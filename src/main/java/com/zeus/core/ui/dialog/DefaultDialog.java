package com.zeus.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框：标题、内容、确认和取消按钮（代码构建，无布局文件）
 */
public class DefaultDialog extends Dialog {

    /**
     * Private; dialogs are made through Builder.
     */
    private DefaultDialog(Context context) {
        super(context);
        // Must run before setContentView, so it sits in the constructor. The title is drawn as a
        // TextView in the content instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private int titleTextColor;
        /**
         * A separate flag is needed, since any int, 0 included, is a valid color. Without a call,
         * the title keeps the theme color.
         */
        private boolean hasTitleTextColor;
        private String message;
        /**
         * Cancelable by default, so back and outside touches can dismiss.
         */
        private boolean cancelable = true;
        private String confirmText;
        private DialogInterface.OnClickListener confirmListener;
        private String cancelText;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.titleTextColor = color;
            this.hasTitleTextColor = true;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public DefaultDialog build() {
            DefaultDialog dialog = new DefaultDialog(context);
            // 16dp converted to pixels, e.g. 32px at density 2.0.
            int padding = dp(16);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            if (hasTitleTextColor) {
                titleView.setTextColor(titleTextColor);
            }
            root.addView(titleView);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setPadding(0, padding, 0, padding);
            root.addView(messageView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // A button appears only when its text is set; null omits it, while an empty string
            // still adds a blank button.
            if (cancelText != null) {
                // Cancel is added first, so it sits left of confirm.
                buttons.addView(createButton(dialog, cancelText, cancelListener, DialogInterface.BUTTON_NEGATIVE));
            }
            if (confirmText != null) {
                buttons.addView(createButton(dialog, confirmText, confirmListener, DialogInterface.BUTTON_POSITIVE));
            }
            root.addView(buttons);

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private Button createButton(DefaultDialog dialog, String text, DialogInterface.OnClickListener listener,
                                    int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new ButtonClickListener(dialog, listener, which));
            // Width 0 with weight 1 splits the row equally between the buttons.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return button;
        }

        private int dp(int value) {
            // Rounds to the nearest pixel: 10dp at density 1.75 is 17.5, plus 0.5 is 18.0, giving
            // 18.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /**
     * Maps the button click to the dialog's listener with the button id, which is BUTTON_POSITIVE
     * or BUTTON_NEGATIVE.
     */
    static final class ButtonClickListener implements View.OnClickListener {

        final DefaultDialog dialog;
        final DialogInterface.OnClickListener listener;
        final int which;

        ButtonClickListener(DefaultDialog dialog, DialogInterface.OnClickListener listener, int which) {
            this.dialog = dialog;
            this.listener = listener;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            // A listener replaces auto-dismiss: the dialog stays open unless the listener closes
            // it.
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                // Without a listener, the button only closes the dialog.
                dialog.dismiss();
            }
        }
    }
}

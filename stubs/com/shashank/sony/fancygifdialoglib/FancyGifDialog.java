/*
 * Stand-in for the FancyGifDialog library, which no registry here serves: a dialog with a picture, a
 * title, a message and two buttons, each calling its listener and closing the dialog. build() shows it.
 */
package com.shashank.sony.fancygifdialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyGifDialog {

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText;
        private String positiveBackground = "#CCCCCC", negativeBackground = "#CCCCCC";
        private int gifResource;
        private boolean cancellable;
        private FancyGifDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setPositiveBtnBackground(String color) {
            positiveBackground = color;
            return this;
        }

        public Builder setNegativeBtnBackground(String color) {
            negativeBackground = color;
            return this;
        }

        public Builder setGifResource(int resource) {
            gifResource = resource;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyGifDialogListener listener) {
            negativeListener = listener;
            return this;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(activity);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            ImageView picture = new ImageView(activity);
            // The resource goes into a plain ImageView, so unlike the library, which shows it in a
            // GIF view, the picture stays still and does not animate.
            picture.setImageResource(gifResource);
            content.addView(picture);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            content.addView(titleView);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            content.addView(messageView);
            content.addView(button(dialog, positiveText, positiveBackground, positiveListener));
            content.addView(button(dialog, negativeText, negativeBackground, negativeListener));
            dialog.setContentView(content);
            dialog.setCancelable(cancellable);
            dialog.show();
            return dialog;
        }

        private Button button(final Dialog dialog, String text, String background,
                              final FancyGifDialogListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setBackgroundColor(Color.parseColor(background));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}

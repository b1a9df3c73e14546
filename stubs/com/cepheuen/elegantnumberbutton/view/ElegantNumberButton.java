/*
 * Stand-in for the ElegantNumberButton library view, which no registry here serves: a number between
 * "-" and "+" buttons. It starts at 1, never goes below 0, and each click reports the change.
 */
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElegantNumberButton extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    private final TextView number;
    private OnValueChangeListener listener;
    private int value = 1;

    /**
     * The attributes reach only LinearLayout, so unlike the library, which reads its own
     * attributes such as an initial and final number, this stub always starts at 1 with no upper
     * limit.
     */
    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = new TextView(context);
        number.setText(String.valueOf(value));
        addView(button(context, "-", -1));
        addView(number);
        addView(button(context, "+", 1));
    }

    private Button button(Context context, String label, final int step) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                int old = value;
                value = Math.max(0, value + step);
                number.setText(String.valueOf(value));
                if (listener != null) {
                    listener.onValueChange(ElegantNumberButton.this, old, value);
                }
            }
        });
        return button;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public String getNumber() {
        return number.getText().toString();
    }
}

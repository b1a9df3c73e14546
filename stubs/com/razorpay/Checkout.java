/*
 * Billing stand-in for the payment library's Checkout: the payment service can't be had here and no
 * merchant key is made, so every open() answers unpaid through the activity's onPaymentError. Only a
 * test's own call to answerNextOpenPaid makes the next open() answer paid, through onPaymentSuccess.
 */
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    private static String nextPaymentId;

    /** For tests only: the next open() answers paid with this payment id. */
    public static void answerNextOpenPaid(String paymentId) {
        nextPaymentId = paymentId;
    }

    public void setImage(int drawable) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        if (paymentId == null) {
            listener.onPaymentError(0, "The payment service is not available");
        } else {
            listener.onPaymentSuccess(paymentId);
        }
    }
}

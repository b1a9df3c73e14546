package com.zaldevo.administrator.hotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the screens' tests share: the stored User, the search extras and waiting for the backend. */
class Screens {

    static void storeUser(String userId, String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putString("mobile", mobile).commit();
    }

    /** The extras that a search hands to RoomsList. */
    static Intent search(String hotelId) {
        return new Intent(RuntimeEnvironment.getApplication(), RoomsList.class).putExtra("hotel_id", hotelId)
                .putExtra("room", "1").putExtra("adults", "2").putExtra("child", "0")
                .putExtra("f_date", "01-01-2027").putExtra("t_date", "03-01-2027").putExtra("city", "Goa");
    }

    /** Runs the main looper, where Volley's answers arrive, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 15000; System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the screen did not get the backend's answer in time");
    }
}

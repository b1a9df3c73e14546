package com.zaldevo.administrator.hotel;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user, kept in the SharedPreferences file "user" under the keys user_id and mobile. */
public class User {
    private final SharedPreferences preferences;

    public User(Context context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getUser_id() {
        return preferences.getString("user_id", "");
    }

    public String getMobile() {
        return preferences.getString("mobile", "");
    }

    public void remove() {
        preferences.edit().clear().apply();
    }
}

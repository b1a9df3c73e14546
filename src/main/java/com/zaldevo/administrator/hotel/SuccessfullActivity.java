/*
 * An empty activity, opened once a paid booking is stored.
 */
package com.zaldevo.administrator.hotel;

import android.support.v7.app.AppCompatActivity;

public class SuccessfullActivity extends AppCompatActivity {
}

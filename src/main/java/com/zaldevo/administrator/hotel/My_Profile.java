/*
 * An activity that adds nothing to AppCompatActivity.
 */
package com.zaldevo.administrator.hotel;

import android.support.v7.app.AppCompatActivity;

public class My_Profile extends AppCompatActivity {
}

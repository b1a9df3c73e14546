/*
 * An empty activity, which logout in the drawers opens.
 */
package com.zaldevo.administrator.hotel;

import android.support.v7.app.AppCompatActivity;

public class Sign_In extends AppCompatActivity {
}

/*
 * An empty activity, which the drawer's order item opens.
 */
package com.zaldevo.administrator.hotel;

import android.support.v7.app.AppCompatActivity;

public class History_Page extends AppCompatActivity {
}

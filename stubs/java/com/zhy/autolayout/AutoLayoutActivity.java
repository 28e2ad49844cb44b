// Stand-in for the AutoLayout library (com.zhy.autolayout), which no registry serves: a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * The library scales px layout sizes to the screen; here layouts are used as they are.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}

/*
 * Declares an empty AppCompatActivity subclass that adds no behavior.
 */
package com.briberel.android.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}

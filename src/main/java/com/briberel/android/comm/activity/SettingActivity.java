package com.briberel.android.comm.activity;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briberel.android.activity.BaseActivity;
import com.briberel.android.comm.R;
import com.briberel.android.utils.WindowUtil;

/**
 * Settings screen, opened from the home menu. The app names no setting yet, so it shows only its
 * title and a Home control.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        setContentView(R.layout.activity_setting);
        ConstraintLayout rl = findViewById(R.id.mainlayout);
        rl.setPadding(0, WindowUtil.getSystemStatusBarHeight(this), 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        }
    }

    public void BtnClick(View view) {
        finish();
    }
}

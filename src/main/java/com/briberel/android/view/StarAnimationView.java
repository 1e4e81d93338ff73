package com.briberel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view type of RoamingActivity's mAnimationView field, which nothing draws yet.
 */
public class StarAnimationView extends View {

    public StarAnimationView(Context context) {
        super(context);
    }

    public StarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.ps.library.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class GenericUIHelper {

    /**
     * Starts the animation-list set as the view's background.
     */
    public static void setAnimation(ImageView imageView) {
        AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        animation.start();
    }
}

// Replacement for the app's fade animation helper (com.alpha.animation.listener): the image views it animates.
package com.alpha.animation.listener;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AlphaAnimationAddAndRemoveListener {
    public static final List<ImageView> imageViewsListener = new ArrayList<ImageView>();
}

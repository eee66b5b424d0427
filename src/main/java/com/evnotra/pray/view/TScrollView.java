/*
 * Plain vertical ScrollView subclass; its constructor only hands the context and XML attributes to
 * ScrollView.
 */
package com.evnotra.pray.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The page's vertical ScrollView.
 */
public class TScrollView extends ScrollView {

    public TScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

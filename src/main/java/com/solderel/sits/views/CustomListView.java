package com.solderel.sits.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A product list that takes touches only while it is the column on screen.
 */
public class CustomListView extends ListView {
    private boolean enabled = true;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableList() {
        enabled = true;
    }

    public void disableList() {
        enabled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return enabled && super.dispatchTouchEvent(ev);
    }
}

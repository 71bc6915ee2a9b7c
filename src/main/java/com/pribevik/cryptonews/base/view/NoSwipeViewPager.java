/*
 * A ViewPager whose touch handling can be switched off. While swipeEnabled is false, both touch
 * hooks return false without reaching ViewPager, so drags never move pages. The flag starts false,
 * so a new pager ignores swipes until setSwipeEnable(true) is called.
 */
package com.pribevik.cryptonews.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class NoSwipeViewPager extends ViewPager {
    public boolean swipeEnabled;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false from the intercept hook leaves the gesture with the child views, so
        // pages' own controls still receive their touches.
        if (motionEvent != null) {
            boolean enabled = this.swipeEnabled;
            if (enabled) {
                return super.onInterceptTouchEvent(motionEvent);
            }
            return false;
        }
        Intrinsics.throwJavaNpe("event");
        throw null;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false declines the gesture, so ViewPager's drag logic never runs for it.
        if (motionEvent != null) {
            boolean enabled = this.swipeEnabled;
            if (enabled) {
                return super.onTouchEvent(motionEvent);
            }
            return false;
        }
        Intrinsics.throwJavaNpe("event");
        throw null;
    }

    /**
     * The flag is read on every touch event, so a change applies from the next gesture. Page
     * changes made in code do not pass through these hooks.
     */
    public final void setSwipeEnable(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}

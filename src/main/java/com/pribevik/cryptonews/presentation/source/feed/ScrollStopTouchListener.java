/*
 * Stops a settling fling as soon as a finger touches the list, without consuming any touch event.
 */
package com.pribevik.cryptonews.presentation.source.feed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollStopTouchListener
  implements RecyclerView.OnItemTouchListener
{
  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
  
  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
  {
    if (rv != null)
    {
      if (e != null)
      {
        // Only ACTION_DOWN during SCROLL_STATE_SETTLING halts the scroll, and returning false
        // leaves every event to the list and its items, so the same touch can still reach an item.
        if ((e.getAction() == MotionEvent.ACTION_DOWN) && (rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
          rv.stopScroll();
        }
        return false;
      }
      Intrinsics.checkNotNullParameter(null, "e");
      throw null;
    }
    Intrinsics.checkNotNullParameter(null, "rv");
    throw null;
  }
  
  /**
   * RecyclerView calls this only after an intercept returns true, which never happens here; it
   * just checks its arguments.
   */
  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e)
  {
    if (rv == null) {
      Intrinsics.checkNotNullParameter(null, "rv");
      throw null;
    }
    if (e == null) {
      Intrinsics.checkNotNullParameter(null, "e");
      throw null;
    }
  }
}

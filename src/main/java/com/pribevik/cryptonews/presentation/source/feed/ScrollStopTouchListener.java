package com.pribevik.cryptonews.presentation.source.feed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stops a fling when the user touches the list, so the touch halts scrolling in place.
 */
public final class ScrollStopTouchListener
  implements RecyclerView.OnItemTouchListener
{
  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean paramBoolean) {}
  
  @Override
  public boolean onInterceptTouchEvent(RecyclerView paramRecyclerView, MotionEvent paramMotionEvent)
  {
    if (paramRecyclerView != null)
    {
      if (paramMotionEvent != null)
      {
        // Action 0 is ACTION_DOWN and scroll state 2 is SCROLL_STATE_SETTLING.
        if ((paramMotionEvent.getAction() == 0) && (paramRecyclerView.getScrollState() == 2)) {
          paramRecyclerView.stopScroll();
        }
        // Never intercepts, so the touch still reaches the item views.
        return false;
      }
      Intrinsics.checkNotNullParameter(null, "e");
      throw null;
    }
    Intrinsics.checkNotNullParameter(null, "rv");
    throw null;
  }
  
  @Override
  public void onTouchEvent(RecyclerView paramRecyclerView, MotionEvent paramMotionEvent)
  {
    if (paramRecyclerView == null) {
      Intrinsics.checkNotNullParameter(null, "rv");
      throw null;
    }
    if (paramMotionEvent == null) {
      Intrinsics.checkNotNullParameter(null, "e");
      throw null;
    }
  }
}

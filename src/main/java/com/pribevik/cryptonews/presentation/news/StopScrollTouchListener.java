/*
 * A RecyclerView item touch listener that only watches touches: onInterceptTouchEvent always
 * returns false, so RecyclerView never routes the rest of a gesture to onTouchEvent and the list
 * and its items handle touches as usual. Its single effect is stopping a list that is still
 * settling after a fling when a new finger goes down. Null arguments throw in both touch methods.
 */
package com.pribevik.cryptonews.presentation.news;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class StopScrollTouchListener implements RecyclerView.OnItemTouchListener {
   @Override
   public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
   }

   @Override
   public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
      if (recyclerView == null) {
         Intrinsics.checkNotNullParameter(null, "rv");
         throw null;
      } else if (event == null) {
         Intrinsics.checkNotNullParameter(null, "e");
         throw null;
      }
   }

   @Override
   public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
      if (recyclerView == null) {
         Intrinsics.checkNotNullParameter(null, "rv");
         throw null;
      } else if (event == null) {
         Intrinsics.checkNotNullParameter(null, "e");
         throw null;
      } else {
         // A touch down while the list is settling stops the scroll
         if (event.getAction() == MotionEvent.ACTION_DOWN && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            recyclerView.stopScroll();
         }
         // False leaves the event to RecyclerView and its children, so the same touch still
         // reaches them.
         return false;
      }
   }
}

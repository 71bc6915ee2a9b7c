/*
 * A single shared RxJava error consumer whose accept does nothing, so any subscription given it
 * drops its errors.
 */
package com.pribevik.cryptonews.presentation.settings.password.set;

import io.reactivex.functions.Consumer;

public final class IgnoringErrorConsumer implements Consumer<Throwable> {
   public static final IgnoringErrorConsumer INSTANCE = new IgnoringErrorConsumer();

   @Override
   public void accept(Throwable error) {
      // Errors are deliberately ignored.
   }
}

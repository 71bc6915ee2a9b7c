/*
 * A Function1 that returns its non-null String argument unchanged, shared as one instance. The
 * fragment uses it as the label mapper, so currency strings appear in the select dialog as they
 * are.
 */
package com.pribevik.cryptonews.presentation.exchanges.list;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdentityMapper extends Lambda<String>
  implements Function1<String, String> {

  public static final IdentityMapper INSTANCE = new IdentityMapper();

  public IdentityMapper() {
    super(1);
  }

  @Override
  public String invoke(String it) {
    if (it == null) {
      Intrinsics.checkNotNullParameter(null, "it");
      throw null;
    } else {
      return it;
    }
  }
}

package com.pribevik.cryptonews.presentation.exchanges.list;

import m0.s.b.l;
import m0.s.c.i;
import m0.s.c.j;

public final class IdentityMapper extends j
  implements l<String, String> {

  /**
   * It holds no state, so one shared instance serves every currency dialog.
   */
  public static final IdentityMapper INSTANCE = new IdentityMapper();

  public IdentityMapper() {
    super(1);
  }

  @Override
  public String invoke(String it) {
    if (it == null) {
      i.a("it");
      throw null;
    } else {
      // Returns the string unchanged, so each currency label is its own code.
      return it;
    }
  }
}

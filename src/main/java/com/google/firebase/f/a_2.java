/*
 * Singleton factory whose one method builds a b_2 from the Context the container supplies; b_2.a()
 * registers it when declaring the c component.
 */
package com.google.firebase.f;

import android.content.Context;

import com.google.firebase.components.e;
import com.google.firebase.components.g;

final class a_2 implements g {
  private static final a_2 INSTANCE = new a_2();

  private a_2() {}

  public static g a() {
    return INSTANCE;
  }

  @Override
  public Object a(e container) {
    return new b_2(container.a(Context.class));
  }
}

package com.google.firebase.f;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.components.n;

public class b_2 implements c {
  private d storage;

  b_2(Context context) {
    storage = d.a(context);
  }

  // Combines the per-SDK check and the global check for the current time.
  @Override
  @NonNull
  public c.a_2 a(@NonNull String sdkIdentifier) {
    // Read the clock once so the SDK check and the global check judge the same instant.
    long currentTimeMillis = System.currentTimeMillis();

    boolean isSDKEnabled = storage.a(sdkIdentifier, currentTimeMillis);
    boolean isGlobalEnabled = storage.a(currentTimeMillis);

    // Both true gives COMBINED, global alone outranks SDK alone, and neither gives NONE.
    if (isSDKEnabled && isGlobalEnabled) {
      return c.a_2.COMBINED;
    } else if (isGlobalEnabled) {
      return c.a_2.GLOBAL;
    } else if (isSDKEnabled) {
      return c.a_2.SDK;
    }

    return c.a_2.NONE;
  }

  @NonNull
  public static com.google.firebase.components.d<c> a() {
    com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.a(c.class);
    builder.a(n.a(Context.class));
    // Qualified: the simple name resolves to the nested type c.a_2 here.
    builder.a(com.google.firebase.f.a_2.a());
    return builder.b();
  }
}

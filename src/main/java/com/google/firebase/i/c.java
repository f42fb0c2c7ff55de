package com.google.firebase.i;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c implements h {

  private final String libraryVersions;
  private final d globalRegistrar;

  c(Set<f> libraryInfoSet, d globalRegistrar) {
    // Built once here, so later changes to the set are not reflected.
    this.libraryVersions = toUserAgent(libraryInfoSet);
    this.globalRegistrar = globalRegistrar;
  }

  public static com.google.firebase.components.d<h> b() {
    com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.a(h.class);
    builder.a(n.b(f.class));
    builder.a(b_2.a());
    return builder.b();
  }

  @Override
  public String a() {
    // When the global registrar holds no versions, return the library string alone, with no
    // trailing space.
    return globalRegistrar.a().isEmpty() ? libraryVersions
        : libraryVersions + ' ' + toUserAgent(globalRegistrar.a());
  }

  private static String toUserAgent(Set<f> libraryInfoSet) {
    StringBuilder builder = new StringBuilder();
    Iterator<f> libraryVersionIterator = libraryInfoSet.iterator();
    while (libraryVersionIterator.hasNext()) {
      f info = libraryVersionIterator.next();
      // Each entry renders as name/version, joined by single spaces with none trailing; an empty
      // set gives an empty string.
      builder.append(info.a()).append('/').append(info.b());
      if (libraryVersionIterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  // Creates the instance for the component factory.
  static h access$2000(com.google.firebase.components.e container) {
    return new c(container.b(f.class), d.b());
  }
}

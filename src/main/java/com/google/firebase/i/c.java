package com.google.firebase.i;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c implements h {

  private final String a;
  private final d b;

  c(Set<f> libraryInfoSet, d heartBeatController) {
    // Built once here, so later changes to the set are not reflected.
    this.a = a(libraryInfoSet);
    this.b = heartBeatController;
  }

  public static com.google.firebase.components.d<h> b() {
    com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.a(h.class);
    builder.a(n.b(f.class));
    builder.a(b_2.a());
    return builder.b();
  }

  @Override
  public String a() {
    // When b.a() is empty, return the library string alone, with no trailing space.
    String combinedVersions = b.a().isEmpty() ? a
        : a + ' ' + a(b.a());
    return combinedVersions;
  }

  private static String a(Set<f> libraryInfoSet) {
    StringBuilder builder = new StringBuilder();
    Iterator<f> libraryVersionIterator = libraryInfoSet.iterator();
    while (libraryVersionIterator.hasNext()) {
      f info = libraryVersionIterator.next();
      // Each entry renders as a()/b(), joined by single spaces with none trailing; an empty set
      // gives an empty string.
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

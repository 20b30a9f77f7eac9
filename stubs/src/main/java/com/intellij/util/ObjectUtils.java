// Stand-in for the host's object helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  /** The first value that is not null. */
  public static <T> @NotNull T coalesce(@Nullable T first, @NotNull T second) {
    return first != null ? first : second;
  }
}

// Stand-in for the host's collection helpers.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  public static <T> java.util.Set<T> createWeakSet() {
    return Collections.synchronizedSet(Collections.newSetFromMap(new java.util.WeakHashMap<>()));
  }

  public static <T> List<T> createConcurrentList() {
    return new CopyOnWriteArrayList<>();
  }

  public static <T> List<T> createLockFreeCopyOnWriteList() {
    return new CopyOnWriteArrayList<>();
  }

  /** The first item, or null for a null or empty collection. */
  public static <T> T getFirstItem(Collection<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  public static <T> List<T> emptyList() {
    return Collections.emptyList();
  }

  /** A list of the one element, or an empty list for null. */
  public static <T> @NotNull List<T> createMaybeSingletonList(@Nullable T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  /** Whether any item satisfies the condition. */
  public static <T> boolean exists(@NotNull Iterable<? extends T> items, @NotNull java.util.function.Predicate<? super T> condition) {
    for (T item : items) {
      if (condition.test(item)) return true;
    }
    return false;
  }

  /** The first item that satisfies the condition, or null. */
  public static <T> @Nullable T find(@NotNull Iterable<? extends T> items, @NotNull java.util.function.Predicate<? super T> condition) {
    for (T item : items) {
      if (condition.test(item)) return item;
    }
    return null;
  }

  /** Each item mapped, in order. */
  public static <T, V> @NotNull List<V> map(@NotNull Collection<? extends T> items, @NotNull java.util.function.Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>(items.size());
    for (T item : items) result.add(mapping.apply(item));
    return result;
  }
}

// Stand-in for the host's processor: handles one item, false to stop.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}

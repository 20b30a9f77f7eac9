// Stand-in for the host's persistent components: the host hands them their stored state, or tells them there is none.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);

  /** Called by the host when no state is stored for the component. */
  default void noStateLoaded() {}
}

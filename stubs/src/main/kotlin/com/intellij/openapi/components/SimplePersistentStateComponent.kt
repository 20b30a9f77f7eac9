// Stand-in for the host's simple persistent component: holds one state object, replaced when the host loads a stored one.
package com.intellij.openapi.components

abstract class SimplePersistentStateComponent<T : Any>(initialState: T) : PersistentStateComponent<T> {
  @Volatile private var myState: T = initialState

  override fun getState(): T = myState

  override fun loadState(state: T) { myState = state }
}

// Stand-in for the host's typed user-data keys and the holders that store values under them.
package com.intellij.openapi.util

import java.util.concurrent.ConcurrentHashMap

/**
 * Unlike the host's Key, which numbers each key it creates and keeps it in a registry, this stub
 * registers nothing.
 */
class Key<T>(private val name: String) {
  operator fun get(holder: UserDataHolder?): T? = holder?.getUserData(this)
  fun get(holder: UserDataHolder?, defaultValue: T): T = get(holder) ?: defaultValue
  operator fun set(holder: UserDataHolder?, value: T?) { holder?.putUserData(this, value) }
  fun isIn(holder: UserDataHolder?): Boolean = get(holder) != null
  override fun toString(): String = name

  companion object {
    @JvmStatic fun <T> create(name: String): Key<T> = Key(name)
  }
}

interface UserDataHolder {
  fun <T> getUserData(key: Key<T>): T?
  fun <T> putUserData(key: Key<T>, value: T?)
}

interface UserDataHolderEx : UserDataHolder {
  fun <T : Any> putUserDataIfAbsent(key: Key<T>, value: T): T
}

open class UserDataHolderBase : UserDataHolderEx {
  private val data = ConcurrentHashMap<Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> getUserData(key: Key<T>): T? = data[key] as T?

  override fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) data.remove(key) else data[key] = value
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> putUserDataIfAbsent(key: Key<T>, value: T): T = data.putIfAbsent(key, value) as T? ?: value
}

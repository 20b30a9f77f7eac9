// Stand-in for the host's user-data properties: an extension property of a user-data holder kept under a key named after the property.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private val userDataKeys = ConcurrentHashMap<String, Key<*>>()

fun <R : UserDataHolder, T> userData(): ReadWriteProperty<R, T?> = object : ReadWriteProperty<R, T?> {
  @Suppress("UNCHECKED_CAST")
  private fun key(property: KProperty<*>): Key<T> = userDataKeys.computeIfAbsent(property.name) { Key.create<T>(it) } as Key<T>

  override fun getValue(thisRef: R, property: KProperty<*>): T? = thisRef.getUserData(key(property))

  override fun setValue(thisRef: R, property: KProperty<*>, value: T?) = thisRef.putUserData(key(property), value)
}

// Stand-in for the host's usage statistics: one named field of an event and how its value is recorded.
package com.intellij.internal.statistic.eventLog.events

class EventField<T>(val name: String, private val recorded: (T) -> Any?) {
  fun addData(data: MutableMap<String, Any?>, value: T) { data[name] = recorded(value) }
}

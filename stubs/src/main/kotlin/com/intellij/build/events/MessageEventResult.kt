// Stand-in for the host's result of a build message: its kind and details.
package com.intellij.build.events

interface MessageEventResult : EventResult {
  val kind: MessageEvent.Kind
  val details: String?
}

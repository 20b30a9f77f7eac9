package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/** A port the backend forwards, with the labels it was created under; no longer valid once removed. */
class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  /** The port it is reached on at the other end, once that end has opened it. */
  @Volatile override var counterpartPortNumber: Int? = null
  @Volatile var isValid: Boolean = true

  override fun toString(): String = "ForwardedPort($targetPortNumber -> ${counterpartPortNumber ?: "?"}, ${configuration.javaClass.simpleName})"

  companion object {
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels, configuration, presentation)
  }
}

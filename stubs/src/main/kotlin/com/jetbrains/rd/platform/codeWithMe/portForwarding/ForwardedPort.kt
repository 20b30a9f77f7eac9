// Stand-in for the host's forwarded port: the port forwarded (target), the port it is reached on (counterpart, once assigned), how it is forwarded and how it is shown.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface ForwardedPort {
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val configuration: PortConfiguration
  val presentation: PortPresentation
}

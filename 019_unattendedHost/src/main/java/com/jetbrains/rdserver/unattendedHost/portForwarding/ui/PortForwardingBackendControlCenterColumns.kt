package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

/** The columns of a forwarded port's line in the backend's control center table. */
enum class PortForwardingBackendControlCenterColumns {
  STATUS, TARGET_PORT_PREFIX_TEXT, TARGET_PORT_VALUE, ARROW_TEXT, COUNTERPART_PORT_VALUE, COUNTERPART_PORT_PREFIX_TEXT, NAME
}

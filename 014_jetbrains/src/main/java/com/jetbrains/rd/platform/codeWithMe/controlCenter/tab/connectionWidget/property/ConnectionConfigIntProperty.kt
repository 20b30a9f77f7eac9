package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

/** A whole-number setting, shown with the [suffix] that names its unit. */
class ConnectionConfigIntProperty(name: String, defaultValue: Int, val suffix: String) :
  ConnectionConfigProperty<Int?>(name, defaultValue.toString()) {

  override val current: Int? get() = value.value.toIntOrNull()
}

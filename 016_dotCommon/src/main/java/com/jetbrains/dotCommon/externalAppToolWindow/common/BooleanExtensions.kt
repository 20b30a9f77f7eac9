package com.jetbrains.dotCommon.externalAppToolWindow.common

/**
 * False when there is no value.
 */
fun Boolean?.falseIfNull(): Boolean = this ?: false

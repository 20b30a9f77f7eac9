/*
 * Pairs a user with a reactive flag telling whether that user is connected.
 */
package com.intellij.cwm.plugin.common.users

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.Property

class ConnectableUser(val user: RdUserModel, val connected: Property<Boolean>)

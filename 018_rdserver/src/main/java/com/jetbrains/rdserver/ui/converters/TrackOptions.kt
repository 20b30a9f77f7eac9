package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

/**
 * How a converted control follows its Swing component: whether changes of the component ([componentChangeTrack]) and of the
 * control's model ([modelChangeTrack]) are passed on, what runs around a model change, and which component a model change goes to.
 */
data class TrackOptions(
  val session: ClientAppSession,
  val componentChangeTrack: Boolean = true,
  val modelChangeTrack: Boolean = true,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component)? = null,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
)

package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** A named value of a connection (see [LabeledValue]). */
@Serializable
data class Event(override val name: String, override val comment: String? = null) : LabeledValue

object EventSerializer : KSerializer<Event> by Event.serializer()

package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** A named value of a connection (see [LabeledValue]). */
@Serializable
data class Record(override val name: String, override val comment: String? = null) : LabeledValue

object RecordSerializer : KSerializer<Record> by Record.serializer()

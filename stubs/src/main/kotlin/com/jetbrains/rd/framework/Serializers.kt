// Stand-in for the host's rd serializers: a frame is the location and the value in Java's serialized form; a model inside a
// value (it must be bound) travels as its class and location, Unit as a mark.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.IRdBindable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import java.io.Serializable

class Serializers(private val marshallersProvider: IMarshallersProvider) {
  private class ModelRef(val className: String, val location: String) : Serializable
  private class UnitMark : Serializable

  fun write(location: String, value: Any?): ByteArray {
    val bytes = ByteArrayOutputStream()
    object : ObjectOutputStream(bytes) {
      init { enableReplaceObject(true) }

      override fun replaceObject(obj: Any?): Any? = when (obj) {
        Unit -> UnitMark()
        is IRdBindable -> ModelRef(obj.javaClass.name, checkNotNull(obj.location.takeIf { obj.protocol != null }) { "$obj is not bound" })
        else -> obj
      }
    }.use { it.writeUTF(location); it.writeObject(value) }
    return bytes.toByteArray()
  }

  /** The location and value of [frame]; a model in it is made by [bindModel] from its class name and location. */
  fun read(frame: ByteArray, bindModel: (className: String, location: String) -> Any): Pair<String, Any?> =
    object : ObjectInputStream(ByteArrayInputStream(frame)) {
      init { enableResolveObject(true) }

      override fun resolveClass(desc: ObjectStreamClass): Class<*> =
        runCatching { Class.forName(desc.name, false, marshallersProvider.classLoader) }.getOrElse { super.resolveClass(desc) }

      override fun resolveObject(obj: Any?): Any? = when (obj) {
        is UnitMark -> Unit
        is ModelRef -> bindModel(obj.className, obj.location)
        else -> obj
      }
    }.use { it.readUTF() to it.readObject() }
}

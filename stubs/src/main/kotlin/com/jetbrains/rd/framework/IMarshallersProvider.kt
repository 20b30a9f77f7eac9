// Stand-in for the host's rd marshallers provider: names the class loader whose classes the serializers write and read.
package com.jetbrains.rd.framework

interface IMarshallersProvider {
  val classLoader: ClassLoader get() = javaClass.classLoader
}

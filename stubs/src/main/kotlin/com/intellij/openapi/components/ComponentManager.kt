// Stand-in for the host's component managers (application, project): a service registry that hands back registered instances and creates light services (@Service) on first request.
package com.intellij.openapi.components

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import java.util.concurrent.ConcurrentHashMap

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Service(vararg val value: Level = []) {
  enum class Level { APP, PROJECT }
}

abstract class ComponentManager : ServiceLookup(), Disposable {
  private val services = ConcurrentHashMap<Class<*>, Any>()
  val messageBus: MessageBus = MessageBus()
  /** The scope services are handed; cancelled when the manager is disposed. */
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  @Volatile var isDisposed: Boolean = false
    private set

  fun <T : Any> registerService(serviceClass: Class<T>, instance: T) { services[serviceClass] = instance }

  fun <T : Any> getServiceIfCreated(serviceClass: Class<T>): T? = serviceClass.cast(services[serviceClass])

  override fun <T> lookUpService(serviceClass: Class<T>): T? {
    services[serviceClass]?.let { return serviceClass.cast(it) }
    if (!serviceClass.isAnnotationPresent(Service::class.java)) return null
    return synchronized(this) {
      serviceClass.cast(services.getOrPut(serviceClass) { createLightService(serviceClass) })
    }
  }

  /** A light service is built with the first constructor whose parameters this manager can supply. */
  private fun createLightService(serviceClass: Class<*>): Any {
    val ctors = serviceClass.declaredConstructors.sortedByDescending { it.parameterCount }
    for (ctor in ctors) {
      val args = ctor.parameterTypes.map { type ->
        when {
          type.isInstance(this) -> this
          type == CoroutineScope::class.java -> coroutineScope
          else -> null
        }
      }
      if (args.any { it == null } && ctor.parameterCount > 0) continue
      ctor.isAccessible = true
      val instance = ctor.newInstance(*args.toTypedArray())
      if (instance is Disposable) Disposer.register(this, instance)
      // A new light service that keeps persistent state is always told no state was loaded, unlike
      // the platform, which loads any state stored for the component before handing it out.
      if (instance is PersistentStateComponent<*>) instance.noStateLoaded() // no settings are stored here
      return instance
    }
    error("No constructor of ${serviceClass.name} can be supplied by ${javaClass.simpleName}")
  }

  override fun dispose() {
    isDisposed = true
    coroutineScope.cancel()
  }
}

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("Service ${T::class.java.name} is not registered")

inline fun <reified T : Any> ComponentManager.serviceOrNull(): T? = getService(T::class.java)

inline fun <reified T : Any> ComponentManager.serviceIfCreated(): T? = getServiceIfCreated(T::class.java)

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service()

inline fun <reified T : Any> service(): T = com.intellij.openapi.application.ApplicationManager.getApplication().service()

inline fun <reified T : Any> serviceOrNull(): T? = com.intellij.openapi.application.ApplicationManager.getApplication().serviceOrNull()

inline fun <reified T : Any> serviceIfCreated(): T? = com.intellij.openapi.application.ApplicationManager.getApplication().serviceIfCreated()

suspend inline fun <reified T : Any> serviceAsync(): T = service()

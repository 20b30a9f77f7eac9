// Stand-in for fleet's kernel: the transactor a coroutine changes the database through, found in its context.
package fleet.kernel

import kotlin.coroutines.CoroutineContext

interface Transactor : CoroutineContext.Element {
  companion object : CoroutineContext.Key<Transactor>

  override val key: CoroutineContext.Key<*> get() = Transactor
}

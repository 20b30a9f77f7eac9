// Stand-in for fleet's kernel: the bound database, and waiting until this process has seen the changes a clock counts.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** The changes this process has seen; the host advances it as they arrive. */
val localClock: MutableStateFlow<CompressedVectorClock> = MutableStateFlow(CompressedVectorClock(emptyMap()))

/** The property fleet.clock.timeout.ms, else 30 seconds. */
private val clockTimeoutMillis: Long get() = System.getProperty("fleet.clock.timeout.ms")?.toLongOrNull() ?: 30_000L

fun db(): DB = DbContext.current().db

suspend fun CompressedVectorClock.await() {
  withTimeoutOrNull(clockTimeoutMillis) { localClock.first { it.dominates(this@await) } }
  ?: throw TimedOutWaitingForClockException(this)
}

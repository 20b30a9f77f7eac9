// Stand-in for fleet's vector clock as it travels: the count of changes seen from each replica.
package fleet.util

import kotlinx.serialization.Serializable

@Serializable
data class CompressedVectorClock(val clock: Map<String, Long>) {
  /** Whether every count of [other] is reached here. */
  fun dominates(other: CompressedVectorClock): Boolean = other.clock.all { (replica, count) -> (clock[replica] ?: 0L) >= count }
}

// Stand-in for fleet's vector clock: the count of changes seen from each replica.
package fleet.util

class VectorClock(val clock: Map<String, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock.filterValues { it != 0L })
}

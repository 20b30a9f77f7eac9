// Stand-in for fleet's kernel: the changes a clock counts did not arrive in time.
package fleet.kernel

import fleet.util.CompressedVectorClock

class TimedOutWaitingForClockException(val clock: CompressedVectorClock) : RuntimeException("timed out waiting for $clock")

// Stand-in for fleet's kernel: the clock of the client's changes in a database snapshot.
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DB
import fleet.util.VectorClock

val DB.clientClock: VectorClock? get() = clock

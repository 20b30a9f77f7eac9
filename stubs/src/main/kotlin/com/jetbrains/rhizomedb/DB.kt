// Stand-in for the host's in-memory database: here only a snapshot's clock of the changes it holds.
package com.jetbrains.rhizomedb

import fleet.util.VectorClock

class DB(val clock: VectorClock?)

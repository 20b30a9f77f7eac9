// Stand-in for the host's JNA binding of quiche's quiche_send_info: where and when quiche wants a packet sent,
// laid over native memory (two sockaddr_storage with their lengths, then a timespec).
package com.jetbrains.quiche.stubs

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Suppress("ClassName", "PropertyName")
@Structure.FieldOrder("from", "from_len", "to", "to_len", "at")
class quiche_send_info(memory: Pointer) : Structure(memory) {
  @JvmField var from = ByteArray(128)
  @JvmField var from_len = 0
  @JvmField var to = ByteArray(128)
  @JvmField var to_len = 0
  @JvmField var at = LongArray(2)
}

package com.jetbrains.rdclient.requests

/**
 * What a patch handler does with a patch item: apply it, or roll it back.
 */
enum class PatchItemOperationType {
  Apply,
  Rollback,
}

// Stand-in for the host's SSH agent forwarding protocol model: a signature made.
package com.jetbrains.codeWithMe.model

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

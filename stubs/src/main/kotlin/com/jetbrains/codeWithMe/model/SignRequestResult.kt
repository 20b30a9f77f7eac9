// Stand-in for the host's SSH agent forwarding protocol model: the answer to a sign request.
package com.jetbrains.codeWithMe.model

abstract class SignRequestResult

// Stand-in for the host's SSH agent forwarding protocol model: a sign request refused.
package com.jetbrains.codeWithMe.model

class FailureSignRequestResult : SignRequestResult()

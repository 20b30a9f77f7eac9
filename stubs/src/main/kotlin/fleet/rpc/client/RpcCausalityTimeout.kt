// Stand-in for fleet's rpc client: a call whose causality data could not be waited for.
package fleet.rpc.client

class RpcCausalityTimeout(message: String, cause: Throwable) : RuntimeException(message, cause)

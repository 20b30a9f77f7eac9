package com.intellij.ml.llm.completion.cloud.client

/**
 * A client of a cloud completion service, answering with [R].
 */
interface CloudCompletionClient<R>

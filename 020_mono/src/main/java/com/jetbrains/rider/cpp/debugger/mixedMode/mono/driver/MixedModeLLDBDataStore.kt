package com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.cidr.execution.debugger.backend.LLValueData
import java.util.concurrent.ConcurrentHashMap

/**
 * What the mixed-mode driver read from LLDB while the process stood still: threads, frames, values (by thread, frame and
 * name or expression) with their data, and the members of values. The data goes once the process runs on ([resetCache]),
 * everything once the debugger settings change ([resetSavedLLData]).
 */
class MixedModeLLDBDataStore(private val driver: MonoMixedMonoLLDBDriver) {
  private val threads = ConcurrentHashMap<Long, LLThread>()
  private val frames = ConcurrentHashMap<Pair<Long, Int>, LLFrame>()
  private val values = ConcurrentHashMap<Triple<Long, Int, String>, LLValue>()
  private val valueKeys = ConcurrentHashMap<LLValue, Triple<Long, Int, String>>()
  private val members = ConcurrentHashMap<LLValue, List<LLValue>>()
  private val data = ConcurrentHashMap<LLValue, LLValueData>()

  fun saveThread(thread: LLThread) {
    threads[thread.id] = thread
  }

  fun saveFrame(frame: LLFrame, thread: LLThread) {
    frames[thread.id to frame.index] = frame
  }

  fun saveFrameVariablesAndLoadData(thread: LLThread, frame: LLFrame, variables: List<LLValue>) {
    saveFrame(frame, thread)
    variables.forEach { saveValueAndLoadData(Triple(thread.id, frame.index, it.name), it) }
  }

  fun saveRegistersAndLoadData(thread: LLThread, frame: LLFrame, registers: List<LLValue>) {
    registers.forEach { saveValueAndLoadData(Triple(thread.id, frame.index, it.name), it) }
  }

  fun saveEvaluatedValueAndLoadData(threadId: Long, expression: String, frameIndex: Int, value: LLValue) {
    saveValueAndLoadData(Triple(threadId, frameIndex, expression), value)
  }

  fun saveValueMembers(value: LLValue, list: DebuggerDriver.ResultList<LLValue>) {
    members[value] = list.list
    list.list.forEach { data[it] = driver.getDataNoSuspendAndRefresh(it) }
  }

  fun tryGetCachedValueData(value: LLValue): LLValueData? = data[value]

  /** The value read last under the same thread, frame and name as [value]. */
  fun refreshValue(value: LLValue): LLValue = valueKeys[value]?.let { values[it] } ?: value

  fun resetCache() {
    data.clear()
    members.clear()
  }

  fun resetSavedLLData() {
    resetCache()
    threads.clear()
    frames.clear()
    values.clear()
    valueKeys.clear()
  }

  private fun saveValueAndLoadData(key: Triple<Long, Int, String>, value: LLValue) {
    values[key] = value
    valueKeys[value] = key
    data[value] = driver.getDataNoSuspendAndRefresh(value)
  }
}

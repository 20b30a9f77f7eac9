# Stand-in for the host's LLDB frontend: loaded into lldb by the LLDB driver stand-in, it answers each query with one line of
# JSON between \x02 and \x03, read through lldb's Python API.
import json
import lldb


_REASONS = {lldb.eStopReasonBreakpoint: "breakpoint", lldb.eStopReasonWatchpoint: "watchpoint", lldb.eStopReasonSignal: "signal",
            lldb.eStopReasonException: "exception"}


def _out(value):
    print("\x02" + json.dumps(value) + "\x03")


def _process():
    return lldb.debugger.GetSelectedTarget().GetProcess()


def _frame(tid, index):
    return _process().GetThreadByID(tid).GetFrameAtIndex(index)


def _value(v, path):
    return {"name": v.GetName() or path, "path": path, "type": v.GetTypeName(), "value": v.GetValue() or "",
            "summary": v.GetSummary(), "children": v.GetNumChildren()}


def run(command):
    result = lldb.SBCommandReturnObject()
    lldb.debugger.GetCommandInterpreter().HandleCommand(command, result)
    _out({"ok": result.Succeeded(), "output": (result.GetOutput() or "") + (result.GetError() or "")})


def state():
    process = _process()
    answer = {"state": lldb.SBDebugger.StateAsCString(process.GetState()), "stopId": process.GetStopID()}
    if process.GetState() == lldb.eStateExited:
        answer["exitCode"] = process.GetExitStatus()
    if process.GetState() == lldb.eStateStopped:
        stopped = [t for t in process if t.GetStopReason() not in (lldb.eStopReasonNone, lldb.eStopReasonInvalid)]
        thread = stopped[0] if stopped else process.GetSelectedThread()
        answer.update({"thread": thread.GetThreadID(), "reason": _REASONS.get(thread.GetStopReason(), "other"), "description": thread.GetStopDescription(256),
                       "data": [thread.GetStopReasonDataAtIndex(i) for i in range(thread.GetStopReasonDataCount())]})
    _out(answer)


def architecture():
    _out(lldb.debugger.GetSelectedTarget().GetTriple())


def threads():
    _out([{"id": t.GetThreadID(), "name": t.GetName()} for t in _process()])


def frames(tid, start, count):
    thread = _process().GetThreadByID(tid)
    answer = []
    for index in range(start, min(start + count, thread.GetNumFrames())):
        f = thread.GetFrameAtIndex(index)
        entry = f.GetLineEntry()
        path = entry.GetFileSpec().fullpath if entry.IsValid() and entry.GetFileSpec().IsValid() else None
        answer.append({"index": index, "function": f.GetFunctionName() or f.GetSymbol().GetName() or "??", "file": path,
                       "line": entry.GetLine() - 1 if path else 0, "pc": f.GetPC(), "inlined": f.IsInlined(),
                       "module": f.GetModule().GetFileSpec().GetFilename()})
    _out({"frames": answer, "more": start + count < thread.GetNumFrames()})


def variables(tid, index):
    _out([_value(v, v.GetName()) for v in _frame(tid, index).GetVariables(True, True, False, True)])


def registers(tid, index):
    _out([_value(r, r.GetName()) for group in _frame(tid, index).GetRegisters() for r in group])


def evaluate(tid, index, expression):
    v = _frame(tid, index).EvaluateExpression(expression)
    _out(dict(_value(v, expression), name=expression, error=None if v.GetError().Success() else v.GetError().GetCString()))


def children(tid, index, path, start, count):
    v = _frame(tid, index).GetValueForVariablePath(path)
    _out([_value(v.GetChildAtIndex(i), path + "." + (v.GetChildAtIndex(i).GetName() or str(i)))
          for i in range(start, min(start + count, v.GetNumChildren()))])


def step(tid, kind):
    thread = _process().GetThreadByID(tid)
    {"into": thread.StepInto, "over": thread.StepOver, "out": thread.StepOut}[kind]()
    _out({"ok": True})


def suspend(tid, suspended):
    thread = _process().GetThreadByID(tid)
    _out({"ok": thread.Suspend() if suspended else thread.Resume()})

// Stand-in for the host's native debugger driver base: the handler that the debug process implements, stop places, exit
// status and the target's state. A driver reports each event through its handle* methods, which set the state and pass the
// event on to the handler.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import java.util.List;

public abstract class DebuggerDriver {
  private final Handler myHandler;
  private volatile TargetState myState = TargetState.NOT_STARTED;

  protected DebuggerDriver(Handler handler) {
    myHandler = handler;
  }

  public Handler getHandler() {
    return myHandler;
  }

  /** Lets the stopped target run on. */
  public abstract void resume() throws ExecutionException;

  public TargetState getState() {
    return myState;
  }

  protected void setState(TargetState state) {
    myState = state;
  }

  protected StateTransition getStateTransition() {
    return new StateTransition();
  }

  /** The target's state as the driver last set it. */
  public class StateTransition {
    public TargetState getCurrentState() {
      return myState;
    }
  }

  public void handleBreakpoint(StopPlace stopPlace, int breakpointNumber) {
    setState(TargetState.SUSPENDED);
    myHandler.handleBreakpoint(stopPlace, breakpointNumber);
  }

  public void handleInterrupted(StopPlace stopPlace) {
    setState(TargetState.SUSPENDED);
    myHandler.handleInterrupted(stopPlace);
  }

  public void handleRunning() {
    setState(TargetState.RUNNING);
    myHandler.handleRunning();
  }

  public void handleWatchpoint(StopPlace stopPlace, int watchpointNumber) {
    setState(TargetState.SUSPENDED);
    myHandler.handleWatchpoint(stopPlace, watchpointNumber);
  }

  public void handleSignal(StopPlace stopPlace, String signal, String meaning) {
    setState(TargetState.SUSPENDED);
    myHandler.handleSignal(stopPlace, signal, meaning);
  }

  public void handleException(StopPlace stopPlace, Address exceptionAddress, String exceptionFile, DebuggerSourceFileHash exceptionHash,
                              int exceptionLine, String description) {
    setState(TargetState.SUSPENDED);
    myHandler.handleException(stopPlace, exceptionAddress, exceptionFile, exceptionHash, exceptionLine, description);
  }

  /** The target (the debugged program) ended. */
  public void handleTargetTerminated(ExitStatus status) {
    setState(TargetState.EXITED);
    myHandler.handleTargetTerminated(status);
  }

  /** The debugger itself ended. */
  public void handleExited(int exitCode) {
    myHandler.handleExited(exitCode);
  }

  /** What the host's debug process hears from its driver; an event it does not handle is ignored. */
  public interface Handler {
    default void handleBreakpoint(StopPlace stopPlace, int breakpointNumber) { }

    default void handleInterrupted(StopPlace stopPlace) { }

    default void handleRunning() { }

    default void handleTargetTerminated(ExitStatus status) { }

    default void handleExited(int exitCode) { }

    default void handleAttached(int pid) { }

    default void handleWatchpoint(StopPlace stopPlace, int watchpointNumber) { }

    default void handleSignal(StopPlace stopPlace, String signal, String meaning) { }

    default void handleException(StopPlace stopPlace, Address exceptionAddress, String exceptionFile, DebuggerSourceFileHash exceptionHash,
                                 int exceptionLine, String description) { }
  }

  /** Where the target stopped: the thread, its top frame and the value the last step returned, if any. */
  public static class StopPlace {
    public final LLThread thread;
    public final LLFrame frame;
    public final LLValue returnValue;

    public StopPlace(LLThread thread, LLFrame frame) {
      this(thread, frame, null);
    }

    public StopPlace(LLThread thread, LLFrame frame, LLValue returnValue) {
      this.thread = thread;
      this.frame = frame;
      this.returnValue = returnValue;
    }

    @Override
    public String toString() {
      return thread + " at " + frame;
    }
  }

  public static class ExitStatus {
    public final int exitCode;

    public ExitStatus(int exitCode) {
      this.exitCode = exitCode;
    }

    @Override
    public String toString() {
      return "exit code " + exitCode;
    }
  }

  /** A part of a longer list, and whether more follow. */
  public static class ResultList<T> {
    public final List<T> list;
    public final boolean hasMore;

    public ResultList(List<T> list, boolean hasMore) {
      this.list = list;
      this.hasMore = hasMore;
    }
  }

  /** The variables of a frame, and whether the list is complete. */
  public static class FrameVariables {
    public final List<LLValue> variables;
    public final boolean complete;

    public FrameVariables(List<LLValue> variables, boolean complete) {
      this.variables = variables;
      this.complete = complete;
    }
  }

  public enum TargetState { NOT_STARTED, RUNNING, SUSPENDED, EXITED }

  public enum DebuggerLanguage { C, CPP }
}

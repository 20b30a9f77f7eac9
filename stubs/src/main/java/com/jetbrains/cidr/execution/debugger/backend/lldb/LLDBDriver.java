// Stand-in for the host's LLDB driver: it runs lldb (the configuration's command line) as a child process, loads
// lldb_frontend.py into it and asks that for threads, frames, values and the target's state. The target runs asynchronously;
// while it runs, a watcher thread asks for its state and reports each new stop, and the exit, through the handle* methods.
package com.jetbrains.cidr.execution.debugger.backend.lldb;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LLDBDriver extends DebuggerDriver {
  private static final Gson GSON = new Gson();
  private final Process myLldb;
  private final BufferedReader myOutput;
  private final Writer myInput;
  private volatile boolean myInterruptRequested;
  private volatile long myRunningSince = Long.MAX_VALUE;

  public LLDBDriver(Handler handler, LLDBDriverConfiguration starter, ArchitectureType architectureType) throws ExecutionException {
    super(handler);
    myLldb = starter.createDriverCommandLine(this, architectureType).createProcess();
    myOutput = new BufferedReader(new InputStreamReader(myLldb.getInputStream(), StandardCharsets.UTF_8));
    myInput = new OutputStreamWriter(myLldb.getOutputStream(), StandardCharsets.UTF_8);
    try (InputStream frontend = LLDBDriver.class.getResourceAsStream("lldb_frontend.py")) {
      Path script = Files.createTempDirectory("lldb").resolve("lldb_frontend.py");
      Files.copy(frontend, script, StandardCopyOption.REPLACE_EXISTING);
      send("command script import " + script);
    }
    catch (IOException e) {
      throw new ExecutionException("cannot start lldb: " + e.getMessage(), e);
    }
    Thread watcher = new Thread(this::watch, "LLDB target watcher");
    watcher.setDaemon(true);
    watcher.start();
  }

  private void send(String line) throws IOException {
    myInput.write(line + "\n");
    myInput.flush();
  }

  /** Calls a function of lldb_frontend.py and reads its answer. */
  private synchronized JsonElement query(String function, Object... args) throws DebuggerCommandException {
    StringBuilder call = new StringBuilder("script lldb_frontend.").append(function).append('(');
    for (int i = 0; i < args.length; i++) call.append(i == 0 ? "" : ", ").append(args[i] instanceof Boolean b ? (b ? "True" : "False") : GSON.toJson(args[i]));
    try {
      send(call.append(')').toString());
      String line;
      while ((line = myOutput.readLine()) != null) {
        int start = line.indexOf('\u0002'), end = line.lastIndexOf('\u0003');
        if (start >= 0 && end > start) return JsonParser.parseString(line.substring(start + 1, end));
      }
    }
    catch (IOException e) {
      throw new DebuggerCommandException("lldb: " + e.getMessage());
    }
    throw new DebuggerCommandException("lldb ended");
  }

  private JsonObject run(String command) throws DebuggerCommandException {
    JsonObject answer = query("run", command).getAsJsonObject();
    if (!answer.get("ok").getAsBoolean()) throw new DebuggerCommandException(answer.get("output").getAsString().trim());
    return answer;
  }

  /** Attaches to the running process [pid]; it stays stopped. */
  public void attachTo(int pid) throws ExecutionException {
    run("process attach -p " + pid);
    run("script lldb.debugger.SetAsync(True)");
    setState(TargetState.SUSPENDED);
    getHandler().handleAttached(pid);
  }

  public void detach() throws ExecutionException {
    run("process detach");
    myLldb.destroy();
  }

  public String executeInterpreterCommand(String command) throws ExecutionException {
    return run(command).get("output").getAsString();
  }

  @Override
  public void resume() throws ExecutionException {
    startRunning();
    run("process continue");
  }

  /** Stops the running target; false when it does not run. */
  public boolean interrupt() throws ExecutionException {
    if (getStateTransition().getCurrentState() != TargetState.RUNNING) return false;
    myInterruptRequested = true;
    run("process interrupt");
    return true;
  }

  public void stepInto(LLThread thread, boolean forceStepIntoFramesWithNoDebugInfo, boolean stepByInstruction) throws ExecutionException {
    step(thread, "into");
  }

  public void stepOver(LLThread thread, boolean stepByInstruction) throws ExecutionException {
    step(thread, "over");
  }

  public void stepOut(LLThread thread, boolean stopInFramesWithNoDebugInfo) throws ExecutionException {
    step(thread, "out");
  }

  private void step(LLThread thread, String kind) throws ExecutionException {
    startRunning();
    query("step", thread.getId(), kind);
  }

  /** Runs to line [line] (0-based) of [path]. */
  public void runTo(String path, int line) throws ExecutionException {
    run("breakpoint set -o true -f " + path + " -l " + (line + 1));
    resume();
  }

  public void runTo(Address address) throws ExecutionException {
    run("breakpoint set -o true -a " + address);
    resume();
  }

  private void startRunning() throws ExecutionException {
    myRunningSince = query("state").getAsJsonObject().get("stopId").getAsLong();
    handleRunning();
  }

  public void freezeThread(LLThread thread) throws ExecutionException {
    query("suspend", thread.getId(), true);
  }

  public void unfreezeThread(LLThread thread) throws ExecutionException {
    query("suspend", thread.getId(), false);
  }

  public String getArchitecture() throws ExecutionException {
    return query("architecture").getAsString();
  }

  public List<LLThread> getThreads() throws ExecutionException {
    List<LLThread> threads = new ArrayList<>();
    for (JsonElement t : query("threads").getAsJsonArray()) {
      JsonObject thread = t.getAsJsonObject();
      long id = thread.get("id").getAsLong();
      threads.add(new LLThread(id, id, thread.get("name").isJsonNull() ? null : thread.get("name").getAsString()));
    }
    return threads;
  }

  public ResultList<LLFrame> getFrames(LLThread thread, int from, int count) throws ExecutionException {
    return framesOf(thread, from, count);
  }

  /** The frames, read by the driver itself (a stop is read before the state says so: no subclass's query runs then). */
  private ResultList<LLFrame> framesOf(LLThread thread, int from, int count) throws ExecutionException {
    JsonObject answer = query("frames", thread.getId(), from, count).getAsJsonObject();
    List<LLFrame> frames = new ArrayList<>();
    for (JsonElement f : answer.getAsJsonArray("frames")) {
      JsonObject frame = f.getAsJsonObject();
      frames.add(new LLFrame(frame.get("index").getAsInt(), frame.get("function").getAsString(),
                             frame.get("file").isJsonNull() ? null : frame.get("file").getAsString(), null, frame.get("line").getAsInt(),
                             new Address(frame.get("pc").getAsLong()), null, false, frame.get("inlined").getAsBoolean(),
                             frame.get("module").isJsonNull() ? null : frame.get("module").getAsString()));
    }
    return new ResultList<>(frames, answer.get("more").getAsBoolean());
  }

  /** [untilFirstLineWithCode]: more frames until one with a source line. */
  public ResultList<LLFrame> getFrames(LLThread thread, int from, int count, boolean untilFirstLineWithCode) throws ExecutionException {
    ResultList<LLFrame> frames = getFrames(thread, from, count);
    while (untilFirstLineWithCode && frames.hasMore && frames.list.stream().allMatch(frame -> frame.getFile() == null)) {
      List<LLFrame> more = new ArrayList<>(frames.list);
      ResultList<LLFrame> next = getFrames(thread, from + more.size(), count);
      more.addAll(next.list);
      frames = new ResultList<>(more, next.hasMore);
    }
    return frames;
  }

  public FrameVariables getFrameVariables(LLThread thread, LLFrame frame) throws ExecutionException {
    return new FrameVariables(values(query("variables", thread.getId(), frame.getIndex()), thread.getId(), frame.getIndex()), true);
  }

  public List<LLValue> getRegisters(LLThread thread, LLFrame frame, Set<String> registerNames) throws ExecutionException {
    List<LLValue> registers = values(query("registers", thread.getId(), frame.getIndex()), thread.getId(), frame.getIndex());
    if (!registerNames.isEmpty()) registers.removeIf(register -> !registerNames.contains(register.getName()));
    return registers;
  }

  public LLValue evaluate(long threadId, int frameIndex, String expression, DebuggerLanguage language) throws ExecutionException {
    JsonObject answer = query("evaluate", threadId, frameIndex, expression).getAsJsonObject();
    if (!answer.get("error").isJsonNull()) throw new DebuggerCommandException(answer.get("error").getAsString());
    return value(answer, threadId, frameIndex);
  }

  public LLValueData getData(LLValue value) throws ExecutionException {
    return new LLValueData(((LLDBValue)value).value);
  }

  public String getDescription(LLValue value, int maxLength) throws ExecutionException {
    String summary = ((LLDBValue)value).summary;
    return summary == null || summary.length() <= maxLength ? summary : summary.substring(0, maxLength);
  }

  public int getChildrenCount(LLValue value) throws ExecutionException {
    return ((LLDBValue)value).children;
  }

  public ResultList<LLValue> getVariableChildren(LLValue value, int from, int count) throws ExecutionException {
    LLDBValue parent = (LLDBValue)value;
    List<LLValue> children = values(query("children", parent.threadId, parent.frameIndex, parent.path, from, count), parent.threadId, parent.frameIndex);
    return new ResultList<>(children, from + count < parent.children);
  }

  private static List<LLValue> values(JsonElement answer, long threadId, int frameIndex) {
    List<LLValue> values = new ArrayList<>();
    for (JsonElement v : (JsonArray)answer) values.add(value(v.getAsJsonObject(), threadId, frameIndex));
    return values;
  }

  private static LLDBValue value(JsonObject v, long threadId, int frameIndex) {
    return new LLDBValue(v.get("name").getAsString(), v.get("type").isJsonNull() ? null : v.get("type").getAsString(), threadId, frameIndex,
                         v.get("path").getAsString(), v.get("value").getAsString(),
                         v.get("summary").isJsonNull() ? null : v.get("summary").getAsString(), v.get("children").getAsInt());
  }

  /** A value of a frame: [path] names it there again (a variable, a member path or an expression). */
  private static class LLDBValue extends LLValue {
    final long threadId;
    final int frameIndex;
    final String path;
    final String value;
    final String summary;
    final int children;

    LLDBValue(String name, String type, long threadId, int frameIndex, String path, String value, String summary, int children) {
      super(name, type);
      this.threadId = threadId;
      this.frameIndex = frameIndex;
      this.path = path;
      this.value = value;
      this.summary = summary;
      this.children = children;
    }
  }

  /** While the target runs, asks for its state; a stop newer than the last resume is reported by its reason. */
  private void watch() {
    try {
      while (myLldb.isAlive()) {
        Thread.sleep(50);
        if (getStateTransition().getCurrentState() != TargetState.RUNNING) continue;
        JsonObject state = query("state").getAsJsonObject();
        if (state.get("state").getAsString().equals("exited")) {
          handleTargetTerminated(new ExitStatus(state.get("exitCode").getAsInt()));
        }
        else if (state.get("state").getAsString().equals("stopped") && state.get("stopId").getAsLong() > myRunningSince) {
          reportStop(state);
        }
      }
    }
    catch (InterruptedException | ExecutionException e) {
      // lldb ended: nothing more to report
    }
  }

  private void reportStop(JsonObject state) throws ExecutionException {
    LLThread thread = getThreadsInternal(state.get("thread").getAsLong());
    LLFrame frame = framesOf(thread, 0, 1).list.get(0);
    StopPlace stopPlace = new StopPlace(thread, frame);
    JsonArray data = state.getAsJsonArray("data");
    String description = state.get("description").getAsString();
    boolean interrupted = myInterruptRequested;
    myInterruptRequested = false;
    switch (interrupted ? "interrupt" : state.get("reason").getAsString()) {
      case "breakpoint" -> handleBreakpoint(stopPlace, data.get(0).getAsInt());
      case "watchpoint" -> handleWatchpoint(stopPlace, data.get(0).getAsInt());
      case "signal" -> handleSignal(stopPlace, description.replace("signal ", ""), description);
      case "exception" -> handleException(stopPlace, frame.getProgramCounter(), frame.getFile(), null, frame.getLine(), description);
      default -> handleInterrupted(stopPlace);
    }
  }

  private LLThread getThreadsInternal(long id) throws ExecutionException {
    JsonObject stopped = null;
    for (JsonElement t : query("threads").getAsJsonArray()) {
      if (t.getAsJsonObject().get("id").getAsLong() == id) stopped = t.getAsJsonObject();
    }
    String name = stopped == null || stopped.get("name").isJsonNull() ? null : stopped.get("name").getAsString();
    return new LLThread(id, id, name);
  }
}

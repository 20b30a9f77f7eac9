// Stand-in for the host's command line: an executable with its parameters, started as a real process.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeneralCommandLine {
  private final List<String> myCommand;

  public GeneralCommandLine(String... command) {
    this(List.of(command));
  }

  public GeneralCommandLine(List<String> command) {
    myCommand = new ArrayList<>(command);
  }

  public String getExePath() {
    return myCommand.get(0);
  }

  public String getCommandLineString() {
    // Joins the parts with plain spaces and quotes none of them, unlike the host's class, which
    // quotes parameters that hold spaces.
    return String.join(" ", myCommand);
  }

  public Process createProcess() throws ExecutionException {
    try {
      return new ProcessBuilder(myCommand).start();
    }
    catch (IOException e) {
      throw new ExecutionException("Cannot run program \"" + getExePath() + "\": " + e.getMessage(), e);
    }
  }
}

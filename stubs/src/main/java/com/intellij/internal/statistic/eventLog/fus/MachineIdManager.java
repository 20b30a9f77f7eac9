// Stand-in for the host's MachineIdManager: an anonymized machine id, the SHA-256 of the host name and user with the salt.
package com.intellij.internal.statistic.eventLog.fus;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

public final class MachineIdManager {
  public static final MachineIdManager INSTANCE = new MachineIdManager();

  public String getAnonymizedMachineId(String salt) {
    try {
      String machine = InetAddress.getLocalHost().getHostName() + "/" + System.getProperty("user.name");
      byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + machine).getBytes(StandardCharsets.UTF_8));
      return HexFormat.of().formatHex(digest);
    } catch (Exception e) {
      return null;
    }
  }
}

package com.intellij.lang.javascript.service;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public final class JSLanguageServiceUtil {
  private JSLanguageServiceUtil() {
  }

  /**
   * The name the service knows a file by: its absolute path with "." and ".." steps removed and '/' separators;
   * symbolic links are not followed.
   */
  public static @Nullable String normalizePathDoNotFollowSymlinks(@NotNull VirtualFile file) {
    return Path.of(file.getPath()).toAbsolutePath().normalize().toString().replace('\\', '/');
  }
}

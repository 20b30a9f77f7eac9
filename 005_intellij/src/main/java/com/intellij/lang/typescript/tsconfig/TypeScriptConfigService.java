/*
 * Declares the project-level lookup of TypeScript configs, reached through getInstance, which asks
 * the project's service container. Its methods map a file to the config that governs it, test
 * whether a file lies in a config's graph, parse config files, list root configs and build a
 * search scope from a config. A modification tracker moves when configs change, and listeners are
 * registered against a Disposable parent that bounds how long they stay registered.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.config.JSConfigService;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Set;

/**
 * The project's TypeScript configs: which one governs a file, what it includes, and when they change.
 */
public interface TypeScriptConfigService extends JSConfigService {
  /**
   * Returns whatever the project registered for this interface; TestProject registers
   * TypeScriptConfigServiceImpl for it.
   */
  static TypeScriptConfigService getInstance(@NotNull Project project) {
    return project.getService(TypeScriptConfigService.class);
  }

  @NotNull Condition<VirtualFile> getIsInGraphCondition(@NotNull VirtualFile scope);

  @Nullable TypeScriptConfig getPreferableConfig(@Nullable VirtualFile scopeFile);

  boolean configGraphIncludesFile(@NotNull VirtualFile file, @NotNull TypeScriptConfig tsConfig);

  @Nullable TypeScriptConfig parseConfigFile(@Nullable VirtualFile file);

  @NotNull ModificationTracker getTracker();

  boolean isImplicitIncludedNodeModulesFile(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile topDirectory);

  @NotNull Set<VirtualFile> getIncludedFiles(@NotNull VirtualFile file);

  @Nullable TypeScriptConfig getPreferableOrParentConfig(@Nullable VirtualFile scopeFile);

  @Nullable TypeScriptConfig getDirectIncludePreferableConfig(@Nullable VirtualFile scopeFile);

  @NotNull List<VirtualFile> getRootConfigFiles();

  @NotNull GlobalSearchScope createConfigScope(@NotNull TypeScriptConfig config);

  /**
   * As the implementation's test shows, a listener is called after the tracker has already moved,
   * so it can read the new modification count.
   */
  void addConfigListener(@NotNull TypeScriptConfigListener listener, @NotNull Disposable parent);
}

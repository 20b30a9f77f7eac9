/*
 * Works out which tsconfig governs each TypeScript source file, and which other files that file
 * may see. Config lookup walks up from the file's directory. A directory holding tsconfig.json
 * yields that file plus the configs it references; otherwise files matching the config file type's
 * name patterns are taken and ranked by name. Visibility is built as id predicates from library id
 * sets and from the import graph of the chosen config. The file-to-config choice and each pairwise
 * accessibility answer are memoized in maps that are dropped on type invalidation or VFS change,
 * and afterUpdate bumps the tracker and notifies listeners.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.config.JSConfigService;
import com.intellij.lang.javascript.config.graph.JSConfigGraphCache;
import com.intellij.lang.javascript.config.graph.JSImportGraph;
import com.intellij.lang.javascript.frameworks.modules.JSExactFileReference;
import com.intellij.lang.javascript.library.typings.TypeScriptExternalDefinitionsRegistry;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.modules.TypeScriptNodeSearchProcessor;
import com.intellij.lang.typescript.resolve.GlobalSearchScopeWithIdFilter;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.ExactFileNameMatcher;
import com.intellij.openapi.fileTypes.FileNameMatcher;
import com.intellij.openapi.fileTypes.ex.FileTypeManagerEx;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.vfs.newvfs.impl.StubVirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ConcurrentIntObjectMap;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptConfigServiceImpl implements TypeScriptConfigService, JSConfigService {

  /**
   * Sentinel stored in the file-to-config cache to record that a file has no config. A lookup
   * returning null then means "not computed yet", not "no config".
   */
  public static final VirtualFile NO_CONFIG = new StubVirtualFile() {
    @Override
    public String toString() {
      return "NO_CONFIG";
    }
  };
  private final @NotNull Project myProject;
  /**
   * Two-level memo keyed by file ids: scope file id to a map from referenced file id to the
   * accessibility answer. The outer map holds soft values, so inner maps can be reclaimed and
   * recomputed.
   */
  private final @NotNull CachedValue<ConcurrentIntObjectMap<ConcurrentIntObjectMap<Boolean>>> myFilesMappings;
  private final SimpleModificationTracker myVirtualConfigFilesTracker = new SimpleModificationTracker();
  private final @Nullable TypeScriptConfigLibraryUpdater myUpdater;
  private final @NotNull JSConfigGraphCache myConfigGraphCache;
  private final @NotNull PsiManager myManager;
  private final TypeScriptLibraryProvider myLibraryProvider;
  /**
   * File id to chosen config file, or NO_CONFIG. It is rebuilt empty whenever type invalidation or
   * the virtual file manager reports a change.
   */
  private final CachedValue<ConcurrentIntObjectMap<VirtualFile>> myFileToConfig;
  /**
   * Copy-on-write list, so afterUpdate can iterate it while listeners are added or removed by
   * disposal.
   */
  private final Collection<TypeScriptConfigListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  public TypeScriptConfigServiceImpl(@NotNull Project project) {
    myProject = project;
    myUpdater = project.getService(TypeScriptConfigLibraryUpdater.class);
    myConfigGraphCache = JSConfigGraphCache.getService(project);
    myManager = PsiManager.getInstance(myProject);
    myLibraryProvider = TypeScriptLibraryProvider.getService(myProject);
    // The cached value yields a fresh empty map after each invalidation, so stale accessibility
    // answers never survive a config or file change.
    myFilesMappings = CachedValuesManager.getManager(myProject).createCachedValue(
      () -> CachedValueProvider.Result.create(
        ConcurrentCollectionFactory.<ConcurrentIntObjectMap<Boolean>>createConcurrentIntObjectSoftValueMap(),
        JSTypeUtils.getTypeInvalidationDependency(), VirtualFileManager.getInstance()),
      false);
    myFileToConfig = CachedValuesManager.getManager(myProject).createCachedValue(
      () -> CachedValueProvider.Result.create(
        ConcurrentCollectionFactory.<VirtualFile>createConcurrentIntObjectSoftValueMap(),
        JSTypeUtils.getTypeInvalidationDependency(), VirtualFileManager.getInstance()),
      false);
  }

  /**
   * Always true here, so the enabled check in isAccessible never short-circuits.
   */
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isAccessible(@NotNull VirtualFile scope, @NotNull VirtualFile referenced) {
    // An injected fragment is judged by its host file, so the window is replaced by its delegate
    // before comparison and caching.
    if (scope instanceof VirtualFileWindow) {
      scope = ((VirtualFileWindow)scope).getDelegate();
    }
    if (scope.equals(referenced)) {
      return true; //performance shortcut
    }
    // While indexes are unavailable the graph cannot be built, so every reference is treated as
    // accessible.
    if (!isEnabled() || DumbService.isDumb(myProject)) {
      return true;
    }
    // Only files with ids can be memoized; other files fall through to an uncached computation at
    // the end.
    if (scope instanceof VirtualFileWithId scopeWithId && referenced instanceof VirtualFileWithId referencedFileWithId) {
      ConcurrentIntObjectMap<ConcurrentIntObjectMap<Boolean>> filesRefsMap = myFilesMappings.getValue();
      int scopeId = scopeWithId.getId();
      ConcurrentIntObjectMap<Boolean> scopeFileMap = filesRefsMap.get(scopeId);
      if (scopeFileMap == null) {
        scopeFileMap = ConcurrentCollectionFactory.createConcurrentIntObjectMap();
        // Another thread may have installed a map for the same scope meanwhile; putIfAbsent
        // returns that map, and the code switches to it so both threads share one inner map.
        ConcurrentIntObjectMap<Boolean> prevValue = filesRefsMap.putIfAbsent(scopeId, scopeFileMap);
        if (prevValue != null) {
          scopeFileMap = prevValue;
        }
      }
      int refId = referencedFileWithId.getId();
      Boolean value = scopeFileMap.get(refId);
      // A missing entry means the pair has not been computed. Two threads may both compute it, but
      // they store the same answer.
      if (value == null) {
        value = isAccessibleImpl(scope, referenced);
        scopeFileMap.put(refId, value);
      }
      return value;
    }
    return isAccessibleImpl(scope, referenced);
  }

  @Override
  public @NotNull Condition<VirtualFile> getAccessScope(@NotNull VirtualFile scope) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // Unlike isAccessible, which answers true before reaching here, this condition rejects every
    // file while indexing is in progress.
    if (DumbService.isDumb(myProject)) {
      return Conditions.alwaysFalse();
    }
    IntPredicate filterId = getFilterId(scope, false);
    return file -> filterId.contains(JSImportGraph.getFileId(file));
  }

  @Override
  public @NotNull IntPredicate getFilterId(@NotNull VirtualFile scope) {
    return getFilterId(scope, false);
  }

  @Override
  public @NotNull IntPredicate getFilterId(@NotNull VirtualFile scope, boolean useProjectScopeGraph) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (DumbService.isDumb(myProject)) {
      return el -> false;
    }
    int currentFileId = JSImportGraph.getFileId(scope);
    // The true and false arguments select two different library id sets. Each set is checked for
    // the scope's own id before falling back to graphs.
    IntSet libraries = myLibraryProvider.getLibrariesIds(true);
    if (libraries.contains(currentFileId)) {
      return libraries::contains;
    }
    IntSet customTypesLibraries = myLibraryProvider.getLibrariesIds(false);
    if (customTypesLibraries.contains(currentFileId)) {
      return customTypesLibraries::contains;
    }

    IntSet effectiveLibraries = myLibraryProvider.getEffectiveLibrariesIds();

    final JSImportGraph preferableGraph = getPreferableIncludeParentGraph(scope);
    return createGraphIdScope(preferableGraph, scope, effectiveLibraries, useProjectScopeGraph);
  }

  private @NotNull IntPredicate createGraphIdScope(@Nullable JSImportGraph preferableGraph, @NotNull VirtualFile scope,
                                                   @NotNull IntSet effectiveLibraries, boolean useProjectScopeGraph) {
    // Without a config graph that includes the scope, the code tries, in order: a typings scope
    // registered for the file, a library short circuit, and then a graph derived from the scope
    // file alone.
    JSImportGraph graph = preferableGraph;
    if (graph == null) {
      IntPredicate typingsScope = TypeScriptExternalDefinitionsRegistry.Companion.getTypingsScope(scope);
      if (typingsScope != null) {
        return typingsScope;
      }
      // A file in project libraries may see everything, unless a project-scope graph was
      // explicitly requested.
      if (!useProjectScopeGraph && ProjectScope.getLibrariesScope(myProject).accept(scope)) {
        //performance short circuit
        return ignored -> true;
      }
      if (useProjectScopeGraph) {
        graph = myConfigGraphCache.getProjectScopeGraph(scope);
      }
      else {
        graph = myConfigGraphCache.getFileScopeGraph(scope);
      }
    }
    // The graph is initialized before it is captured, so later containsId calls from the predicate
    // query a populated graph.
    graph.initialize();
    JSImportGraph finalGraph = graph;
    // Library ids are accepted first, so library files stay visible even when the graph does not
    // reach them.
    return id -> effectiveLibraries.contains(id) || finalGraph.containsId(id);
  }

  private boolean isAccessibleImpl(@NotNull VirtualFile scope, @NotNull VirtualFile file) {
    return getAccessScope(scope).value(file);
  }

  @Override
  public @NotNull Condition<VirtualFile> getIsInGraphCondition(@NotNull VirtualFile scope) {
    JSImportGraph preferableGraph = getPreferableIncludeParentGraph(scope);
    // Falls back to the file's own scope graph when no config graph includes it. The check after
    // this only guards against the cache returning null.
    preferableGraph = preferableGraph == null ? myConfigGraphCache.getFileScopeGraph(scope) : preferableGraph;
    final JSImportGraph graph = Objects.requireNonNull(preferableGraph);
    return (file -> graph.containsFile(file));
  }

  @Override
  public @Nullable TypeScriptConfig getPreferableConfig(@Nullable VirtualFile scopeFile) {
    // Invalid or null files are not cached and get no config.
    if (scopeFile != null && scopeFile.isValid()) {
      ConcurrentIntObjectMap<VirtualFile> map = myFileToConfig.getValue();
      final int id = JSImportGraph.getFileId(scopeFile);
      final VirtualFile file = map.get(id);
      if (file != null) {
        // A cached sentinel returns null without another directory walk; a real file is reparsed
        // through the parse cache.
        return file == NO_CONFIG ? null : parseConfigFile(file);
      }
      final VirtualFile impl = getPreferableConfigImpl(scopeFile);
      // The negative result is stored as NO_CONFIG, so files without a config also skip the walk
      // next time.
      map.put(id, impl == null ? NO_CONFIG : impl);
      return parseConfigFile(impl);
    }
    return null;
  }

  private @Nullable VirtualFile getPreferableConfigImpl(@NotNull VirtualFile scopeFile) {
    // Directories never get a config of their own; getDirectIncludePreferableConfig has no such
    // check.
    if (scopeFile.isDirectory()) {
      return null;
    }
    // Starts from the file's parent directory and keeps only configs whose graph includes the
    // file. The first survivor wins: the found tsconfig.json ahead of its references, or the
    // best-ranked pattern match.
    Collection<? extends VirtualFile> configs =
      getNearestParentTsConfigs(myProject, scopeFile.getParent(), false, config -> {
        TypeScriptConfig el = parseConfigFile(config);
        return el != null && configGraphIncludesFile(scopeFile, el);
      });
    return ContainerUtil.getFirstItem(configs);
  }

  @Override
  public boolean configGraphIncludesFile(@NotNull VirtualFile file, @NotNull TypeScriptConfig tsConfig) {
    return myConfigGraphCache.isConfigInclude(file, tsConfig);
  }

  private @Nullable JSImportGraph getPreferableIncludeParentGraph(@NotNull VirtualFile scopeFile) {
    // A config found at the file's type evaluation location counts only if its graph actually
    // contains the file; otherwise the caller falls back to scope graphs.
    TypeScriptConfig config = TypeScriptConfigUtil.getTypeEvalLocationConfig(myProject, scopeFile, false);
    return config != null ? getIncludeGraph(scopeFile, config) : null;
  }

  private @Nullable JSImportGraph getIncludeGraph(@NotNull VirtualFile scopeFile, @NotNull TypeScriptConfig config) {
    final JSImportGraph graph = myConfigGraphCache.getGraph(config);
    // The graph is initialized before the membership test so containsFile sees its nodes.
    graph.initialize(true);
    return isGraphIncludeFile(graph, scopeFile) ? graph : null;
  }

  @Override
  public @Nullable TypeScriptConfig getPreferableJSConfig(@NotNull VirtualFile scopeFile) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    TypeScriptConfig tsConfig = getPreferableConfig(scopeFile);
    if (tsConfig != null) {
      return tsConfig;
    }
    // Used only when no tsconfig applies: the nearest jsconfig.json found by name, accepted only
    // if its include graph covers the file.
    VirtualFile parent = TypeScriptConfigUtil.getParentConfigWithName(scopeFile, "jsconfig.json");
    TypeScriptConfig config = parseConfigFile(parent);
    if (config == null) return null;
    return configGraphIncludesFile(scopeFile, config) ? config : null;
  }

  private static boolean isGraphIncludeFile(@NotNull JSImportGraph el, @NotNull VirtualFile scopeFile) {
    return el.containsFile(scopeFile);
  }

  @Override
  public @Nullable TypeScriptConfig parseConfigFile(@Nullable VirtualFile file) {
    return TypeScriptConfigBase.parseAndCacheConfig(file, myManager);
  }

  @Override
  public @NotNull ModificationTracker getTracker() {
    return myVirtualConfigFilesTracker;
  }

  @Override
  public boolean isImplicitIncludedNodeModulesFile(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile topDirectory) {
    return isImplicitIncludedNodeModulesFile(myManager, file, topDirectory);
  }

  public static boolean isImplicitIncludedNodeModulesFile(@NotNull PsiManager psiManager,
                                                          @NotNull VirtualFile file,
                                                          @NotNull VirtualFile topDirectory) {
    // Files under an @types directory are always implicitly included.
    if (NodeModuleUtil.isTypesDir(topDirectory)) {
      return true;
    }
    /*
       Implicit include node_modules/@types
       Implicit include node_modules/module-name entry point if file has ES modules, non ES module included fully
     */
    PsiFile psiFile = psiManager.findFile(file);
    // A file that is not JS, is a CommonJS module, or declares an external TypeScript module is
    // included whole. Only ES module files are limited to the package entry point.
    if (!(psiFile instanceof JSFile jsFile) || jsFile.isCommonJSModule() || hasExternalTypeScriptModule(psiFile)) return true;

    // The ES-module case: the package's entry point is resolved with the TypeScript node search,
    // and only the file that equals that entry counts as included.
    VirtualFile result = JSExactFileReference.resolveForNpmPackages(topDirectory, TypeScriptNodeSearchProcessor.TS_PROCESSOR);
    return file.equals(result);
  }

  private static boolean hasExternalTypeScriptModule(@Nullable PsiFile psiFile) {
    if (psiFile == null) return false;
    // Scans the stubbed top-level module declarations for any marked external.
    return JSStubBasedPsiTreeUtil.getFilteredFileOrModuleChildrenStream(psiFile,
                                                                        JSExtendedLanguagesTokenSetProvider.TYPESCRIPT_MODULES,
                                                                        TypeScriptModule.class)
      .anyMatch(TypeScriptModule::isExternal);
  }

  @Override
  public @NotNull Set<VirtualFile> getIncludedFiles(@NotNull VirtualFile file) {
    // Returns the nodes of the scope graph built from this file alone, not from a config.
    JSImportGraph graph = myConfigGraphCache.getFileScopeGraph(file);
    return graph.getNodes();
  }

  @Override
  public @Nullable TypeScriptConfig getPreferableOrParentConfig(@Nullable VirtualFile scopeFile) {
    if (scopeFile == null) return null;
    TypeScriptConfig configForFile = getPreferableConfig(scopeFile);
    if (configForFile == null) {
      // The fallback skips the include check, so a file outside every config graph still gets its
      // nearest config.
      return parseConfigFile(ContainerUtil.getFirstItem(getNearestParentTsConfigs(myProject, scopeFile, false)));
    }
    return configForFile;
  }

  @Override
  public @Nullable TypeScriptConfig getDirectIncludePreferableConfig(@Nullable VirtualFile scopeFile) {
    if (scopeFile == null) return null;
    // Same filter as getPreferableConfigImpl, but uncached and starting from the file itself, so
    // for a directory the search begins in that directory.
    Collection<? extends VirtualFile> configFiles = getNearestParentTsConfigs(myProject, scopeFile, false, config -> {
      TypeScriptConfig el = parseConfigFile(config);
      return el != null && configGraphIncludesFile(scopeFile, el);
    });
    return parseConfigFile(ContainerUtil.getFirstItem(configFiles));
  }

  @Override
  public @NotNull List<VirtualFile> getRootConfigFiles() {
    // Only each content root directory itself is checked, with no walk up; the results for all
    // roots are concatenated in root order.
    return StreamEx.of(ProjectRootManager.getInstance(myProject).getContentRoots())
      .map(el -> getNearestParentTsConfigs(myProject, el, true))
      .<VirtualFile>flatMap(el -> el.stream())
      .toImmutableList();
  }

  @Override
  public @NotNull GlobalSearchScope createConfigScope(@NotNull TypeScriptConfig config) {
    JSImportGraph graph = myConfigGraphCache.getGraph(config);
    GlobalSearchScope scope = new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        // Membership is by file id against the config's graph. The same id test is passed to the
        // wrapper for id-based filtering.
        return graph.containsId(JSImportGraph.getFileId(file));
      }

      @Override
      public boolean isSearchInModuleContent(@NotNull com.intellij.openapi.module.Module aModule) {
        return true;
      }

      @Override
      public boolean isSearchInLibraries() {
        return true;
      }
    };
    return new GlobalSearchScopeWithIdFilter(scope, graph::containsId);
  }

  @Deprecated(forRemoval = true)
  public static Collection<? extends VirtualFile> getNearestParentTsConfigs(@Nullable VirtualFile fileOrDirectory,
                                                                            boolean checkCurrentDirectoryOnly) {
    // This legacy entry point skips the tsconfig.json reference walk and goes straight to the
    // pattern-based search.
    return getNearestNonDefaultParentTsConfigs(fileOrDirectory, checkCurrentDirectoryOnly, null);
  }

  public static @NotNull Collection<? extends VirtualFile> getNearestParentTsConfigs(@NotNull Project project,
                                                                                     @Nullable VirtualFile fileOrDirectory,
                                                                                     boolean checkCurrentDirectoryOnly) {
    return getNearestParentTsConfigs(project, fileOrDirectory, checkCurrentDirectoryOnly, null);
  }

  private static @NotNull Collection<? extends VirtualFile> getNearestParentTsConfigs(@NotNull Project project,
                                                                                      @Nullable VirtualFile fileOrDirectory,
                                                                                      boolean checkCurrentDirectoryOnly,
                                                                                      @Nullable Predicate<VirtualFile> filter) {
    if (fileOrDirectory != null && fileOrDirectory.isValid()) {
      // With checkCurrentDirectoryOnly false, a file is replaced by its parent; otherwise the
      // argument is used as is.
      VirtualFile dirToCheck =
        !checkCurrentDirectoryOnly && !fileOrDirectory.isDirectory() ? fileOrDirectory.getParent() : fileOrDirectory;
      VirtualFile nearestProjectFile = null;

      // The loop stops at the first directory holding tsconfig.json, even if the filter then
      // rejects every collected config. In that case control drops to the pattern-based fallback
      // below.
      while (dirToCheck != null && nearestProjectFile == null) {
        ProgressManager.checkCanceled();
        nearestProjectFile = dirToCheck.findChild("tsconfig.json");

        if (nearestProjectFile != null) {
          // Insertion order is kept, so the found tsconfig.json comes first and its references
          // follow in depth-first order.
          Set<VirtualFile> result = new LinkedHashSet<>();
          addConfigWithReferences(nearestProjectFile, result, PsiManager.getInstance(project));
          if (filter != null) {
            result.removeIf(item -> !filter.test(item));
          }
          if (!result.isEmpty()) {
            return result;
          }
        }
        if (checkCurrentDirectoryOnly) {
          break;
        }
        dirToCheck = dirToCheck.getParent();
      }
      // Reached when no tsconfig.json was found, or all found configs were filtered out. The
      // search restarts from the original argument using the file-type patterns.
      return getNearestNonDefaultParentTsConfigs(fileOrDirectory, checkCurrentDirectoryOnly, filter);
    }
    return Collections.emptyList();
  }

  private static void addConfigWithReferences(VirtualFile configFile, Set<VirtualFile> result, PsiManager psiManager) {
    // Set.add returns false for a config already seen, which stops cycles among references and
    // keeps each config once.
    if (!result.add(configFile)) {
      return;
    }
    TypeScriptConfig config = TypeScriptConfigBase.parseAndCacheConfig(configFile, psiManager);
    if (config != null) {
      for (VirtualFile ref : config.getReferences()) {
        addConfigWithReferences(ref, result, psiManager);
      }
    }
  }

  private static Collection<? extends VirtualFile> getNearestNonDefaultParentTsConfigs(@Nullable VirtualFile fileOrDirectory,
                                                                                       boolean checkCurrentDirectoryOnly,
                                                                                       @Nullable Predicate<VirtualFile> filter) {
    if (fileOrDirectory != null && fileOrDirectory.isValid()) {
      VirtualFile dirToCheck = fileOrDirectory.isDirectory() ? fileOrDirectory : fileOrDirectory.getParent();
      Collection<VirtualFile> result = null;

      // Registered name associations are split: exact names are looked up directly with findChild,
      // and other patterns require listing every child of each directory.
      List<FileNameMatcher> matchers = FileTypeManagerEx.getInstanceEx().getAssociations(TypeScriptConfigFileType.INSTANCE);
      List<String> exactNames = new ArrayList<>();
      List<FileNameMatcher> other = new ArrayList<>();
      for (FileNameMatcher matcher : matchers) {
        if (matcher instanceof ExactFileNameMatcher) {
          exactNames.add(((ExactFileNameMatcher)matcher).getFileName());
        }
        else {
          other.add(matcher);
        }
      }
      // The walk stops at the nearest directory that yields any match and returns all of that
      // directory's matches, ranked by name.
      while (dirToCheck != null) {
        ProgressManager.checkCanceled();
        for (String name : exactNames) {
          VirtualFile candidate = dirToCheck.findChild(name);
          if (candidate != null && !candidate.isDirectory()) {
            if (filter == null || filter.test(candidate)) {
              if (result == null) {
                result = new SmartList<>();
              }
              result.add(candidate);
            }
          }
        }
        if (!other.isEmpty()) {
          // A file may match both an exact name and a pattern, or several patterns, and then it is
          // added more than once; the sort step removes duplicates.
          for (VirtualFile candidate : dirToCheck.getChildren()) {
            if (candidate.isDirectory()) {
              continue;
            }
            for (FileNameMatcher matcher : other) {
              if (matcher.acceptsCharSequence(candidate.getName())) {
                if (!candidate.isDirectory()) {
                  if (filter == null || filter.test(candidate)) {
                    if (result == null) {
                      result = new SmartList<>();
                    }
                    result.add(candidate);
                  }
                }
              }
            }
          }
        }
        if (result != null) {
          return sortConfigFilesByNamePriority(result);
        }
        if (checkCurrentDirectoryOnly) {
          return Collections.emptyList();
        }
        dirToCheck = dirToCheck.getParent();
      }
      return ContainerUtil.emptyList();
    }
    return Collections.emptyList();
  }

  /**
   * Maps each known config name to its position: tsconfig.json is 0, tsconfig.editor.json 1, and
   * so on up to tsconfig.test.json 6.
   */
  private final static Map<String, Integer> priority = MapsKt.toMap(SequencesKt.mapIndexed(
    SequencesKt.sequenceOf("tsconfig.json", "tsconfig.editor.json", "tsconfig.app.json", "tsconfig.lib.json", "tsconfig.spec.json",
                           "tsconfig.e2e.json", "tsconfig.test.json"),
    (index, name) -> new Pair<>(name, index)));

  public void afterUpdate(@NotNull Collection<VirtualFile> configs) {
    // Bumping the tracker invalidates anything depending on getTracker before listeners run, so
    // they see the new state.
    myVirtualConfigFilesTracker.incModificationCount();
    if (myUpdater != null) {
      myUpdater.queueToUpdate();
    }
    for (TypeScriptConfigListener listener : myListeners) {
      // Each listener is called once per changed config, listener by listener.
      for (VirtualFile config : configs) {
        listener.changed(config);
      }
    }
  }

  @Override
  public void addConfigListener(@NotNull TypeScriptConfigListener listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    // The listener is removed when the parent is disposed, so callers need no explicit unregister.
    Disposer.register(parent, () -> myListeners.remove(listener));
  }

  /**
   * Files with this name are dropped from pattern-search results and are never returned as a
   * config.
   */
  private final static Set<String> disallowList = Set.of("tsconfig.base.json");

  /**
   * Removes duplicates and disallowed names, then sorts by priority, where unknown names get
   * priority.size(), which is 7, and sort last. For example, custom.json, tsconfig.spec.json,
   * tsconfig.json becomes tsconfig.json (0), tsconfig.spec.json (4), custom.json (7). Files with
   * equal priority keep their encounter order.
   */
  private static @NotNull List<VirtualFile> sortConfigFilesByNamePriority(@NotNull Collection<VirtualFile> virtualFiles) {
    return StreamEx.of(virtualFiles)
      .distinct()
      .filter(it -> !disallowList.contains(it.getName()))
      .sorted(Comparator.comparing(file -> priority.getOrDefault(file.getName(), priority.size())))
      .toList();
  }
}

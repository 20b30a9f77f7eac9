// Stand-in for the external application a tool window of the IDE hosts (a host program, not rebuilt): it connects to the two
// ports it is given (models, rendering) on the loopback address, opens one window model and prints "ready <id> <input link>
// <render link>" for the backend. Each window draws plain frames in its theme's colours at the resolution the IDE asks for.
// Commands on standard input: "window <ToolWindow|DocumentWindow|ModalWindow> [<w>x<h>] <title>", "action <id> [name=value…]" and
// "menu <entries>" (asked of the IDE from the first window; entries split by ',': "-" a separator, "title[entries]" a submenu,
// "title[=shortcut]" an item whose action id is its title), "title|icon|data|focus|close <n> …" (window n, from 0: its new
// title, icon path, user data "<key> <value>", focus in the IDE, close), "notify <text>", "copy <text>", "paste", "exit". It
// prints what the IDE sends it, and ends when the IDE's end of the connection closes.
package externalapp;

import com.jetbrains.ide.model.BackgroundTask.BackgroundTasksModel;
import com.jetbrains.ide.model.notifications.NotificationInfo;
import com.jetbrains.ide.model.notifications.NotificationsModelUtilKt;
import com.jetbrains.rd.framework.IdKind;
import com.jetbrains.rd.framework.Identities;
import com.jetbrains.rd.framework.Protocol;
import com.jetbrains.rd.framework.Serializers;
import com.jetbrains.rd.framework.SocketWire;
import com.jetbrains.rd.ide.model.ActionContextValue;
import com.jetbrains.rd.ide.model.ActionMessage;
import com.jetbrains.rd.ide.model.BaseActionDef;
import com.jetbrains.rd.ide.model.ExternalAppInputModel;
import com.jetbrains.rd.ide.model.ExternalAppServerModel;
import com.jetbrains.rd.ide.model.ExternalAppTheme;
import com.jetbrains.rd.ide.model.FrameData;
import com.jetbrains.rd.ide.model.GroupRiderActionDef;
import com.jetbrains.rd.ide.model.InitialResolution;
import com.jetbrains.rd.ide.model.InvokeActionMessage;
import com.jetbrains.rd.ide.model.NewWindowMetaInfo;
import com.jetbrains.rd.ide.model.NewWindowUserData;
import com.jetbrains.rd.ide.model.RiderWindowState;
import com.jetbrains.rd.ide.model.SingleRiderActionDef;
import com.jetbrains.rd.ide.model.WindowManagementModel;
import com.jetbrains.rd.ide.model.WindowType;
import com.jetbrains.rd.ide.model.WindowUserDataEntry;
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider;
import com.jetbrains.rd.util.lifetime.LifetimeDefinition;
import com.jetbrains.rd.util.threading.SingleThreadScheduler;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import kotlin.Unit;

public final class ExternalAppProcess {
  private final LifetimeDefinition lifetime = new LifetimeDefinition();
  private final SingleThreadScheduler scheduler = new SingleThreadScheduler("external application");
  private final Protocol protocol;
  private final Protocol renderProtocol;
  private final WindowManagementModel windowManagement = new WindowManagementModel();
  private final List<Window> windows = new ArrayList<>();
  private volatile ExternalAppTheme theme = ExternalAppTheme.RiderLightNewUI;
  private volatile boolean connected;

  /** One window: its models and the resolution its frames are drawn at. */
  private final class Window {
    final UUID id = UUID.randomUUID();
    final String inputLink = "window_" + id + "_input";
    final String serverLink = "window_" + id + "_server";
    final ExternalAppInputModel input = new ExternalAppInputModel();
    final ExternalAppServerModel server = new ExternalAppServerModel();
    final RiderWindowState state = new RiderWindowState();
    int width, height;

    Window(String title) {
      input.bind(lifetime, protocol, inputLink);
      server.bind(lifetime, renderProtocol, serverLink);
      state.getWindowTitle().set(title);
      input.getWindowState().set(state);
      input.getClientMessage().advise(lifetime, message -> {
        if (message instanceof InvokeActionMessage invoke) System.out.println("invoked " + invoke.getActionId() + " in " + invoke.getWindowId());
        return Unit.INSTANCE;
      });
      server.getResolution().advise(lifetime, resolution -> {
        width = resolution.getRenderWidth();
        height = resolution.getRenderHeight();
        System.out.println("resolution " + width + "x" + height + " for " + id);
        render();
        return Unit.INSTANCE;
      });
    }

    /** A plain frame: the theme's background with a band of its accent colour across the middle (none before a resolution is asked for). */
    void render() {
      if (width == 0 || height == 0) return;
      boolean dark = theme.name().contains("Dark") || theme == ExternalAppTheme.Darcula;
      int background = dark ? 0xFF2B2D30 : 0xFFF7F8FA, accent = dark ? 0xFF3574F0 : 0xFF4682FA;
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; y++)
        for (int x = 0; x < width; x++)
          pixels[y * width + x] = Math.abs(y - height / 2) < height / 8 ? accent : background;
      server.getFrame().fire(new FrameData(width, height, pixels));
    }
  }

  private ExternalAppProcess(int port, int renderPort) {
    Serializers serializers = new Serializers(IdeRootMarshallersProvider.Companion);
    SocketWire.Client wire = new SocketWire.Client(lifetime, scheduler, port, "external application");
    protocol = new Protocol("external application", serializers, new Identities(IdKind.Server), scheduler, wire, lifetime);
    SocketWire.Client renderWire = new SocketWire.Client(lifetime, scheduler, renderPort, "external application render");
    renderProtocol = new Protocol("external application render", serializers, new Identities(IdKind.Server), scheduler, renderWire, lifetime);
    wire.getConnected().advise(lifetime, isConnected -> {
      if (isConnected) connected = true;
      else if (connected) {
        System.out.println("disconnected");
        System.exit(0);
      }
      return Unit.INSTANCE;
    });
  }

  private void start(String windowManagementLink, String backgroundTasksLink, String title) {
    windowManagement.bind(lifetime, protocol, windowManagementLink);
    new BackgroundTasksModel().bind(lifetime, protocol, backgroundTasksLink);
    windowManagement.getCurrentTheme().advise(lifetime, newTheme -> {
      theme = newTheme;
      System.out.println("theme " + newTheme);
      for (Window window : windows) window.render();
      return Unit.INSTANCE;
    });
    Window main = new Window(title);
    windows.add(main);
    System.out.println("ready " + main.id + " " + main.inputLink + " " + main.serverLink);
  }

  private void command(String line) {
    String[] words = line.trim().split("\\s+", 2);
    String rest = words.length > 1 ? words[1] : "";
    switch (words[0]) {
      case "window" -> {
        String[] typeAndTitle = rest.split("\\s+", 2);
        WindowType type = WindowType.valueOf(typeAndTitle[0]);
        String title = typeAndTitle.length > 1 ? typeAndTitle[1] : typeAndTitle[0];
        String[] size = title.matches("\\d+x\\d+ .+") ? title.split("[x ]", 3) : null;
        Window window = new Window(size != null ? size[2] : title);
        windows.add(window);
        windowManagement.getCreateNewWindow().fire(new NewWindowMetaInfo(window.id, type, window.state.getWindowTitle().getValueOrNull(), null,
          window.inputLink, window.serverLink, new NewWindowUserData[0], true,
          size != null ? new InitialResolution(Integer.parseInt(size[0]), Integer.parseInt(size[1])) : null));
        System.out.println("opened " + type + " " + window.id);
      }
      case "action" -> {
        String[] parts = rest.split("\\s+");
        List<ActionContextValue<Integer>> ints = new ArrayList<>();
        List<ActionContextValue<String>> strings = new ArrayList<>();
        List<ActionContextValue<Boolean>> booleans = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
          String[] nameValue = parts[i].split("=", 2);
          String value = nameValue.length > 1 ? nameValue[1] : "";
          if (value.matches("-?\\d+")) ints.add(new ActionContextValue<>(nameValue[0], Integer.parseInt(value)));
          else if (value.equals("true") || value.equals("false")) booleans.add(new ActionContextValue<>(nameValue[0], Boolean.parseBoolean(value)));
          else strings.add(new ActionContextValue<>(nameValue[0], value));
        }
        windows.get(0).input.getExecuteAction().fire(new ActionMessage(parts[0], ints, strings, booleans, null));
        System.out.println("asked " + parts[0]);
      }
      case "menu" -> {
        windows.get(0).input.getExecuteAction().fire(new ActionMessage("", List.of(), List.of(), List.of(),
          new ActionContextValue<>("menu", new GroupRiderActionDef("", menu(rest, new int[1])))));
        System.out.println("asked menu");
      }
      case "title", "icon", "data", "focus", "close" -> {
        String[] nAndValue = rest.split("\\s+", 2);
        RiderWindowState state = windows.get(Integer.parseInt(nAndValue[0])).state;
        String value = nAndValue.length > 1 ? nAndValue[1] : "";
        switch (words[0]) {
          case "title" -> state.getWindowTitle().set(value);
          case "icon" -> state.getWindowIcon().setValue(value);
          case "data" -> {
            String[] keyAndValue = value.split("\\s+", 2);
            state.getPutUserData().fire(new WindowUserDataEntry(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : ""));
          }
          case "focus" -> state.getFocusInIde().fire(Unit.INSTANCE);
          default -> state.getClose().fire(Unit.INSTANCE);
        }
      }
      case "notify" -> NotificationsModelUtilKt.getNotificationsModel(protocol).getNotify().fire(new NotificationInfo("", rest, "INFORMATION"));
      case "copy" -> windowManagement.getCopyToClipboard().fire(rest);
      case "paste" -> windowManagement.getPasteFromClipboard().start(lifetime, Unit.INSTANCE).whenDone(text -> {
        System.out.println("pasted '" + text + "'");
        return Unit.INSTANCE;
      });
      case "exit" -> System.exit(0);
      default -> System.out.println("unknown command " + words[0]);
    }
  }

  /** A context menu's separator. */
  private static final class Separator extends BaseActionDef {}

  /** The entries of [spec] from [at] up to its end or the ']' that closes their submenu (where [at] is left). */
  private static List<BaseActionDef> menu(String spec, int[] at) {
    List<BaseActionDef> entries = new ArrayList<>();
    while (at[0] < spec.length() && spec.charAt(at[0]) != ']') {
      int end = at[0];
      while (end < spec.length() && ",[]".indexOf(spec.charAt(end)) < 0) end++;
      String entry = spec.substring(at[0], end);
      at[0] = end;
      if (end < spec.length() && spec.charAt(end) == '[') {
        at[0]++;
        entries.add(new GroupRiderActionDef(entry, menu(spec, at)));
        at[0]++;
      } else if (entry.equals("-")) entries.add(new Separator());
      else {
        String[] titleAndShortcut = entry.split("=", 2);
        entries.add(new SingleRiderActionDef(titleAndShortcut[0], titleAndShortcut[0], null, titleAndShortcut.length > 1 ? titleAndShortcut[1] : null));
      }
      if (at[0] < spec.length() && spec.charAt(at[0]) == ',') at[0]++;
    }
    return entries;
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 5) {
      System.err.println("usage: ExternalAppProcess <port> <render port> <window management link> <background tasks link> <title>");
      System.exit(2);
    }
    ExternalAppProcess app = new ExternalAppProcess(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
    app.scheduler.queue(() -> { app.start(args[2], args[3], args[4]); return Unit.INSTANCE; });
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = input.readLine()) != null; ) {
      if (line.isBlank()) continue;
      String command = line;
      app.scheduler.queue(() -> { app.command(command); return Unit.INSTANCE; });
    }
    Thread.currentThread().join();
  }
}

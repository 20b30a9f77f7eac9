@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.cwm.plugin.common.control.following.State
import com.intellij.cwm.plugin.common.control.following.StatePaneController
import com.intellij.cwm.plugin.common.control.icons.CircleIcon
import com.intellij.cwm.plugin.common.control.icons.FollowedIcon
import com.intellij.cwm.plugin.common.control.icons.FullSyncIcon
import com.intellij.cwm.plugin.common.control.oldUi.CWMCirclesPane
import com.intellij.cwm.plugin.common.control.oldUi.CWMCirclesPaneSeparator
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.Property
import java.awt.Color
import java.awt.Component
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.JRootPane
import kotlinx.coroutines.runBlocking
import com.jetbrains.rd.platform.util.lifetime as lifetimeOfProject

internal val jobs008: Map<String, (List<String>) -> Unit> = mapOf(
  "cwm-icons" to ::cwmIcons,
  "cwm-balloon-ids" to { _ -> cwmBalloonIds() },
  "cwm-follow" to { _ -> cwmFollow() },
  "cwm-marks" to { _ -> cwmMarks() },
)

/**
 * Paints [icon] (or [component], at its preferred size) into an image with [margin] pixels around it (a line icon draws around
 * the circle it marks, beyond its own bounds), writes it as [file] and tells its size and painted pixels.
 */
internal fun paintToPng(file: File, icon: Icon? = null, component: Component? = null, margin: Int = 0): String {
  val width = icon?.iconWidth ?: component!!.preferredSize.width
  val height = icon?.iconHeight ?: component!!.preferredSize.height
  val image = BufferedImage(width + 2 * margin, height + 2 * margin, BufferedImage.TYPE_INT_ARGB)
  val g = image.createGraphics()
  try {
    if (icon != null) icon.paintIcon(JPanel(), g, margin, margin) else component!!.apply { setSize(width, height) }.paint(g)
  }
  finally {
    g.dispose()
  }
  ImageIO.write(image, "png", file)
  val painted = (0 until image.width).sumOf { x -> (0 until image.height).count { y -> image.getRGB(x, y) ushr 24 != 0 } }
  return "${width}x$height" + (if (margin > 0) " (+$margin px around)" else "") + ", $painted pixels painted -> ${file.path}"
}

/** 008_common: each user icon in each color (`#rrggbb`, or `none`: no color) painted to a PNG in the folder, then the circles pane separator. */
private fun cwmIcons(args: List<String>) {
  val dir = File(args.first()).apply { mkdirs() }
  for (spec in args.drop(1)) {
    val color = if (spec == "none") null else Color.decode(spec)
    val icons: List<Pair<String, () -> Icon>> = listOf(
      "circle" to { CircleIcon(color, 12, 2) },
      "followed" to { FollowedIcon.create().also { it.color = color } },
      "full-sync" to { FullSyncIcon.create().also { it.color = color } },
      "followed-new-ui" to { FollowedIcon.createNewUi().also { it.color = color } },
      "full-sync-new-ui" to { FullSyncIcon.createNewUi().also { it.color = color } },
    )
    for ((name, create) in icons) {
      val result = try {
        paintToPng(File(dir, "$name-${spec.removePrefix("#")}.png"), icon = create(), margin = if (name.endsWith("new-ui")) 6 else 0)
      }
      catch (e: Throwable) {
        errorLine(e)
      }
      println("$name $spec: $result")
    }
  }
  println("separator: " + paintToPng(File(dir, "separator.png"), component = CWMCirclesPaneSeparator()))
}

/** 008_common: the balloon ids the part lists for usage statistics. */
private fun cwmBalloonIds() {
  val holder: BalloonIdsHolder = instantiate("com.intellij.cwm.plugin.common.statistics.CwmBalloonIdsHolder")
  println(holder.getBalloonIds().joinToString("\n"))
}

/** The users of the shared session as the guest's client registers them (the project service UserManager). */
internal fun sessionUserManager(project: com.intellij.openapi.project.Project): UserManager =
  instantiate<UserManager>("com.intellij.cwm.frontend.users.ThinClientUserManager", project)
    .also { project.registerService(UserManager::class.java, it) }

/** 008_common: the old UI's circles pane updated with the session's users, then the state pane of the marked component while the local user follows another user. */
private fun cwmFollow() {
  val project = openProject()
  try {
    runBlocking { CWMCirclesPane().update(sessionUserManager(project), project.lifetimeOfProject) }
  }
  catch (e: Throwable) {
    println("circles pane update: " + errorLine(e))
  }
  val userManager = sessionUserManager(project)
  val state = Property(State.NONE)
  val component = JPanel().also { JRootPane().contentPane.add(it) }
  StatePaneController(userManager, state, { 1 }, Property<RdUserModel?>(null)).start(component, project.lifetimeOfProject)
  userManager.users.firstOrNull()?.let { userManager.startFollowing(it) }
  state.value = State.FOLLOWING
  println("state: ${state.value}, lead: ${userManager.lead.value?.name}")
}

/** 008_common: the project service that marks the component the followed user works in. */
private fun cwmMarks() {
  val project = openProject()
  val service = project.getService(Class.forName("com.intellij.cwm.plugin.common.control.following.CodeWithMeEditorMarkService"))
  println("mark service: $service")
}

/*
 * Overlays a state indicator on the root layered pane of a given component, driven by reactive
 * properties. Each `State` value maps to one pane, whose view is pinned to the component's
 * bottom-right corner. In FULL_SYNC and FOLLOWING, four border lines in the lead user's color also
 * frame the component. `start` ties everything added to the lifetime of the current state value,
 * so changing the state removes the old overlay before the new one is added. The buttons on the
 * stopped panes call back into `userManager` to resume.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.toolbar.startFullSync
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.rd.fill2DRect
import com.intellij.ui.awt.RelativeRectangle
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * `userForResume` supplies the user shown by the two stopped panes and passed back when resuming.
 */
class StatePaneController(val userManager: UserManager,
                          val state: IProperty<State>,
                          val getTabThickness: () -> Int,
                          private val userForResume: IProperty<RdUserModel?>) {
  private val statePane = Property<StatePane?>(null)
  /**
   * Holds the root layered pane; `start` observes it and builds the overlay only while it is
   * non-null.
   */
  private val layeredPane = Property<JLayeredPane?>(null)

  /**
   * Resumes following only if the user is still in `userManager.users`; otherwise the click does
   * nothing.
   */
  private val followingStoppedPane = FollowingStoppedPane { user ->
    if (userManager.users.contains(user))
      userManager.startFollowing(user)
  }

  private val fullSyncStoppedPane = FullSyncStoppedPane { user ->
    if (userManager.users.contains(user))
      startFullSync(userManager, user)
  }

  private val followingPane = FollowingPane({ userManager.stopFollowingOrSync() })

  /**
   * One instance per side is reused across state changes; its background is recolored whenever the
   * lead changes.
   */
  private val top : JComponent = createBorderLine()
  private val bottom : JComponent = createBorderLine()
  private val left : JComponent = createBorderLine()
  private val right : JComponent = createBorderLine()

  private val fullSyncPane = FullSyncPane { userManager.stopFollowingOrSync() }

  private val followedByPane = FollowedByPane()

  /**
   * Fills the whole component with its current background after the default painting.
   */
  private fun createBorderLine() : JComponent {
    return object : JComponent() {
      override fun paint(g: Graphics) {
        super.paint(g)
        (g as Graphics2D).fill2DRect(Rectangle(0, 0, width, height), background)
      }
    }
  }

  /**
   * Line thickness in pixels, scaled for HiDPI by `JBUI.scale`.
   */
  private val thickness = JBUI.scale(3)

  /**
   * Converts the component's rectangle into layer coordinates and shrinks it by `thickness`. For
   * example, 100x50 at (10,20) becomes (10,20,97,47), so a right line at x=107 with width 3 ends
   * at 110.
   */
  private fun getBounds(component: JComponent, layer: JLayeredPane) : Rectangle {
    return RelativeRectangle(component).getRectangleOn(layer).apply {
      width -= thickness
      height -= thickness
    }
  }

  /**
   * Aligns the view's bottom-right corner with the component's. With maxX=107, a preferred width
   * of 40 and thickness 3, x = 107-40+3 = 70, so the view ends at 110.
   */
  internal fun updatePaneBounds(component: JComponent, layer: JLayeredPane, view: JComponent) {
    val bounds = getBounds(component, layer)
    val preferredSize = view.preferredSize
    view.bounds = Rectangle(
      (bounds.maxX - preferredSize.width + thickness).toInt(),
      (bounds.maxY - preferredSize.height + thickness).toInt(),
      preferredSize.width, preferredSize.height)
  }

  /**
   * Top and left lines start at the shrunk origin; bottom and right are offset by the shrunk
   * height and width, so all four stay inside the component.
   */
  internal fun updateBorderBounds(component: JComponent, layer: JLayeredPane) {
    val bounds = getBounds(component, layer)
    top.setBounds(
      bounds.x,
      bounds.y,
      bounds.width,
      thickness
    )
    bottom.setBounds(
      bounds.x,
      bounds.y + bounds.height,
      bounds.width,
      thickness
    )
    left.setBounds(
      bounds.x,
      bounds.y,
      thickness,
      bounds.height
    )
    right.setBounds(
      bounds.x + bounds.width,
      bounds.y,
      thickness,
      bounds.height
    )
  }

  /**
   * If the component is not yet inside a root pane, the layered pane is null and no overlay is
   * shown.
   */
  fun start(component: JComponent, lifetime: Lifetime) {
    val layeredPane = UIUtil.getRootPane(component)?.layeredPane
    if (this.layeredPane.value != layeredPane) {
      this.layeredPane.set(layeredPane)
    }

    state.view(lifetime) { slt, st ->
      statePane.set(when (st) {
                      State.FOLLOWING_STOPPED -> followingStoppedPane
                      State.FULL_SYNC_STOPPED -> fullSyncStoppedPane
                      State.FULL_SYNC -> fullSyncPane
                      State.FOLLOWING -> followingPane
                      State.FOLLOWED_BY -> followedByPane

                      else -> null
                    })
    }

    this.layeredPane.view(lifetime) { layerLifetime, layer ->
      if (layer != null) {
        // Each state value gets its own lifetime `lt`, which ends when the state changes.
        state.view(lifetime) { lt, st ->
          val pane = when (st) {
            State.FOLLOWING_STOPPED -> followingStoppedPane
            State.FULL_SYNC_STOPPED -> fullSyncStoppedPane
            State.FULL_SYNC -> fullSyncPane
            State.FOLLOWING -> followingPane
            State.FOLLOWED_BY -> followedByPane

            else -> null
          }
          if (pane != null) {
            val view = pane.view
            // keeps the pane and the border lines aligned with the component
            val listener = object : ComponentAdapter() {
              override fun componentResized(e: ComponentEvent) {
                updatePaneBounds(component, layer, view)
                updateBorderBounds(component, layer)
              }

              override fun componentMoved(e: ComponentEvent) {
                updatePaneBounds(component, layer, view)
                updateBorderBounds(component, layer)
              }
            }

            // The first lambda adds the overlay now; the second removes it when `lt` terminates.
            lt.bracket({
              // Layer counter. Because the increment is postfix, top and bottom both get 12, left
              // 13, right 14 and the view 15. Without border lines the view gets 12.
              var num = 12
              when (st) {
                State.FULL_SYNC, State.FOLLOWING -> {
                  // Lines are added only while the lead is non-null. Each lead value's lifetime
                  // removes them again, so they are recolored when the lead changes.
                  userManager.lead.view(lt) { leadLt, state ->
                    if (state != null) {
                      top.background = getBackgroundColor(state)
                      bottom.background = getBackgroundColor(state)
                      left.background = getBackgroundColor(state)
                      right.background = getBackgroundColor(state)
                      // Passing an `Integer` object makes `JLayeredPane.add` treat it as a layer
                      // constraint rather than as a child index.
                      layer.add(top, Integer(num))
                      layer.add(bottom, Integer(num++))
                      layer.add(left, Integer(num++))
                      layer.add(right, Integer(num++))
                      // Sizes the lines immediately, since the listener fires only on later moves
                      // or resizes.
                      updateBorderBounds(component, layer)
                      leadLt.onTermination {
                        layer.remove(top)
                        layer.remove(bottom)
                        layer.remove(left)
                        layer.remove(right)
                      }
                    }
                  }
                }

                else -> {}
              }
              layer.add(view, Integer(num++))

              // Content changes can change the view's preferred size, so each update re-runs
              // `updatePaneBounds`.
              when (pane) {
                is FollowingPane -> {
                  userManager.lead.advise(lt) {
                    pane.user = userManager.lead.value
                    updatePaneBounds(component, layer, view)
                  }
                }
                is FollowedByPane -> {
                  userManager.followers.advise(lt) {
                    pane.setFollowers(userManager.followers)
                    updatePaneBounds(component, layer, view)
                  }
                }
                is FollowingStoppedPane -> {
                  userForResume.advise(lt){
                    pane.user = it
                    updatePaneBounds(component, layer, view)
                  }
                }
                is FullSyncStoppedPane -> {
                  userForResume.advise(lt){
                    pane.user = it
                    updatePaneBounds(component, layer, view)
                  }
                }
              }
              // Added last and removed first, so the listener never positions a view that is not
              // in the layer.
              component.addComponentListener(listener)
            },
            {
              component.removeComponentListener(listener)
              layer.remove(view)
              layer.repaint()
            })
          }
        }
      }
    }
  }
}

/*
 * Makes a floating overlay view draggable and lets a tap dismiss it. attachDragListener installs a
 * DragTouchListener, which reads and writes the window position held in the host's params. The
 * press records the starting point, each move writes the start plus the finger offset back through
 * updateParams, and a release that moved under 10 px on both axes calls dismiss.
 */
package app.floating

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

object FloatingViewController {

      // Intentionally empty: the message lambda is never evaluated.
      private fun runAction(message: Function0<String>) {
      }

      fun attachDragListener(floatingView: View, listener: OverlayWindowHost) {
            floatingView.setOnTouchListener(DragTouchListener(listener))
      }

      class DragTouchListener(val listener: OverlayWindowHost) : View.OnTouchListener {
            /**
             * These hold the window position and raw screen point saved at the press. Every move
             * is measured from them, so truncation to whole pixels never accumulates across moves.
             */
            var startParamX = 0
            var startParamY = 0
            var touchStartX = 0f
            var touchStartY = 0f

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                  if (event != null) {
                        val action = event.action
                        // The values 0, 2 and 1 are MotionEvent's ACTION_DOWN, ACTION_MOVE and
                        // ACTION_UP. Returning true on the press is what makes the view receive
                        // the rest of the gesture.
                        if (action == 0) {
                              val params = listener.params
                              startParamX = params.x
                              startParamY = params.y
                              touchStartX = event.rawX
                              touchStartY = event.rawY
                              return true
                        }
                        if (action == 2) {
                              val params = listener.params
                              // Example: a window at x 100, pressed at raw 300 and now at 340.7,
                              // moves to 100 + 40 = 140, because toInt truncates.
                              params.x = startParamX + (event.rawX - touchStartX).toInt()
                              params.y = startParamY + (event.rawY - touchStartY).toInt()
                              listener.updateParams(params)
                              return true
                        }
                        if (action == 1) {
                              val xDiff = (event.rawX - touchStartX).toInt()
                              val yDiff = (event.rawY - touchStartY).toInt()
                              FloatingViewController.runAction { "xdiff: $xDiff, ydiff: $yDiff" }
                              // A release with almost no movement counts as a tap
                              if (abs(xDiff) < 10 && abs(yDiff) < 10) {
                                    listener.dismiss()
                              }
                        }
                  }
                  // Release, cancel and any other action, and a null event, all return false.
                  return false
            }
      }
}

// Stand-in for the Weplan SDK's background-task helper (com.zalrobex.utils), which no registry serves.
package com.zalrobex.utils.async

/** Runs [task] on a new background thread. */
fun doAsync(task: () -> Unit) {
    Thread { task() }.start()
}

package base

import android.os.SystemClock
import android.view.View

/** Runs block on click, ignoring clicks that come within interval ms of the last one let through. */
fun View.throttleClick(interval: Long = 500, block: () -> Unit) {
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            block()
        }
    }
}

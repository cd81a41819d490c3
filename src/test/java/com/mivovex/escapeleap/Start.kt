package com.mivovex.escapeleap

import android.os.Looper
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The game's start here: Robolectric, its host, creates MainActivity through its lifecycle as
 * Android does, and the first draw that onCreate schedules runs. Started by the README's command.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        launchGame()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            // the game's timers keep their threads, so the command ends here
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** Creates, starts and resumes MainActivity, then waits for its delayed first draw. */
fun launchGame(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.roomView1.childCount > 0 }
    return activity
}

/** Runs the main looper, where the game's timers post their work, until done() or a deadline. */
fun idleUntil(timeoutMs: Long = 20000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        // the looper's clock follows, so the game's animations run too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

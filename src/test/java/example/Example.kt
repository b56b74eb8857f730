/*
 * Runs one plug-in call from the command line. It starts ExampleRun under JUnit because
 * FlutterHost needs Robolectric's runner, and the call's words travel in a system property.
 */
package example

import com.google.gson.Gson

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import kotlin.system.exitProcess

/**
 * Delivers one method call to the plug-ins through FlutterHost and prints the reply and each event:
 * `mvn -q test-compile exec:java -Dexec.args="CHANNEL METHOD [ARGUMENTS_AS_JSON]"`.
 */
fun main(args: Array<String>) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // Joined with newlines and split again in run: word 0 is the channel, word 1 the method, and
    // word 2 the optional JSON.
    System.setProperty("example.call", args.joinToString("\n"))
    val result = JUnitCore.runClasses(ExampleRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val words = System.getProperty("example.call").split("\n")
        val host = FlutterHost().attach()
        // Gson parses into plain maps, lists, strings and doubles, so 1500 arrives as 1500.0.
        val arguments = words.getOrNull(2)?.let { Gson().fromJson(it, Any::class.java) }
        val reply = host.call(words[0], words[1], arguments)
        // Waits up to 2 s for a reply before printing it and every event.
        host.idle(2000) { reply.values.isNotEmpty() }
        println(reply)
        host.events.forEach { println("event on ${it.first}: ${it.second}") }
    }
}

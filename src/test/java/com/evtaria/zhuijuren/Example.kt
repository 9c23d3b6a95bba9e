/*
 * Runs MainActivity under Robolectric as a line-driven tool: each line of standard input becomes a
 * Dart call on a channel, a platform view creation, or a request or page-finished event for the
 * current WebView's client. Every message sent to Dart is printed, and a finished download's
 * playlist entries are listed with their sizes. After each line the main looper is idled, and at
 * end of input the run waits for counted downloads to end.
 */
package com.evtaria.zhuijuren

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/** The README's start: MainActivity under Robolectric; standard input plays Dart and the WebView's engine. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        val looper = shadowOf(Looper.getMainLooper())
        var downloads = 0
        var webView: WebView? = null
        var loaded: String? = null
        // A downSuccess or downError ends one counted download. On success each playlist line not
        // starting with # is taken as a file next to the playlist, and its length is printed.
        engine.dartExecutor.toDart = { channel, method, arguments ->
            println("to Dart: $channel $method $arguments")
            if (method == "downSuccess" || method == "downError") downloads--
            if (method == "downSuccess") File((arguments as Map<*, *>)["localPath"] as String).let { playlist ->
                playlist.readLines().filter { !it.startsWith("#") }.forEach { println("  $it: ${File(playlist.parentFile, it).length()} bytes") }
            }
        }
        for (line in generateSequence(::readLine).filter { it.isNotBlank() }) {
            // Splitting at most twice keeps spaces inside the JSON, and the two padding strings
            // fill in missing parts: "finish" gives ("finish", "", ""), while "ya_util downM3u8
            // {"key_m3u8url":"u"}" gives the channel, the method and the JSON text.
            val (first, second, json) = (line.trim().split(" ", limit = 3) + listOf("", "")).take(3)
            // A top-level object becomes a Map of its keys, with nested values left as the tokener
            // parsed them; any other JSON value, such as a quoted url, is passed on as is.
            val arguments = if (json.isEmpty()) null else JSONTokener(json).nextValue().let { value ->
                if (value is JSONObject) value.keys().asSequence().associateWith { value.get(it) } else value
            }
            when (first) {
                "view" -> webView = engine.platformViewRegistry.create(second, arguments)?.getView() as WebView?
                "request" -> webView?.webViewClient?.shouldInterceptRequest(webView, request(second))
                "finish" -> webView?.webViewClient?.onPageFinished(webView, loaded)
                else -> println(call(engine.dartExecutor, first, second, arguments).also { if (it == "success " && second == "downM3u8") downloads++ })
            }
            looper.idle()
            // Remembers the url the WebView last loaded, which "finish" then hands to
            // onPageFinished, and prints it only when it changes.
            webView?.let { shadowOf(it).lastLoadedUrl }?.takeIf { it != loaded }?.let { loaded = it; println("loaded $it") }
        }
        // Idles the main looper between sleeps so that work queued to it can run until every
        // counted download has reported its end.
        while (downloads > 0) { Thread.sleep(20); looper.idle() }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Tells Robolectric to instrument the Android jars itself instead of using
            // pre-instrumented ones.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            // Prints each failure's stack trace and exits with the failure count, so 0 means the
            // run passed.
            exitProcess(JUnitCore.runClasses(Example::class.java).run { failures.forEach { println(it.trace) }; failureCount })
        }
    }
}

/** A Dart-side call on a channel; its answer as text. */
fun call(messenger: BinaryMessenger, channel: String, method: String, arguments: Any? = null): String {
    // Stays as it is if the handler does not answer during send, since this function reads the
    // answer right after send returns.
    var answer = "no answer"
    messenger.send(channel, MethodCall(method, arguments), object : MethodChannel.Result {
        override fun success(result: Any?) { answer = "success $result" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode $errorMessage" }
        override fun notImplemented() { answer = "notImplemented" }
    })
    return answer
}

/** A page's request for a url, as the WebView's engine hands it to its WebViewClient. */
fun request(url: String) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = false
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

package com.evtaria.zhuijuren

import android.os.Looper
import android.webkit.WebView
import com.example.url_plugin.UrlPlugin
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity, engine and
     * toDart list.
     */
    private val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
    private val messenger = engine.dartExecutor
    /**
     * Setting the messenger's toDart hook records each method and its arguments, dropping the
     * channel name.
     */
    private val toDart = ArrayList<Pair<String, Any?>>().also { list -> messenger.toDart = { _, method, arguments -> list += method to arguments } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails at once with a NullPointerException if no factory is registered under
     * UrlPlugin.urlWebViewID.
     */
    private fun view(arguments: Any?) = engine.platformViewRegistry.create(UrlPlugin.urlWebViewID, arguments)!!

    @Test
    fun startAttachesGeneratedPluginsAndAdPlugin() {
        // Asserts the order too: the two generated plugins come before the ad plugin.
        assertEquals(listOf("UrlPlugin", "YaUtilPlugin", "AdSjmsdkPlugin"), engine.plugins.attached.map { it.javaClass.simpleName })
    }

    @Test
    fun platformVersionOnBothChannelsAndOtherMethodsNotImplemented() {
        for (channel in listOf("url_plugin", "ya_util")) {
            assertEquals("success Android 15", call(messenger, channel, "getPlatformVersion"))
            assertEquals("notImplemented", call(messenger, channel, "noSuchMethod"))
        }
    }

    @Test
    fun webViewLoadsItsUrlAndChangeUrlLoadsStringsOnly() {
        val urlWebView = view(mapOf("url" to "http://h/a.html"))
        val webView = urlWebView.getView() as WebView
        assertEquals("http://h/a.html", shadowOf(webView).lastLoadedUrl)
        // The Int 5 must be ignored, so the last loaded url stays the string one.
        for (url in listOf("http://h/b.html", 5)) call(messenger, "com.url.plugin.webview", "changeUrl", url)
        assertEquals("http://h/b.html", shadowOf(webView).lastLoadedUrl)
        urlWebView.dispose()
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }

    @Test
    fun videoRequestsAndFinishedPagesGoToDart() {
        val webView = view(null).getView() as WebView
        // Only the m3u8 and mp4 urls are reported, and the mp4 query string is kept; the css url
        // produces nothing.
        for (url in listOf("http://h/v.m3u8", "http://h/a.mp4?x=1", "http://h/style.css")) webView.webViewClient.shouldInterceptRequest(webView, request(url))
        idle()
        webView.webViewClient.onPageFinished(webView, "http://h/")
        assertEquals(listOf("getVideoUrl" to "http://h/v.m3u8", "getVideoUrl" to "http://h/a.mp4?x=1", "onPageFinished" to null), toDart)
    }

    @Test
    fun m3u8DownloadsSegmentsOrEndsInError() {
        // The first segment's bytes run from 0 to 127 and then wrap to negative values, while the
        // second is 200 bytes of 7, giving 500 bytes in all.
        val segments = listOf(List(300) { it.toByte() }, List(200) { 7.toByte() })
        // The playlist names its segments relative to /v/, so one of them sits in a subfolder.
        val files = mapOf("/v/a.ts" to segments[0], "/v/s/b.ts" to segments[1], "/v/i.m3u8" to "#EXTM3U\n#EXTINF:9,\na.ts\n#EXTINF:9,\ns/b.ts".toByteArray().toList())
        // Port 0 lets the system pick a free port, read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]?.toByteArray()
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/v/i.m3u8"
        fun download(url: String, last: String): Any? {
            toDart.clear()
            assertEquals("success ", call(messenger, "ya_util", "downM3u8", mapOf("key_m3u8url" to url)))
            // Polls up to 501 times at 10 ms each, about five seconds, until the awaited event has
            // arrived.
            for (i in 0..500) if (toDart.none { it.first == last }) { idle(); Thread.sleep(10) }
            return toDart.last().second
        }
        val success = download(url, "downSuccess") as Map<*, *>
        // One downProgress event per segment, so two segments give two.
        assertEquals(listOf("downStart", "downProgress", "downProgress", "downSuccess"), toDart.map { it.first })
        // The second progress event must be 100 percent, and downSize must be the Long 300 + 200 =
        // 500.
        assertEquals(listOf<Any>(100, 500L), listOf((toDart[2].second as Map<*, *>)["progress"], success["downSize"]))
        val playlist = File(success["localPath"] as String)
        // The local playlist may rename segments, so the bytes are compared through the names it
        // lists.
        assertEquals(segments, playlist.readLines().filter { !it.startsWith("#") }.map { File(playlist.parentFile, it).readBytes().toList() })

        // The url with .x added gets a 404 from the server and must end in downError, whose
        // argument carries only that url.
        assertEquals(mapOf("url" to "$url.x"), download("$url.x", "downError"))
        server.stop(0)
        // An empty url is refused with error code -1 in the call's own answer, and no server is
        // needed for it.
        assertEquals("error -1 m3u8url 为null", call(messenger, "ya_util", "downM3u8", mapOf("key_m3u8url" to "")))
    }
}

package io.flutter.plugins

import com.example.url_plugin.UrlPlugin
import com.ya.video.ya_util.YaUtilPlugin
import io.flutter.embedding.engine.FlutterEngine

/** Registers the app's Flutter plugins with the engine; Flutter's tooling would generate it. */
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(UrlPlugin())
        flutterEngine.plugins.add(YaUtilPlugin())
    }
}

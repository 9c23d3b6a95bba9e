// Stand-in for the Flutter engine (not served): no Dart VM; it holds the messenger, view registry and plugins.
package io.flutter.embedding.engine

import android.app.Activity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

class FlutterEngine(val activity: Activity) {
    val dartExecutor = BinaryMessenger()
    val platformViewRegistry = PlatformViewRegistry(activity)
    val plugins = PluginRegistry()

    inner class PluginRegistry {
        val attached = ArrayList<FlutterPlugin>()

        fun add(plugin: FlutterPlugin) {
            attached.add(plugin)
            plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.applicationContext, dartExecutor, platformViewRegistry))
            // Attaches an ActivityAware plugin at once, whereas Flutter's engine does so only
            // while an activity is attached.
            if (plugin is ActivityAware) plugin.onAttachedToActivity(ActivityPluginBinding(activity))
        }
    }
}

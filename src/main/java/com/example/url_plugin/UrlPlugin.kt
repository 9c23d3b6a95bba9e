/*
 * Connects a Flutter engine to native Android through the "url_plugin" method channel and
 * registers a platform-view factory under urlWebViewID so Flutter can embed native views.
 * Attaching to the engine creates both the channel and the factory. The activity callbacks only
 * store the latest ActivityPluginBinding. The channel answers a single method with the Android
 * release string.
 */
package com.example.url_plugin

import android.os.Build
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class UrlPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Set by onAttachedToActivity and null until the plugin is attached to an activity.
   */
  var binding: ActivityPluginBinding? = null;
  var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding? = null;

  companion object {
    /**
     * The Flutter side must request a platform view with exactly this string to get views from
     * UrlWebViewFlutterViewFactory.
     */
    const val urlWebViewID = "plugins.flutter.io/url_webview_view"

  }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    this.flutterPluginBinding = flutterPluginBinding;
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "url_plugin")
    channel.setMethodCallHandler(this)
    // The factory gets the same binaryMessenger that the channel uses.
    flutterPluginBinding.platformViewRegistry.registerViewFactory(urlWebViewID, UrlWebViewFlutterViewFactory(flutterPluginBinding.binaryMessenger))
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops this instance from receiving calls once the engine is gone.
    channel.setMethodCallHandler(null)
  }

  override fun onDetachedFromActivity() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.binding = binding;
  }

  override fun onDetachedFromActivityForConfigChanges() {

  }
}

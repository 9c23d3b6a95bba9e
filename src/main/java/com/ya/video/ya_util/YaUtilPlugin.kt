/*
 * Exposes the "ya_util" channel to Flutter, which reports the Android version and starts m3u8
 * downloads through M3u8DownManager. Attaching to the engine creates the channel and passes it to
 * M3u8DownManager.initManager along with the application context.
 */
package com.ya.video.ya_util

import android.os.Build
import android.text.TextUtils
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class YaUtilPlugin: FlutterPlugin, MethodCallHandler {


  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ya_util")
    channel.setMethodCallHandler(this)

    //初始化下载m3u8的manager
    M3u8DownManager.initManager(flutterPluginBinding.applicationContext,channel);
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    if (call.method == "getPlatformVersion") {
      onGetVersion(result)
    }
    else if( call.method == "downM3u8") {
      downM3u8(call,result);
    }
    else {
      result.notImplemented()
    }
  }

  private fun downM3u8(call: MethodCall,result: Result) {

    val url = call.argument<String>("key_m3u8url");
    // isEmpty covers both a missing key and "", so the url!! below cannot throw.
    if (TextUtils.isEmpty(url)) {
      result.error("-1","m3u8url 为null",null);
      return;
    }
    M3u8DownManager.downM3u8(url!!);
    // Success only means the download was handed to M3u8DownManager, not that it finished.
    result.success("");
  }

  private fun onGetVersion(result: Result) {
    result.success("Android ${Build.VERSION.RELEASE}")
  }


  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // After this, calls on "ya_util" no longer reach this instance.
    channel.setMethodCallHandler(null)
  }
}

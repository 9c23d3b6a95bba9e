// Stand-in for the SJM ad SDK's Flutter plugin (not served): it attaches and serves nothing.
package com.sjm.plugin.adsjmsdk

import io.flutter.embedding.engine.plugins.FlutterPlugin

class AdSjmsdkPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}

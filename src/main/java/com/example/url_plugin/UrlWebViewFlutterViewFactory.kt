package com.example.url_plugin

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** Builds a UrlWebView for each view that Dart asks for; the creation arguments are its map. */
class UrlWebViewFlutterViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        UrlWebView(context, messenger, viewId, args as Map<String, Any>?)
}

/*
 * Embeds an Android WebView in Flutter as a platform view and reports media requests and finished
 * pages back over the "com.url.plugin.webview" channel. The first getView call builds the WebView
 * with JavaScript and DOM storage enabled, and later calls reuse it. Flutter can switch pages with
 * "changeUrl". dispose detaches the handler and destroys the WebView.
 */
package com.example.url_plugin

import android.content.Context
import android.os.Handler
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.platform.PlatformView

class UrlWebView(val context: Context, messenger: BinaryMessenger, viewId: Int, val args: Map<String, Any>?): PlatformView, MethodCallHandler {

    private var urlWebView: WebView? = null;

    /**
     * Handler() binds to the looper of the constructing thread, and channel calls made from the
     * WebView's background request thread are posted through it.
     */
    private val handler = Handler();

    /**
     * The name does not include viewId, so all instances share one channel, and each new
     * instance's handler replaces the previous one.
     */
    private var methodChannel: MethodChannel = MethodChannel(messenger, "com.url.plugin.webview");

    init {
        methodChannel.setMethodCallHandler(this);
    }

    override fun getView(): View? {
        if (urlWebView == null) {
            urlWebView = WebView(context);
            urlWebView?.settings?.javaScriptEnabled = true;
            urlWebView?.settings?.domStorageEnabled = true;

            urlWebView?.webViewClient = object: WebViewClient() {
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    val url = request?.url?.toString();

                    if (null != url && (url.contains(".mp4") || url.contains(".m3u8"))) {
                        handler.post {
                            methodChannel.invokeMethod("getVideoUrl", url);
                        }
                    }

                    // The request is never blocked, and returning the default lets the WebView
                    // load it normally.
                    return super.shouldInterceptRequest(view, request)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // WebView calls this on the UI thread, so the channel is invoked directly here
                    // without the handler.
                    methodChannel.invokeMethod("onPageFinished", null);
                }
            }
        }

        // A getView call with args loads args["url"] until a page is loaded. A missing or
        // non-String "url" throws here.
        if (null != args && urlWebView?.url == null) {
            urlWebView?.loadUrl(args["url"] as String);
        }

        return urlWebView;
    }

    override fun dispose() {
        methodChannel.setMethodCallHandler(null);
        urlWebView?.destroy();
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "changeUrl") {
            val url = call.arguments;

            if (url is String) {
                urlWebView?.loadUrl(url);
            }
            // Arguments that are not a String are ignored but still answered with success(null).
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}

/*
 * Relays callbacks from the downloader library's DownloadListener to Flutter over the given
 * MethodChannel. Every callback logs its task. The start, progress, success and error callbacks
 * also post a map to M3u8DownManager.uiThreadHandler, which invokes "downStart", "downProgress",
 * "downSuccess" or "downError" on the channel. Each map carries "url" so Dart can match events to
 * tasks. A null item produces empty strings and zeros rather than null values.
 */
package com.ya.video.ya_util

import android.util.Log
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.listener.DownloadListener
import com.jeffmony.downloader.model.VideoTaskItem
import io.flutter.plugin.common.MethodChannel

class InitManagerDownloadListener(private val methodChannel: MethodChannel) : DownloadListener() {
    override fun onDownloadDefault(item: VideoTaskItem?) {
        super.onDownloadDefault(item)
        Log.d("M3u8DownManager:", "onDownloadDefault: $item")
    }

    override fun onDownloadPause(item: VideoTaskItem?) {
        super.onDownloadPause(item)
        Log.d("M3u8DownManager:", "onDownloadPause: $item")
    }

    override fun onDownloadPending(item: VideoTaskItem?) {
        super.onDownloadPending(item)
        Log.d("M3u8DownManager:", "onDownloadPending: $item")
    }

    override fun onDownloadPrepare(item: VideoTaskItem?) {
        super.onDownloadPrepare(item)
        Log.d("M3u8DownManager:", "onDownloadPrepare: $item")

    }

    /**
     * This posts one channel call per progress callback, while onDownloadSpeed only logs.
     */
    override fun onDownloadProgress(item: VideoTaskItem?) {
        super.onDownloadProgress(item)
        Log.d("M3u8DownManager:", "onDownloadProgress: $item")

        // The call is posted because channel calls must run on the platform thread, and these
        // callbacks may arrive on another thread.
        M3u8DownManager.uiThreadHandler.post {
            val result: MutableMap<String, Any> = HashMap()
            result["url"] = item?.url ?: ""
            // The defaults keep every value non-null, as the map type requires, so a null item
            // sends url "" and progress 0.
            result["progress"] = item?.percent ?: 0
            result["downSize"] = item?.downloadSize ?: 0L
            result["downSizeString"] = item?.downloadSizeString ?: ""
            methodChannel.invokeMethod("downProgress", result)
        }

    }

    override fun onDownloadSpeed(item: VideoTaskItem?) {
        super.onDownloadSpeed(item)
        Log.d("M3u8DownManager:", "onDownloadSpeed: $item")

    }

    override fun onDownloadSuccess(item: VideoTaskItem?) {
        super.onDownloadSuccess(item)
        Log.d("M3u8DownManager:", "onDownloadSuccess: $item")

        M3u8DownManager.uiThreadHandler.post {
            val result: MutableMap<String, Any> = HashMap()
            result["url"] = item?.url ?: ""
            result["localPath"] = item?.filePath ?: ""
            result["downSize"] = item?.downloadSize ?: 0L
            result["downSizeString"] = item?.downloadSizeString ?: ""
            methodChannel.invokeMethod("downSuccess", result)
            //下载完成后，移除m3u8的下载任务
            VideoDownloadManager.getInstance().deleteVideoTask(item, false)
        }

    }

    override fun onDownloadError(item: VideoTaskItem?) {
        super.onDownloadError(item)
        Log.d("M3u8DownManager:", "onDownloadError: $item")

        M3u8DownManager.uiThreadHandler.post {
            val result: MutableMap<String, Any> = HashMap()
            result["url"] = item?.url ?: ""
            // Only the url is sent for errors, just as for starts.
            methodChannel.invokeMethod("downError", result)
        }

    }

    override fun onDownloadStart(item: VideoTaskItem?) {
        super.onDownloadStart(item)
        Log.d("M3u8DownManager:", "onDownloadStart: $item")
        M3u8DownManager.uiThreadHandler.post {
            val result: MutableMap<String, Any> = HashMap()
            result["url"] = item?.url ?: ""
            methodChannel.invokeMethod("downStart", result)
        }

    }
}

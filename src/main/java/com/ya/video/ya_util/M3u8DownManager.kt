/*
 * Sets up the downloader's shared instance to cache under an m3u8 folder of the app's files
 * directory and to send its events to Dart through a listener holding the given channel, then
 * starts downloads by url on that same instance.
 */
package com.ya.video.ya_util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.model.VideoTaskItem
import io.flutter.plugin.common.MethodChannel
import java.io.File

/** Drives the m3u8 downloader; its events reach Dart through InitManagerDownloadListener. */
object M3u8DownManager {
    val uiThreadHandler = Handler(Looper.getMainLooper())

    fun initManager(context: Context, channel: MethodChannel) {
        with(VideoDownloadManager.getInstance()) {
            initConfig(VideoDownloadManager.Build(context).setCacheRoot(File(context.filesDir, "m3u8").path).buildConfig())
            setGlobalDownloadListener(InitManagerDownloadListener(channel))
        }
    }

    fun downM3u8(url: String) = VideoDownloadManager.getInstance().startDownload(VideoTaskItem(url))
}

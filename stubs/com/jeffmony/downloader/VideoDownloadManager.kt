// Replacement for the JeffMony downloader (not served): downloads an HLS playlist and its segments over
// HTTP, off the main thread, into a folder of the task's own under the cache root.
package com.jeffmony.downloader

import android.content.Context
import android.text.format.Formatter
import com.jeffmony.downloader.listener.DownloadListener
import com.jeffmony.downloader.model.VideoTaskItem
import java.io.File
import java.net.URL

class VideoDownloadManager private constructor() {
    class Config(val context: Context, val cacheRoot: String)

    class Build(private val context: Context) {
        private var cacheRoot = context.cacheDir.path
        fun setCacheRoot(cacheRoot: String) = apply { this.cacheRoot = cacheRoot }
        fun buildConfig() = Config(context, cacheRoot)
    }

    private lateinit var config: Config
    private var listener: DownloadListener = object : DownloadListener() {}

    fun initConfig(config: Config) { this.config = config }

    fun setGlobalDownloadListener(listener: DownloadListener) { this.listener = listener }

    fun startDownload(item: VideoTaskItem) {
        Thread { download(item) }.start()
    }

    private fun download(item: VideoTaskItem) = try {
        listener.onDownloadStart(item.copy())
        val dir = File(config.cacheRoot, Integer.toHexString(item.url.hashCode())).apply { mkdirs() }
        val lines = URL(item.url).readText().lines()
        val isSegment = { line: String -> line.isNotBlank() && !line.startsWith("#") }
        val segments = lines.count(isSegment)
        var done = 0
        val local = lines.map { line ->
            if (!isSegment(line)) line else "$done.ts".also { name ->
                val bytes = URL(URL(item.url), line.trim()).readBytes()
                File(dir, name).writeBytes(bytes)
                item.downloadSize += bytes.size
                item.downloadSizeString = Formatter.formatShortFileSize(config.context, item.downloadSize)
                item.percent = ++done * 100 / segments
                listener.onDownloadProgress(item.copy()) // a copy: listeners may read it later, on another thread
            }
        }
        item.filePath = File(dir, "local.m3u8").apply { writeText(local.joinToString("\n")) }.path
        listener.onDownloadSuccess(item)
    } catch (e: Exception) {
        listener.onDownloadError(item)
    }

    /** Keeps no task list: the task's files go only when [shouldDeleteSourceFile]. */
    fun deleteVideoTask(item: VideoTaskItem?, shouldDeleteSourceFile: Boolean) {
        if (shouldDeleteSourceFile) item?.filePath?.let { File(it).parentFile?.deleteRecursively() }
    }

    companion object {
        private val instance = VideoDownloadManager()
        @JvmStatic fun getInstance() = instance
    }
}

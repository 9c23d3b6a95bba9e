// Replacement for the JeffMony downloader (not served): task events, each ignored unless overridden.
package com.jeffmony.downloader.listener

import com.jeffmony.downloader.model.VideoTaskItem

/**
 * VideoDownloadManager here calls only onDownloadStart, onDownloadProgress, onDownloadSuccess and
 * onDownloadError.
 */
abstract class DownloadListener {
    open fun onDownloadDefault(item: VideoTaskItem?) {}
    open fun onDownloadPending(item: VideoTaskItem?) {}
    open fun onDownloadPrepare(item: VideoTaskItem?) {}
    open fun onDownloadStart(item: VideoTaskItem?) {}
    open fun onDownloadProgress(item: VideoTaskItem?) {}
    open fun onDownloadSpeed(item: VideoTaskItem?) {}
    open fun onDownloadPause(item: VideoTaskItem?) {}
    open fun onDownloadError(item: VideoTaskItem?) {}
    open fun onDownloadSuccess(item: VideoTaskItem?) {}
}

// Replacement for the JeffMony downloader (not served): one download task and its state.
package com.jeffmony.downloader.model

data class VideoTaskItem(val url: String, var percent: Int = 0, var downloadSize: Long = 0, var downloadSizeString: String = "", var filePath: String? = null)

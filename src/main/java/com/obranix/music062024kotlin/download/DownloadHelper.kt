package com.obranix.music062024kotlin.download

import android.app.DownloadManager
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.Innertube.getMp4
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.RecentRealm
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.example.todoapp.Extension.showToast
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadHelper {


    companion object {

        private val _isLoading = MutableStateFlow(false)
        var isLoading: StateFlow<Boolean> = _isLoading

        private fun getUniqueFileName(context: Context, fileName: String, extension: String): String {
            val downloadsDir = File(context.getExternalFilesDir(null), Folder_EXT.folderMain)
            var newFileName = "$fileName.$extension"
            var newFile = File(downloadsDir, newFileName)
            var counter = 1

            // Stops at the first free name: with "x.mp4" and "x(1).mp4" present, the loop yields
            // "x(2).mp4".
            while (newFile.exists()) {
                newFileName = "$fileName($counter).$extension"
                newFile = File(downloadsDir, newFileName)
                counter++
            }

            return newFileName
        }

        /**
         * Sends a HEAD request and returns the Content-Type header, or null when the request
         * throws. A new OkHttpClient is built on every call.
         */
        private suspend fun getMimeType(url: String): String? {
            return withContext(Dispatchers.IO) {
                val client = OkHttpClient()
                val request = Request.Builder().url(url).head().build()

                try {
                    client.newCall(request).execute().use { response ->
                        response.header("Content-Type")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        fun downloadMV(context: Context, mv: MV) {
            context.showToast("Start Download")
            // Set before the coroutine starts. It is cleared in the observer, or at once when
            // getMp4 returns null.
            _isLoading.value = true
            CoroutineScope(Dispatchers.IO).launch {
                val urlAudio = getMp4(mv.videoID)
                if (urlAudio == null) _isLoading.value = false
                urlAudio?.let {
                    val urlString = urlAudio.toString()
                    val mimeType = getMimeType(urlString)
                    if (mimeType != null && mimeType.contains("audio/mp4")) {

                    }

                    Folder_EXT.createFolder(context, Folder_EXT.folderMain)
                    // The name is made unique in the app's own folder under getExternalFilesDir,
                    // where the file is written. For example, if "abc.mp4" exists there, this
                    // returns "abc(1).mp4".
                    val uniqueFileName = getUniqueFileName(context, mv.videoID, "mp4")
                    val downloadsDir = File(context.getExternalFilesDir(null), Folder_EXT.folderMain)
                    val destinationUri = Uri.fromFile(File(downloadsDir, uniqueFileName))

                    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val request = DownloadManager.Request(Uri.parse(urlAudio.toString()))
                        .setTitle(mv.title)
                        .setDescription("Downloading")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationUri(destinationUri)

                    val downloadId = downloadManager.enqueue(request)

                    // Create query to check if the download is complete
                    val query = DownloadManager.Query().setFilterById(downloadId)

                    // Register a content observer to monitor download status. Each download has its
                    // own, so a second download leaves the first one's in place.
                    // Notifications go to the main looper, so the cursor query and the database
                    // write run on the main thread.
                    val contentObserver = object : ContentObserver(android.os.Handler(android.os.Looper.getMainLooper())) {
                        override fun onChange(selfChange: Boolean) {
                            super.onChange(selfChange)

                            val cursor = downloadManager.query(query)
                            if (cursor != null && cursor.moveToFirst() &&
                                cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {

                                // The cursor is filtered to this download's id, so the change
                                // notification that finds that row successful marks the song as
                                // downloaded.
                                mv.status = StatusMV.DOWNLOADED.string
                                mv.date = Date()
                                mv.urlLocal = uniqueFileName
                                mv.isLocally = true
                                RecentRealm.addMusicToRealm(mv.toMusicObject())

                                _isLoading.value = false
                                // Unregister the observer after the download is complete
                                context.contentResolver.unregisterContentObserver(this)
                            }
                            // The cursor is closed whether or not a row matched.
                            cursor?.close()
                        }
                    }

                    // Register the content observer
                    context.contentResolver.registerContentObserver(
                        Uri.parse("content://downloads/my_downloads"),
                        true,
                        contentObserver
                    )

                }

            }
        }

        suspend fun downloadMVWithCustomFolder(context: Context, mv: MV): String? {
            return withContext(Dispatchers.IO) {
                // Every failure, including network and file errors, is swallowed and reported as a
                // null result; a successful call returns only the file name, not the full path.
                try {
                    // Lấy URL của file MP4
                    val urlAudio = getMp4(mv.videoID) ?: return@withContext null
                    val urlAudioString = urlAudio.toString()


                    // Kiểm tra kiểu MIME của file
                    val mimeType = getMimeType(urlAudioString)
                    if (mimeType != null && mimeType.contains("audio/mp4")) {

                    }

                    // Tạo thư mục và tên file không trùng lặp
                    Folder_EXT.createFolder(context, Folder_EXT.folderMain)
                    val uniqueFileName = getUniqueFileName(context, mv.videoID, "mp4")
                    val downloadsDir = File(context.getExternalFilesDir(null), Folder_EXT.folderMain)
                    // The folder is created again here in case createFolder did not make this
                    // exact path, because FileOutputStream fails when the parent directory is
                    // missing.
                    if (!downloadsDir.exists()) {
                        downloadsDir.mkdirs()
                    }
                    val destinationFile = File(downloadsDir, uniqueFileName)
                    val destinationUri = Uri.fromFile(destinationFile)

                    // Tải file lên thư mục tùy chỉnh
                    URL(urlAudioString).openStream().use { input ->
                        FileOutputStream(destinationFile).use { output ->
                            input.copyTo(output)
                        }
                    }

                    // Khởi động DownloadManager
                    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    // The same URL is also enqueued with DownloadManager to the same destination,
                    // so the file can be fetched a second time after the direct copy.
                    val request = DownloadManager.Request(Uri.parse(urlAudioString))
                        .setTitle(mv.title)
                        .setDescription("Downloading")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationUri(destinationUri)

                    downloadManager.enqueue(request)

                    // Trả về tên file đã tải
                    uniqueFileName
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

}

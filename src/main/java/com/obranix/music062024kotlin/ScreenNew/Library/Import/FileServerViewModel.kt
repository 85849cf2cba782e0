/*
 * Runs the local upload server and publishes the entries of the app's main external folder as a
 * state flow. startServer first stops any earlier server and stores the result of
 * getLocalIpAddress. It then picks a free port and starts SimpleFileServer with a callback that
 * refreshes the published list after each upload. stopServer runs again when the view model is
 * cleared, so the server does not outlive the screen's owner.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FileServerViewModel : ViewModel() {
    private var server: SimpleFileServer? = null
    var ipAddress: String? = null
        private set
    var serverPort: Int = 1999
        private set
    var isServerRunning: Boolean = false
        private set

    private val _uploadedFiles = MutableStateFlow<List<File>>(emptyList())
    val uploadedFiles: StateFlow<List<File>> = _uploadedFiles

    fun startServer(fileDir: File, context: Context) {
        // Stopping first means only one server is held; otherwise a second call would drop the
        // reference to a server that is still running.
        stopServer()
        ipAddress = getLocalIpAddress(context.applicationContext)
        // Kiểm tra và tìm cổng khả dụng
        var portFound = 0
        while (portFound == 0) {
            try {
                // Binding port 0 lets the system pick a free port, and the socket is closed at
                // once so the server can bind that same number.
                val socket = ServerSocket(0)
                serverPort = socket.localPort
                socket.close()
                portFound = 1
            } catch (e: Exception) {
                Log.e("FileServer", "Error finding available port", e)
            }
        }

        // The callback runs after each saved upload, so the published list follows new files.
        server = SimpleFileServer(serverPort, fileDir) {
            fetchUploadedFiles(context)
        }
        try {
            server?.start()
            // If start throws, isServerRunning stays false and the error is only logged.
            isServerRunning = true
            Log.d("FileServer", "Server started on port $serverPort")
            fetchUploadedFiles(context)
        } catch (e: Exception) {
            Log.e("FileServer", "Error starting server", e)
        }
    }

    fun stopServer() {
        server?.stop()
        server = null
        isServerRunning = false
    }

    override fun onCleared() {
        stopServer()
    }

    fun fetchUploadedFiles(context: Context) {
        try {
            // Lists the top-level entries, files and folders alike, of the main folder in
            // app-specific external storage, and a null listing becomes an empty list.
            val uploadedFiles = File(context.getExternalFilesDir(null), Folder_EXT.folderMain)
                .listFiles()?.toList() ?: emptyList()
            _uploadedFiles.value = uploadedFiles
        } catch (e: Exception) {
            Log.e("FileServer", "Error fetching uploaded files", e)
        }
    }


}

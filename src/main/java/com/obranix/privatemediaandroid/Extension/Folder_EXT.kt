package com.obranix.privatemediaandroid.Extension

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.obranix.music062024kotlin.Coree.modal.isMediaVideo
import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import com.example.todoapp.Extension.showToast
import java.io.File
import java.io.FileOutputStream

object Folder_EXT {
    var folderImage = "image"
    var folderMain = "media"

    fun createFolder(context: Context, name: String) {
        val folder = File(context.getExternalFilesDir(null), name)
        if (!folder.exists()) {
            // mkdir makes a single level, so this fails when the external files directory itself
            // is unavailable.
            val created = folder.mkdir()
            if (created) {
                println("Folder '$name' created successfully.")
            } else {
                println("Failed to create folder '$name'.")
            }
        } else {
            println("Folder '$name' already exists.")
        }
    }

    fun listFilesInFolder(context: Context, folderName: String): List<File> {
        val folder = File(context.getExternalFilesDir(null), folderName)
        return if (folder.exists() && folder.isDirectory) {
            folder.listFiles()?.toList() ?: emptyList()
        } else {
            emptyList()
        }
    }
    fun listFilesInFolderMusic(context: Context, folderName: String): List<MV> {
        val folder = File(context.getExternalFilesDir(null), folderName)
        return if (folder.exists() && folder.isDirectory) {
            // Newest files come first, ordered by lastModified; a null listing (I/O error) yields
            // an empty list.
            folder.listFiles()?.sortedByDescending { it.lastModified() }?.map { it.toMusic() }?: emptyList()
        } else {
            emptyList()
        }
    }
    fun getFileExtension(contentResolver: ContentResolver, uri: Uri): String {
        val mimeType = contentResolver.getType(uri)
        // An unknown or null MIME type gives "", which copyFileToFolder treats as no extension.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
    }

    /**
     * Returns null when the copy failed, when the original path no longer exists, or when the uri
     * has no plain file path to delete, even though the copy may already be written.
     */
    fun moveFileToFolder(context: Context, uri: Uri, folderName: String, extension: String): File? {
        val destinationFile = copyFileToFolder(context, uri, folderName, extension)
        // Delete the original file; the copy is returned only when the original existed
        if (destinationFile != null) {
            // uri.path must be non-null here or this throws; for content uris the path is not a
            // real file, so exists() is usually false and the copy is kept but null returned.
            val originalFile = File(uri.path!!)
            if (originalFile.exists()) {
                originalFile.delete()
                return destinationFile
            }
        }
        return null
    }

    fun copyFileToFolder(context: Context, uri: Uri, folderName: String, extension: String): File? {
        val contentResolver: ContentResolver = context.contentResolver

        // Tạo thư mục nếu chưa tồn tại
        val folder = File(context.getExternalFilesDir(null), folderName)

        if (!folder.exists()) {
            folder.mkdir()
        }

        // Tạo tên tệp với phần mở rộng chính xác
        val originalFileName = uri.lastPathSegment?.substringAfterLast('/')?.replace(':', '_') ?: System.currentTimeMillis().toString()
        val fileName = if (extension.isNotEmpty()) "$originalFileName.$extension" else originalFileName

        val destinationFile = File(folder, fileName)

        try {
            // When openInputStream returns null nothing is written, yet the destination file is
            // still returned as if the copy succeeded.
            contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            return destinationFile // Trả về đường dẫn tệp sau khi sao chép
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null // Trả về null nếu không thể sao chép
    }
    fun copyFileToFolderImage(context: Context, uri: Uri, folderName: String, extension: String): String {
        val contentResolver: ContentResolver = context.contentResolver

        // Tạo thư mục nếu chưa tồn tại
        val folder = File(context.getExternalFilesDir(null), folderName)

        if (!folder.exists()) {
            folder.mkdir()
        }

        // Tạo tên tệp với phần mở rộng chính xác
        val originalFileName = uri.lastPathSegment?.substringAfterLast('/')  ?: System.currentTimeMillis().toString()
        val fileName = if (extension.isNotEmpty()) "$originalFileName.$extension" else originalFileName

        val destinationFile = File(folder, fileName)

        try {
            contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            // Only the bare file name is returned; callers must rejoin it with folderName under
            // getExternalFilesDir to locate the file.
            return fileName // Trả về tên tệp sau khi sao chép
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty string signals failure, so callers must check isEmpty rather than null.
        return "" // Trả về chuỗi rỗng nếu không thể sao chép
    }

       private fun getFileNameWithExtension(contentResolver: ContentResolver, uri: Uri): String {
        var fileName: String? = null
        var fileExtension: String? = null

        // Cố gắng lấy phần mở rộng từ tên tệp
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    fileName = it.getString(nameIndex)
                    // A display name without a dot gives an empty extension, and the name is then
                    // returned unchanged.
                    fileExtension = fileName?.substringAfterLast('.', "")
                }
            }
        }

        // The MIME type is consulted only when no display name was found, so a named file without
        // a dot keeps no extension.
        if (fileName == null) {
            val mimeType = contentResolver.getType(uri)
            fileExtension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        }

        // Sử dụng tên gốc của tệp nếu có, hoặc tạo tên dựa trên thời gian
        val baseFileName = fileName ?: System.currentTimeMillis().toString()
        return if (!fileExtension.isNullOrEmpty()) "$baseFileName.$fileExtension" else baseFileName
    }

    fun deleteFile(context: Context, folderName: String = folderMain, fileUri: Uri): Boolean {
        val folder = File(context.getExternalFilesDir(null), folderName)
        // Only the last segment of the uri path is kept, so the file is always looked up inside
        // folderName, never at the uri's own location.
        val file = File(folder, File(fileUri.path).name)
        return if (file.exists()) {
            // The toast tells whether delete succeeded.
            file.delete().also { showToast(context, if (it) "File removed successfully." else "Remove failed.") } // Xóa tệp và trả về kết quả
        } else {
            showToast(context,"Remove failed.")
            false // Trả về false nếu tệp không tồn tại
        }
    }
    fun deleteFile(context: Context, folderName: String = folderMain, file: File): Boolean {
        val folder = File(context.getExternalFilesDir(null), folderName)
        // Only the name of the passed file is used; its own directory is ignored in favour of
        // folderName.
        val file = File(folder, file.name)
        return if (file.exists()) {
            file.delete().also { showToast(context, if (it) "File remove successfully." else "Remove failed.") } // Xóa tệp và trả về kết quả
        } else {
            showToast(context,"Remove failed.")
            false // Trả về false nếu tệp không tồn tại
        }
    }
    fun deleteFile(context: Context, folderName: String = folderMain, fileName: String): Boolean {
        val folder = File(context.getExternalFilesDir(null), folderName)
        val file = File(folder, fileName)
        return if (file.exists()) {
            file.delete().also { showToast(context, if (it) "File remove successfully." else "Remove failed.") } // Xóa tệp và trả về kết quả
        } else {
            showToast(context,"Remove failed.")
            false // Trả về false nếu tệp không tồn tại
        }
    }


    fun renameFile(context: Context, folderName: String = folderMain, file: File, newName: String): Boolean {
        val folder = File(context.getExternalFilesDir(null), folderName)
        val oldFile = File(folder, file.name)

        // Get the file extension from the old file
        val originalExtension = file.extension
        val fileExtension = ".$originalExtension"

        // Check if newName already has an extension, otherwise append it; a file with no extension
        // keeps newName as it is
        val finalNewName = if (originalExtension.isEmpty() || newName.endsWith(fileExtension)) newName else "$newName.$originalExtension"
        val newFile = File(folder, finalNewName)

        return if (oldFile.exists()) {
            // An existing target is never overwritten; the rename is refused instead.
            if (!newFile.exists()) {
                val renamed = oldFile.renameTo(newFile)
                if (renamed) {
                    showToast(context, "File renamed successfully.")
                    true
                } else {
                    showToast(context, "Rename failed.")
                    false
                }
            } else {
                showToast(context, "Rename failed: new file name already exists.")
                false
            }
        } else {
            showToast(context, "Rename failed: original file does not exist.")
            false
        }
    }


/**
 * renameTo stays inside the same external files root, so the move is a rename with no copy; it
 * fails rather than replacing an existing destination.
 */
fun moveFile(context: Context, sourceFolderName: String, destinationFolderName: String, fileName: String): Boolean {
    val sourceFolder = File(context.getExternalFilesDir(null), sourceFolderName)
    val destinationFolder = File(context.getExternalFilesDir(null), destinationFolderName)
    if (!destinationFolder.exists()) {
        destinationFolder.mkdir()
    }

    val sourceFile = File(sourceFolder, fileName)
    val destinationFile = File(destinationFolder, fileName)

    return if (sourceFile.exists()) {
        if (!destinationFile.exists()) {
            val moved = sourceFile.renameTo(destinationFile)
            if (moved) {
                showToast(context, "File moved successfully.")
                true
            } else {
                showToast(context, "Move failed.")
                false
            }
        } else {
            showToast(context, "Move failed: file with the same name already exists in the destination folder.")
            false
        }
    } else {
        showToast(context, "Move failed: original file does not exist.")
        false
    }
}


    fun getFileIfExists(context: Context, fileName: String, folderName : String): File? {
        val fileDir =  File(context.getExternalFilesDir(null), folderName)
        if (!fileDir.exists()) {
            // Looking up a file creates the folder as a side effect, even when the result is null.
            fileDir.mkdirs()
        }

        val file = File(fileDir, fileName)
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    fun getUriFile(context: Context, fileName: String, folderName : String = folderMain): Uri? {
        val fileDir = File(context.getExternalFilesDir(null), folderName)
        if (!fileDir.exists()) {
            fileDir.mkdirs() // Tạo nếu không tồn tại
        }

        val file = File(fileDir, fileName)
        return if (file.exists()) {
            Uri.fromFile(file) // Trả về Uri nếu tồn tại
        } else {
            null // Trả về null nếu không tồn tại
        }
    }
    fun isVideoFile(context: Context, fileName: String, folderName : String = folderMain): Boolean {
        val fileDir = File(context.getExternalFilesDir(null), folderName)
        if (!fileDir.exists()) {
            fileDir.mkdirs() // Tạo nếu không tồn tại
        }

        val file = File(fileDir, fileName)

        if (!file.exists()) {
            return false // Trả về false nếu tệp không tồn tại
        }

        // Kiểm tra đuôi tệp
        val videoExtensions = listOf("mp4", "mkv", "avi", "mov", "wmv", "flv", "webm", "mpeg")
        // A known extension is trusted without reading the file; only other names fall through to
        // the metadata probe.
        if (videoExtensions.contains(file.extension.lowercase())) {
            return true
        }

        // Kiểm tra MIME Type
        val retriever = android.media.MediaMetadataRetriever()
        return try {
            // setDataSource throws on unreadable or non-media files, which the catch turns into
            // false; the retriever is released either way.
            retriever.setDataSource(file.path)
            val mimeType = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            // A missing MIME type counts as not video.
            mimeType?.startsWith("video/") == true
        } catch (e: Exception) {
            // Không thể đọc MIME type, không phải là video
            false
        } finally {
            retriever.release()
        }
    }
    /**
     * Reads metadata from disk for every file, so listing a large folder is slow; a file the
     * retriever cannot read has no duration.
     */
    fun File.toMusic(): MV {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val durationString = try {
            mediaMetadataRetriever.setDataSource(this.path)
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (e: Exception) {
            null
        } finally {
            mediaMetadataRetriever.release()
        }
        // A missing or non-numeric duration becomes 0 before formatting.
        val duration = durationString?.toLongOrNull() ?: 0L
        val durationFormatted = formatDurationTimeStyle(duration)
        val name = this.name
        val path = this.path
        val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
        val albumId = 0L
        // Album id is fixed at 0, so every file maps to the same artwork uri.
        val albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId)
        val uri = Uri.fromFile(this)
        val isVideo = isMediaVideo(path)
        return MV(videoID = name, title = name, lengthText = durationFormatted, ownerText = "Unknown",
            status = StatusMV.IMPORTED.string, isLocally = true, urlLocal = name)
    }
}

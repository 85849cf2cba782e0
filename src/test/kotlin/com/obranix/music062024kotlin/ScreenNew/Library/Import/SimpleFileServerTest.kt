/*
 * Starts SimpleFileServer on a free local port over a temporary folder and sends it real HTTP
 * requests. It checks the status, the reply text, the files written and how often the upload
 * callback ran. A new server is started before each test and stopped after it.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** The Wi-Fi import: a browser on the same network uploads a song to the app's folder. */
class SimpleFileServerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Counts calls of the callback passed to the server; a call is expected only for a stored
     * upload.
     */
    private var uploads = 0
    private var port = 0
    private lateinit var server: SimpleFileServer

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; the socket is closed at once so the server can
        // bind it.
        port = ServerSocket(0).use { it.localPort }
        server = SimpleFileServer(port, folder.root) { uploads++ }
        server.start()
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns the status and the reply body. HttpURLConnection throws when inputStream is read on
     * a 4xx or 5xx status, so those bodies come from errorStream.
     */
    private fun request(method: String, body: ByteArray? = null, contentType: String? = null): Pair<Int, String> {
        val conn = URL("http://127.0.0.1:$port/").openConnection() as HttpURLConnection
        conn.requestMethod = method
        if (body != null) {
            // doOutput must be set before outputStream is opened, and the body is written before
            // responseCode is read.
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", contentType)
            conn.outputStream.use { it.write(body) }
        }
        val code = conn.responseCode
        val text = (if (code < 400) conn.inputStream else conn.errorStream).bufferedReader().readText()
        return code to text
    }

    private fun multipart(field: String, fileName: String, content: String): Pair<ByteArray, String> {
        val boundary = "----upload-boundary"
        // One file part whose field name is a parameter, so a test can leave out the field the
        // server looks for.
        val body = "--$boundary\r\n" +
            "Content-Disposition: form-data; name=\"$field\"; filename=\"$fileName\"\r\n" +
            "Content-Type: audio/mpeg\r\n\r\n" +
            "$content\r\n--$boundary--\r\n"
        return body.toByteArray() to "multipart/form-data; boundary=$boundary"
    }

    @Test
    fun uploadedFileIsStoredUnderANewNameWithItsExtension() {
        val (body, type) = multipart("file", "my song.mp3", "ID3 audio bytes")
        val (code, reply) = request("POST", body, type)

        assertEquals(200, code)
        val stored = folder.root.listFiles()!!.single()
        // The server picks the stored name, so the ID in the reply is compared with the name found
        // on disk.
        val id = stored.nameWithoutExtension
        assertEquals("mp3", stored.extension)
        assertEquals("ID3 audio bytes", stored.readText())
        assertEquals("{\"message\":\"File uploaded successfully with ID: $id\"}", reply)
        assertEquals(1, uploads)
    }

    @Test
    fun postWithoutTheFileFieldStoresNothing() {
        val (body, type) = multipart("other", "a.mp3", "x")
        val (code, reply) = request("POST", body, type)

        // A missing file field still answers 200, with the message in the body.
        assertEquals(200, code)
        assertEquals("{\"message\":\"Invalid file upload\"}", reply)
        assertTrue(folder.root.listFiles()!!.isEmpty())
        assertEquals(0, uploads)
    }

    @Test
    fun getAnswersTheUploadPageAndOtherMethodsAreRefused() {
        val (code, page) = request("GET")
        assertEquals(200, code)
        assertTrue(page.contains("<form method=\"POST\" enctype=\"multipart/form-data\""))
        assertTrue(page.contains("name=\"file\""))

        // PUT, with a body, is expected to get 405.
        assertEquals(405, request("PUT", ByteArray(1), "text/plain").first)
    }
}

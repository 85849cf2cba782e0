/*
 * Serves an HTML upload page for every GET and saves each multipart POST upload into fileDir under
 * a random UUID name that keeps the original extension. The page's script sends the chosen file
 * with XMLHttpRequest and shows a progress bar while sending. On status 200 it displays the
 * message field of the JSON reply that handlePost builds. After each saved file the onFileUploaded
 * callback runs. Any other HTTP method gets a 405 reply.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import kotlin.text.substringAfterLast

/**
 * The port is fixed at construction, so a different port needs a new instance; uploads are written
 * into fileDir.
 */
class SimpleFileServer(
    port: Int,
    private val fileDir: File,
    private val onFileUploaded: () -> Unit
) : NanoHTTPD(port) {


    private fun handleListFiles(): List<Map<String, String>> {
        return fileDir.listFiles { file -> file.isFile }?.map { file ->
            mapOf(
                "name" to file.name,
                "path" to file.absolutePath
            )
        } ?: emptyList()
    }

    /**
     * The message is placed in the page's paragraph; serve passes none, so a fresh GET shows an
     * empty line until the script fills it from a POST reply.
     */
    private fun getUploadPage(message: String = ""): Response {
        val html = """
    <html>
        <head>
            <style>
                body {
                    font-family: Arial, sans-serif;
                    background-color: #f4f4f4;
                    margin: 0;
                    padding: 0;
                    display: flex;
                    justify-content: center;
                    align-items: center;
                    height: 100vh;
                }
                .container {
                    background-color: #fff;
                    padding: 20px;
                    box-shadow: 0 0 10px rgba(0, 0, 0, 0.1);
                    border-radius: 8px;
                    text-align: center;
                    width: 300px;
                }
                h1 {
                    color: #333;
                }
                form {
                    margin-top: 20px;
                }
                input[type="file"] {
                    margin-bottom: 20px;
                }
                input[type="submit"] {
                    background-color: #4CAF50;
                    color: white;
                    padding: 10px 20px;
                    border: none;
                    border-radius: 4px;
                    cursor: pointer;
                    font-size: 16px;
                }
                input[type="submit"]:hover {
                    background-color: #45a049;
                }
                p {
                    color: #888;
                    margin-top: 20px;
                }
                .progress {
                    display: none;
                    margin-top: 20px;
                    width: 100%;
                    background-color: #f3f3f3;
                    border-radius: 4px;
                }
                .progress-bar {
                    width: 0;
                    height: 20px;
                    background-color: #4CAF50;
                    border-radius: 4px;
                    text-align: center;
                    color: white;
                }
            </style>
        </head>
        <body>
            <div class="container">
                <h1>Share File</h1>
                <form method="POST" enctype="multipart/form-data" id="uploadForm">
                    <input type="file" name="file" accept="video/*,audio/*" />
                    <input type="submit" value="Share" />
                </form>
                <div class="progress">
                    <div class="progress-bar" id="progressBar">0%</div>
                </div>
                <p id="message">$message</p>
            </div>
            <script>
                document.getElementById('uploadForm').onsubmit = function(event) {
                    event.preventDefault();
                    var form = event.target;
                    var formData = new FormData(form);
                    var xhr = new XMLHttpRequest();
                    xhr.open(form.method, form.action, true);

                    xhr.upload.onprogress = function(event) {
                        if (event.lengthComputable) {
                            var percentComplete = (event.loaded / event.total) * 100;
                            var progressBar = document.getElementById('progressBar');
                            progressBar.style.width = percentComplete + '%';
                            progressBar.innerText = Math.round(percentComplete) + '%';
                        }
                    };

                    xhr.onloadstart = function() {
                        document.querySelector('.progress').style.display = 'block';
                    };

                    xhr.onloadend = function() {
                        document.querySelector('.progress').style.display = 'none';
                        if (xhr.status == 200) {
                            var response = JSON.parse(xhr.responseText);
                            document.getElementById('message').innerText = response.message;
                            form.reset();
                        }
                    };

                    xhr.send(formData);
                };
            </script>
        </body>
    </html>
    """.trimIndent()
        // The whole page goes out as one fixed-length 200 response.
        return newFixedLengthResponse(Response.Status.OK, "text/html", html)
    }

    /**
     * Dispatches by method only, so every GET path returns the same upload page.
     */
    override fun serve(session: IHTTPSession): Response {
        return when (session.method) {
            Method.GET -> getUploadPage()
            // The form has no action attribute, so the script posts back to the page's own URL,
            // and that request lands here.
            Method.POST -> handlePost(session)
            else -> newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, "text/plain", "Method Not Allowed")
        }
    }

    private fun handleGet(session: IHTTPSession): Response {
        val uri = session.uri ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found")
        val file = File(fileDir, uri)
        return if (file.exists() && file.isFile) {
            val fis = FileInputStream(file)
            newFixedLengthResponse(Response.Status.OK, "application/octet-stream", fis, file.length())
        } else {
            newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found")
        }
    }

    /**
     * Every outcome is answered with 200, because the page's script reads the reply body only on
     * 200 and can then show the message.
     */
    private fun handlePost(session: IHTTPSession): Response {
        val files = mutableMapOf<String, String>()
        return try {
            // NanoHTTPD saves each uploaded part to a temporary file and puts its path under the
            // field name, while parameters carries the file name the client sent.
            session.parseBody(files)
            val fileName = session.parameters["file"]?.firstOrNull()
            val tempFilePath = files["file"]
            // Both the client's file name and the temporary path are needed; if either is missing,
            // the upload is reported as invalid.
            if (fileName != null && tempFilePath != null) {
                val tempFile = File(tempFilePath)
                // The extension is taken after the last dot: "song.final.mp3" gives "mp3", and
                // "track" gives an empty string, so the file is stored under the bare UUID.
                val extension = fileName.substringAfterLast('.', "")
                val uniqueId = UUID.randomUUID().toString()
                // A random UUID name keeps two uploads with the same name apart; the original base
                // name is not kept.
                val destFile = File(fileDir, if (extension.isNotEmpty()) "$uniqueId.$extension" else uniqueId)
                tempFile.copyTo(destFile, overwrite = true)
                // Runs on the server's request thread, before the reply is sent.
                onFileUploaded()
                // The ID in the message is the saved file's base name.
                val response = mapOf("message" to "File uploaded successfully with ID: $uniqueId")
                newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(response))
            } else {
                val response = mapOf("message" to "Invalid file upload")
                newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(response))
            }
        } catch (e: Exception) {
            // A failure in parsing or copying is reported in the same JSON shape, carrying the
            // exception's message.
            val response = mapOf("message" to "Error uploading file: ${e.message}")
            newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(response))
        }
    }

}

// Stand-in for the servers the app talks to (they can't be had here): YouTube's results page,
// Innertube's browse, next and player calls (YouTube and YouTube Music), Google's search
// suggestions, the streams (WAV audio as long as each song) and thumbnails (small PNGs).
// A small HTTP server (JDK com.sun.net.httpserver) on a free local port; every answer is computed
// from the request and the catalogue data file (stubs/youtube/catalogue.json).
package standin.youtube

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class YouTubeStandIn(catalogueFile: File) {
    private class Song(val id: String, val title: String, val artist: String, val seconds: Int, val views: Long, val video: Boolean)
    private class Playlist(val id: String, val title: String, val owner: String, val songs: List<String>)
    private class Album(val id: String, val params: String, val title: String, val artist: String, val year: String, val songs: List<String>)
    private class Shelf(val title: String, val songs: List<String>?, val videos: List<String>?, val mixes: List<String>?,
                        val playlists: List<String>?, val albums: List<String>?)
    private class Catalogue(val songs: List<Song>, val playlists: List<Playlist>, val charts: List<String>,
                            val albums: List<Album>, val home: List<Shelf>)

    private val gson = Gson()
    private val catalogue = gson.fromJson(catalogueFile.readText(), Catalogue::class.java)
    private val songs = catalogue.songs.associateBy { it.id }
    private val playlists = catalogue.playlists.associateBy { it.id }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The address to give the app, e.g. http://127.0.0.1:41234 */
    val address: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    fun start() {
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        server.start()
    }

    fun stop() = server.stop(0)

    private class Answer(val type: String, val bytes: ByteArray)

    private fun handle(exchange: HttpExchange) {
        val base = "http://" + exchange.requestHeaders.getFirst("Host")
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val path = exchange.requestURI.path
        val answer = try {
            // Of a POST body, only the fields each route reads are looked at, and nothing else is
            // checked; Innertube itself rejects a request that carries no client context.
            val body = if (exchange.requestMethod == "POST") JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject else JsonObject()
            when (path) {
                "/complete/search" -> suggestions(query["q"] ?: "")
                "/results" -> search(base, query["search_query"] ?: "", query["sp"] ?: "")
                "/youtubei/v1/browse" -> browse(base, body)
                "/youtubei/v1/next" -> next(base, body)
                "/youtubei/v1/player" -> player(base, body)
                else -> when {
                    // Every itag gets the same silent WAV, and the itag parameter is ignored; on
                    // YouTube, 18 and 22 are MP4 video with sound, 140 is AAC audio in MP4 and 251
                    // is Opus in WebM.
                    path.startsWith("/audio/") -> songs[path.removePrefix("/audio/").removeSuffix(".wav")]?.let { Answer("audio/wav", wav(it.seconds)) }
                    path.startsWith("/thumb/") -> Answer("image/png", png(path.removePrefix("/thumb/").removeSuffix(".png")))
                    else -> null
                }
            }
        } catch (e: Exception) {
            return send(exchange, 400, Answer("text/plain", "Bad request: $e".toByteArray()))
        }
        if (answer == null) send(exchange, 404, Answer("application/json", """{"error":{"code":404,"message":"Requested entity was not found."}}""".toByteArray()))
        else send(exchange, 200, answer)
    }

    private fun send(exchange: HttpExchange, status: Int, answer: Answer) {
        exchange.responseHeaders.add("Content-Type", answer.type)
        if (exchange.requestMethod == "HEAD") {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, answer.bytes.size.toLong())
            exchange.responseBody.write(answer.bytes)
        }
    }

    private fun json(value: Any) = Answer("application/json", gson.toJson(value).toByteArray())

    // Titles and artists that start with the typed text, the most viewed first
    private fun suggestions(q: String): Answer {
        val typed = q.trim().lowercase()
        val found = catalogue.songs.sortedByDescending { it.views }.flatMap { listOf(it.title, it.artist) }
            .map { it.lowercase() }.filter { it.startsWith(typed) }.distinct().take(10)
        val list = listOf(q, found.map { listOf(it, 0, listOf(512)) }, mapOf("k" to 1))
        return Answer("text/javascript; charset=utf-8", "window.google.ac.h(${gson.toJson(list)})".toByteArray())
    }

    private fun matches(text: String, q: String) = q.lowercase().split(" ").filter { it.isNotBlank() }.all { it in text.lowercase() }

    // The results page: sp EgIQAw%3D%3D asks for playlists, any other filter for videos
    private fun search(base: String, q: String, sp: String): Answer {
        // All matches come back on the one page with no continuation item, unlike YouTube's
        // results page, which sends a first batch and a continuation for the rest.
        val items = if (sp.startsWith("EgIQAw")) {
            catalogue.playlists.filter { p -> matches(p.title + " " + p.owner, q) || p.songs.any { matches(songText(it), q) } }.map { p ->
                mapOf("playlistRenderer" to mapOf("playlistId" to p.id, "thumbnails" to listOf(thumbs(base, p.id)),
                    "title" to mapOf("simpleText" to p.title), "longBylineText" to runs(p.owner), "videoCount" to "${p.songs.size}",
                    "videos" to p.songs.take(2).map { songs.getValue(it) }.map {
                        mapOf("childVideoRenderer" to mapOf("title" to mapOf("simpleText" to it.title), "videoId" to it.id,
                            "lengthText" to mapOf("simpleText" to length(it))))
                    }))
            }
        } else {
            catalogue.songs.filter { matches(songText(it.id), q) }.map {
                mapOf("videoRenderer" to mapOf("videoId" to it.id, "thumbnail" to thumbs(base, it.id), "title" to runs(it.title),
                    "ownerText" to runs(it.artist), "lengthText" to mapOf("simpleText" to length(it)),
                    "viewCountText" to mapOf("simpleText" to "%,d views".format(it.views))))
            }
        }
        val data = mapOf("contents" to mapOf("twoColumnSearchResultsRenderer" to mapOf("primaryContents" to
                mapOf("sectionListRenderer" to mapOf("contents" to listOf(mapOf("itemSectionRenderer" to mapOf("contents" to items))))))))
        val html = "<!DOCTYPE html><html><head><title>$q - YouTube</title></head><body>" +
            "<script nonce=\"s\">var ytInitialData = ${gson.toJson(data)};</script></body></html>"
        return Answer("text/html; charset=utf-8", html.toByteArray())
    }

    // Innertube browse: a playlist (VL + id), the charts channel, YouTube Music's home, an album,
    // or the page that a continuation token ("kind:id:offset") names
    private fun browse(base: String, body: JsonObject): Answer? {
        val token = body.get("continuation")?.asString
        if (token != null) {
            // These tokens are the plain text that page and homePage build, while YouTube's
            // continuation tokens are opaque encoded strings; a token without two colons throws
            // here, and handle answers it with 400.
            val (kind, id, offset) = token.split(":")
            return when (kind) {
                "playlist" -> playlistPage(base, id, offset.toInt())
                "charts" -> chartsPage(base, offset.toInt())
                "home" -> homePage(base, offset.toInt())
                else -> null
            }
        }
        val browseId = body.get("browseId")?.asString ?: return null
        return when {
            browseId == "FEmusic_home" -> homePage(base, 0)
            browseId == "FEmusic_charts" -> chartsPage(base, 0)
            browseId.startsWith("VL") -> playlistPage(base, browseId.removePrefix("VL"), 0)
            else -> catalogue.albums.firstOrNull { it.id == browseId }?.let { albumPage(base, it) }
        }
    }

    // One page of items, with a continuation item naming the next page when there is one
    private fun page(items: List<Any>, offset: Int, size: Int, kind: String, id: String): List<Any> {
        val next = offset + size
        val more = if (next < items.size) listOf(mapOf("continuationItemRenderer" to mapOf("continuationEndpoint" to
                mapOf("continuationCommand" to mapOf("token" to "$kind:$id:$next"))))) else listOf()
        return items.drop(offset).take(size) + more
    }

    private fun continuation(items: List<Any>) =
        json(mapOf("onResponseReceivedActions" to listOf(mapOf("appendContinuationItemsAction" to mapOf("continuationItems" to items)))))

    private fun sections(contents: Any) = mapOf("sectionListRenderer" to mapOf("contents" to listOf(mapOf("itemSectionRenderer" to mapOf("contents" to listOf(contents))))))

    private fun playlistPage(base: String, id: String, offset: Int): Answer? {
        val playlist = playlists[id] ?: return null
        val items = playlist.songs.map { songs.getValue(it) }.mapIndexed { i, it ->
            mapOf("playlistVideoRenderer" to mapOf("videoId" to it.id, "thumbnail" to thumbs(base, it.id), "title" to runs(it.title),
                "index" to mapOf("simpleText" to "${i + 1}"), "shortBylineText" to runs(it.artist), "lengthText" to mapOf("simpleText" to length(it))))
        }
        val found = page(items, offset, PLAYLIST_PAGE, "playlist", id)
        if (offset > 0) return continuation(found)
        return json(mapOf("header" to mapOf("playlistHeaderRenderer" to mapOf("title" to mapOf("simpleText" to playlist.title))),
            "contents" to mapOf("twoColumnBrowseResultsRenderer" to mapOf("tabs" to listOf(mapOf("tabRenderer" to
                mapOf("selected" to true, "content" to sections(mapOf("playlistVideoListRenderer" to mapOf("contents" to found))))))))))
    }

    // The charts channel's playlists tab (its second tab)
    private fun chartsPage(base: String, offset: Int): Answer {
        val items = catalogue.charts.map { playlists.getValue(it) }.map {
            mapOf("gridPlaylistRenderer" to mapOf("playlistId" to it.id, "thumbnail" to thumbs(base, it.id), "title" to runs(it.title),
                "publishedTimeText" to mapOf("simpleText" to "Updated today"), "videoCountShortText" to mapOf("simpleText" to "${it.songs.size}")))
        }
        val found = page(items, offset, CHARTS_PAGE, "charts", "")
        if (offset > 0) return continuation(found)
        return json(mapOf("contents" to mapOf("twoColumnBrowseResultsRenderer" to mapOf("tabs" to listOf(
            mapOf("tabRenderer" to mapOf("title" to "Home")),
            mapOf("tabRenderer" to mapOf("title" to "Playlists", "selected" to true, "content" to sections(mapOf("gridRenderer" to mapOf("items" to found))))))))))
    }

    // YouTube Music's home: shelves of song rows and of tiles (videos, mixes, playlists, albums)
    private fun homePage(base: String, offset: Int): Answer {
        val shelves = catalogue.home.drop(offset).take(HOME_PAGE).map { shelf ->
            val items = shelf.songs.orEmpty().map { songRow(base, songs.getValue(it)) } +
                shelf.videos.orEmpty().map { songs.getValue(it) }.map { tile(base, it.id, it.title, it.artist, mapOf("watchEndpoint" to mapOf("videoId" to it.id))) } +
                shelf.mixes.orEmpty().map { playlists.getValue(it) }.map { tile(base, it.id, it.title, it.owner, mapOf("watchPlaylistEndpoint" to mapOf("playlistId" to it.id))) } +
                shelf.playlists.orEmpty().map { playlists.getValue(it) }.map { tile(base, it.id, it.title, it.owner, mapOf("browseEndpoint" to mapOf("browseId" to "VL" + it.id))) } +
                shelf.albums.orEmpty().map { id -> catalogue.albums.first { it.id == id } }.map {
                    tile(base, it.id, it.title, "Album • ${it.artist} • ${it.year}", mapOf("browseEndpoint" to mapOf("browseId" to it.id, "params" to it.params)))
                }
            mapOf("musicCarouselShelfRenderer" to mapOf("header" to mapOf("musicCarouselShelfBasicHeaderRenderer" to mapOf("title" to runs(shelf.title))),
                "contents" to items))
        }
        val next = offset + HOME_PAGE
        val list = mapOf("contents" to shelves, "continuations" to
            if (next < catalogue.home.size) listOf(mapOf("nextContinuationData" to mapOf("continuation" to "home::$next"))) else listOf())
        if (offset > 0) return json(mapOf("continuationContents" to mapOf("sectionListContinuation" to list)))
        return json(mapOf("contents" to mapOf("singleColumnBrowseResultsRenderer" to mapOf("tabs" to listOf(mapOf("tabRenderer" to
            mapOf("content" to mapOf("sectionListRenderer" to list))))))))
    }

    private fun songRow(base: String, song: Song, fixed: String = length(song)) = mapOf("musicResponsiveListItemRenderer" to mapOf(
        "thumbnail" to mapOf("musicThumbnailRenderer" to mapOf("thumbnail" to thumbs(base, song.id))),
        "flexColumns" to listOf(song.title, song.artist).map { mapOf("musicResponsiveListItemFlexColumnRenderer" to mapOf("text" to runs(it))) },
        "fixedColumns" to listOf(mapOf("musicResponsiveListItemFixedColumnRenderer" to mapOf("text" to runs(fixed)))),
        "playlistItemData" to mapOf("videoId" to song.id)))

    private fun tile(base: String, id: String, title: String, subtitle: String, endpoint: Map<String, Any>) = mapOf("musicTwoRowItemRenderer" to mapOf(
        "thumbnailRenderer" to mapOf("musicThumbnailRenderer" to mapOf("thumbnail" to thumbs(base, id))),
        "title" to runs(title), "subtitle" to runs(subtitle), "navigationEndpoint" to endpoint))

    // An album page: its header, and its tracks in the shelf of the secondary contents
    private fun albumPage(base: String, album: Album) = json(mapOf("contents" to mapOf("twoColumnBrowseResultsRenderer" to mapOf(
        "tabs" to listOf(mapOf("tabRenderer" to mapOf("content" to mapOf("sectionListRenderer" to mapOf("contents" to listOf(
            mapOf("musicResponsiveHeaderRenderer" to mapOf("title" to runs(album.title), "subtitle" to runs("Album • ${album.year}"))))))))),
        "secondaryContents" to mapOf("sectionListRenderer" to mapOf("contents" to listOf(mapOf("musicShelfRenderer" to
            mapOf("contents" to album.songs.map { songRow(base, songs.getValue(it)) })))))))))

    // Up next: the playlist asked for, or the song followed by its artist's other songs and then the rest
    private fun next(base: String, body: JsonObject): Answer? {
        val song = songs[body.get("videoId")?.asString] ?: return null
        val queue = playlists[body.get("playlistId")?.asString]?.songs?.map { songs.getValue(it) }
            ?: (listOf(song) + catalogue.songs.filter { it.artist == song.artist && it != song } + catalogue.songs.filter { it.artist != song.artist }).take(RELATED)
        val items = queue.map {
            mapOf("playlistPanelVideoRenderer" to mapOf("videoId" to it.id, "title" to runs(it.title), "longBylineText" to runs(it.artist),
                "lengthText" to runs(length(it)), "thumbnail" to thumbs(base, it.id)))
        }
        return json(mapOf("contents" to mapOf("singleColumnMusicWatchNextResultsRenderer" to mapOf("tabbedRenderer" to mapOf(
            "watchNextTabbedResultsRenderer" to mapOf("tabs" to listOf(mapOf("tabRenderer" to mapOf("content" to mapOf("musicQueueRenderer" to
                mapOf("content" to mapOf("playlistPanelRenderer" to mapOf("contents" to items)))))))))))))
    }

    // The streams of a song: a music video has muxed formats 18 and 22, every song the audio
    // formats 140 and 251; all are the song's WAV. An unknown video is not playable.
    private fun player(base: String, body: JsonObject): Answer {
        val song = songs[body.get("videoId")?.asString]
            ?: return json(mapOf("playabilityStatus" to mapOf("status" to "ERROR", "reason" to "Video unavailable")))
        fun format(itag: Int): Map<String, Any> = mapOf("itag" to itag, "url" to "$base/audio/${song.id}.wav?itag=$itag", "mimeType" to "audio/wav",
            "approxDurationMs" to "${song.seconds * 1000}")
        // Each format carries a plain url, while YouTube may give a signatureCipher instead, which
        // the client has to decode before it can fetch the stream.
        val streams = mapOf("expiresInSeconds" to 21540, "formats" to listOf(18, 22).filter { song.video }.map(::format),
            "adaptiveFormats" to listOf(140, 251).map(::format))
        return json(mapOf("playabilityStatus" to mapOf("status" to "OK"), "streamingData" to streams,
            "videoDetails" to mapOf("videoId" to song.id, "title" to song.title, "author" to song.artist, "lengthSeconds" to "${song.seconds}")))
    }

    private fun songText(id: String) = songs.getValue(id).let { it.title + " " + it.artist }
    private fun length(song: Song) = "%d:%02d".format(song.seconds / 60, song.seconds % 60)
    private fun runs(text: String) = mapOf("runs" to listOf(mapOf("text" to text)))
    /**
     * A single 16 by 16 entry is listed, where YouTube lists several thumbnail sizes.
     */
    private fun thumbs(base: String, id: String) = mapOf("thumbnails" to listOf(mapOf("url" to "$base/thumb/$id.png", "width" to THUMB, "height" to THUMB)))

    // Silent 8 kHz 8-bit mono PCM of the given length
    private fun wav(seconds: Int): ByteArray {
        val size = seconds * RATE
        val out = ByteArrayOutputStream()
        fun le(value: Int, bytes: Int) = repeat(bytes) { out.write(value shr (8 * it) and 0xff) }
        out.write("RIFF".toByteArray()); le(36 + size, 4); out.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(RATE, 4); le(RATE, 4); le(1, 2); le(8, 2)
        out.write("data".toByteArray()); le(size, 4)
        out.write(ByteArray(size) { 0x80.toByte() })
        return out.toByteArray()
    }

    // A solid square whose colour follows from the id
    private fun png(id: String): ByteArray {
        val rgb = id.hashCode()
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { z -> repeat(THUMB) { z.write(0); repeat(THUMB) { z.write(rgb shr 16); z.write(rgb shr 8); z.write(rgb or 0x40) } } }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        fun chunk(type: String, bytes: ByteArray) {
            data.writeInt(bytes.size); data.write(type.toByteArray()); data.write(bytes)
            data.writeInt(CRC32().apply { update(type.toByteArray()); update(bytes) }.value.toInt())
        }
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(THUMB); writeInt(THUMB); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    companion object {
        const val PLAYLIST_PAGE = 20
        const val CHARTS_PAGE = 3
        const val HOME_PAGE = 2
        const val RELATED = 10
        const val RATE = 8000
        const val THUMB = 16
    }
}

// Stand-in for libVLC's org.videolan.libvlc.MediaPlayer (a native player): it plays by a clock on the
// main looper, with no decoding and no sound. The length comes from the media's WAV header, read off
// the main thread; events carry libVLC's type values and reach the listener on the main looper.
package org.videolan.libvlc

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.DataInputStream
import java.io.FileInputStream
import java.net.URL
import kotlin.concurrent.thread
import org.videolan.libvlc.interfaces.IVLCVout
import org.videolan.libvlc.util.VLCVideoLayout

class MediaPlayer(engine: LibVLC) {
    fun interface EventListener {
        fun onEvent(event: Event)
    }

    class Event(val type: Int, val timeChanged: Long = 0L) {
        companion object {
            const val Opening = 0x102
            const val Buffering = 0x103
            const val Playing = 0x104
            const val Paused = 0x105
            const val Stopped = 0x106
            const val EndReached = 0x109
            const val EncounteredError = 0x10a
            const val TimeChanged = 0x10b
            const val PositionChanged = 0x10c
            const val SeekableChanged = 0x10d
            const val PausableChanged = 0x10e
            const val LengthChanged = 0x111
            const val Vout = 0x112
            const val ESAdded = 0x114
            const val ESDeleted = 0x115
            const val ESSelected = 0x116
        }
    }

    class Equalizer private constructor() {
        private val amps = FloatArray(10)
        private var preAmp = 0f

        fun setAmp(index: Int, amp: Float): Boolean {
            if (index !in amps.indices) return false
            amps[index] = amp
            return true
        }

        fun setPreAmp(preAmp: Float): Boolean {
            this.preAmp = preAmp
            return true
        }

        companion object {
            fun create(): Equalizer = Equalizer()
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: EventListener? = null
    private var media: Media? = null
    private var opening = false
    private var eq: Equalizer? = null
    private var viewsAttached = false

    // The playing time is anchorTime plus the clock's time since anchorClock, times the rate.
    private var anchorTime = 0L
    private var anchorClock = 0L

    var isPlaying = false
        private set
    var length = 0L
        private set
    var rate = 1f
        set(value) {
            anchorTime = time
            anchorClock = SystemClock.uptimeMillis()
            field = value
            if (isPlaying) reschedule()
        }
    var time: Long
        get() {
            if (!isPlaying) return anchorTime
            val t = anchorTime + ((SystemClock.uptimeMillis() - anchorClock) * rate).toLong()
            return if (length > 0) t.coerceAtMost(length) else t
        }
        set(value) {
            anchorTime = if (length > 0) value.coerceIn(0L, length) else value.coerceAtLeast(0L)
            anchorClock = SystemClock.uptimeMillis()
            if (isPlaying) reschedule()
            fire(Event.TimeChanged, anchorTime)
        }
    val vlcVout: IVLCVout = object : IVLCVout {
        override fun areViewsAttached() = viewsAttached
    }

    private val tick = object : Runnable {
        override fun run() {
            if (!isPlaying) return
            val t = time
            if (length in 1..t) {
                anchorTime = length
                isPlaying = false
                fire(Event.EndReached)
            } else {
                fire(Event.TimeChanged, t)
                fire(Event.PositionChanged)
                reschedule()
            }
        }
    }

    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    fun setMedia(media: Media?) {
        if (isPlaying) fire(Event.Stopped)
        stopClock()
        this.media = media
        opening = false
        length = 0L
        anchorTime = 0L
    }

    fun play() {
        val m = media ?: return
        if (isPlaying || opening) return
        if (length > 0) return start()
        opening = true
        fire(Event.Opening)
        thread(isDaemon = true) {
            val len = runCatching { wavLength(m) }.getOrNull()
            handler.post {
                if (media !== m || !opening) return@post
                opening = false
                if (len == null || len <= 0) return@post fire(Event.EncounteredError)
                length = len
                fire(Event.LengthChanged)
                start()
            }
        }
    }

    fun pause() {
        if (!isPlaying) return
        anchorTime = time
        stopClock()
        fire(Event.Paused)
    }

    /**
     * The equalizer is only kept in eq, which nothing reads back, so it changes no sound; in
     * libVLC, setting an equalizer on the player alters its audio output.
     */
    fun setEqualizer(equalizer: Equalizer?) {
        eq = equalizer
    }

    /**
     * Only the flag behind areViewsAttached is set, and all four arguments are ignored; libVLC's
     * attachViews puts its video output into the layout, while here nothing is ever drawn.
     */
    fun attachViews(layout: VLCVideoLayout, displayManager: Any?, subtitles: Boolean, textureView: Boolean) {
        viewsAttached = true
    }

    fun detachViews() {
        viewsAttached = false
    }

    fun release() {
        stopClock()
        listener = null
        media = null
        opening = false
    }

    private fun start() {
        if (anchorTime >= length) anchorTime = 0L
        anchorClock = SystemClock.uptimeMillis()
        isPlaying = true
        fire(Event.Playing)
        reschedule()
    }

    private fun stopClock() {
        isPlaying = false
        handler.removeCallbacks(tick)
    }

    // The next tick comes after 250 ms of playing time, or at the end of the media if that is sooner.
    private fun reschedule() {
        handler.removeCallbacks(tick)
        val left = if (length > 0) (length - time).coerceAtLeast(0L) else 250L
        handler.postDelayed(tick, (left.coerceAtMost(250L) / rate).toLong())
    }

    private fun fire(type: Int, timeChanged: Long = 0L) {
        val event = Event(type, timeChanged)
        handler.post { listener?.onEvent(event) }
    }

    // RIFF/WAVE: the "fmt " chunk gives the byte rate, the "data" chunk the size of the samples.
    private fun wavLength(media: Media): Long? {
        val uri = media.uri
        // Only a RIFF/WAVE stream yields a length here; any other file gives null or throws, and
        // play turns both into EncounteredError, whereas libVLC opens many formats.
        val input = if (uri.scheme == "file") FileInputStream(uri.path!!) else URL(uri.toString()).openStream()
        DataInputStream(input.buffered()).use { data ->
            fun int32() = Integer.reverseBytes(data.readInt()).toLong() and 0xffffffffL
            fun tag() = String(ByteArray(4).also { data.readFully(it) }, Charsets.US_ASCII)
            if (tag() != "RIFF") return null
            int32()
            if (tag() != "WAVE") return null
            var byteRate = 0L
            while (true) {
                val id = tag()
                val size = int32()
                when (id) {
                    "fmt " -> {
                        data.skipBytes(8)
                        byteRate = int32()
                        data.skipBytes((size - 12 + size % 2).toInt())
                    }
                    "data" -> return if (byteRate > 0) size * 1000 / byteRate else null
                    else -> data.skipBytes((size + size % 2).toInt())
                }
            }
        }
    }
}

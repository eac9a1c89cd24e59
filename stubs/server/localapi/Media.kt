// Local stand-in for the app's REST API: the media it serves. Pictures are small solid placeholder
// images made on first request (the colour follows the file name); videos and sounds are tiny files a
// player reads without error (an MP4 without tracks, silent MP3 frames), enough for the app to
// download, store and play them. Also the picture check used on profile uploads.
package localapi

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import javax.imageio.ImageIO

internal object Media {
    private const val SIDE = 64
    private const val MP3_FRAME = 417
    private val cache = HashMap<String, Pair<String, ByteArray>>()

    /** Soft colours only, so that no placeholder counts as unsafe. */
    private val palette = intArrayOf(0x4FA3E0, 0x7BC67E, 0xF2C14E, 0x9B7FD1, 0x5CC8C0, 0xE08FB5, 0x8D99AE, 0xF4A259)

    /** Content type and bytes for a file name under media/, or null for a kind of file it doesn't serve. */
    @Synchronized
    fun placeholder(name: String): Pair<String, ByteArray>? {
        cache[name]?.let { return it }
        val extension = name.substringAfterLast('.', "").lowercase()
        val media = when (extension) {
            "png" -> "image/png" to solidImage("png", colourOf(name))
            "jpg", "jpeg" -> "image/jpeg" to solidImage("jpg", colourOf(name))
            "gif" -> "image/gif" to solidImage("gif", colourOf(name))
            "mp4" -> "video/mp4" to emptyMp4
            "mp3" -> "audio/mpeg" to silentMp3
            else -> return null
        }
        cache[name] = media
        return media
    }

    private fun colourOf(name: String) = palette[Math.floorMod(name.hashCode(), palette.size)]

    fun solidImage(format: String, rgb: Int, side: Int = SIDE): ByteArray {
        val type = if (format == "png") BufferedImage.TYPE_INT_ARGB else BufferedImage.TYPE_INT_RGB
        val image = BufferedImage(side, side, type)
        for (x in 0 until side) for (y in 0 until side) image.setRGB(x, y, rgb or (0xFF shl 24))
        return ByteArrayOutputStream().also { ImageIO.write(image, format, it) }.toByteArray()
    }

    /** ftyp, then a moov holding only the movie header: one second long, no tracks. */
    private val emptyMp4: ByteArray = ByteBuffer.allocate(24 + 8 + 108).apply {
        putInt(24); put("ftypisom".toByteArray()); putInt(0x200); put("isommp41".toByteArray())
        putInt(8 + 108); put("moov".toByteArray())
        putInt(108); put("mvhd".toByteArray()); putInt(0); putInt(0); putInt(0); putInt(1000); putInt(1000)
        putInt(0x10000); putShort(0x100); put(ByteArray(10))
        intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).forEach { putInt(it) }
        put(ByteArray(24)); putInt(1)
    }.array()

    /** About a second of MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) holding silence. */
    private val silentMp3: ByteArray = ByteArray(MP3_FRAME * 38).also { bytes ->
        for (frame in bytes.indices step MP3_FRAME) intArrayOf(0xFF, 0xFB, 0x90, 0xC4).forEachIndexed { i, b -> bytes[frame + i] = b.toByte() }
    }

    /** File extension and content type of a picture, told by its first bytes; anything else is taken for JPEG. */
    fun pictureKind(bytes: ByteArray): Pair<String, String> = when {
        bytes.size >= 4 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "png" to "image/png"
        bytes.size >= 4 && String(bytes, 0, 4, Charsets.US_ASCII) == "GIF8" -> "gif" to "image/gif"
        else -> "jpg" to "image/jpeg"
    }

    /**
     * The upload check: a picture is unsafe when, on average, it is strongly red (red at least 200,
     * green and blue at most 80). Bytes that are no picture ImageIO can read are not judged.
     */
    fun isUnsafe(bytes: ByteArray): Boolean {
        val image = try {
            ImageIO.read(ByteArrayInputStream(bytes))
        } catch (e: Exception) {
            null
        } ?: return false
        var red = 0L
        var green = 0L
        var blue = 0L
        for (x in 0 until image.width) for (y in 0 until image.height) {
            val rgb = image.getRGB(x, y)
            red += (rgb shr 16) and 0xFF
            green += (rgb shr 8) and 0xFF
            blue += rgb and 0xFF
        }
        val pixels = image.width.toLong() * image.height
        if (pixels == 0L) return false
        return red / pixels >= 200 && green / pixels <= 80 && blue / pixels <= 80
    }
}

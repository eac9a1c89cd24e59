// Local stand-in for the app's REST API: reads the seed data file (seed.json beside this file, on the
// test class path) into a fresh store. Clips get their picture and video under media/ unless the seed
// names them; a clip is featured unless it says "featured": false.
package localapi

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader

internal object Seed {

    fun load(): Store {
        val stream = Seed::class.java.getResourceAsStream("seed.json")
            ?: throw IllegalStateException("seed.json is not on the class path")
        val root = InputStreamReader(stream, Charsets.UTF_8).use { JsonParser.parseReader(it) }.asJsonObject
        return Store().apply {
            root.array("users").forEach { u ->
                users[u.str("id")] = UserRecord(u.str("id"), u.str("username"), u.optStr("bio"), u.str("picture"), u.optStr("status") ?: "NONE")
            }
            root.array("clips").forEach { c ->
                val id = c.str("id")
                clips[id] = ClipRecord(
                    id = id,
                    authorId = c.str("author"),
                    caption = c.str("caption"),
                    tags = c.strings("tags"),
                    rights = c.optStr("rights") ?: "",
                    featured = c.get("featured")?.asBoolean ?: true,
                    width = c.get("width").asInt,
                    height = c.get("height").asInt,
                    thumbnail = c.optStr("thumbnail") ?: "media/clip-$id.png",
                    video = c.optStr("video") ?: "media/clip-$id.mp4",
                    songs = c.array("songs").map { SongRecord(it.str("title"), it.str("artists")) },
                    dateCreated = Store.parseDate(c.str("date")),
                    plays = c.get("plays").asInt,
                    sends = c.get("sends").asInt,
                    earlierLikes = c.get("likes").asInt
                )
            }
            root.array("follows").forEach { f ->
                follows += FollowRecord(f.str("follower"), f.str("followee"), Store.parseDate(f.str("since")))
            }
            root.array("likes").forEach { l ->
                likes += LikeRecord(l.str("user"), l.str("clip"), Store.parseDate(l.str("since")))
            }
            root.array("comments").forEach { m ->
                comments += CommentRecord(m.str("id"), m.str("clip"), m.str("author"), m.str("text"), Store.parseDate(m.str("date")))
            }
            root.array("creatorVideos").forEach { v ->
                creatorVideos += CreatorVideoRecord(
                    v.str("id"), v.str("mp4"), v.str("gif"), v.get("width").asInt, v.get("height").asInt, v.str("source"), v.strings("tags")
                )
            }
            root.array("audios").forEach { a ->
                audios += AudioRecord(
                    a.str("type"), a.str("id"), a.str("name"), a.str("url"), a.optStr("imageUrl"), a.strings("tags"),
                    a.str("text"), a.optStr("artists"), a.optStr("trackName"), a.optStr("rights") ?: ""
                )
            }
            root.array("sharingRights").forEach { r ->
                sharingRights += SharingRightView(r.str("key"), r.strings("blacklist"))
            }
            root.array("emojiTags").forEach { t ->
                emojiTags += EmojiTagView(t.str("query"), t.str("displayName"), t.str("imageUrl"))
            }
            (root.get("competitions") as? JsonArray)?.let { competitions = it }
        }
    }

    private fun JsonElement.array(key: String): List<JsonObject> =
        (asJsonObject.get(key) as? JsonArray)?.map { it.asJsonObject } ?: emptyList()

    private fun JsonObject.str(key: String): String =
        get(key)?.takeIf { !it.isJsonNull }?.asString ?: throw IllegalStateException("seed: '$key' missing in $this")

    private fun JsonObject.optStr(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun JsonObject.strings(key: String): List<String> =
        (get(key) as? JsonArray)?.map { it.asString } ?: emptyList()
}

// Local stand-in for the app's REST API: the in-memory state (users, follows, clips, likes, comments,
// creator media, uploads, reports, stats) and the rules the endpoints apply to it. Callers hold the
// store's lock around every call.
package localapi

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** An answer other than 2xx: the server writes `status` and a JSON body from the rest. */
internal class ApiException(
    val status: Int,
    message: String,
    val details: List<ApiErrorView> = emptyList()
) : RuntimeException(message)

internal class UserRecord(
    val id: String,
    var username: String,
    var bio: String?,
    var picture: String,
    val status: String
)

internal class SongRecord(val title: String, val artists: String)

/** `earlierLikes` counts likes from before the seed's users; the likes of known users add to it. */
internal class ClipRecord(
    val id: String,
    val authorId: String,
    val caption: String,
    val tags: List<String>,
    val rights: String,
    val featured: Boolean,
    val width: Int,
    val height: Int,
    val thumbnail: String,
    val video: String,
    val songs: List<SongRecord>,
    val dateCreated: Date,
    var plays: Int,
    var sends: Int,
    val earlierLikes: Int
)

internal class CommentRecord(val id: String, val clipId: String, val authorId: String, val text: String, val dateCreated: Date)

internal class CreatorVideoRecord(
    val id: String,
    val mp4: String,
    val gif: String,
    val width: Int,
    val height: Int,
    val source: String,
    val tags: List<String>
)

/** `artists` and `trackName` are set for songs only; `rights` is the holder a clip made with it gets. */
internal class AudioRecord(
    val type: String,
    val id: String,
    val name: String,
    val url: String,
    val imageUrl: String?,
    val tags: List<String>,
    val text: String,
    val artists: String?,
    val trackName: String?,
    val rights: String
)

internal class FollowRecord(val followerId: String, val followeeId: String, val since: Date)
internal class LikeRecord(val userId: String, val clipId: String, val since: Date)
internal class UploadRecord(val contentType: String, val bytes: ByteArray, val unsafe: Boolean)

/** A clip report received on POST clips/{clipId}/reports. */
data class ClipReport(val clipId: String, val reason: String)

/** A comment report received on PUT v1/clips/{clipId}/comments/{commentId}/report. */
data class CommentReport(val clipId: String, val commentId: String, val userId: String?)

/** Offset and limit of a list request, already checked. */
internal class Page(val offset: Int, val limit: Int) {
    fun <T> of(all: List<T>): List<T> = all.drop(offset).take(limit)
    fun metadata(all: List<*>) = PageMetadataView(all.size, of(all).size, offset, limit)
}

internal class Store {
    val users = LinkedHashMap<String, UserRecord>()
    val clips = LinkedHashMap<String, ClipRecord>()
    val comments = mutableListOf<CommentRecord>()
    val follows = mutableListOf<FollowRecord>()
    val likes = mutableListOf<LikeRecord>()
    val creatorVideos = mutableListOf<CreatorVideoRecord>()
    val audios = mutableListOf<AudioRecord>()
    val sharingRights = mutableListOf<SharingRightView>()
    val emojiTags = mutableListOf<EmojiTagView>()
    /** The competition file of the older home, as stored (image URLs relative to the server). */
    var competitions = JsonArray()
    val uploads = HashMap<String, UploadRecord>()
    val statsBatches = mutableListOf<JsonObject>()
    val clipReports = mutableListOf<ClipReport>()
    val commentReports = mutableListOf<CommentReport>()

    /** The user each auth token was last seen with (see [LocalApiServer] for how requests are tied to users). */
    val tokenUsers = HashMap<String, String>()
    private var lastId = 1000

    fun newId(prefix: String): String = "$prefix${++lastId}"

    // ---- users and follows ----

    /** Users are created on first sight: the app signs in anonymously with a uid the server never saw. */
    fun user(id: String): UserRecord = users.getOrPut(id) {
        val base = "user" + id.filter { it.isLetterOrDigit() }.take(8).lowercase(Locale.US)
        var name = base
        var n = 1
        while (usernameTaken(name, id)) name = base + n++
        UserRecord(id, name, null, DEFAULT_PICTURE, "NONE")
    }

    fun usernameTaken(username: String, byOtherThan: String): Boolean =
        users.values.any { it.id != byOtherThan && it.username.equals(username.trim(), ignoreCase = true) }

    fun followeeIds(userId: String): List<String> =
        follows.filter { it.followerId == userId }.sortedByDescending { it.since }.map { it.followeeId }

    fun followerIds(userId: String): List<String> =
        follows.filter { it.followeeId == userId }.sortedByDescending { it.since }.map { it.followerId }

    fun follow(me: String, followeeId: String) {
        user(me)
        user(followeeId)
        if (me == followeeId) throw ApiException(400, "a user can't follow themselves")
        if (follows.none { it.followerId == me && it.followeeId == followeeId }) {
            follows += FollowRecord(me, followeeId, Date())
        }
    }

    fun unfollow(me: String, followeeId: String) {
        follows.removeAll { it.followerId == me && it.followeeId == followeeId }
    }

    fun followingState(requester: String?, userId: String): String = when {
        requester == null || requester == userId -> "NOT_APPLICABLE"
        follows.any { it.followerId == requester && it.followeeId == userId } -> "FOLLOWED_BY_ME"
        else -> "NOT_FOLLOWED_BY_ME"
    }

    fun searchUsers(q: String): List<UserRecord> =
        users.values.filter { it.username.contains(q.trim(), ignoreCase = true) }.sortedBy { it.username }

    /** Username taken: another user already has it (case ignored). Picture: see [pictureIsUnsafe]. */
    fun updateProfile(me: String, username: String?, bio: String?, pictureUrl: String?) {
        val user = user(me)
        val errors = mutableListOf<ApiErrorView>()
        if (username != null && usernameTaken(username, me)) {
            errors += ApiErrorView("username_already_taken", "The username '$username' is already taken.")
        }
        if (pictureUrl != null && pictureIsUnsafe(pictureUrl)) {
            errors += ApiErrorView("unsafe_profile_image", "The profile picture was refused.")
        }
        if (errors.isNotEmpty()) {
            val status = if (errors.any { it.errorType == "username_already_taken" }) 409 else 422
            throw ApiException(status, errors.joinToString { it.message }, errors)
        }
        username?.let { user.username = it.trim() }
        bio?.let { user.bio = it }
        pictureUrl?.let { user.picture = it }
    }

    /**
     * A picture is unsafe when it is not an upload this server holds (it can't have been checked), or
     * when the check at upload time flagged it (see [Media.isUnsafe]).
     */
    fun pictureIsUnsafe(pictureUrl: String): Boolean {
        val path = try {
            URI(pictureUrl).path.orEmpty().trimStart('/')
        } catch (e: Exception) {
            return true
        }
        val upload = uploads[path.removePrefix(UPLOADS_PREFIX).takeIf { path.startsWith(UPLOADS_PREFIX) }]
        return upload == null || upload.unsafe
    }

    /** Stores an uploaded picture under a new name whose extension follows its bytes (PNG, GIF, else JPEG). */
    fun addUpload(bytes: ByteArray): String {
        val (extension, contentType) = Media.pictureKind(bytes)
        val name = "${newId("p")}.$extension"
        uploads[name] = UploadRecord(contentType, bytes, Media.isUnsafe(bytes))
        return UPLOADS_PREFIX + name
    }

    // ---- clips and likes ----

    fun clip(id: String): ClipRecord = clips[id] ?: throw ApiException(404, "no clip $id")

    fun likeCount(clip: ClipRecord) = clip.earlierLikes + likes.count { it.clipId == clip.id }

    fun likeState(requester: String?, clipId: String): String = when {
        requester == null -> "NOT_APPLICABLE"
        likes.any { it.userId == requester && it.clipId == clipId } -> "LIKED_BY_ME"
        else -> "NOT_LIKED_BY_ME"
    }

    fun like(me: String, clipId: String) {
        user(me)
        clip(clipId)
        if (likes.none { it.userId == me && it.clipId == clipId }) likes += LikeRecord(me, clipId, Date())
    }

    fun unlike(me: String, clipId: String) {
        clip(clipId)
        likes.removeAll { it.userId == me && it.clipId == clipId }
    }

    fun featuredClips(): List<ClipRecord> = clips.values.filter { it.featured }

    fun newestFirst(clips: Collection<ClipRecord>) = clips.sortedByDescending { it.dateCreated }

    fun searchClips(q: String): List<ClipRecord> {
        val text = q.trim()
        return newestFirst(clips.values.filter { clip ->
            clip.caption.contains(text, ignoreCase = true) ||
                clip.tags.any { it.contains(text, ignoreCase = true) } ||
                users[clip.authorId]?.username?.contains(text, ignoreCase = true) == true
        })
    }

    fun uploadsOf(userId: String) = newestFirst(clips.values.filter { it.authorId == userId })

    fun followeesClips(me: String): List<ClipRecord> {
        val followees = followeeIds(me).toSet()
        return newestFirst(clips.values.filter { it.authorId in followees })
    }

    fun likesOf(userId: String): List<ClipRecord> =
        likes.filter { it.userId == userId }.sortedByDescending { it.since }.mapNotNull { clips[it.clipId] }

    /** Only the author may delete a clip; its comments and likes go with it. */
    fun deleteClip(me: String, clipId: String) {
        val clip = clip(clipId)
        if (clip.authorId != me) throw ApiException(403, "only the author can delete clip $clipId")
        clips.remove(clipId)
        comments.removeAll { it.clipId == clipId }
        likes.removeAll { it.clipId == clipId }
    }

    /**
     * A sound gif made of a creator video (or any video URL) and a creator audio. A video of the
     * creator list lends the clip its size and preview picture; a song lends its attribution and its
     * rights holder. Created clips are not featured.
     */
    fun createClip(me: String, videoUrl: String, audioClipId: String, caption: String?, tags: List<String>): ClipRecord {
        user(me)
        val audio = audios.firstOrNull { it.id == audioClipId }
            ?: throw ApiException(400, "no audio clip $audioClipId")
        val video = creatorVideos.firstOrNull { it.mp4 == videoUrl || videoUrl.endsWith("/" + it.mp4) }
        val id = newId("c")
        val clip = ClipRecord(
            id = id,
            authorId = me,
            caption = caption?.takeIf { it.isNotBlank() } ?: "untitled",
            tags = tags,
            rights = audio.rights,
            featured = false,
            width = video?.width ?: DEFAULT_SIZE,
            height = video?.height ?: DEFAULT_SIZE,
            thumbnail = video?.gif ?: "media/clip-$id.png",
            video = videoUrl,
            songs = if (audio.type == "song") listOf(SongRecord(audio.trackName ?: audio.name, audio.artists ?: "")) else emptyList(),
            dateCreated = Date(),
            plays = 0,
            sends = 0,
            earlierLikes = 0
        )
        clips[id] = clip
        return clip
    }

    // ---- comments ----

    fun commentsOf(clipId: String): List<CommentRecord> {
        clip(clipId)
        return comments.filter { it.clipId == clipId }.sortedByDescending { it.dateCreated }
    }

    fun comment(clipId: String, commentId: String): CommentRecord =
        comments.firstOrNull { it.clipId == clipId && it.id == commentId }
            ?: throw ApiException(404, "no comment $commentId on clip $clipId")

    fun postComment(me: String, clipId: String, text: String): CommentRecord {
        user(me)
        clip(clipId)
        if (text.isBlank()) throw ApiException(400, "a comment needs text")
        return CommentRecord(newId("m"), clipId, me, text, Date()).also { comments += it }
    }

    /** The comment's author or the clip's author may delete it. */
    fun deleteComment(me: String, clipId: String, commentId: String) {
        val comment = comment(clipId, commentId)
        if (comment.authorId != me && clip(clipId).authorId != me) {
            throw ApiException(403, "only the author can delete comment $commentId")
        }
        comments.remove(comment)
    }

    // ---- creator media ----

    fun searchCreatorVideos(q: String?): List<CreatorVideoRecord> =
        if (q == null) creatorVideos
        else creatorVideos.filter { video -> video.tags.any { it.contains(q.trim(), ignoreCase = true) } }

    fun searchAudios(q: String?): List<AudioRecord> =
        if (q == null) audios
        else audios.filter { audio ->
            listOfNotNull(audio.name, audio.text, audio.artists, audio.trackName).plus(audio.tags)
                .any { it.contains(q.trim(), ignoreCase = true) }
        }

    // ---- stats ----

    /** Plays and sends count toward the clip; a clip that is gone is skipped, an unknown type refused. */
    fun addStats(batch: JsonObject) {
        val events = batch.getAsJsonArray("events") ?: throw ApiException(400, "no events")
        val checked = events.map { it.asJsonObject }
        for (event in checked) {
            val type = event.get("type")?.asString
            if (type !in EVENT_TYPES) throw ApiException(400, "unknown event type $type")
            if (event.get("clipId")?.asString == null) throw ApiException(400, "an event needs a clipId")
        }
        for (event in checked) {
            val clip = clips[event.get("clipId").asString] ?: continue
            when (event.get("type").asString) {
                "clip_played" -> clip.plays++
                "clip_sent" -> clip.sends++
            }
        }
        statsBatches += batch
    }

    // ---- views ----

    fun userView(base: String, requester: String?, user: UserRecord) =
        UserView(user.id, user.username, absolute(base, user.picture), followingState(requester, user.id), user.status)

    fun followeeView(base: String, requester: String?, follow: FollowRecord): FolloweeView {
        val user = user(follow.followeeId)
        val hasNewContent = clips.values.any { it.authorId == user.id && it.dateCreated.after(follow.since) }
        return FolloweeView(user.id, user.username, absolute(base, user.picture), followingState(requester, user.id), user.status, hasNewContent)
    }

    fun profileView(base: String, requester: String?, user: UserRecord): ProfileView {
        val own = clips.values.filter { it.authorId == user.id }
        val stats = ProfileStatsView(
            postCount = own.size,
            viewCount = own.sumOf { it.plays },
            sendCount = own.sumOf { it.sends },
            followerCount = follows.count { it.followeeId == user.id },
            followeeCount = follows.count { it.followerId == user.id }
        )
        return ProfileView(user.id, user.username, user.bio, absolute(base, user.picture), followingState(requester, user.id), user.status, stats)
    }

    fun clipView(base: String, requester: String?, clip: ClipRecord) = ClipView(
        id = clip.id,
        caption = clip.caption,
        url = base + "clips/" + clip.id,
        dateCreated = formatDate(clip.dateCreated),
        rights = clip.rights,
        author = userView(base, requester, user(clip.authorId)),
        tags = clip.tags,
        stats = ClipStatsView(clip.plays, clip.sends, likeCount(clip), comments.count { it.clipId == clip.id }),
        assets = AssetsView(clip.width, clip.height, UrlView(absolute(base, clip.thumbnail)), UrlView(absolute(base, clip.video))),
        attributions = AttributionsView(clip.songs.map { SongView(it.title, it.artists) }),
        likeState = likeState(requester, clip.id)
    )

    fun clipsResponse(base: String, requester: String?, all: List<ClipRecord>, page: Page) =
        ClipsResponse(page.metadata(all), page.of(all).map { clipView(base, requester, it) })

    fun commentView(base: String, requester: String?, comment: CommentRecord) =
        CommentView(comment.id, comment.clipId, userView(base, requester, user(comment.authorId)), comment.text, formatDate(comment.dateCreated))

    fun creatorVideoView(base: String, video: CreatorVideoRecord) =
        CreatorVideoView(video.id, absolute(base, video.mp4), absolute(base, video.gif), video.width, video.height, video.source, video.tags)

    fun audioView(base: String, audio: AudioRecord) = AudioClipView(
        audio.type, audio.id, audio.name, absolute(base, audio.url), audio.imageUrl?.let { absolute(base, it) },
        audio.tags, audio.text, audio.artists, audio.trackName
    )

    fun oldStats(clip: ClipRecord) = OldStatsView(clip.plays, clip.sends, likeCount(clip))

    fun oldClipView(base: String, clip: ClipRecord) = OldClipView(
        id = clip.id,
        title = clip.caption,
        tags = clip.tags,
        assets = OldClipAssets(OldClipAsset(clip.width, clip.height,
            OldClipAssetUrl(absolute(base, clip.video)), OldClipAssetUrl(absolute(base, clip.thumbnail)))),
        stats = oldStats(clip),
        rights = clip.rights
    )

    /** The competition file with each image URL made absolute. */
    fun competitions(base: String): JsonArray = competitions.deepCopy().apply {
        forEach { competition ->
            competition.asJsonObject.getAsJsonArray("assets")?.forEach { asset ->
                asset.asJsonObject.entrySet().forEach { (_, value) ->
                    (value as? JsonObject)?.get("url")?.asString?.let { value.addProperty("url", absolute(base, it)) }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_PICTURE = "media/avatar-default.png"
        const val UPLOADS_PREFIX = "media/uploads/"
        const val DEFAULT_SIZE = 480
        val EVENT_TYPES = setOf("clip_played", "clip_sent", "clip_created")

        /** Media paths in the seed are relative to the server; full URLs pass unchanged. */
        fun absolute(base: String, url: String) =
            if (url.startsWith("http://") || url.startsWith("https://")) url else base + url

        /** The app parses dates as `yyyy-MM-dd'T'HH:mm:ss'Z'` in GMT. */
        private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        fun formatDate(date: Date): String = dateFormat().format(date)
        fun parseDate(text: String): Date = dateFormat().parse(text)
    }
}

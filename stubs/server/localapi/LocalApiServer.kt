// Local stand-in for the app's REST API: a small HTTP server (the JDK's com.sun.net.httpserver and
// Gson) on this machine's loopback address that serves the v1 API, the clip-report / sharing-rights
// server, the older version's search index and storage file, and the media files the app loads, from
// an in-memory state that starts from seed.json.
// Tests start it in-process; `main` starts it from the command line.
package localapi

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One request as the server received it: header names are lower case, the path has no leading slash. */
data class RecordedRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String
)

/** A user as stored now. */
data class UserSnapshot(val id: String, val username: String, val bio: String?, val profilePictureUrl: String)

/** A clip as stored now; `likes` and `comments` are the counts the server answers with. */
data class ClipSnapshot(
    val id: String,
    val authorId: String,
    val caption: String,
    val featured: Boolean,
    val plays: Int,
    val sends: Int,
    val likes: Int,
    val comments: Int
)

/**
 * Who a request comes from: the user id it names (the `{me}` segment of v1/users/{me}/likes|followees
 * and PATCH v1/users/{me}, else the X-User-Id header), and the auth token it carries is then tied to that
 * user. A request that names no user is from the user its X-Auth-Token was last tied to; a token never
 * tied to a user is read as the user it names (the sign-in stand-in's tokens do), else as the user id itself. No token and no id: nobody (states NOT_APPLICABLE).
 * Every v1 request needs X-Api-Key equal to the server's key (401 otherwise); writes need an auth
 * token (401). Users are created on first sight of their id.
 */
class LocalApiServer @JvmOverloads constructor(val apiKey: String = DEFAULT_API_KEY) {

    private class Request(
        val method: String,
        val segments: List<String>,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: ByteArray,
        val base: String
    ) {
        fun header(name: String): String? = headers[name.lowercase(Locale.US)]
        fun json(): JsonObject = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
    }

    private class Reply(val status: Int, val contentType: String, val bytes: ByteArray)

    private class Failure(val method: String, val pattern: List<String>, val status: Int, var times: Int)

    private val lock = Any()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var store: Store = Seed.load()
    private val failures = mutableListOf<Failure>()
    private val recorded = mutableListOf<RecordedRequest>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The port it listens on once started. */
    var port: Int = -1
        private set

    val baseUrl: String get() = "http://localhost:$port/"

    /** Starts on the loopback address with a fresh state from the seed; port 0 picks a free port. */
    @JvmOverloads
    fun start(port: Int = DEFAULT_PORT): LocalApiServer {
        check(server == null) { "already started" }
        synchronized(lock) {
            store = Seed.load()
            failures.clear()
            recorded.clear()
        }
        val threads = Executors.newCachedThreadPool { runnable -> Thread(runnable, "local-api").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = threads
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        this.port = http.address.port
        server = http
        executor = threads
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---- for tests ----

    /**
     * The next [times] requests with this method whose path (no leading slash, no query) matches
     * [path] are answered with [status] and nothing is changed; a path segment `*` matches any one
     * segment (a user id, say).
     */
    @JvmOverloads
    fun failNext(method: String, path: String, status: Int = 500, times: Int = 1) = synchronized(lock) {
        failures += Failure(method.uppercase(Locale.US), path.trim('/').split('/'), status, times)
    }

    fun requests(): List<RecordedRequest> = synchronized(lock) { recorded.toList() }

    /** Every body received on POST v1/stats/clips, in order. */
    fun statsBatches(): List<JsonObject> = synchronized(lock) { store.statsBatches.map { it.deepCopy() } }

    fun clipReports(): List<ClipReport> = synchronized(lock) { store.clipReports.toList() }

    fun commentReports(): List<CommentReport> = synchronized(lock) { store.commentReports.toList() }

    /** The clips a user likes, newest like first. */
    fun likedClipIds(userId: String): List<String> = synchronized(lock) { store.likesOf(userId).map { it.id } }

    /** The users a user follows, newest first. */
    fun followeeIds(userId: String): List<String> = synchronized(lock) { store.followeeIds(userId) }

    fun featuredClipIds(): List<String> = synchronized(lock) { store.featuredClips().map { it.id } }

    /** A clip's comments, newest first, as (comment id, text). */
    fun comments(clipId: String): List<Pair<String, String>> = synchronized(lock) {
        store.comments.filter { it.clipId == clipId }.sortedByDescending { it.dateCreated }.map { it.id to it.text }
    }

    fun user(userId: String): UserSnapshot? = synchronized(lock) {
        store.users[userId]?.let { UserSnapshot(it.id, it.username, it.bio, Store.absolute(baseUrl, it.picture)) }
    }

    fun clip(clipId: String): ClipSnapshot? = synchronized(lock) {
        store.clips[clipId]?.let {
            ClipSnapshot(it.id, it.authorId, it.caption, it.featured, it.plays, it.sends, store.likeCount(it), store.comments.count { c -> c.clipId == it.id })
        }
    }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val path = uri.rawPath.orEmpty().trim('/')
        val segments = path.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val headers = exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase(Locale.US) to values.first() }
        val body = exchange.requestBody.readBytes()
        val host = exchange.requestHeaders.getFirst("Host") ?: "localhost:$port"
        val request = Request(exchange.requestMethod.uppercase(Locale.US), segments, query, headers, body, "http://$host/")

        val reply = synchronized(lock) {
            recorded += RecordedRequest(request.method, segments.joinToString("/"), query, headers, String(body, Charsets.UTF_8))
            takeFailure(request)?.let { json(it, FailureView(it, "failed on purpose")) } ?: try {
                route(request)
            } catch (e: ApiException) {
                json(e.status, if (e.details.isEmpty()) FailureView(e.status, e.message.orEmpty()) else ApiErrorsView(e.status, e.details))
            } catch (e: RuntimeException) {
                // A body that isn't the JSON shape asked for (bad JSON, a missing field, a wrong type).
                json(400, FailureView(400, "bad request: $e"))
            }
        }
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        if (reply.bytes.isNotEmpty()) exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun takeFailure(request: Request): Int? {
        val failure = failures.firstOrNull { f ->
            f.method == request.method && f.pattern.size == request.segments.size &&
                f.pattern.zip(request.segments).all { (p, s) -> p == "*" || p == s }
        } ?: return null
        if (--failure.times <= 0) failures.remove(failure)
        return failure.status
    }

    private fun json(status: Int, body: Any) = Reply(status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun ok() = json(200, JsonObject())

    /** Answers with the action for the request's method, or 405. */
    private fun on(request: Request, vararg actions: Pair<String, () -> Reply>): Reply =
        actions.firstOrNull { it.first == request.method }?.second?.invoke()
            ?: throw ApiException(405, "${request.method} is not allowed here")

    private fun route(r: Request): Reply {
        val s = r.segments
        return when {
            s.firstOrNull() == "v1" -> {
                if (r.header("X-Api-Key") != apiKey) throw ApiException(401, "missing or wrong X-Api-Key")
                routeV1(r, s.drop(1))
            }
            s.size == 3 && s[0] == "clips" && s[2] == "reports" -> on(r, "POST" to { reportClip(r, s[1]) })
            s == listOf("sharing_rights") -> on(r, "GET" to { json(200, SharingRightsResponse(store.sharingRights.toList())) })
            // The older version's services: clip stats and a user's uploads beside the reports, the
            // search index that finds clips by id, and the storage file of the competition.
            s.size == 3 && s[0] == "clips" && s[2] == "stats" -> on(r, "GET" to { json(200, OldStatsResponse(store.oldStats(store.clip(s[1])))) })
            s.size == 3 && s[0] == "users" && s[2] == "clips" -> on(r, "GET" to { json(200, OldClipsResponse(store.uploadsOf(s[1]).map { store.oldClipView(r.base, it) })) })
            s.size == 2 && s[0] == "search" -> on(r, "POST" to { searchIndex(r) })
            s.size == 2 && s[0] == "storage" && s[1] == "competition/competitionv2.json" -> on(r, "GET" to { json(200, store.competitions(r.base)) })
            s.size >= 2 && s[0] == "media" -> on(r, "GET" to { media(s.drop(1).joinToString("/")) })
            else -> throw ApiException(404, "no such resource")
        }
    }

    private fun routeV1(r: Request, s: List<String>): Reply = when {
        s == listOf("clips") -> on(r, "GET" to { listClips(r) }, "POST" to { createClip(r) })
        s.size == 2 && s[0] == "clips" -> on(r,
            "GET" to { json(200, store.clipView(r.base, requester(r), store.clip(s[1]))) },
            "DELETE" to { store.deleteClip(signedIn(r), s[1]); ok() })
        s.size == 3 && s[0] == "clips" && s[2] == "comments" -> on(r,
            "GET" to { listComments(r, s[1]) },
            "POST" to { postComment(r, s[1]) })
        s.size == 4 && s[0] == "clips" && s[2] == "comments" -> on(r,
            "DELETE" to { store.deleteComment(signedIn(r), s[1], s[3]); ok() })
        s.size == 5 && s[0] == "clips" && s[2] == "comments" && s[4] == "report" -> on(r,
            "PUT" to { reportComment(r, s[1], s[3]) })
        s == listOf("tags", "emoji") -> on(r, "GET" to { requester(r); json(200, EmojiTagsResponse(store.emojiTags.map { it.copy(imageUrl = Store.absolute(r.base, it.imageUrl)) })) })
        s == listOf("users") -> on(r, "GET" to { searchUsers(r) })
        s.size >= 2 && s[0] == "users" -> routeUser(r, s[1], s.drop(2))
        s == listOf("creator", "videos") -> on(r, "GET" to { creatorVideos(r) })
        s == listOf("creator", "audios") -> on(r, "GET" to { audios(r) })
        s == listOf("media", "profileimage") -> on(r, "POST" to { uploadPicture(r) })
        s == listOf("stats", "clips") -> on(r, "POST" to { requester(r); store.addStats(r.json()); ok() })
        else -> throw ApiException(404, "no such resource")
    }

    private fun routeUser(r: Request, userId: String, s: List<String>): Reply = when {
        s.isEmpty() -> on(r,
            "GET" to { json(200, store.profileView(r.base, requester(r), store.user(userId))) },
            "PATCH" to { updateProfile(r, userId) })
        s == listOf("clips") -> on(r, "GET" to { clips(r, store.uploadsOf(userId)) })
        s == listOf("likes") -> on(r, "GET" to { clips(r, store.likesOf(userId)) })
        s.size == 2 && s[0] == "likes" -> on(r,
            "PUT" to { store.like(signedIn(r, userId), s[1]); ok() },
            "DELETE" to { store.unlike(signedIn(r, userId), s[1]); ok() })
        s == listOf("followers") -> on(r, "GET" to { followers(r, userId) })
        s == listOf("followees") -> on(r, "GET" to { followees(r, userId) })
        s == listOf("followees", "clips") && r.method == "GET" -> {
            val me = requester(r, userId)!!
            clips(r, store.followeesClips(me), me)
        }
        s.size == 2 && s[0] == "followees" -> on(r,
            "PUT" to { store.follow(signedIn(r, userId), s[1]); ok() },
            "DELETE" to { store.unfollow(signedIn(r, userId), s[1]); ok() })
        else -> throw ApiException(404, "no such resource")
    }

    // ---- who is asking ----

    private fun requester(r: Request, me: String? = null): String? {
        val token = r.header("X-Auth-Token").orEmpty()
        val named = me ?: r.header("X-User-Id")?.takeIf { it.isNotEmpty() }
        if (named != null) {
            if (token.isNotEmpty()) store.tokenUsers[token] = named
            return named
        }
        if (token.isEmpty()) return null
        return store.tokenUsers[token] ?: ID_TOKEN.matchEntire(token)?.groupValues?.get(1) ?: token
    }

    /** The sign-in stand-in's ID tokens name their user, as a verified Firebase token would. */
    private val ID_TOKEN = Regex("id-token-(.+)-[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}")

    /** Writes need an auth token; the user is created on first sight. */
    private fun signedIn(r: Request, me: String? = null): String {
        if (r.header("X-Auth-Token").isNullOrEmpty()) throw ApiException(401, "missing X-Auth-Token")
        return store.user(requester(r, me)!!).id
    }

    // ---- handlers ----

    private fun page(r: Request): Page {
        val offset = r.query["offset"]?.toIntOrNull() ?: if (r.query["offset"] == null) 0 else -1
        val limit = r.query["limit"]?.toIntOrNull() ?: if (r.query["limit"] == null) DEFAULT_LIMIT else -1
        if (offset < 0 || limit <= 0) throw ApiException(400, "offset must be 0 or more and limit more than 0")
        return Page(offset, limit)
    }

    private fun clips(r: Request, all: List<ClipRecord>, requester: String? = requester(r)) =
        json(200, store.clipsResponse(r.base, requester, all, page(r)))

    /** `tags` (comma-separated, the older home's tag bar) keeps the clips that carry each of them. */
    private fun listClips(r: Request): Reply {
        val q = r.query["q"]
        val tags = r.query["tags"]?.split(',')?.filter { it.isNotEmpty() }.orEmpty()
        return clips(r, (if (q == null) store.featuredClips() else store.searchClips(q)).filter { it.tags.containsAll(tags) })
    }

    /**
     * The older likes tab asks the search index for clips by id: the body's `params` holds
     * `hitsPerPage`, `page` and `filters` (`(id:"a" OR id:"b")`), as a query string.
     */
    private fun searchIndex(r: Request): Reply {
        val params = r.json().get("params").asString.split('&').associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val ids = Regex("id:\"([^\"]*)\"").findAll(params["filters"].orEmpty()).map { it.groupValues[1] }.toList()
        val perPage = params["hitsPerPage"]?.toIntOrNull() ?: DEFAULT_LIMIT
        val page = params["page"]?.toIntOrNull() ?: 0
        val found = if (ids.isEmpty()) store.featuredClips() else ids.mapNotNull { store.clips[it] }
        return json(200, OldSearchResponse(Page(page * perPage, perPage).of(found).map { store.oldClipView(r.base, it) }))
    }

    private fun createClip(r: Request): Reply {
        val me = signedIn(r)
        val body = r.json()
        if (body.get("type")?.asString != "sound_gif") throw ApiException(400, "type must be sound_gif")
        val audio = body.getAsJsonObject("audio")
        val clip = store.createClip(
            me = me,
            videoUrl = body.getAsJsonObject("video").get("url").asString,
            audioClipId = audio.get("audioClipId").asString,
            caption = body.getAsJsonObject("caption")?.get("text")?.asString,
            tags = body.getAsJsonArray("tags")?.map { it.asJsonObject.get("text").asString } ?: emptyList()
        )
        return json(201, store.clipView(r.base, me, clip))
    }

    private fun listComments(r: Request, clipId: String): Reply {
        val requester = requester(r)
        val all = store.commentsOf(clipId)
        val page = page(r)
        return json(200, CommentsResponse(page.metadata(all), page.of(all).map { store.commentView(r.base, requester, it) }))
    }

    private fun postComment(r: Request, clipId: String): Reply {
        val me = signedIn(r)
        val comment = store.postComment(me, clipId, r.json().get("text").asString)
        return json(201, store.commentView(r.base, me, comment))
    }

    private fun reportComment(r: Request, clipId: String, commentId: String): Reply {
        val me = signedIn(r)
        store.comment(clipId, commentId)
        store.commentReports += CommentReport(clipId, commentId, me)
        return ok()
    }

    private fun reportClip(r: Request, clipId: String): Reply {
        val reason = r.json().get("reason")?.asString
        if (reason !in REPORT_REASONS) throw ApiException(400, "reason must be one of $REPORT_REASONS")
        store.clip(clipId)
        store.clipReports += ClipReport(clipId, reason!!)
        return json(201, JsonObject())
    }

    private fun searchUsers(r: Request): Reply {
        val q = r.query["q"] ?: throw ApiException(400, "q is required")
        val requester = requester(r)
        return json(200, UsersResponse(page(r).of(store.searchUsers(q)).map { store.userView(r.base, requester, it) }))
    }

    private fun followers(r: Request, userId: String): Reply {
        val requester = requester(r)
        store.user(userId)
        val all = store.followerIds(userId).map { store.user(it) }
        return json(200, FollowersResponse(page(r).of(all).map { store.userView(r.base, requester, it) }))
    }

    private fun followees(r: Request, userId: String): Reply {
        val requester = requester(r)
        store.user(userId)
        val all = store.follows.filter { it.followerId == userId }.sortedByDescending { it.since }
        return json(200, FolloweesResponse(page(r).of(all).map { store.followeeView(r.base, requester, it) }))
    }

    private fun updateProfile(r: Request, userId: String): Reply {
        val me = signedIn(r, userId)
        val body = r.json()
        fun field(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString
        store.updateProfile(me, field("username"), field("bio"), field("profilePictureUrl"))
        return ok()
    }

    private fun uploadPicture(r: Request): Reply {
        signedIn(r)
        if (!r.header("Content-Type").orEmpty().startsWith("image/")) throw ApiException(415, "an image is expected")
        if (r.body.isEmpty()) throw ApiException(400, "the image is empty")
        return json(200, ProfilePictureUploadResponse(r.base + store.addUpload(r.body)))
    }

    private fun creatorVideos(r: Request): Reply {
        requester(r)
        val all = store.searchCreatorVideos(r.query["q"])
        val page = page(r)
        val results = page.of(all).map { store.creatorVideoView(r.base, it) }
        return json(200, CreatorVideosResponse(CreatorVideosMetadataView(all.size, results.size, page.offset), results))
    }

    private fun audios(r: Request): Reply {
        requester(r)
        val all = store.searchAudios(r.query["q"])
        val page = page(r)
        return json(200, AudioClipsResponse(page.metadata(all), page.of(all).map { store.audioView(r.base, it) }))
    }

    private fun media(name: String): Reply {
        if (name.startsWith("uploads/")) {
            val upload = store.uploads[name.removePrefix("uploads/")] ?: throw ApiException(404, "no upload $name")
            return Reply(200, upload.contentType, upload.bytes)
        }
        val (contentType, bytes) = Media.placeholder(name) ?: throw ApiException(404, "no media $name")
        return Reply(200, contentType, bytes)
    }

    companion object {
        /** The port the app's BuildConfig points at. */
        const val DEFAULT_PORT = 8765

        /** The key the app's BuildConfig sends as X-Api-Key. */
        const val DEFAULT_API_KEY = "local-api-key"

        const val DEFAULT_LIMIT = 20
        val REPORT_REASONS = setOf("inappropriate", "broken", "copyright")
    }
}

/** `main [port [apiKey]]`: serves until the process is stopped. */
fun main(args: Array<String>) {
    val server = LocalApiServer(args.getOrNull(1) ?: LocalApiServer.DEFAULT_API_KEY)
        .start(args.getOrNull(0)?.toInt() ?: LocalApiServer.DEFAULT_PORT)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Local API server listening on ${server.baseUrl}")
    Thread.currentThread().join()
}

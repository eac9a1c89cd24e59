// Local stand-in for the app's REST API: the JSON shapes it answers with. Property names are the JSON
// keys the app reads (its models have no @SerializedName, so their Kotlin property names are the keys);
// every field the app declares non-null is always filled.
package localapi

/** Paging metadata of clips, comments and audios: `count` is the size of this page. */
internal data class PageMetadataView(val totalCount: Int, val count: Int, val offset: Int, val limit: Int)

/** Creator videos carry no `limit` in their metadata. */
internal data class CreatorVideosMetadataView(val totalCount: Int, val count: Int, val offset: Int)

/** One shape for UserView, AuthorView and FollowerView: they share their keys. */
internal data class UserView(
    val id: String,
    val username: String,
    val profilePictureUrl: String,
    val followingState: String,
    val status: String
)

internal data class FolloweeView(
    val id: String,
    val username: String,
    val profilePictureUrl: String,
    val followingState: String,
    val status: String,
    val hasNewContent: Boolean
)

internal data class ProfileStatsView(
    val postCount: Int,
    val viewCount: Int,
    val sendCount: Int,
    val followerCount: Int,
    val followeeCount: Int
)

/** `bio` may be left out (null); the app stores it as an empty string then. */
internal data class ProfileView(
    val id: String,
    val username: String,
    val bio: String?,
    val profilePictureUrl: String,
    val followingState: String,
    val status: String,
    val stats: ProfileStatsView
)

internal data class ClipStatsView(val plays: Int, val sends: Int, val likes: Int, val comments: Int)
internal data class UrlView(val url: String)
internal data class AssetsView(val originalWidth: Int, val originalHeight: Int, val thumbnail: UrlView, val video: UrlView)
internal data class SongView(val title: String, val artists: String)
internal data class AttributionsView(val songs: List<SongView>)

internal data class ClipView(
    val id: String,
    val caption: String,
    val url: String,
    val dateCreated: String,
    val rights: String,
    val author: UserView,
    val tags: List<String>,
    val stats: ClipStatsView,
    val assets: AssetsView,
    val attributions: AttributionsView,
    val likeState: String
)

internal data class ClipsResponse(val metadata: PageMetadataView, val results: List<ClipView>)

internal data class CommentView(
    val id: String,
    val clipId: String,
    val author: UserView,
    val text: String,
    val dateCreated: String
)

internal data class CommentsResponse(val metadata: PageMetadataView, val comments: List<CommentView>)
internal data class UsersResponse(val users: List<UserView>)
internal data class FollowersResponse(val followers: List<UserView>)
internal data class FolloweesResponse(val followees: List<FolloweeView>)

internal data class CreatorVideoView(
    val id: String,
    val mp4Url: String,
    val previewGifUrl: String,
    val width: Int,
    val height: Int,
    val source: String,
    val tags: List<String>
)

internal data class CreatorVideosResponse(val metadata: CreatorVideosMetadataView, val results: List<CreatorVideoView>)

/**
 * The app picks the audio class by `type` ("song" or "effect"); `artists` and `trackName` are left out
 * (null) for effects, and `imageUrl` may be null for either.
 */
internal data class AudioClipView(
    val type: String,
    val id: String,
    val name: String,
    val url: String,
    val imageUrl: String?,
    val tags: List<String>,
    val text: String,
    val artists: String?,
    val trackName: String?
)

internal data class AudioClipsResponse(val metadata: PageMetadataView, val results: List<AudioClipView>)

internal data class SharingRightView(val key: String, val blacklist: List<String>)
internal data class SharingRightsResponse(val rights: List<SharingRightView>)

internal data class ProfilePictureUploadResponse(val url: String)

/** The error body of PATCH v1/users/{me}: the app maps each `errorType` to its own error. */
internal data class ApiErrorView(val errorType: String, val message: String)
internal data class ApiErrorsView(val statusCode: Int, val details: List<ApiErrorView>)

/** Any other failure: `details` stays empty so the app's error parser finds nothing it knows. */
internal data class FailureView(val statusCode: Int, val message: String, val details: List<ApiErrorView> = emptyList())

/** An emoji of the older home's tag bar: `query` is what it filters by. */
internal data class EmojiTagView(val query: String, val displayName: String, val imageUrl: String)
internal data class EmojiTagsResponse(val results: List<EmojiTagView>)

/** The older version's clip JSON (the old search index and uploads list), snake_case as it was. */
internal data class OldClipAssetUrl(val url: String)
internal data class OldClipAsset(val width: Int, val height: Int, val video: OldClipAssetUrl, val image: OldClipAssetUrl)
internal data class OldClipAssets(val fixed_width: OldClipAsset)
internal data class OldStatsView(val views: Int, val sends: Int, val likes: Int)
internal data class OldClipView(
    val id: String,
    val title: String,
    val tags: List<String>,
    val assets: OldClipAssets,
    val stats: OldStatsView,
    val rights: String
)
internal data class OldClipsResponse(val clips: List<OldClipView>)
internal data class OldSearchResponse(val hits: List<OldClipView>)
internal data class OldStatsResponse(val stats: OldStatsView)

/*
 * Registers with Shank a factory for each of eleven repository types, so that the matching provide
 * functions can build them later. Each factory lambda builds its repository from network sources
 * such as provideNetworkClips, provideNetworkUsers or provideNetworkComments. ClipsRepository2 and
 * CommentsRepository also get provideAuthenticationService. The network and service calls sit
 * inside the lambdas, so they run only when Shank invokes a factory, not while the module
 * registers.
 */
package com.evtetra.tunemoji.data.repositories

import com.evtetra.tunemoji.data.network.provideNetworkClips
import com.evtetra.tunemoji.data.network.provideNetworkComments
import com.evtetra.tunemoji.data.network.provideNetworkUsers
import com.evtetra.tunemoji.data.repositories.clips.ClipsRepository2
import com.evtetra.tunemoji.data.repositories.clips.ClipsSearchRepository
import com.evtetra.tunemoji.data.repositories.clips.FeaturedClipsRepository
import com.evtetra.tunemoji.data.repositories.clips.FollowingClipsRepository
import com.evtetra.tunemoji.data.repositories.clips.UserLikesRepository
import com.evtetra.tunemoji.data.repositories.clips.UserUploadedClipsRepository
import com.evtetra.tunemoji.data.repositories.comments.CommentsRepository
import com.evtetra.tunemoji.data.repositories.users.UserFolloweesRepository
import com.evtetra.tunemoji.data.repositories.users.UserFollowersRepository
import com.evtetra.tunemoji.data.repositories.users.UsersRepository2
import com.evtetra.tunemoji.data.repositories.users.UsersSearchRepository
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

/**
 * Shank picks this up as a ShankModule and calls registerFactories to set up the repository
 * bindings.
 */
class RepositoriesModule: ShankModule {

    /**
     * Calls every private helper once, giving one registration per repository class and eleven in
     * all; if a helper is left out here, that repository never gets a factory.
     */
    override fun registerFactories() {
        userUploadedClipsRepository()
        userLikesRepository()
        featuredClipsRepository()
        followingClipsRepository()
        clipsRepository2()
        usersRepository2()
        usersSearchRepository()
        userFollowersRepository()
        userFolloweesRepository()
        clipsSearchRepository()
        commentsRepository()
    }

    /**
     * Each helper is an expression body that returns whatever registerFactory returns, keyed by
     * the repository's Kotlin class.
     */
    private fun userUploadedClipsRepository() =
            registerFactory(UserUploadedClipsRepository::class) {
                UserUploadedClipsRepository(provideNetworkClips())
            }

    private fun userLikesRepository() =
            registerFactory(UserLikesRepository::class) {
                UserLikesRepository(provideNetworkClips())
            }

    private fun featuredClipsRepository() =
            registerFactory(FeaturedClipsRepository::class){
                FeaturedClipsRepository(provideNetworkClips())
            }

    private fun followingClipsRepository() =
            registerFactory(FollowingClipsRepository::class) {
                FollowingClipsRepository(provideNetworkClips())
            }

    /**
     * ClipsRepository2 takes both the clips network source and the authentication service, with
     * the network source as its first argument.
     */
    private fun clipsRepository2() =
            registerFactory(ClipsRepository2::class) {
                ClipsRepository2(provideNetworkClips(), provideAuthenticationService())
            }

    /**
     * This and the next three user repositories all get their data only from provideNetworkUsers.
     */
    private fun usersRepository2() =
            registerFactory(UsersRepository2::class){
                UsersRepository2(provideNetworkUsers())
            }

    private fun usersSearchRepository() =
            registerFactory(UsersSearchRepository::class) {
                UsersSearchRepository(provideNetworkUsers())
            }

    private fun userFollowersRepository() =
            registerFactory(UserFollowersRepository::class) {
                UserFollowersRepository(provideNetworkUsers())
            }

    private fun userFolloweesRepository() =
            registerFactory(UserFolloweesRepository::class) {
                UserFolloweesRepository(provideNetworkUsers())
            }

    /**
     * Clip search shares the same clips network provider as the clip-list repositories above.
     */
    private fun clipsSearchRepository() =
            registerFactory(ClipsSearchRepository::class) {
                ClipsSearchRepository(provideNetworkClips())
            }

    private fun commentsRepository() =
            registerFactory(CommentsRepository::class) {
                // The argument order is the reverse of ClipsRepository2's: the authentication
                // service comes first, then the comments network source.
                CommentsRepository(provideAuthenticationService(), provideNetworkComments())
            }
}

/*
 * Registers Shank factories for the likes cache, the like state writer and the like presenter. The
 * writer and presenter both get their cache from provideLikesCache, so the ids the writer stores
 * are the ones the presenter reads.
 */
package com.evtetra.tunemoji.feature.likes

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.feature.appuser.provideAppUserSource
import com.evtetra.tunemoji.firebase.provideFirebaseLikesService
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.provideRxSchedulers
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction
import com.mvcoding.mvp.singleFunction

class LikesModule : ShankModule {

    override fun registerFactories() {
        likesCache()
        likeStateWriter()
        likePresenter()
    }

    private fun likesCache() = registerFactory {
        val service = provideFirebaseLikesService()
        // The cache takes the user as an observable so it can refetch when the user changes, while
        // the writer and presenter take a single.
        LikesCache(getAppUser = provideAppUserSource().observableFunction(), getFavoriteClipIds = { appUser ->  service.getFavoriteClips(appUser) })
    }

    private fun likeStateWriter() = registerFactory {
        // Like and unlike calls go to the Firebase likes service fetched once per factory run.
        val service = provideFirebaseLikesService()
        LikeStateWriter(
            getAppUser = provideAppUserSource().singleFunction(),
            likesCache = provideLikesCache(),
            analytics = provideAnalytics(),
            like = { appUser, clipId ->  service.like(appUser, clipId)  },
            unlike = { appUser, clipId ->  service.unlike(appUser, clipId)  })
    }

    /**
     * This factory takes the clip content as its parameter, supplied by provideLikePresenter.
     */
    private fun likePresenter() = registerFactory { clipContent : ClipContent ->
        LikePresenter(
                clipContent = clipContent,
                getAppUser = provideAppUserSource().singleFunction(),
                likedClipIdsSource = provideLikesCache(),
                clipLikeStateWriter = provideLikeStateWriter(),
                schedulers = provideRxSchedulers())
    }
}

/*
 * Top-level accessors hand out each repository from Shank by its Java class, using the factories
 * that RepositoriesModule registers. Each lookup goes through either Shank.provideNew or
 * Shank.provideSingleton. Only ClipsRepository2 and UsersRepository2 use provideSingleton; the
 * other nine use provideNew. The JvmName annotation fixes the generated class name that Java
 * callers use to reach these functions.
 */
@file:JvmName("RepositoriesModuleKt")

package com.evtetra.tunemoji.data.repositories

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
import com.fenbeza.Shank

/**
 * The four clip-list repositories, for uploads, likes, featured and following, all use provideNew,
 * just as their factories all take only provideNetworkClips.
 */
fun provideUserUploadedClipsRepository(): UserUploadedClipsRepository = Shank.provideNew(UserUploadedClipsRepository::class.java)
fun provideUserLikesRepository(): UserLikesRepository = Shank.provideNew(UserLikesRepository::class.java)
fun provideFeaturedClipsRepository(): FeaturedClipsRepository = Shank.provideNew(FeaturedClipsRepository::class.java)
fun provideFollowingClipsRepository(): FollowingClipsRepository = Shank.provideNew(FollowingClipsRepository::class.java)

/**
 * Uses provideSingleton where the other clip repositories use provideNew; its factory is the one
 * clip factory that also takes the authentication service.
 */
fun provideClipsRepository2(): ClipsRepository2 = Shank.provideSingleton(ClipsRepository2::class.java)

/**
 * UsersRepository2 is the only user repository that uses provideSingleton; search, followers and
 * followees below use provideNew.
 */
fun provideUsersRepository2(): UsersRepository2 = Shank.provideSingleton(UsersRepository2::class.java)
fun provideUsersSearchRepository(): UsersSearchRepository = Shank.provideNew(UsersSearchRepository::class.java)
fun provideUserFollowersRepository(): UserFollowersRepository = Shank.provideNew(UserFollowersRepository::class.java)
fun provideUserFolloweesRepository(): UserFolloweesRepository = Shank.provideNew(UserFolloweesRepository::class.java)

/**
 * Clip search uses provideNew, like the clip-list repositories.
 */
fun provideClipsSearchRepository(): ClipsSearchRepository = Shank.provideNew(ClipsSearchRepository::class.java)

/**
 * Uses provideNew; its factory needs both the authentication service and the comments network
 * source.
 */
fun provideCommentsRepository(): CommentsRepository = Shank.provideNew(CommentsRepository::class.java)

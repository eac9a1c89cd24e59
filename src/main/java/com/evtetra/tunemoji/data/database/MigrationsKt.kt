/*
 * Moves a schema from version 17 to 18 by discarding the cached data instead of converting it. The
 * migration drops the old tables, including followees and clips_order, which are not recreated. It
 * then rebuilds users, profiles, debugValues, clips, clip_contexts and user_contexts with their
 * exact column names, primary keys and foreign keys. Finally it writes the identity hash that Room
 * checks when it opens the file. Because every table is emptied, the app must refetch all of its
 * content after this step.
 */
@file:JvmName("MigrationsKt")

package com.evtetra.tunemoji.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Every drop runs before any create, so each CREATE TABLE IF NOT EXISTS builds a fresh
        // table instead of silently keeping an old one whose columns differ.
        database.execSQL("DROP TABLE IF EXISTS debugValues")
        database.execSQL("DROP TABLE IF EXISTS followees")
        database.execSQL("DROP TABLE IF EXISTS profiles")
        database.execSQL("DROP TABLE IF EXISTS clips_order")
        database.execSQL("DROP TABLE IF EXISTS users")
        database.execSQL("DROP TABLE IF EXISTS clips")
        // users is created before clips and user_contexts, and clips before clip_contexts, so
        // every table a foreign key references already exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS `users` (`user_id` TEXT NOT NULL, `user_username` TEXT NOT NULL, `user_photo_url` TEXT NOT NULL, `user_following_state` TEXT NOT NULL, `user_status` TEXT NOT NULL, PRIMARY KEY(`user_id`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`profile_user_id` TEXT NOT NULL, `profile_followee_count` INTEGER NOT NULL, `profile_follower_count` INTEGER NOT NULL, `profile_post_count` INTEGER NOT NULL, `profile_send_count` INTEGER NOT NULL, `profile_view_count` INTEGER NOT NULL, `profile_bio` TEXT NOT NULL, PRIMARY KEY(`profile_user_id`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `debugValues` (`environment` TEXT, `bucket` INTEGER, `localeCode` TEXT, `dateTime` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // With NO ACTION on update and delete, SQLite never cascades. When foreign key enforcement
        // is on, deleting a user who still has clips fails at the end of the statement.
        database.execSQL("CREATE TABLE IF NOT EXISTS `clips` (`clip_id` TEXT NOT NULL, `clip_author_id` TEXT NOT NULL, `clip_caption` TEXT NOT NULL, `clip_thumbnail_url` TEXT NOT NULL, `clip_video_url` TEXT NOT NULL, `clip_width` INTEGER NOT NULL, `clip_height` INTEGER NOT NULL, `clip_tags` TEXT NOT NULL, `clip_view_count` INTEGER NOT NULL, `clip_send_count` INTEGER NOT NULL, `clip_like_count` INTEGER NOT NULL, `clip_rights_holder` TEXT NOT NULL, `clip_date_created` INTEGER NOT NULL, `clip_like_state` TEXT NOT NULL, PRIMARY KEY(`clip_id`), FOREIGN KEY(`clip_author_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // The index on clip_author_id lets both author lookups and the foreign key checks against
        // users avoid a full scan. This statement has no IF NOT EXISTS, but dropping clips above
        // also dropped its indexes, so the name is free.
        database.execSQL("CREATE  INDEX `index_clips_clip_author_id` ON `clips` (`clip_author_id`)")
        // The primary key spans the clip id and all five context columns but not position. A clip
        // therefore holds one position per context combination, and a clip that appears in both
        // featured and search is stored as two rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `clip_contexts` (`clip_context_clip_id` TEXT NOT NULL, `clip_context_position` INTEGER NOT NULL, `clip_context_featured` INTEGER NOT NULL, `clip_context_followees` INTEGER NOT NULL, `clip_context_search` INTEGER NOT NULL, `clip_context_uploads_user_id` TEXT NOT NULL, `clip_context_likes_user_id` TEXT NOT NULL, PRIMARY KEY(`clip_context_clip_id`, `clip_context_featured`, `clip_context_followees`, `clip_context_search`, `clip_context_uploads_user_id`, `clip_context_likes_user_id`), FOREIGN KEY(`clip_context_clip_id`) REFERENCES `clips`(`clip_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Unlike clip_contexts, this key includes position, so the same user may occupy several
        // positions within one list context.
        database.execSQL("CREATE TABLE IF NOT EXISTS `user_contexts` (`user_context_user_id` TEXT NOT NULL, `user_context_position` INTEGER NOT NULL, `user_context_search` INTEGER NOT NULL, `user_context_followers_user_id` TEXT NOT NULL, `user_context_followees_user_id` TEXT NOT NULL, PRIMARY KEY(`user_context_user_id`, `user_context_position`, `user_context_search`, `user_context_followers_user_id`, `user_context_followees_user_id`), FOREIGN KEY(`user_context_user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room compares this stored hash with the one built into the database class when it opens
        // the file. Writing the hash makes the migrated file count as matching that schema.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"10bf07e65a139615e2e6563ab5389ac2\")")
    }
}

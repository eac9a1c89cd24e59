/*
 * Builds and manages the SQLite schema behind AppDatabase: seven tables for users, profiles, debug
 * values, clips, clip contexts, user contexts and comments, plus the DAO objects that query them.
 * createOpenHelper hands a RoomOpenHelper delegate to the configured factory. On a fresh file the
 * delegate creates the tables. On every open it turns on foreign keys, and after migrations it
 * compares each table's real layout with the expected one and fails on any mismatch.
 * createInvalidationTracker registers the same seven table names so observers hear of writes, and
 * clearAllTables empties them in one transaction before checkpointing and vacuuming. Each DAO
 * accessor builds its implementation once, lazily, under a lock on the database object.
 */
package com.evtetra.tunemoji.data.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evtetra.tunemoji.data.database.daos.ClipsDao;
import com.evtetra.tunemoji.data.database.daos.ClipsDao_Impl;
import com.evtetra.tunemoji.data.database.daos.CommentsDao;
import com.evtetra.tunemoji.data.database.daos.CommentsDao_Impl;
import com.evtetra.tunemoji.data.database.daos.UsersDao;
import com.evtetra.tunemoji.data.database.daos.UsersDao_Impl;
import com.evtetra.tunemoji.room.debug.DebugValuesDao;
import com.evtetra.tunemoji.room.debug.DebugValuesDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once by its accessor below; volatile lets the unlocked
  // first read see an instance that another thread published inside the synchronized block.
  private volatile UsersDao _usersDao;

  private volatile ClipsDao _clipsDao;

  private volatile CommentsDao _commentsDao;

  private volatile DebugValuesDao _debugValuesDao;

  // Returns the helper that opens the database file; every create, open and migrate event on that
  // file is routed to the delegate built here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. RoomOpenHelper checks the stored identity hash
    // against the first string passed after the delegate, so that string and the value
    // createAllTables writes must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_id is the text key that clips, user_contexts and comments point at; every column is
        // NOT NULL, matching the notNull flags validateMigration expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`user_id` TEXT NOT NULL, `user_username` TEXT NOT NULL, `user_photo_url` TEXT NOT NULL, `user_following_state` TEXT NOT NULL, `user_status` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`profile_user_id` TEXT NOT NULL, `profile_followee_count` INTEGER NOT NULL, `profile_follower_count` INTEGER NOT NULL, `profile_post_count` INTEGER NOT NULL, `profile_send_count` INTEGER NOT NULL, `profile_view_count` INTEGER NOT NULL, `profile_bio` TEXT NOT NULL, PRIMARY KEY(`profile_user_id`))");
        // Only id is NOT NULL here; the other four columns accept null, which is why
        // validateMigration passes false for their notNull flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `debugValues` (`environment` TEXT, `bucket` INTEGER, `localeCode` TEXT, `dateTime` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // clip_author_id must name an existing users row once foreign keys are on; NO ACTION means
        // a delete or key change on that user is not cascaded, so one that strands a clip fails
        // the constraint check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clips` (`clip_id` TEXT NOT NULL, `clip_author_id` TEXT NOT NULL, `clip_caption` TEXT NOT NULL, `clip_thumbnail_url` TEXT NOT NULL, `clip_video_url` TEXT NOT NULL, `clip_width` INTEGER NOT NULL, `clip_height` INTEGER NOT NULL, `clip_tags` TEXT NOT NULL, `clip_view_count` INTEGER NOT NULL, `clip_send_count` INTEGER NOT NULL, `clip_like_count` INTEGER NOT NULL, `clip_comment_count` INTEGER NOT NULL, `clip_rights_holder` TEXT NOT NULL, `clip_date_created` INTEGER NOT NULL, `clip_like_state` TEXT NOT NULL, PRIMARY KEY(`clip_id`), FOREIGN KEY(`clip_author_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Indexes the foreign-key column so lookups of clips by author and parent-key checks
        // against users avoid a full table scan; unlike the tables, this statement has no IF NOT
        // EXISTS, so it expects the index to be absent.
        _db.execSQL("CREATE  INDEX `index_clips_clip_author_id` ON `clips` (`clip_author_id`)");
        // The key spans the clip id and the five list markers but not clip_context_position. So a
        // clip appears at most once per combination of featured, followees, search, uploads user
        // and likes user. For example, storing clip X twice with identical markers but positions 3
        // and 7 collides on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clip_contexts` (`clip_context_clip_id` TEXT NOT NULL, `clip_context_position` INTEGER NOT NULL, `clip_context_featured` INTEGER NOT NULL, `clip_context_followees` INTEGER NOT NULL, `clip_context_search` INTEGER NOT NULL, `clip_context_uploads_user_id` TEXT NOT NULL, `clip_context_likes_user_id` TEXT NOT NULL, PRIMARY KEY(`clip_context_clip_id`, `clip_context_featured`, `clip_context_followees`, `clip_context_search`, `clip_context_uploads_user_id`, `clip_context_likes_user_id`), FOREIGN KEY(`clip_context_clip_id`) REFERENCES `clips`(`clip_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Here position is part of the key, so user U at positions 0 and 5 with the same search
        // flag and follower and followee ids forms two distinct rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_contexts` (`user_context_user_id` TEXT NOT NULL, `user_context_position` INTEGER NOT NULL, `user_context_search` INTEGER NOT NULL, `user_context_followers_user_id` TEXT NOT NULL, `user_context_followees_user_id` TEXT NOT NULL, PRIMARY KEY(`user_context_user_id`, `user_context_position`, `user_context_search`, `user_context_followers_user_id`, `user_context_followees_user_id`), FOREIGN KEY(`user_context_user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Each comment references both its author in users and its clip in clips; both constraints
        // are checked on insert once onOpen has enabled foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`comment_id` TEXT NOT NULL, `comment_clip_id` TEXT NOT NULL, `comment_author_id` TEXT NOT NULL, `comment_text` TEXT NOT NULL, `comment_date_created` INTEGER NOT NULL, `comment_position` INTEGER NOT NULL, `comment_local` INTEGER NOT NULL, PRIMARY KEY(`comment_id`), FOREIGN KEY(`comment_author_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`comment_clip_id`) REFERENCES `clips`(`clip_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_comments_comment_author_id` ON `comments` (`comment_author_id`)");
        _db.execSQL("CREATE  INDEX `index_comments_comment_clip_id` ON `comments` (`comment_clip_id`)");
        // room_master_table holds Room's own bookkeeping; the row written next stores the schema
        // identity hash that RoomOpenHelper reads back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a61f20eafa306266222ff2794797c1a9\")");
      }

      // Drops the seven entity tables, and with them their indexes, but leaves room_master_table;
      // Room uses this when it rebuilds the schema instead of migrating, and createAllTables then
      // rewrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `debugValues`");
        _db.execSQL("DROP TABLE IF EXISTS `clips`");
        _db.execSQL("DROP TABLE IF EXISTS `clip_contexts`");
        _db.execSQL("DROP TABLE IF EXISTS `user_contexts`");
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
      }

      // Runs after createAllTables on a brand-new file and only forwards the event to builder
      // callbacks in registration order; a null list means there are none to notify.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the live connection on the database object before the tracker or any callback
        // uses it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking for the tables listed in createInvalidationTracker before user
        // callbacks run, so they see tracking already in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text-search sync triggers before any migration step runs, so migrations alter
      // tables without stale triggers attached.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations on an existing file. For each of the seven tables it builds the
      // layout the entities expect, reads the real one with TableInfo.read, and throws
      // IllegalStateException showing both on any difference. Tables are checked in
      // createAllTables order, so the first mismatch stops the rest and the database is not
      // opened.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(5);
        // The third argument is the NOT NULL flag; the last is the column's position in the
        // primary key, counting from 1, with 0 for columns outside the key.
        _columnsUsers.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsUsers.put("user_username", new TableInfo.Column("user_username", "TEXT", true, 0));
        _columnsUsers.put("user_photo_url", new TableInfo.Column("user_photo_url", "TEXT", true, 0));
        _columnsUsers.put("user_following_state", new TableInfo.Column("user_following_state", "TEXT", true, 0));
        _columnsUsers.put("user_status", new TableInfo.Column("user_status", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // TableInfo equality covers name, columns, foreign keys and indexes, so an extra column, a
        // changed type or a lost foreign key all count as a mismatch.
        if (! _infoUsers.equals(_existingUsers)) {
          // The message names the entity class and prints the expected layout before the found
          // one, which shows exactly which column or key a migration got wrong.
          throw new IllegalStateException("Migration didn't properly handle users(com.evtetra.tunemoji.data.database.entities.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsProfiles = new HashMap<String, TableInfo.Column>(7);
        _columnsProfiles.put("profile_user_id", new TableInfo.Column("profile_user_id", "TEXT", true, 1));
        _columnsProfiles.put("profile_followee_count", new TableInfo.Column("profile_followee_count", "INTEGER", true, 0));
        _columnsProfiles.put("profile_follower_count", new TableInfo.Column("profile_follower_count", "INTEGER", true, 0));
        _columnsProfiles.put("profile_post_count", new TableInfo.Column("profile_post_count", "INTEGER", true, 0));
        _columnsProfiles.put("profile_send_count", new TableInfo.Column("profile_send_count", "INTEGER", true, 0));
        _columnsProfiles.put("profile_view_count", new TableInfo.Column("profile_view_count", "INTEGER", true, 0));
        _columnsProfiles.put("profile_bio", new TableInfo.Column("profile_bio", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfiles = new TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
        final TableInfo _existingProfiles = TableInfo.read(_db, "profiles");
        if (! _infoProfiles.equals(_existingProfiles)) {
          throw new IllegalStateException("Migration didn't properly handle profiles(com.evtetra.tunemoji.data.database.entities.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfiles + "\n"
                  + " Found:\n" + _existingProfiles);
        }
        final HashMap<String, TableInfo.Column> _columnsDebugValues = new HashMap<String, TableInfo.Column>(5);
        // These four columns pass false for notNull because the CREATE statement leaves them
        // nullable; id is the sole key column, at position 1.
        _columnsDebugValues.put("environment", new TableInfo.Column("environment", "TEXT", false, 0));
        _columnsDebugValues.put("bucket", new TableInfo.Column("bucket", "INTEGER", false, 0));
        _columnsDebugValues.put("localeCode", new TableInfo.Column("localeCode", "TEXT", false, 0));
        _columnsDebugValues.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", false, 0));
        _columnsDebugValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDebugValues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDebugValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDebugValues = new TableInfo("debugValues", _columnsDebugValues, _foreignKeysDebugValues, _indicesDebugValues);
        final TableInfo _existingDebugValues = TableInfo.read(_db, "debugValues");
        if (! _infoDebugValues.equals(_existingDebugValues)) {
          throw new IllegalStateException("Migration didn't properly handle debugValues(com.evtetra.tunemoji.room.debug.DebugValuesEntity).\n"
                  + " Expected:\n" + _infoDebugValues + "\n"
                  + " Found:\n" + _existingDebugValues);
        }
        final HashMap<String, TableInfo.Column> _columnsClips = new HashMap<String, TableInfo.Column>(15);
        _columnsClips.put("clip_id", new TableInfo.Column("clip_id", "TEXT", true, 1));
        _columnsClips.put("clip_author_id", new TableInfo.Column("clip_author_id", "TEXT", true, 0));
        _columnsClips.put("clip_caption", new TableInfo.Column("clip_caption", "TEXT", true, 0));
        _columnsClips.put("clip_thumbnail_url", new TableInfo.Column("clip_thumbnail_url", "TEXT", true, 0));
        _columnsClips.put("clip_video_url", new TableInfo.Column("clip_video_url", "TEXT", true, 0));
        _columnsClips.put("clip_width", new TableInfo.Column("clip_width", "INTEGER", true, 0));
        _columnsClips.put("clip_height", new TableInfo.Column("clip_height", "INTEGER", true, 0));
        _columnsClips.put("clip_tags", new TableInfo.Column("clip_tags", "TEXT", true, 0));
        _columnsClips.put("clip_view_count", new TableInfo.Column("clip_view_count", "INTEGER", true, 0));
        _columnsClips.put("clip_send_count", new TableInfo.Column("clip_send_count", "INTEGER", true, 0));
        _columnsClips.put("clip_like_count", new TableInfo.Column("clip_like_count", "INTEGER", true, 0));
        _columnsClips.put("clip_comment_count", new TableInfo.Column("clip_comment_count", "INTEGER", true, 0));
        _columnsClips.put("clip_rights_holder", new TableInfo.Column("clip_rights_holder", "TEXT", true, 0));
        _columnsClips.put("clip_date_created", new TableInfo.Column("clip_date_created", "INTEGER", true, 0));
        _columnsClips.put("clip_like_state", new TableInfo.Column("clip_like_state", "TEXT", true, 0));
        // Expected clips carries exactly one foreign key and one index, mirroring its REFERENCES
        // clause and index_clips_clip_author_id; a migration that omits either fails the
        // comparison below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClips = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysClips.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("clip_author_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesClips = new HashSet<TableInfo.Index>(1);
        _indicesClips.add(new TableInfo.Index("index_clips_clip_author_id", false, Arrays.asList("clip_author_id")));
        final TableInfo _infoClips = new TableInfo("clips", _columnsClips, _foreignKeysClips, _indicesClips);
        final TableInfo _existingClips = TableInfo.read(_db, "clips");
        if (! _infoClips.equals(_existingClips)) {
          throw new IllegalStateException("Migration didn't properly handle clips(com.evtetra.tunemoji.data.database.entities.ClipEntity).\n"
                  + " Expected:\n" + _infoClips + "\n"
                  + " Found:\n" + _existingClips);
        }
        final HashMap<String, TableInfo.Column> _columnsClipContexts = new HashMap<String, TableInfo.Column>(7);
        _columnsClipContexts.put("clip_context_clip_id", new TableInfo.Column("clip_context_clip_id", "TEXT", true, 1));
        _columnsClipContexts.put("clip_context_position", new TableInfo.Column("clip_context_position", "INTEGER", true, 0));
        // Key positions follow the PRIMARY KEY clause order: clip id is 1, then featured 2 through
        // likes user 6, while clip_context_position stays 0 because it is not in the key.
        _columnsClipContexts.put("clip_context_featured", new TableInfo.Column("clip_context_featured", "INTEGER", true, 2));
        _columnsClipContexts.put("clip_context_followees", new TableInfo.Column("clip_context_followees", "INTEGER", true, 3));
        _columnsClipContexts.put("clip_context_search", new TableInfo.Column("clip_context_search", "INTEGER", true, 4));
        _columnsClipContexts.put("clip_context_uploads_user_id", new TableInfo.Column("clip_context_uploads_user_id", "TEXT", true, 5));
        _columnsClipContexts.put("clip_context_likes_user_id", new TableInfo.Column("clip_context_likes_user_id", "TEXT", true, 6));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClipContexts = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysClipContexts.add(new TableInfo.ForeignKey("clips", "NO ACTION", "NO ACTION", Arrays.asList("clip_context_clip_id"), Arrays.asList("clip_id")));
        final HashSet<TableInfo.Index> _indicesClipContexts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClipContexts = new TableInfo("clip_contexts", _columnsClipContexts, _foreignKeysClipContexts, _indicesClipContexts);
        final TableInfo _existingClipContexts = TableInfo.read(_db, "clip_contexts");
        if (! _infoClipContexts.equals(_existingClipContexts)) {
          throw new IllegalStateException("Migration didn't properly handle clip_contexts(com.evtetra.tunemoji.data.database.entities.ClipContextEntity).\n"
                  + " Expected:\n" + _infoClipContexts + "\n"
                  + " Found:\n" + _existingClipContexts);
        }
        final HashMap<String, TableInfo.Column> _columnsUserContexts = new HashMap<String, TableInfo.Column>(5);
        _columnsUserContexts.put("user_context_user_id", new TableInfo.Column("user_context_user_id", "TEXT", true, 1));
        // Unlike clip_contexts, position is key column 2 here, matching the user_contexts PRIMARY
        // KEY clause, and the remaining key columns shift to 3 through 5.
        _columnsUserContexts.put("user_context_position", new TableInfo.Column("user_context_position", "INTEGER", true, 2));
        _columnsUserContexts.put("user_context_search", new TableInfo.Column("user_context_search", "INTEGER", true, 3));
        _columnsUserContexts.put("user_context_followers_user_id", new TableInfo.Column("user_context_followers_user_id", "TEXT", true, 4));
        _columnsUserContexts.put("user_context_followees_user_id", new TableInfo.Column("user_context_followees_user_id", "TEXT", true, 5));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserContexts = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUserContexts.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("user_context_user_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesUserContexts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserContexts = new TableInfo("user_contexts", _columnsUserContexts, _foreignKeysUserContexts, _indicesUserContexts);
        final TableInfo _existingUserContexts = TableInfo.read(_db, "user_contexts");
        if (! _infoUserContexts.equals(_existingUserContexts)) {
          throw new IllegalStateException("Migration didn't properly handle user_contexts(com.evtetra.tunemoji.data.database.entities.UserContextEntity).\n"
                  + " Expected:\n" + _infoUserContexts + "\n"
                  + " Found:\n" + _existingUserContexts);
        }
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(7);
        _columnsComments.put("comment_id", new TableInfo.Column("comment_id", "TEXT", true, 1));
        _columnsComments.put("comment_clip_id", new TableInfo.Column("comment_clip_id", "TEXT", true, 0));
        _columnsComments.put("comment_author_id", new TableInfo.Column("comment_author_id", "TEXT", true, 0));
        _columnsComments.put("comment_text", new TableInfo.Column("comment_text", "TEXT", true, 0));
        _columnsComments.put("comment_date_created", new TableInfo.Column("comment_date_created", "INTEGER", true, 0));
        _columnsComments.put("comment_position", new TableInfo.Column("comment_position", "INTEGER", true, 0));
        _columnsComments.put("comment_local", new TableInfo.Column("comment_local", "INTEGER", true, 0));
        // Comments expect two foreign keys, to users and to clips, and one index on each
        // referencing column; the sets are unordered, so the order of the add calls does not
        // affect equality.
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysComments.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("comment_author_id"), Arrays.asList("user_id")));
        _foreignKeysComments.add(new TableInfo.ForeignKey("clips", "NO ACTION", "NO ACTION", Arrays.asList("comment_clip_id"), Arrays.asList("clip_id")));
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(2);
        _indicesComments.add(new TableInfo.Index("index_comments_comment_author_id", false, Arrays.asList("comment_author_id")));
        _indicesComments.add(new TableInfo.Index("index_comments_comment_clip_id", false, Arrays.asList("comment_clip_id")));
        final TableInfo _infoComments = new TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "comments");
        if (! _infoComments.equals(_existingComments)) {
          throw new IllegalStateException("Migration didn't properly handle comments(com.evtetra.tunemoji.data.database.entities.CommentEntity).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
      }
    }, "a61f20eafa306266222ff2794797c1a9", "0d348c18a5eeb8c432468305b475a523");
    // Opens the file named in the builder configuration, with the callback above handling its
    // lifecycle; the concrete helper comes from whatever factory that configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observers are notified per table name, so every table that queries read must appear in this
  // list; there are no full-text shadow tables or views, hence the two empty maps.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","profiles","debugValues","clips","clip_contexts","user_contexts","comments");
  }

  // Deletes every row from all seven tables while keeping the schema, indexes and the
  // room_master_table row intact.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, checkpoint and vacuum below all block
    // until done.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // API 21 and later take the deferred-foreign-key path; older versions switch enforcement off
    // entirely for the duration.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      // SQLite ignores a foreign_keys change inside an open transaction, so on older versions it
      // is switched off before beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring moves constraint checks to commit time, so the deletes below may run in any
        // order: with all seven tables empty at commit, no reference is left dangling.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `profiles`");
      _db.execSQL("DELETE FROM `debugValues`");
      _db.execSQL("DELETE FROM `clip_contexts`");
      _db.execSQL("DELETE FROM `clips`");
      _db.execSQL("DELETE FROM `user_contexts`");
      _db.execSQL("DELETE FROM `comments`");
      // Marks success only after every DELETE has completed; an exception skips this, and
      // endTransaction then rolls all the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, closing the transaction and, on older versions, restoring the
      // enforcement that onOpen turned on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies logged pages into the main file; the returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds one
      // open; otherwise it rebuilds the file to release the space the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves every call after the first, and the second
  // check under the lock stops two threads that both saw null from building two instances.
  @Override
  public DebugValuesDao debugValues() {
    if (_debugValuesDao != null) {
      return _debugValuesDao;
    } else {
      synchronized(this) {
        if(_debugValuesDao == null) {
          _debugValuesDao = new DebugValuesDao_Impl(this);
        }
        return _debugValuesDao;
      }
    }
  }

  // Returns the single UsersDao_Impl bound to this database, building it on the first call with
  // the same double-checked scheme.
  @Override
  public UsersDao users() {
    if (_usersDao != null) {
      return _usersDao;
    } else {
      synchronized(this) {
        if(_usersDao == null) {
          _usersDao = new UsersDao_Impl(this);
        }
        return _usersDao;
      }
    }
  }

  // Same lazy single-instance scheme for clips; the lock is the database object shared by all four
  // accessors, so first calls to different DAOs briefly wait on each other.
  @Override
  public ClipsDao clips() {
    if (_clipsDao != null) {
      return _clipsDao;
    } else {
      synchronized(this) {
        if(_clipsDao == null) {
          _clipsDao = new ClipsDao_Impl(this);
        }
        return _clipsDao;
      }
    }
  }

  // Same scheme for comments; once the field is set, later calls return it without taking the
  // lock.
  @Override
  public CommentsDao commentsDao() {
    if (_commentsDao != null) {
      return _commentsDao;
    } else {
      synchronized(this) {
        if(_commentsDao == null) {
          _commentsDao = new CommentsDao_Impl(this);
        }
        return _commentsDao;
      }
    }
  }
}

/*
 * Persists clip rows, list-membership rows in clip_contexts, and like state and counts in a SQLite
 * database through Room, and reads clips back joined with their author rows. Writes go either
 * through two insertion adapters that use INSERT OR REPLACE or through pooled single-statement
 * updates and deletes, and each write opens its own transaction on the shared RoomDatabase handle.
 * The multi-step operations inherited from ClipsDao run inside one such transaction. Reads resolve
 * columns by name and assemble FullClipEntity or FullClipContextEntity objects, and one Converters
 * instance translates dates and enums in both directions. List reads page through
 * LimitOffsetDataSource ordered by position, while single-clip reads come as a plain value, a
 * Flowable or a LiveData.
 */
package com.evtetra.tunemoji.data.database.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evtetra.tunemoji.data.database.Converters;
import com.evtetra.tunemoji.data.database.entities.ClipContextEntity;
import com.evtetra.tunemoji.data.database.entities.ClipEntity;
import com.evtetra.tunemoji.data.database.entities.DatabaseFollowingState;
import com.evtetra.tunemoji.data.database.entities.DatabaseLikeState;
import com.evtetra.tunemoji.data.database.entities.DatabaseUserStatus;
import com.evtetra.tunemoji.data.database.entities.UserEntity;
import com.evtetra.tunemoji.data.database.entities.virtual.FullClipContextEntity;
import com.evtetra.tunemoji.data.database.entities.virtual.FullClipEntity;
import com.evtetra.tunemoji.model.Clip;
import com.evtetra.tunemoji.model.PageRequest;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Supplies bodies for the abstract queries and writes declared on ClipsDao. The base-class methods
 * that have their own bodies are overridden only to run them inside a transaction. All state is
 * final and set in the constructor, so one instance can serve repeated calls. The pooled
 * statements are acquired and released per call instead of being held.
 */
@SuppressWarnings("unchecked")
public final class ClipsDao_Impl extends ClipsDao {
  /**
   * Shared by every bind and every row conversion in the class. It turns a Date into a Long column
   * value and back, and turns the like-state, following-state and user-status enums into String
   * column values and back. Whenever a converter hands back null while binding, the column
   * receives SQL NULL instead.
   */
  private final Converters __converters = new Converters();

  /**
   * The single database handle used by this class. Transactions begin and end on it, both adapters
   * and all pooled statements compile against it, and its invalidation tracker decides when the
   * paged sources, the Flowable and the LiveData re-run their queries.
   */
  private final RoomDatabase __db;

  /**
   * Holds one reusable compiled INSERT OR REPLACE for the clips table. Its bind method fills all
   * fifteen placeholders from a ClipEntity, in the column order written in createQuery.
   */
  private final EntityInsertionAdapter<ClipEntity> __insertionAdapterOfClipEntity;

  /**
   * Holds the compiled INSERT OR REPLACE for clip_contexts. Each row it writes places one clip at
   * a position, with three list flags and two optional user IDs, so one clip can have several
   * context rows.
   */
  private final EntityInsertionAdapter<ClipContextEntity> __insertionAdapterOfClipContextEntity;

  /**
   * Holds the pooled single-row delete from clips keyed by clip id. Both deleteClip and
   * deleteClipEntity acquire this same statement, so the two methods have identical effects.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteClip;

  /**
   * Holds the pooled delete of context rows whose three flags all equal the bound values. A row
   * matches only when all three flags are equal to the bound values.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteClipContexts;

  /**
   * Holds the pooled delete of every context row for one clip id, whatever its flags or user IDs.
   * Both deleteAllClipContexts and deleteClipOrderEntity acquire it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllClipContexts;

  /**
   * Holds a parameterless delete with the featured flag fixed at 1 in the SQL. Rows that also
   * carry the followees or search flag are removed too, unlike the exact three-flag match in
   * deleteClipContexts.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeaturedClips;

  /**
   * Holds a parameterless delete with the followees flag fixed at 1. Context rows marked only
   * featured or only search are left in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFollowingClips;

  /**
   * Holds the pooled delete of the context rows tied to one uploader's user id. It is bound once
   * per call to deleteAllUserClips.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserClips;

  /**
   * Holds the pooled delete of the context rows tied to one liking user's id. It is bound once per
   * call to deleteAllUserLikes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserLikes;

  /**
   * Holds the pooled delete that needs both a clip id and a liking user id to match. It removes
   * one user's like entry for a single clip and leaves that clip's other contexts in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLikeClipOrderEntity;

  /**
   * Holds the pooled update that rewrites only the like-state column of one clip row. The counts
   * and the other columns stay as they are.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLikeState;

  /**
   * Holds the pooled update that adds one to the stored like count inside SQL. No value is read
   * back into Java first.
   */
  private final SharedSQLiteStatement __preparedStmtOfIncLikeCount;

  /**
   * Holds the pooled update that subtracts one from the stored like count. It is the counterpart
   * of the increment statement above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDecLikeCount;

  /**
   * Stores the handle and builds the two adapters and the eleven pooled statements. Each object
   * here only supplies SQL text and binding code, and Room compiles a statement from createQuery
   * when it is first acquired, so the constructor itself runs nothing against the database.
   */
  public ClipsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClipEntity = new EntityInsertionAdapter<ClipEntity>(__db) {
      @Override
      public String createQuery() {
        // When a new row collides with an existing one on a uniqueness constraint, SQLite deletes
        // the old row and inserts the new one instead of failing. Saving a clip that is already
        // stored therefore overwrites all fifteen columns. The order of the column list fixes the
        // placeholder numbers that bind uses.
        return "INSERT OR REPLACE INTO `clips`(`clip_id`,`clip_author_id`,`clip_caption`,`clip_thumbnail_url`,`clip_video_url`,`clip_width`,`clip_height`,`clip_tags`,`clip_view_count`,`clip_send_count`,`clip_like_count`,`clip_comment_count`,`clip_rights_holder`,`clip_date_created`,`clip_like_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClipEntity value) {
        // Placeholder numbers start at 1 and must follow the column list above. Each nullable
        // String property gets an explicit bindNull, because a null reference passed to bindString
        // would not bind as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthorId());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaption());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailUrl());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoUrl());
        }
        // Width, height and the four counts are read through primitive getters, so they never
        // arrive as null and are bound directly as integers.
        stmt.bindLong(6, value.getWidth());
        stmt.bindLong(7, value.getHeight());
        if (value.getTags() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTags());
        }
        stmt.bindLong(9, value.getViewCount());
        stmt.bindLong(10, value.getSendCount());
        stmt.bindLong(11, value.getLikeCount());
        stmt.bindLong(12, value.getCommentCount());
        if (value.getRightsHolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRightsHolder());
        }
        // The creation date goes through the converter to a Long. If the converter returns null,
        // for example for a missing date, column 14 is stored as NULL instead of a number.
        final Long _tmp;
        _tmp = __converters.fromDate(value.getDateCreated());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        // The like-state enum is stored as the String the converter produces. A null result leaves
        // column 15 NULL, and the read paths later hand that NULL back to toLikeState.
        final String _tmp_1;
        _tmp_1 = __converters.fromLikeState(value.getLikeState());
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfClipContextEntity = new EntityInsertionAdapter<ClipContextEntity>(__db) {
      @Override
      public String createQuery() {
        // As with clips, a conflicting context row is replaced rather than rejected. The seven
        // placeholders follow the column order listed here, from clip id through the liking user's
        // id.
        return "INSERT OR REPLACE INTO `clip_contexts`(`clip_context_clip_id`,`clip_context_position`,`clip_context_featured`,`clip_context_followees`,`clip_context_search`,`clip_context_uploads_user_id`,`clip_context_likes_user_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClipContextEntity value) {
        if (value.getClipId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipId());
        }
        // The position is what the list queries sort by, so it is what decides where this clip
        // shows up within a list.
        stmt.bindLong(2, value.getPosition());
        final int _tmp;
        // Each flag is stored as an integer. For example, featured true with followees false and
        // search false binds 1, 0, 0 into columns 3 to 5, and the delete and query methods later
        // compare against those same 1 and 0 values.
        _tmp = value.getFeatured() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFollowees() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSearch() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        // Either user id may be absent. An absent one becomes NULL, and such a row can never match
        // the user-scoped queries and deletes, because equality with NULL is never true in SQL.
        if (value.getUploadsUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUploadsUserId());
        }
        if (value.getLikesUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLikesUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteClip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the clips row only. Context rows that point at the same clip id are cleared by
        // separate statements, such as the delete by clip id.
        final String _query = "DELETE FROM clips WHERE clip_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteClipContexts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three flags are bound, so only exact combinations are removed. Calling with true,
        // false, false deletes rows stored as 1, 0, 0 and keeps a row stored as 1, 0, 1.
        final String _query = "DELETE FROM clip_contexts WHERE clip_context_featured = ? AND clip_context_followees = ? AND clip_context_search = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllClipContexts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the clip id alone, so it removes the clip from every list it appears in.
        final String _query = "DELETE FROM clip_contexts WHERE clip_context_clip_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFeaturedClips = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The literal 1 sits in the SQL, so this statement takes no arguments and is executed
        // without any bind step.
        final String _query = "DELETE FROM clip_contexts WHERE clip_context_featured = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFollowingClips = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // It takes no arguments, like the featured delete, and it also removes rows that carry
        // other flags alongside followees.
        final String _query = "DELETE FROM clip_contexts WHERE clip_context_followees = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUserClips = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Scoped to one uploader. Binding NULL makes the comparison unknown for every row, so
        // nothing is deleted.
        final String _query = "DELETE FROM clip_contexts WHERE clip_context_uploads_user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUserLikes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Scoped to one liking user, and it is used to clear that user's whole like list in one
        // statement.
        final String _query = "DELETE FROM clip_contexts WHERE clip_context_likes_user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLikeClipOrderEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The clip id takes placeholder 1 and the user id takes placeholder 2. The method that
        // binds this statement must follow that order, even though its own parameters are declared
        // the other way round.
        final String _query = "DELETE FROM clip_contexts WHERE clip_context_clip_id = ? AND clip_context_likes_user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikeState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new state takes placeholder 1 and the clip id takes placeholder 2. If no clips row
        // has the given id, the update changes nothing and no error is raised.
        final String _query = "UPDATE clips SET clip_like_state = ? WHERE clip_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncLikeCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQLite in one statement, so concurrent callers cannot lose
        // an update between a read and a write. An unknown clip id affects no rows.
        final String _query = "UPDATE clips SET clip_like_count = clip_like_count + 1 WHERE clip_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDecLikeCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subtraction has no lower bound in this SQL, so calling it on a stored count of 0
        // leaves -1 in the row.
        final String _query = "UPDATE clips SET clip_like_count = clip_like_count - 1 WHERE clip_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertClips(ClipEntity... clipEntities) {
    // The whole varargs batch goes into one transaction, so either every entity is written or none
    // is. An empty array opens and commits a transaction that writes nothing.
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement once, binds and executes it for each entity in
      // array order, then releases it. A later entity with the same key replaces an earlier one
      // from the same batch.
      __insertionAdapterOfClipEntity.insert(clipEntities);
      // Marking success must come last inside the try block. If insert throws, this line is
      // skipped, and endTransaction then rolls back every row written so far in the batch.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed on both the success and the
      // failure path. On failure the rows written so far are rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertClipContexts(ClipContextEntity... orders) {
    // Uses the same one-transaction pattern for context rows given as varargs. Several rows for
    // the same clip with different positions or flags can be inserted in a single call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClipContextEntity.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertClipEntities(List<ClipEntity> clipEntities) {
    // Takes a List instead of an array. The adapter walks it in iteration order inside one
    // transaction, and an empty list writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClipEntity.insert(clipEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertClipContextEntities(List<ClipContextEntity> orders) {
    // Takes the context rows as a List and commits them all together or rolls them all back.
    // Callers building a page of list entries can hand over the page in one call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClipContextEntity.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFeaturedClips(List<Clip> clips, boolean clear) {
    // Adds a transaction around the body that ClipsDao implements for this operation. Every
    // statement that body issues then commits or rolls back as one unit, so a reader never sees a
    // half-cleared or half-filled list.
    __db.beginTransaction();
    try {
      // The inherited body runs on the calling thread inside the open transaction. Any of this
      // class's write methods it calls start nested transactions, and an exception anywhere skips
      // the success mark below, so all of its writes are discarded together.
      super.insertFeaturedClips(clips, clear);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFollowingClips(PageRequest pageRequest, List<Clip> clips, boolean clear) {
    // Wraps the inherited handling of a page of clips for the followees list in one transaction,
    // so the page request, the clips and the clear flag are applied together or not at all.
    __db.beginTransaction();
    try {
      super.insertFollowingClips(pageRequest, clips, clear);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserClips(PageRequest pageRequest, List<Clip> clips, String userId,
      boolean clear) {
    // Wraps the inherited handling of one uploader's page of clips in a transaction. The user id
    // is passed through to the base class untouched.
    __db.beginTransaction();
    try {
      super.insertUserClips(pageRequest, clips, userId, clear);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void like(String clipId, String userId) {
    // Runs the inherited like body as one transaction. Any like-state, like-count and like-list
    // writes it makes therefore succeed or fail together.
    __db.beginTransaction();
    try {
      super.like(clipId, userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void unlike(String clipId, String userId) {
    // Runs the inherited unlike body atomically in the same way as like, so none of its writes are
    // kept if a later step throws.
    __db.beginTransaction();
    try {
      super.unlike(clipId, userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClip(String clipId) {
    // The statement is acquired before the transaction starts and released only after the
    // transaction ends. Doing the release in finally returns it to the pool even when execution
    // throws, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClip.acquire();
    __db.beginTransaction();
    try {
      // A null id is bound as NULL. Because clip_id = NULL is never true in SQL, that call deletes
      // nothing and does not fail.
      if (clipId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clipId);
      }
      // executeUpdateDelete returns the number of rows affected, but the count is not used here,
      // so callers cannot tell whether the clip existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClip.release(_stmt);
    }
  }

  @Override
  public void deleteClipContexts(boolean featured, boolean followees, boolean search) {
    // Acquires the three-flag delete. Deleting an exact flag combination lets a caller clear one
    // list, such as search results, without touching rows that belong to other combinations.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClipContexts.acquire();
    __db.beginTransaction();
    try {
      // The flags are bound in the order featured, followees, search, matching the placeholders in
      // the SQL. Swapping two of them would clear a different list.
      int _argIndex = 1;
      final int _tmp;
      _tmp = featured ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      final int _tmp_1;
      _tmp_1 = followees ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_1);
      _argIndex = 3;
      final int _tmp_2;
      _tmp_2 = search ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_2);
      // This runs inside the transaction, so if it fails the endTransaction call in finally rolls
      // it back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClipContexts.release(_stmt);
    }
  }

  @Override
  public void deleteAllClipContexts(String clipId) {
    // Clears every list entry for one clip id. A null id matches no rows, for the same
    // NULL-comparison reason as in deleteClip.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllClipContexts.acquire();
    __db.beginTransaction();
    try {
      if (clipId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clipId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllClipContexts.release(_stmt);
    }
  }

  @Override
  public void deleteAllFeaturedClips() {
    // Nothing needs binding, so the statement is executed straight after the transaction begins.
    // It removes every row with the featured flag set.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFeaturedClips.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFeaturedClips.release(_stmt);
    }
  }

  @Override
  public void deleteAllFollowingClips() {
    // This is the followees counterpart of the featured clear and has the same acquire, execute,
    // commit and release order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFollowingClips.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFollowingClips.release(_stmt);
    }
  }

  @Override
  public void deleteAllUserClips(String uploadsUserId) {
    // Removes every list entry tied to the given uploader in one statement. Rows tied to other
    // uploaders, or to likes, stay.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUserClips.acquire();
    __db.beginTransaction();
    try {
      if (uploadsUserId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, uploadsUserId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUserClips.release(_stmt);
    }
  }

  @Override
  public void deleteAllUserLikes(String likesUserId) {
    // Removes the like-list entries for the given user id. The clips rows and their like counts
    // are not touched by this statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUserLikes.acquire();
    __db.beginTransaction();
    try {
      if (likesUserId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, likesUserId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUserLikes.release(_stmt);
    }
  }

  @Override
  public void deleteClipEntity(String clipId) {
    // Acquires the same pooled statement as deleteClip and runs the same steps, so the two methods
    // can be used interchangeably.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClip.acquire();
    __db.beginTransaction();
    try {
      if (clipId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clipId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClip.release(_stmt);
    }
  }

  @Override
  public void deleteClipOrderEntity(String clipId) {
    // Shares the by-clip-id statement with deleteAllClipContexts and removes every context row for
    // the clip, not only its ordering in one list.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllClipContexts.acquire();
    __db.beginTransaction();
    try {
      if (clipId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clipId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllClipContexts.release(_stmt);
    }
  }

  @Override
  public void deleteLikeClipOrderEntity(String likesUserId, String clipId) {
    // The parameters arrive as likesUserId then clipId, but the SQL expects the clip id first.
    // Binding by explicit index keeps each value on the right placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLikeClipOrderEntity.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Placeholder 1 gets the clip id. If either value is null, the equality fails for every row,
      // so nothing is deleted.
      if (clipId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, clipId);
      }
      _argIndex = 2;
      if (likesUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, likesUserId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLikeClipOrderEntity.release(_stmt);
    }
  }

  @Override
  public void updateLikeState(String clipId, DatabaseLikeState likeState) {
    // Writes only the like-state column. The count is changed separately through incLikeCount and
    // decLikeCount, so the state and the count stay consistent only if the caller changes both.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      // The enum is converted before binding, and a null from the converter leaves the column
      // NULL. When read back, that NULL is passed to toLikeState, so a round trip with a null
      // result depends on that converter.
      _tmp = __converters.fromLikeState(likeState);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (clipId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, clipId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikeState.release(_stmt);
    }
  }

  @Override
  public void incLikeCount(String clipId) {
    // Adds one to the like count of a single clip. A missing or null id updates no row and reports
    // nothing to the caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncLikeCount.acquire();
    __db.beginTransaction();
    try {
      if (clipId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clipId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncLikeCount.release(_stmt);
    }
  }

  @Override
  public void decLikeCount(String clipId) {
    // Subtracts one from the like count without checking the current value. For example, a stored
    // count of 1 becomes 0, and a count of 0 becomes -1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecLikeCount.acquire();
    __db.beginTransaction();
    try {
      if (clipId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clipId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecLikeCount.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, FullClipContextEntity> getClips(boolean featured,
      boolean followees, boolean search) {
    // Inner joins keep only clips that have both an author row in users and at least one matching
    // context row. The flag filter requires all three flags to equal the arguments, and rows are
    // returned in ascending position order.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS cc ON cc.clip_context_clip_id = c.clip_id WHERE cc.clip_context_featured = ? AND cc.clip_context_followees = ? AND cc.clip_context_search = ? ORDER BY cc.clip_context_position";
    // Reserves a pooled query with room for three arguments. It is bound once here and then shared
    // by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp;
    _tmp = featured ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = followees ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    final int _tmp_2;
    _tmp_2 = search ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    // Paging calls create again after each invalidation to get a fresh source. Every source reuses
    // the statement bound above, so the flag values are fixed for the life of the factory.
    return new DataSource.Factory<Integer, FullClipContextEntity>() {
      @Override
      public LimitOffsetDataSource<FullClipContextEntity> create() {
        // The boolean is the inTransaction flag, here false. The three table names are watched, so
        // a write to clips, users or clip_contexts invalidates the source. It counts rows by
        // wrapping the query and loads windows of it with LIMIT and OFFSET.
        return new LimitOffsetDataSource<FullClipContextEntity>(__db, _statement, false, "clips","users","clip_contexts") {
          @Override
          protected List<FullClipContextEntity> convertRows(Cursor cursor) {
            // Columns are looked up by name, and a name that is absent makes getColumnIndexOrThrow
            // throw. The table prefixes on every column, such as clip_id, user_id and
            // clip_context_clip_id, keep the names distinct in a SELECT * across three tables.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_id");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_author_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(cursor, "clip_caption");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_thumbnail_url");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_video_url");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "clip_width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "clip_height");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "clip_tags");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_view_count");
            final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_send_count");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_count");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_comment_count");
            final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(cursor, "clip_rights_holder");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "clip_date_created");
            final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_state");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "user_username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo_url");
            final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(cursor, "user_following_state");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_clip_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_position");
            final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_featured");
            final int _cursorIndexOfFollowees = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_followees");
            final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_search");
            final int _cursorIndexOfUploadsUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_uploads_user_id");
            final int _cursorIndexOfLikesUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_likes_user_id");
            // The list is presized to the window's row count, so adding items does not grow the
            // backing array.
            final List<FullClipContextEntity> _result = new ArrayList<FullClipContextEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ClipEntity _item;
              // The clip part is built when at least one of its fifteen columns is not NULL, and
              // it is left null only when all fifteen are NULL. For example, a row with only
              // clip_id set still yields a ClipEntity, with the NULL string columns read as null.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfAuthorId) && cursor.isNull(_cursorIndexOfCaption) && cursor.isNull(_cursorIndexOfThumbnailUrl) && cursor.isNull(_cursorIndexOfVideoUrl) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfTags) && cursor.isNull(_cursorIndexOfViewCount) && cursor.isNull(_cursorIndexOfSendCount) && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfCommentCount) && cursor.isNull(_cursorIndexOfRightsHolder) && cursor.isNull(_cursorIndexOfDateCreated) && cursor.isNull(_cursorIndexOfLikeState))) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpAuthorId;
                _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpCaption;
                _tmpCaption = cursor.getString(_cursorIndexOfCaption);
                final String _tmpThumbnailUrl;
                _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
                final String _tmpVideoUrl;
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                final String _tmpTags;
                _tmpTags = cursor.getString(_cursorIndexOfTags);
                final int _tmpViewCount;
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
                final int _tmpSendCount;
                _tmpSendCount = cursor.getInt(_cursorIndexOfSendCount);
                final int _tmpLikeCount;
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpCommentCount;
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                final String _tmpRightsHolder;
                _tmpRightsHolder = cursor.getString(_cursorIndexOfRightsHolder);
                final Long _tmp;
                // Only the date column is null-checked before reading, so a NULL date reaches
                // toDate as null instead of a zero timestamp.
                if (cursor.isNull(_cursorIndexOfDateCreated)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfDateCreated);
                }
                final Date _tmpDateCreated;
                _tmpDateCreated = __converters.toDate(_tmp);
                final DatabaseLikeState _tmpLikeState;
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfLikeState);
                _tmpLikeState = __converters.toLikeState(_tmp_1);
                _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
              } else {
                _item = null;
              }
              final UserEntity _item_1;
              // The author part follows the same rule over its five columns, so a UserEntity is
              // built unless every user column in the row is NULL.
              if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfPhotoUrl) && cursor.isNull(_cursorIndexOfFollowingState) && cursor.isNull(_cursorIndexOfStatus))) {
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
                final DatabaseFollowingState _tmpFollowingState;
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfFollowingState);
                _tmpFollowingState = __converters.toFollowingState(_tmp_2);
                final DatabaseUserStatus _tmpStatus;
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = __converters.toUserStatus(_tmp_3);
                _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
              } else {
                _item_1 = null;
              }
              final ClipContextEntity _item_2;
              // The context part is checked over its seven columns in the same way before its
              // flags and user IDs are read.
              if (! (cursor.isNull(_cursorIndexOfClipId) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfFeatured) && cursor.isNull(_cursorIndexOfFollowees) && cursor.isNull(_cursorIndexOfSearch) && cursor.isNull(_cursorIndexOfUploadsUserId) && cursor.isNull(_cursorIndexOfLikesUserId))) {
                final String _tmpClipId;
                _tmpClipId = cursor.getString(_cursorIndexOfClipId);
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpFeatured;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfFeatured);
                // Any nonzero stored value reads as true. For example, 1 becomes true and 0
                // becomes false, matching how the insertion adapter wrote the flags.
                _tmpFeatured = _tmp_4 != 0;
                final boolean _tmpFollowees;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfFollowees);
                _tmpFollowees = _tmp_5 != 0;
                final boolean _tmpSearch;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfSearch);
                _tmpSearch = _tmp_6 != 0;
                final String _tmpUploadsUserId;
                _tmpUploadsUserId = cursor.getString(_cursorIndexOfUploadsUserId);
                final String _tmpLikesUserId;
                _tmpLikesUserId = cursor.getString(_cursorIndexOfLikesUserId);
                _item_2 = new ClipContextEntity(_tmpClipId,_tmpPosition,_tmpFeatured,_tmpFollowees,_tmpSearch,_tmpUploadsUserId,_tmpLikesUserId);
              } else {
                _item_2 = null;
              }
              // The three parts are kept together as one result, and the list order follows the
              // cursor, which is sorted by position.
              _result.add(new FullClipContextEntity(_item,_item_1,_item_2));
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public FullClipEntity getClip(String clipId) {
    // Looks up one clip with its author. The inner join means a clip whose author id matches no
    // users row yields no result row.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id WHERE c.clip_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    // The query runs synchronously on the calling thread. The cursor is used directly and is
    // closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_id");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_author_id");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_caption");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_thumbnail_url");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_video_url");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_height");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_tags");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_view_count");
      final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_send_count");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_like_count");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_comment_count");
      final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_rights_holder");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_date_created");
      final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_like_state");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "user_username");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_photo_url");
      final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_following_state");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
      final FullClipEntity _result;
      // Only the first row is read, and any further rows are ignored. When no row matches, for
      // example for an unknown clip id or a clip without an author row, the method returns null
      // rather than throwing.
      if(_cursor.moveToFirst()) {
        final ClipEntity _item;
        // Uses the same all-NULL rule as the paged reads, so a FullClipEntity may hold a null clip
        // or a null author, and callers must allow for either.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCaption) && _cursor.isNull(_cursorIndexOfThumbnailUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfViewCount) && _cursor.isNull(_cursorIndexOfSendCount) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfCommentCount) && _cursor.isNull(_cursorIndexOfRightsHolder) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfLikeState))) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpAuthorId;
          _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
          final String _tmpCaption;
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          final String _tmpVideoUrl;
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final String _tmpTags;
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
          final int _tmpViewCount;
          _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
          final int _tmpSendCount;
          _tmpSendCount = _cursor.getInt(_cursorIndexOfSendCount);
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          final String _tmpRightsHolder;
          _tmpRightsHolder = _cursor.getString(_cursorIndexOfRightsHolder);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
          }
          final Date _tmpDateCreated;
          _tmpDateCreated = __converters.toDate(_tmp);
          final DatabaseLikeState _tmpLikeState;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfLikeState);
          _tmpLikeState = __converters.toLikeState(_tmp_1);
          _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
        } else {
          _item = null;
        }
        final UserEntity _item_1;
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfFollowingState) && _cursor.isNull(_cursorIndexOfStatus))) {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpPhotoUrl;
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          final DatabaseFollowingState _tmpFollowingState;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfFollowingState);
          _tmpFollowingState = __converters.toFollowingState(_tmp_2);
          final DatabaseUserStatus _tmpStatus;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
          _tmpStatus = __converters.toUserStatus(_tmp_3);
          _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
        } else {
          _item_1 = null;
        }
        // Only clip and author are joined here, so no context data is included in this result.
        _result = new FullClipEntity(_item,_item_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns both resources on every
      // path. The RoomSQLiteQuery must not be used after this release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClipContextEntity> getClipContexts(String clipId) {
    // Lists every context row for one clip across all lists. A null id binds NULL and produces an
    // empty list.
    final String _sql = "SELECT * FROM clip_contexts WHERE clip_context_clip_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_context_clip_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_context_position");
      final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_context_featured");
      final int _cursorIndexOfFollowees = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_context_followees");
      final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_context_search");
      final int _cursorIndexOfUploadsUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_context_uploads_user_id");
      final int _cursorIndexOfLikesUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_context_likes_user_id");
      // Presized to the cursor's row count, and it is returned even when empty, so the caller
      // never receives null from this method.
      final List<ClipContextEntity> _result = new ArrayList<ClipContextEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // This read has no all-NULL check, so every cursor row produces a ClipContextEntity.
        final ClipContextEntity _item;
        final String _tmpClipId;
        _tmpClipId = _cursor.getString(_cursorIndexOfClipId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpFeatured;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFeatured);
        // Flags read back as nonzero-means-true, mirroring the 1 and 0 written by the context
        // adapter.
        _tmpFeatured = _tmp != 0;
        final boolean _tmpFollowees;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFollowees);
        _tmpFollowees = _tmp_1 != 0;
        final boolean _tmpSearch;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSearch);
        _tmpSearch = _tmp_2 != 0;
        final String _tmpUploadsUserId;
        _tmpUploadsUserId = _cursor.getString(_cursorIndexOfUploadsUserId);
        final String _tmpLikesUserId;
        _tmpLikesUserId = _cursor.getString(_cursorIndexOfLikesUserId);
        _item = new ClipContextEntity(_tmpClipId,_tmpPosition,_tmpFeatured,_tmpFollowees,_tmpSearch,_tmpUploadsUserId,_tmpLikesUserId);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite yields them, because this query has no ORDER BY.
      // Callers who need list order should sort by position themselves.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<FullClipEntity> getClipFlowable(String clipId) {
    // Uses the same single-clip join as getClip. Here it is bound once and re-run for each change
    // notification.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id WHERE c.clip_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    // Only clips and users are watched, so a write to either table re-runs the query even if it
    // touched a different clip. Changes to clip_contexts do not trigger it.
    return RxRoom.createFlowable(__db, new String[]{"clips","users"}, new Callable<FullClipEntity>() {
      @Override
      public FullClipEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_id");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_author_id");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_caption");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_thumbnail_url");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_video_url");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_height");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_tags");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_view_count");
          final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_send_count");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_like_count");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_comment_count");
          final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_rights_holder");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_date_created");
          final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_like_state");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "user_username");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_photo_url");
          final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_following_state");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
          final FullClipEntity _result;
          if(_cursor.moveToFirst()) {
            final ClipEntity _item;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCaption) && _cursor.isNull(_cursorIndexOfThumbnailUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfViewCount) && _cursor.isNull(_cursorIndexOfSendCount) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfCommentCount) && _cursor.isNull(_cursorIndexOfRightsHolder) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfLikeState))) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpAuthorId;
              _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
              final String _tmpCaption;
              _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              final String _tmpVideoUrl;
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
              final int _tmpWidth;
              _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
              final int _tmpHeight;
              _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
              final String _tmpTags;
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
              final int _tmpViewCount;
              _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
              final int _tmpSendCount;
              _tmpSendCount = _cursor.getInt(_cursorIndexOfSendCount);
              final int _tmpLikeCount;
              _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
              final String _tmpRightsHolder;
              _tmpRightsHolder = _cursor.getString(_cursorIndexOfRightsHolder);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
              }
              final Date _tmpDateCreated;
              _tmpDateCreated = __converters.toDate(_tmp);
              final DatabaseLikeState _tmpLikeState;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfLikeState);
              _tmpLikeState = __converters.toLikeState(_tmp_1);
              _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
            } else {
              _item = null;
            }
            final UserEntity _item_1;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfFollowingState) && _cursor.isNull(_cursorIndexOfStatus))) {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpPhotoUrl;
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
              final DatabaseFollowingState _tmpFollowingState;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfFollowingState);
              _tmpFollowingState = __converters.toFollowingState(_tmp_2);
              final DatabaseUserStatus _tmpStatus;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
              _tmpStatus = __converters.toUserStatus(_tmp_3);
              _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
            } else {
              _item_1 = null;
            }
            _result = new FullClipEntity(_item,_item_1);
          } else {
            _result = null;
          }
          // A missing clip or missing author gives null here. Room wraps this call in a Maybe, and
          // RxJava 2 streams cannot carry null, so that run emits nothing instead of failing.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement has to outlive many runs of call. It is released only when this callable is
      // finalized, that is, after the Flowable and everything holding it have been
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<FullClipEntity> observeClip(String clipId) {
    // Uses the same single-clip join bound for a LiveData. Like the Flowable, it is bound once up
    // front.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id WHERE c.clip_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    // The invalidation tracker re-runs the callable when clips or users change while the LiveData
    // has active observers. A clip_contexts write does not refresh it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"clips","users"}, new Callable<FullClipEntity>() {
      @Override
      public FullClipEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_id");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_author_id");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_caption");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_thumbnail_url");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_video_url");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_height");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_tags");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_view_count");
          final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_send_count");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_like_count");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_comment_count");
          final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_rights_holder");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_date_created");
          final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_like_state");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "user_username");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_photo_url");
          final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_following_state");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
          final FullClipEntity _result;
          if(_cursor.moveToFirst()) {
            final ClipEntity _item;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCaption) && _cursor.isNull(_cursorIndexOfThumbnailUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfViewCount) && _cursor.isNull(_cursorIndexOfSendCount) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfCommentCount) && _cursor.isNull(_cursorIndexOfRightsHolder) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfLikeState))) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpAuthorId;
              _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
              final String _tmpCaption;
              _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              final String _tmpVideoUrl;
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
              final int _tmpWidth;
              _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
              final int _tmpHeight;
              _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
              final String _tmpTags;
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
              final int _tmpViewCount;
              _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
              final int _tmpSendCount;
              _tmpSendCount = _cursor.getInt(_cursorIndexOfSendCount);
              final int _tmpLikeCount;
              _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
              final int _tmpCommentCount;
              _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
              final String _tmpRightsHolder;
              _tmpRightsHolder = _cursor.getString(_cursorIndexOfRightsHolder);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
              }
              final Date _tmpDateCreated;
              _tmpDateCreated = __converters.toDate(_tmp);
              final DatabaseLikeState _tmpLikeState;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfLikeState);
              _tmpLikeState = __converters.toLikeState(_tmp_1);
              _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
            } else {
              _item = null;
            }
            final UserEntity _item_1;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfFollowingState) && _cursor.isNull(_cursorIndexOfStatus))) {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpPhotoUrl;
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
              final DatabaseFollowingState _tmpFollowingState;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfFollowingState);
              _tmpFollowingState = __converters.toFollowingState(_tmp_2);
              final DatabaseUserStatus _tmpStatus;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
              _tmpStatus = __converters.toUserStatus(_tmp_3);
              _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
            } else {
              _item_1 = null;
            }
            _result = new FullClipEntity(_item,_item_1);
          } else {
            _result = null;
          }
          // A null result is posted as a null LiveData value, so observers must handle null for a
          // missing clip or author.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement stays alive as long as the LiveData may re-query, and it is released
      // only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, FullClipContextEntity> getFeaturedClips() {
    // Requires only the featured flag. For example, a context row stored as 1, 0, 1 appears here,
    // but it does not appear in getClips(true, false, false), which needs an exact match on all
    // three flags.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_featured = 1 ORDER BY co.clip_context_position";
    // The filter is a literal in the SQL, so the query reserves zero arguments and has nothing to
    // bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, FullClipContextEntity>() {
      @Override
      public LimitOffsetDataSource<FullClipContextEntity> create() {
        // Watches the same three tables as getClips, so inserting or clearing featured context
        // rows refreshes the list.
        return new LimitOffsetDataSource<FullClipContextEntity>(__db, _statement, false, "clips","users","clip_contexts") {
          @Override
          protected List<FullClipContextEntity> convertRows(Cursor cursor) {
            // The columns are resolved by name, the same way as in getClips. The alias co in the
            // SQL does not change the column names in the result, which keep their prefixes.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_id");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_author_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(cursor, "clip_caption");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_thumbnail_url");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_video_url");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "clip_width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "clip_height");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "clip_tags");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_view_count");
            final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_send_count");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_count");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_comment_count");
            final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(cursor, "clip_rights_holder");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "clip_date_created");
            final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_state");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "user_username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo_url");
            final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(cursor, "user_following_state");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_clip_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_position");
            final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_featured");
            final int _cursorIndexOfFollowees = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_followees");
            final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_search");
            final int _cursorIndexOfUploadsUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_uploads_user_id");
            final int _cursorIndexOfLikesUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_likes_user_id");
            final List<FullClipContextEntity> _result = new ArrayList<FullClipContextEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ClipEntity _item;
              // Applies the same rule of building the clip only if some column is not NULL, so the
              // paged items have the same shape as in getClips.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfAuthorId) && cursor.isNull(_cursorIndexOfCaption) && cursor.isNull(_cursorIndexOfThumbnailUrl) && cursor.isNull(_cursorIndexOfVideoUrl) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfTags) && cursor.isNull(_cursorIndexOfViewCount) && cursor.isNull(_cursorIndexOfSendCount) && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfCommentCount) && cursor.isNull(_cursorIndexOfRightsHolder) && cursor.isNull(_cursorIndexOfDateCreated) && cursor.isNull(_cursorIndexOfLikeState))) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpAuthorId;
                _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpCaption;
                _tmpCaption = cursor.getString(_cursorIndexOfCaption);
                final String _tmpThumbnailUrl;
                _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
                final String _tmpVideoUrl;
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                final String _tmpTags;
                _tmpTags = cursor.getString(_cursorIndexOfTags);
                final int _tmpViewCount;
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
                final int _tmpSendCount;
                _tmpSendCount = cursor.getInt(_cursorIndexOfSendCount);
                final int _tmpLikeCount;
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpCommentCount;
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                final String _tmpRightsHolder;
                _tmpRightsHolder = cursor.getString(_cursorIndexOfRightsHolder);
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfDateCreated)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfDateCreated);
                }
                final Date _tmpDateCreated;
                _tmpDateCreated = __converters.toDate(_tmp);
                final DatabaseLikeState _tmpLikeState;
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfLikeState);
                _tmpLikeState = __converters.toLikeState(_tmp_1);
                _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
              } else {
                _item = null;
              }
              final UserEntity _item_1;
              if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfPhotoUrl) && cursor.isNull(_cursorIndexOfFollowingState) && cursor.isNull(_cursorIndexOfStatus))) {
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
                final DatabaseFollowingState _tmpFollowingState;
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfFollowingState);
                _tmpFollowingState = __converters.toFollowingState(_tmp_2);
                final DatabaseUserStatus _tmpStatus;
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = __converters.toUserStatus(_tmp_3);
                _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
              } else {
                _item_1 = null;
              }
              final ClipContextEntity _item_2;
              if (! (cursor.isNull(_cursorIndexOfClipId) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfFeatured) && cursor.isNull(_cursorIndexOfFollowees) && cursor.isNull(_cursorIndexOfSearch) && cursor.isNull(_cursorIndexOfUploadsUserId) && cursor.isNull(_cursorIndexOfLikesUserId))) {
                final String _tmpClipId;
                _tmpClipId = cursor.getString(_cursorIndexOfClipId);
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpFeatured;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfFeatured);
                _tmpFeatured = _tmp_4 != 0;
                final boolean _tmpFollowees;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfFollowees);
                _tmpFollowees = _tmp_5 != 0;
                final boolean _tmpSearch;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfSearch);
                _tmpSearch = _tmp_6 != 0;
                final String _tmpUploadsUserId;
                _tmpUploadsUserId = cursor.getString(_cursorIndexOfUploadsUserId);
                final String _tmpLikesUserId;
                _tmpLikesUserId = cursor.getString(_cursorIndexOfLikesUserId);
                _item_2 = new ClipContextEntity(_tmpClipId,_tmpPosition,_tmpFeatured,_tmpFollowees,_tmpSearch,_tmpUploadsUserId,_tmpLikesUserId);
              } else {
                _item_2 = null;
              }
              // Each window's items keep the position order from the SQL, and the paging library
              // stitches windows together by offset.
              _result.add(new FullClipContextEntity(_item,_item_1,_item_2));
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, FullClipContextEntity> getFollowingClips() {
    // Selects list entries with the followees flag set, whatever the featured and search flags
    // are, ordered by position.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_followees = 1 ORDER BY co.clip_context_position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, FullClipContextEntity>() {
      @Override
      public LimitOffsetDataSource<FullClipContextEntity> create() {
        // Any write to clips, users or clip_contexts invalidates this source. After the
        // deleteAllFollowingClips write path commits, a new source is created with the list now
        // empty.
        return new LimitOffsetDataSource<FullClipContextEntity>(__db, _statement, false, "clips","users","clip_contexts") {
          @Override
          protected List<FullClipContextEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_id");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_author_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(cursor, "clip_caption");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_thumbnail_url");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_video_url");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "clip_width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "clip_height");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "clip_tags");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_view_count");
            final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_send_count");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_count");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_comment_count");
            final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(cursor, "clip_rights_holder");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "clip_date_created");
            final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_state");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "user_username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo_url");
            final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(cursor, "user_following_state");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_clip_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_position");
            final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_featured");
            final int _cursorIndexOfFollowees = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_followees");
            final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_search");
            final int _cursorIndexOfUploadsUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_uploads_user_id");
            final int _cursorIndexOfLikesUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_likes_user_id");
            final List<FullClipContextEntity> _result = new ArrayList<FullClipContextEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ClipEntity _item;
              // The null-object handling here matches the featured and flag-based readers, so the
              // code that consumes the pages can treat all the list kinds alike.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfAuthorId) && cursor.isNull(_cursorIndexOfCaption) && cursor.isNull(_cursorIndexOfThumbnailUrl) && cursor.isNull(_cursorIndexOfVideoUrl) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfTags) && cursor.isNull(_cursorIndexOfViewCount) && cursor.isNull(_cursorIndexOfSendCount) && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfCommentCount) && cursor.isNull(_cursorIndexOfRightsHolder) && cursor.isNull(_cursorIndexOfDateCreated) && cursor.isNull(_cursorIndexOfLikeState))) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpAuthorId;
                _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpCaption;
                _tmpCaption = cursor.getString(_cursorIndexOfCaption);
                final String _tmpThumbnailUrl;
                _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
                final String _tmpVideoUrl;
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                final String _tmpTags;
                _tmpTags = cursor.getString(_cursorIndexOfTags);
                final int _tmpViewCount;
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
                final int _tmpSendCount;
                _tmpSendCount = cursor.getInt(_cursorIndexOfSendCount);
                final int _tmpLikeCount;
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpCommentCount;
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                final String _tmpRightsHolder;
                _tmpRightsHolder = cursor.getString(_cursorIndexOfRightsHolder);
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfDateCreated)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfDateCreated);
                }
                final Date _tmpDateCreated;
                _tmpDateCreated = __converters.toDate(_tmp);
                final DatabaseLikeState _tmpLikeState;
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfLikeState);
                _tmpLikeState = __converters.toLikeState(_tmp_1);
                _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
              } else {
                _item = null;
              }
              final UserEntity _item_1;
              if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfPhotoUrl) && cursor.isNull(_cursorIndexOfFollowingState) && cursor.isNull(_cursorIndexOfStatus))) {
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
                final DatabaseFollowingState _tmpFollowingState;
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfFollowingState);
                _tmpFollowingState = __converters.toFollowingState(_tmp_2);
                final DatabaseUserStatus _tmpStatus;
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = __converters.toUserStatus(_tmp_3);
                _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
              } else {
                _item_1 = null;
              }
              final ClipContextEntity _item_2;
              if (! (cursor.isNull(_cursorIndexOfClipId) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfFeatured) && cursor.isNull(_cursorIndexOfFollowees) && cursor.isNull(_cursorIndexOfSearch) && cursor.isNull(_cursorIndexOfUploadsUserId) && cursor.isNull(_cursorIndexOfLikesUserId))) {
                final String _tmpClipId;
                _tmpClipId = cursor.getString(_cursorIndexOfClipId);
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpFeatured;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfFeatured);
                _tmpFeatured = _tmp_4 != 0;
                final boolean _tmpFollowees;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfFollowees);
                _tmpFollowees = _tmp_5 != 0;
                final boolean _tmpSearch;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfSearch);
                _tmpSearch = _tmp_6 != 0;
                final String _tmpUploadsUserId;
                _tmpUploadsUserId = cursor.getString(_cursorIndexOfUploadsUserId);
                final String _tmpLikesUserId;
                _tmpLikesUserId = cursor.getString(_cursorIndexOfLikesUserId);
                _item_2 = new ClipContextEntity(_tmpClipId,_tmpPosition,_tmpFeatured,_tmpFollowees,_tmpSearch,_tmpUploadsUserId,_tmpLikesUserId);
              } else {
                _item_2 = null;
              }
              // Each window is returned in position order, with one FullClipContextEntity per
              // joined row.
              _result.add(new FullClipContextEntity(_item,_item_1,_item_2));
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, FullClipContextEntity> getUserClips(final String userId) {
    // Scoped to one uploader's list through the context row, not through the clip's author column.
    // A clip can therefore appear here only if a context row names this user as uploader.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_uploads_user_id = ? ORDER BY co.clip_context_position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, so the comparison fails for every row and the paged list is empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, FullClipContextEntity>() {
      @Override
      public LimitOffsetDataSource<FullClipContextEntity> create() {
        // The user id is bound once outside create. Every source the factory makes serves the same
        // user until a new factory is requested.
        return new LimitOffsetDataSource<FullClipContextEntity>(__db, _statement, false, "clips","users","clip_contexts") {
          @Override
          protected List<FullClipContextEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_id");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_author_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(cursor, "clip_caption");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_thumbnail_url");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_video_url");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "clip_width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "clip_height");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "clip_tags");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_view_count");
            final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_send_count");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_count");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_comment_count");
            final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(cursor, "clip_rights_holder");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "clip_date_created");
            final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_state");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "user_username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo_url");
            final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(cursor, "user_following_state");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_clip_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_position");
            final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_featured");
            final int _cursorIndexOfFollowees = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_followees");
            final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_search");
            final int _cursorIndexOfUploadsUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_uploads_user_id");
            final int _cursorIndexOfLikesUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_likes_user_id");
            final List<FullClipContextEntity> _result = new ArrayList<FullClipContextEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ClipEntity _item;
              // Clip columns are decoded with the same converters as in the other readers, so
              // dates and like states read back in the form they were written.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfAuthorId) && cursor.isNull(_cursorIndexOfCaption) && cursor.isNull(_cursorIndexOfThumbnailUrl) && cursor.isNull(_cursorIndexOfVideoUrl) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfTags) && cursor.isNull(_cursorIndexOfViewCount) && cursor.isNull(_cursorIndexOfSendCount) && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfCommentCount) && cursor.isNull(_cursorIndexOfRightsHolder) && cursor.isNull(_cursorIndexOfDateCreated) && cursor.isNull(_cursorIndexOfLikeState))) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpAuthorId;
                _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpCaption;
                _tmpCaption = cursor.getString(_cursorIndexOfCaption);
                final String _tmpThumbnailUrl;
                _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
                final String _tmpVideoUrl;
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                final String _tmpTags;
                _tmpTags = cursor.getString(_cursorIndexOfTags);
                final int _tmpViewCount;
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
                final int _tmpSendCount;
                _tmpSendCount = cursor.getInt(_cursorIndexOfSendCount);
                final int _tmpLikeCount;
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpCommentCount;
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                final String _tmpRightsHolder;
                _tmpRightsHolder = cursor.getString(_cursorIndexOfRightsHolder);
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfDateCreated)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfDateCreated);
                }
                final Date _tmpDateCreated;
                _tmpDateCreated = __converters.toDate(_tmp);
                final DatabaseLikeState _tmpLikeState;
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfLikeState);
                _tmpLikeState = __converters.toLikeState(_tmp_1);
                _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
              } else {
                _item = null;
              }
              final UserEntity _item_1;
              if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfPhotoUrl) && cursor.isNull(_cursorIndexOfFollowingState) && cursor.isNull(_cursorIndexOfStatus))) {
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
                final DatabaseFollowingState _tmpFollowingState;
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfFollowingState);
                _tmpFollowingState = __converters.toFollowingState(_tmp_2);
                final DatabaseUserStatus _tmpStatus;
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = __converters.toUserStatus(_tmp_3);
                _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
              } else {
                _item_1 = null;
              }
              final ClipContextEntity _item_2;
              if (! (cursor.isNull(_cursorIndexOfClipId) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfFeatured) && cursor.isNull(_cursorIndexOfFollowees) && cursor.isNull(_cursorIndexOfSearch) && cursor.isNull(_cursorIndexOfUploadsUserId) && cursor.isNull(_cursorIndexOfLikesUserId))) {
                final String _tmpClipId;
                _tmpClipId = cursor.getString(_cursorIndexOfClipId);
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpFeatured;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfFeatured);
                _tmpFeatured = _tmp_4 != 0;
                final boolean _tmpFollowees;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfFollowees);
                _tmpFollowees = _tmp_5 != 0;
                final boolean _tmpSearch;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfSearch);
                _tmpSearch = _tmp_6 != 0;
                final String _tmpUploadsUserId;
                _tmpUploadsUserId = cursor.getString(_cursorIndexOfUploadsUserId);
                final String _tmpLikesUserId;
                _tmpLikesUserId = cursor.getString(_cursorIndexOfLikesUserId);
                _item_2 = new ClipContextEntity(_tmpClipId,_tmpPosition,_tmpFeatured,_tmpFollowees,_tmpSearch,_tmpUploadsUserId,_tmpLikesUserId);
              } else {
                _item_2 = null;
              }
              // An entry is added for every joined row, so a clip with two context rows for the
              // same uploader appears twice.
              _result.add(new FullClipContextEntity(_item,_item_1,_item_2));
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, FullClipContextEntity> getUserLikes(final String userId) {
    // Scoped to the contexts that name a liking user, ordered by their stored position. The clip
    // and its author come from the same joins as in the other list queries.
    final String _sql = "SELECT * FROM clips AS c JOIN users AS u ON u.user_id = c.clip_author_id JOIN clip_contexts AS co ON co.clip_context_clip_id = c.clip_id WHERE co.clip_context_likes_user_id = ? ORDER BY co.clip_context_position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with uploads, a null id yields no rows instead of every row.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, FullClipContextEntity>() {
      @Override
      public LimitOffsetDataSource<FullClipContextEntity> create() {
        // Watching clip_contexts means that the like and unlike write paths, once committed,
        // invalidate this list and cause it to reload.
        return new LimitOffsetDataSource<FullClipContextEntity>(__db, _statement, false, "clips","users","clip_contexts") {
          @Override
          protected List<FullClipContextEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_id");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_author_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(cursor, "clip_caption");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_thumbnail_url");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "clip_video_url");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "clip_width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "clip_height");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "clip_tags");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_view_count");
            final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_send_count");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_count");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "clip_comment_count");
            final int _cursorIndexOfRightsHolder = CursorUtil.getColumnIndexOrThrow(cursor, "clip_rights_holder");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "clip_date_created");
            final int _cursorIndexOfLikeState = CursorUtil.getColumnIndexOrThrow(cursor, "clip_like_state");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "user_username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo_url");
            final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(cursor, "user_following_state");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_clip_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_position");
            final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_featured");
            final int _cursorIndexOfFollowees = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_followees");
            final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_search");
            final int _cursorIndexOfUploadsUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_uploads_user_id");
            final int _cursorIndexOfLikesUserId = CursorUtil.getColumnIndexOrThrow(cursor, "clip_context_likes_user_id");
            final List<FullClipContextEntity> _result = new ArrayList<FullClipContextEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ClipEntity _item;
              // Decodes each clip in the same way as the other readers, including the null date
              // passed through as null.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfAuthorId) && cursor.isNull(_cursorIndexOfCaption) && cursor.isNull(_cursorIndexOfThumbnailUrl) && cursor.isNull(_cursorIndexOfVideoUrl) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfTags) && cursor.isNull(_cursorIndexOfViewCount) && cursor.isNull(_cursorIndexOfSendCount) && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfCommentCount) && cursor.isNull(_cursorIndexOfRightsHolder) && cursor.isNull(_cursorIndexOfDateCreated) && cursor.isNull(_cursorIndexOfLikeState))) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpAuthorId;
                _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpCaption;
                _tmpCaption = cursor.getString(_cursorIndexOfCaption);
                final String _tmpThumbnailUrl;
                _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
                final String _tmpVideoUrl;
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                final String _tmpTags;
                _tmpTags = cursor.getString(_cursorIndexOfTags);
                final int _tmpViewCount;
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
                final int _tmpSendCount;
                _tmpSendCount = cursor.getInt(_cursorIndexOfSendCount);
                final int _tmpLikeCount;
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpCommentCount;
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                final String _tmpRightsHolder;
                _tmpRightsHolder = cursor.getString(_cursorIndexOfRightsHolder);
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfDateCreated)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfDateCreated);
                }
                final Date _tmpDateCreated;
                _tmpDateCreated = __converters.toDate(_tmp);
                final DatabaseLikeState _tmpLikeState;
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfLikeState);
                _tmpLikeState = __converters.toLikeState(_tmp_1);
                _item = new ClipEntity(_tmpId,_tmpAuthorId,_tmpCaption,_tmpThumbnailUrl,_tmpVideoUrl,_tmpWidth,_tmpHeight,_tmpTags,_tmpViewCount,_tmpSendCount,_tmpLikeCount,_tmpCommentCount,_tmpRightsHolder,_tmpDateCreated,_tmpLikeState);
              } else {
                _item = null;
              }
              final UserEntity _item_1;
              if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfPhotoUrl) && cursor.isNull(_cursorIndexOfFollowingState) && cursor.isNull(_cursorIndexOfStatus))) {
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
                final DatabaseFollowingState _tmpFollowingState;
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfFollowingState);
                _tmpFollowingState = __converters.toFollowingState(_tmp_2);
                final DatabaseUserStatus _tmpStatus;
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = __converters.toUserStatus(_tmp_3);
                _item_1 = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
              } else {
                _item_1 = null;
              }
              final ClipContextEntity _item_2;
              // The context part keeps the liking user's id, so each item carries which user's
              // list it came from.
              if (! (cursor.isNull(_cursorIndexOfClipId) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfFeatured) && cursor.isNull(_cursorIndexOfFollowees) && cursor.isNull(_cursorIndexOfSearch) && cursor.isNull(_cursorIndexOfUploadsUserId) && cursor.isNull(_cursorIndexOfLikesUserId))) {
                final String _tmpClipId;
                _tmpClipId = cursor.getString(_cursorIndexOfClipId);
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpFeatured;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfFeatured);
                _tmpFeatured = _tmp_4 != 0;
                final boolean _tmpFollowees;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfFollowees);
                _tmpFollowees = _tmp_5 != 0;
                final boolean _tmpSearch;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfSearch);
                _tmpSearch = _tmp_6 != 0;
                final String _tmpUploadsUserId;
                _tmpUploadsUserId = cursor.getString(_cursorIndexOfUploadsUserId);
                final String _tmpLikesUserId;
                _tmpLikesUserId = cursor.getString(_cursorIndexOfLikesUserId);
                _item_2 = new ClipContextEntity(_tmpClipId,_tmpPosition,_tmpFeatured,_tmpFollowees,_tmpSearch,_tmpUploadsUserId,_tmpLikesUserId);
              } else {
                _item_2 = null;
              }
              // Each item is the triple of clip, author and context. The window keeps the
              // ascending position order set in the SQL.
              _result.add(new FullClipContextEntity(_item,_item_1,_item_2));
            }
            return _result;
          }
        };
      }
    };
  }
}

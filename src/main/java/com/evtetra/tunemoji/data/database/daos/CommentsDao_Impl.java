/*
 * Reads and writes rows of the `comments` table through Room, pairing each comment it reads with
 * its author's row from `users`. Comments are inserted in batches with replace-on-conflict and
 * deleted either by clip or by a single comment id. Each write runs inside its own database
 * transaction. Reads come back either as one combined entity or as a paging factory that lists a
 * clip's comments newest first. The converters and the two reusable delete statements are created
 * once in the constructor and shared by all calls on this instance.
 */
package com.evtetra.tunemoji.data.database.daos;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evtetra.tunemoji.data.database.Converters;
import com.evtetra.tunemoji.data.database.entities.CommentEntity;
import com.evtetra.tunemoji.data.database.entities.DatabaseFollowingState;
import com.evtetra.tunemoji.data.database.entities.DatabaseUserStatus;
import com.evtetra.tunemoji.data.database.entities.UserEntity;
import com.evtetra.tunemoji.data.database.entities.virtual.FullCommentEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements CommentsDao on top of the supplied RoomDatabase, which is used for every query and
 * transaction below.
 */
public final class CommentsDao_Impl implements CommentsDao {
  private final RoomDatabase __db;

  /**
   * Binds one CommentEntity to the seven placeholders of the insert statement, so the bind indices
   * must follow the column order written in the query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCommentEntity;

  /**
   * Turns Date values into Long and back, and turns stored strings into the following-state and
   * user-status enums; both the insert binding and the row readers use it.
   */
  private final Converters __converters = new Converters();

  /**
   * Reusable delete statement: each call acquires it, binds the clip id, runs it and releases it
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteComments;

  private final SharedSQLiteStatement __preparedStmtOfDeleteComment;

  public CommentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommentEntity = new EntityInsertionAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that hits a unique or primary key conflict overwrites the stored
        // row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `comments`(`comment_id`,`comment_clip_id`,`comment_author_id`,`comment_text`,`comment_date_created`,`comment_position`,`comment_local`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEntity value) {
        // Each nullable string is bound with bindNull when absent, so a missing value is stored as
        // SQL NULL in that column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getClipId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClipId());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorId());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        final Long _tmp;
        // The creation date is stored as the Long the converter returns, and a null result becomes
        // NULL in column 5.
        _tmp = __converters.fromDate(value.getDateCreated());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Position is a primitive int, so this column is never bound as NULL by this adapter.
        stmt.bindLong(6, value.getPosition());
        final int _tmp_1;
        // The boolean is stored as an integer: true is written as 1 and false as 0.
        _tmp_1 = value.getLocal() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteComments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every comment that belongs to the given clip.
        final String _query = "DELETE FROM comments WHERE comment_clip_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose comment_id equals the argument.
        final String _query = "DELETE FROM comments WHERE comment_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertComments(CommentEntity... comments) {
    // The whole batch runs in one transaction. If any row throws, setTransactionSuccessful is
    // never reached and endTransaction rolls back, so none of the batch stays stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommentEntity.insert(comments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComments(String clipId) {
    // The statement is acquired before the transaction begins and released in the finally block
    // after endTransaction, so the next call can reuse it even if this one failed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComments.acquire();
    __db.beginTransaction();
    try {
      // A null clipId binds NULL. In SQL, `comment_clip_id = NULL` is never true, so that call
      // deletes nothing.
      if (clipId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clipId);
      }
      // The affected-row count returned here is discarded, so a caller cannot tell whether
      // anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComments.release(_stmt);
    }
  }

  @Override
  public void deleteComment(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComment.acquire();
    __db.beginTransaction();
    try {
      // As in deleteComments, a null id matches no row and deletes nothing.
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComment.release(_stmt);
    }
  }

  @Override
  public FullCommentEntity getComment(String id) {
    // This is an inner join. A comment whose author has no row in `users` yields no result, and
    // the method then returns null.
    final String _sql = "SELECT * FROM comments AS c JOIN users AS u ON u.user_id = c.comment_author_id WHERE c.comment_id = ?";
    // Takes a pooled query with one argument slot. It is handed back with release in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, and a missing column throws. The comment_ and user_
      // prefixes keep the two tables' columns apart under SELECT *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_id");
      final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_clip_id");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_author_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_text");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_date_created");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_position");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_local");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "user_username");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_photo_url");
      final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_following_state");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
      final FullCommentEntity _result;
      // Only the first row is read, and any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final CommentEntity _tmpComment;
        // A CommentEntity is built only if at least one of its seven columns is non-null. If all
        // seven are NULL, the comment half is null.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfClipId) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfLocal))) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpClipId;
          _tmpClipId = _cursor.getString(_cursorIndexOfClipId);
          final String _tmpAuthorId;
          _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final Long _tmp;
          // The date column is checked for NULL before reading, so a missing date reaches the
          // converter as null rather than as a number.
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
          }
          final Date _tmpDateCreated;
          _tmpDateCreated = __converters.toDate(_tmp);
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          final boolean _tmpLocal;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocal);
          // Any non-zero stored value reads as true, for example 1 gives true and 0 gives false,
          // which mirrors how the adapter writes it.
          _tmpLocal = _tmp_1 != 0;
          _tmpComment = new CommentEntity(_tmpId,_tmpClipId,_tmpAuthorId,_tmpText,_tmpDateCreated,_tmpPosition,_tmpLocal);
        }  else  {
          _tmpComment = null;
        }
        final UserEntity _tmpUser;
        // The same all-columns-null test decides whether the author half is built or left null.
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
          // The stored strings are mapped back to enums by the shared converters.
          _tmpFollowingState = __converters.toFollowingState(_tmp_2);
          final DatabaseUserStatus _tmpStatus;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
          _tmpStatus = __converters.toUserStatus(_tmp_3);
          _tmpUser = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
        }  else  {
          _tmpUser = null;
        }
        // Pairs the comment and its author. Either half can be null by the tests above.
        _result = new FullCommentEntity(_tmpComment,_tmpUser);
      } else {
        // No matching row, including a comment without an author row, gives null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool whether the read succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, FullCommentEntity> getComments(String clipId) {
    // Newest comments come first. SQLite treats NULL as smaller than any value, so comments
    // without a date sort last under DESC.
    final String _sql = "SELECT * FROM comments AS c JOIN users AS u ON u.user_id = c.comment_author_id WHERE c.comment_clip_id = ? ORDER BY c.comment_date_created DESC";
    // The clip id is bound once here, and the same statement is shared by every data source this
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    // Each call to create builds a fresh data source, which is how a paged list reloads after the
    // previous source is invalidated.
    return new DataSource.Factory<Integer, FullCommentEntity>() {
      @Override
      public LimitOffsetDataSource<FullCommentEntity> create() {
        // Watches both `comments` and `users`. A write to either table invalidates the source, so
        // edits to comments or to author rows refresh the list.
        return new LimitOffsetDataSource<FullCommentEntity>(__db, _statement, false, "comments","users") {
          @Override
          protected List<FullCommentEntity> convertRows(Cursor cursor) {
            // Called once per loaded page with a cursor covering that page's LIMIT/OFFSET window
            // of the ordered query.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "comment_id");
            final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(cursor, "comment_clip_id");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "comment_author_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "comment_text");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "comment_date_created");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "comment_position");
            final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(cursor, "comment_local");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "user_username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo_url");
            final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(cursor, "user_following_state");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            // The list is sized to the page's row count before the rows are read.
            final List<FullCommentEntity> _result = new ArrayList<FullCommentEntity>(cursor.getCount());
            // The cursor starts before its first row, so moveToNext visits each row of the page
            // once, in query order.
            while(cursor.moveToNext()) {
              final CommentEntity _tmpComment;
              // Uses the same rule as getComment: the comment half is null only when all seven of
              // its columns are NULL.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfClipId) && cursor.isNull(_cursorIndexOfAuthorId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfDateCreated) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfLocal))) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpClipId;
                _tmpClipId = cursor.getString(_cursorIndexOfClipId);
                final String _tmpAuthorId;
                _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpText;
                _tmpText = cursor.getString(_cursorIndexOfText);
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfDateCreated)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfDateCreated);
                }
                final Date _tmpDateCreated;
                _tmpDateCreated = __converters.toDate(_tmp);
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpLocal;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfLocal);
                _tmpLocal = _tmp_1 != 0;
                _tmpComment = new CommentEntity(_tmpId,_tmpClipId,_tmpAuthorId,_tmpText,_tmpDateCreated,_tmpPosition,_tmpLocal);
              }  else  {
                _tmpComment = null;
              }
              final UserEntity _tmpUser;
              // The author half is null only when all five user columns are NULL.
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
                _tmpUser = new UserEntity(_tmpId_1,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
              }  else  {
                _tmpUser = null;
              }
              final FullCommentEntity _item;
              // Items are appended in cursor order, which keeps the newest-first ordering inside
              // each page.
              _item = new FullCommentEntity(_tmpComment,_tmpUser);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}

/*
 * Stores and reads users, their profiles and the user lists they appear in, on the SQLite tables
 * users, profiles and user_contexts through Room. Writes go through three insert-or-replace
 * adapters and five reusable UPDATE or DELETE statements, each run in its own transaction. Reads
 * come as a paged join of users with their list entries, as one-shot lookups, and as Flowable or
 * LiveData streams that re-run their query when their table changes. All paths share the database
 * handle and one Converters instance, and the single-row reads of users and profiles share the
 * readUser and readProfile helpers.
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
import com.evtetra.tunemoji.data.database.entities.DatabaseFollowingState;
import com.evtetra.tunemoji.data.database.entities.DatabaseUserStatus;
import com.evtetra.tunemoji.data.database.entities.ProfileEntity;
import com.evtetra.tunemoji.data.database.entities.UserContextEntity;
import com.evtetra.tunemoji.data.database.entities.UserEntity;
import com.evtetra.tunemoji.data.database.entities.virtual.FullUserContextEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written by hand in the shape Room 2.1's compiler gives the other DAOs of this database (the
 * build runs no annotation processor); the SQL is UsersDao's, as written there. Reads map columns
 * by name, so they must stay in step with UserEntity, UserContextEntity and ProfileEntity.
 */
@SuppressWarnings("unchecked")
public final class UsersDao_Impl implements UsersDao {
  /**
   * Every adapter, shared statement, query and transaction in this class is bound to this handle
   * in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter compiles its INSERT once and binds one entity per row, in the column
   * order of its query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserEntity;

  /**
   * Writes and reads use this same instance, so the text stored for a following state or user
   * status is the text the reads turn back into the enum.
   */
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter __insertionAdapterOfProfileEntity;

  private final EntityInsertionAdapter __insertionAdapterOfUserContextEntity;

  /**
   * Each shared statement is compiled once and lent out by acquire; while one caller holds it,
   * another acquire builds a fresh statement, so two threads never share bindings.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowingState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUsername;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProfilePictureUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBio;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserContexts;

  public UsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a row that clashes on a primary or unique key and stores the
        // new one, so inserting a known user again replaces all five columns, and a null field in
        // the new value overwrites the stored one.
        return "INSERT OR REPLACE INTO `users`(`user_id`,`user_username`,`user_photo_url`,`user_following_state`,`user_status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Android's bindString does not take null, so each nullable string is bound with bindNull
        // instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoUrl());
        }
        final String _tmp;
        // The enum is turned into text first; a null result from the converter is stored as NULL.
        _tmp = __converters.fromFollowingState(value.getFollowingState());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromUserStatus(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfProfileEntity = new EntityInsertionAdapter<ProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // As with users, inserting a profile again replaces the whole row, bio included.
        return "INSERT OR REPLACE INTO `profiles`(`profile_user_id`,`profile_followee_count`,`profile_follower_count`,`profile_post_count`,`profile_send_count`,`profile_view_count`,`profile_bio`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // The five counts are primitives, so they bind directly as integers with no null branch.
        stmt.bindLong(2, value.getFolloweeCount());
        stmt.bindLong(3, value.getFollowerCount());
        stmt.bindLong(4, value.getPostCount());
        stmt.bindLong(5, value.getSendCount());
        stmt.bindLong(6, value.getViewCount());
        if (value.getBio() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBio());
        }
      }
    };
    this.__insertionAdapterOfUserContextEntity = new EntityInsertionAdapter<UserContextEntity>(__db) {
      @Override
      public String createQuery() {
        // One row places a user at a position in one list, which is keyed by the search flag and
        // the follower and followee user ids.
        return "INSERT OR REPLACE INTO `user_contexts`(`user_context_user_id`,`user_context_position`,`user_context_search`,`user_context_followers_user_id`,`user_context_followees_user_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserContextEntity value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getPosition());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; every read turns it back
        // with != 0.
        _tmp = value.getSearch() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getFollowersUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFollowersUserId());
        }
        if (value.getFolloweesUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFolloweesUserId());
        }
      }
    };
    this.__preparedStmtOfUpdateFollowingState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET user_following_state = ? WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUsername = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET user_username = ? WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProfilePictureUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET user_photo_url = ? WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBio = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE profiles SET profile_bio = ? WHERE profile_user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserContexts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and a comparison with NULL is never true in SQL, so a call with a
        // null follower or followee id deletes no rows.
        final String _query = "DELETE FROM user_contexts WHERE user_context_search = ? AND user_context_followers_user_id = ? AND user_context_followees_user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertUsers(UserEntity... users) {
    // All rows of the batch share one transaction: if any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back the whole batch. An empty array commits an empty
    // transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProfiles(ProfileEntity... profiles) {
    // Same all-or-nothing batch as insertUsers, on profiles.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileEntity.insert(profiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserContexts(UserContextEntity... userContexts) {
    // Same all-or-nothing batch as insertUsers, on user_contexts.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserContextEntity.insert(userContexts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The SQL names the value before the user id, so the value binds to parameter 1 although the
   * Kotlin signature takes the user id first.
   */
  @Override
  public void updateFollowingState(String userId, DatabaseFollowingState followingState) {
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back to the pool even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowingState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      _tmp = __converters.fromFollowingState(followingState);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // The count of changed rows is discarded, so an unknown user id changes nothing and raises
      // no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollowingState.release(_stmt);
    }
  }

  @Override
  public void updateUsername(String userId, String username) {
    // Changes only the users row; other columns of that row keep their values.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsername.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (username == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, username);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUsername.release(_stmt);
    }
  }

  @Override
  public void updateProfilePictureUrl(String userId, String profilePictureUrl) {
    // Writes the value into user_photo_url; a null argument clears the stored URL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfilePictureUrl.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (profilePictureUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, profilePictureUrl);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProfilePictureUrl.release(_stmt);
    }
  }

  @Override
  public void updateBio(String userId, String bio) {
    // Targets the profiles table by profile_user_id, so a user with no profile row is left
    // unchanged.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBio.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (bio == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bio);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBio.release(_stmt);
    }
  }

  @Override
  public void deleteUserContexts(boolean search, String followersUserId, String followeesUserId) {
    // Clears one whole list: for example, search false with follower id A and followee id B
    // removes every row of that list, whatever the user or position.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserContexts.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = search ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (followersUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, followersUserId);
      }
      _argIndex = 3;
      if (followeesUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, followeesUserId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // When the outermost transaction ends, Room's invalidation tracker notes the change to
      // user_contexts, so the observed and paged reads on that table query again.
      __db.endTransaction();
      __preparedStmtOfDeleteUserContexts.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, FullUserContextEntity> getUsers(boolean search, String followersUserId, String followeesUserId) {
    // The inner join drops list entries with no matching user row, and ordering by position keeps
    // paging stable and in list order.
    final String _sql = "SELECT * FROM users AS u JOIN user_contexts AS uc ON uc.user_context_user_id = u.user_id WHERE uc.user_context_search = ? AND uc.user_context_followers_user_id = ? AND uc.user_context_followees_user_id = ? ORDER BY uc.user_context_position";
    // The three arguments are bound once here; every data source the factory creates reuses this
    // same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp;
    _tmp = search ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (followersUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, followersUserId);
    }
    _argIndex = 3;
    if (followeesUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, followeesUserId);
    }
    return new DataSource.Factory<Integer, FullUserContextEntity>() {
      @Override
      public LimitOffsetDataSource<FullUserContextEntity> create() {
        // LimitOffsetDataSource counts the rows of this query and reads each page with LIMIT and
        // OFFSET around it; naming both tables makes the source invalid after a change to either
        // one, and false means it does not wrap reads in a transaction. With a page size of 20,
        // the second page is the 21st to 40th rows in position order.
        return new LimitOffsetDataSource<FullUserContextEntity>(__db, _statement, false, "users","user_contexts") {
          @Override
          protected List<FullUserContextEntity> convertRows(Cursor cursor) {
            // Columns are found by name; the user_ and user_context_ prefixes keep the names of
            // the two tables apart in SELECT * over the join.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "user_username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo_url");
            final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(cursor, "user_following_state");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_context_user_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "user_context_position");
            final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(cursor, "user_context_search");
            final int _cursorIndexOfFollowersUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_context_followers_user_id");
            final int _cursorIndexOfFolloweesUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_context_followees_user_id");
            // The cursor holds one page, so the list is sized to that page's row count.
            final List<FullUserContextEntity> _result = new ArrayList<FullUserContextEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserEntity _tmpUserEntity;
              // A part is null only when all of its columns are null. The join condition cannot
              // hold when user_id or user_context_user_id is NULL, so on these rows neither branch
              // gives null.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfPhotoUrl) && cursor.isNull(_cursorIndexOfFollowingState) && cursor.isNull(_cursorIndexOfStatus))) {
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                final String _tmpPhotoUrl;
                _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
                final DatabaseFollowingState _tmpFollowingState;
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfFollowingState);
                _tmpFollowingState = __converters.toFollowingState(_tmp_1);
                final DatabaseUserStatus _tmpStatus;
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = __converters.toUserStatus(_tmp_2);
                _tmpUserEntity = new UserEntity(_tmpId,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
              }  else  {
                _tmpUserEntity = null;
              }
              final UserContextEntity _tmpUserContextEntity;
              if (! (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfSearch) && cursor.isNull(_cursorIndexOfFollowersUserId) && cursor.isNull(_cursorIndexOfFolloweesUserId))) {
                final String _tmpUserId;
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpSearch;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfSearch);
                _tmpSearch = _tmp_3 != 0;
                final String _tmpFollowersUserId;
                _tmpFollowersUserId = cursor.getString(_cursorIndexOfFollowersUserId);
                final String _tmpFolloweesUserId;
                _tmpFolloweesUserId = cursor.getString(_cursorIndexOfFolloweesUserId);
                _tmpUserContextEntity = new UserContextEntity(_tmpUserId,_tmpPosition,_tmpSearch,_tmpFollowersUserId,_tmpFolloweesUserId);
              }  else  {
                _tmpUserContextEntity = null;
              }
              final FullUserContextEntity _item;
              // Each row becomes one pair of the user and that user's place in the list.
              _item = new FullUserContextEntity(_tmpUserEntity,_tmpUserContextEntity);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Flowable<UserEntity> getUserRx(String id) {
    // Re-runs on every change to users and gives the current row for this id.
    final String _sql = "SELECT * FROM users WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // RxRoom runs the callable once on subscription and again each time the users table is
    // invalidated.
    return RxRoom.createFlowable(__db, new String[]{"users"}, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          return readUser(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is reused on every re-run, so it is released only when the callable
        // itself is reclaimed, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<UserEntity> observeUser(String userId) {
    final String _sql = "SELECT * FROM users WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The LiveData runs the query while it has active observers and again after each change to
    // users; with no matching row it holds null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          return readUser(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public UserEntity getUser(String id) {
    // Runs once on the calling thread; the statement is released in the finally block because
    // nothing re-runs it.
    final String _sql = "SELECT * FROM users WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return readUser(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserContextEntity getUserContext(String id, boolean search, String followersUserId, String followeesUserId) {
    // All four keys must match; as in deleteUserContexts, a null follower or followee id matches
    // nothing.
    final String _sql = "SELECT * FROM user_contexts WHERE user_context_user_id = ? AND user_context_search = ? AND user_context_followers_user_id = ? AND user_context_followees_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = search ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (followersUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, followersUserId);
    }
    _argIndex = 4;
    if (followeesUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, followeesUserId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_context_user_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "user_context_position");
      final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "user_context_search");
      final int _cursorIndexOfFollowersUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_context_followers_user_id");
      final int _cursorIndexOfFolloweesUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_context_followees_user_id");
      final UserContextEntity _result;
      // Only the first row is read; further matching rows are ignored, and an empty result gives
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpSearch;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSearch);
        _tmpSearch = _tmp_1 != 0;
        final String _tmpFollowersUserId;
        _tmpFollowersUserId = _cursor.getString(_cursorIndexOfFollowersUserId);
        final String _tmpFolloweesUserId;
        _tmpFolloweesUserId = _cursor.getString(_cursorIndexOfFolloweesUserId);
        _result = new UserContextEntity(_tmpUserId,_tmpPosition,_tmpSearch,_tmpFollowersUserId,_tmpFolloweesUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ProfileEntity> observeProfile(String userId) {
    // Only profiles is watched, so changes to the users table do not re-run this query.
    final String _sql = "SELECT * FROM profiles WHERE profile_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"profiles"}, new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          return readProfile(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<ProfileEntity> getProfileRx(String id) {
    // Same shape as getUserRx, re-run on changes to profiles.
    final String _sql = "SELECT * FROM profiles WHERE profile_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, new String[]{"profiles"}, new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          return readProfile(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The first row of a `SELECT * FROM users` cursor, or null when there is none. The generated
   * code repeats this body in each query; it stands once here.
   */
  private UserEntity readUser(Cursor _cursor) {
    // Indices are looked up before moving the cursor, so a renamed column throws
    // IllegalArgumentException even when no row matches.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "user_username");
    final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_photo_url");
    final int _cursorIndexOfFollowingState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_following_state");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
    final UserEntity _result;
    // moveToFirst is false on an empty cursor, which is how an unknown id yields null.
    if(_cursor.moveToFirst()) {
      final String _tmpId;
      _tmpId = _cursor.getString(_cursorIndexOfId);
      final String _tmpUsername;
      _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
      final String _tmpPhotoUrl;
      _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
      final DatabaseFollowingState _tmpFollowingState;
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfFollowingState);
      _tmpFollowingState = __converters.toFollowingState(_tmp);
      final DatabaseUserStatus _tmpStatus;
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
      _tmpStatus = __converters.toUserStatus(_tmp_1);
      _result = new UserEntity(_tmpId,_tmpUsername,_tmpPhotoUrl,_tmpFollowingState,_tmpStatus);
    } else {
      _result = null;
    }
    return _result;
  }

  /**
   * The first row of a `SELECT * FROM profiles` cursor, or null when there is none.
   */
  private ProfileEntity readProfile(Cursor _cursor) {
    // As in readUser, a column missing from the query throws before any row is read.
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_user_id");
    final int _cursorIndexOfFolloweeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_followee_count");
    final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_follower_count");
    final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_post_count");
    final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_send_count");
    final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_view_count");
    final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_bio");
    final ProfileEntity _result;
    if(_cursor.moveToFirst()) {
      final String _tmpUserId;
      _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
      final int _tmpFolloweeCount;
      // The counts are read back as int, the type ProfileEntity's constructor takes.
      _tmpFolloweeCount = _cursor.getInt(_cursorIndexOfFolloweeCount);
      final int _tmpFollowerCount;
      _tmpFollowerCount = _cursor.getInt(_cursorIndexOfFollowerCount);
      final int _tmpPostCount;
      _tmpPostCount = _cursor.getInt(_cursorIndexOfPostCount);
      final int _tmpSendCount;
      _tmpSendCount = _cursor.getInt(_cursorIndexOfSendCount);
      final int _tmpViewCount;
      _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
      final String _tmpBio;
      _tmpBio = _cursor.getString(_cursorIndexOfBio);
      _result = new ProfileEntity(_tmpUserId,_tmpFolloweeCount,_tmpFollowerCount,_tmpPostCount,_tmpSendCount,_tmpViewCount,_tmpBio);
    } else {
      _result = null;
    }
    return _result;
  }
}

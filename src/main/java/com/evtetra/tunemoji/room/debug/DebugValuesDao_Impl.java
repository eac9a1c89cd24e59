/*
 * Stores and watches a single debug-settings row in the debugValues table through Room. The
 * constructor builds an insertion adapter whose bind step turns each entity field into a statement
 * parameter, using the shared Converters instance for the environment and the date. setDebugValues
 * writes one entity inside a transaction and replaces any row with the same id. getDebugValues
 * returns a Flowable that reruns the id = 1 query each time the debugValues table changes, and
 * maps each cursor row back into an entity through the same converters.
 */
package com.evtetra.tunemoji.room.debug;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evtetra.tunemoji.data.database.Converters;
import com.evtetra.tunemoji.model.Environment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DebugValuesDao_Impl implements DebugValuesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDebugValuesEntity;

  /**
   * Shared by bind and by the query mapper, so writing and reading use the same environment and
   * date conversions.
   */
  private final Converters __converters = new Converters();

  public DebugValuesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDebugValuesEntity = new EntityInsertionAdapter<DebugValuesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with an existing id overwrite that row instead of failing.
        // The placeholder order here fixes the indexes 1 to 5 used in bind.
        return "INSERT OR REPLACE INTO `debugValues`(`environment`,`bucket`,`localeCode`,`dateTime`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DebugValuesEntity value) {
        final String _tmp;
        // The environment is stored as the converter's string form, and a null result is written
        // as SQL NULL.
        _tmp = __converters.fromEnvironment(value.getEnvironment());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getBucket() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBucket());
        }
        if (value.getLocaleCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocaleCode());
        }
        final Long _tmp_1;
        // The date is stored as the converter's Long form, or SQL NULL when the converter returns
        // null.
        _tmp_1 = __converters.fromDate(value.getDateTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        // The id is a primitive long, so it is always bound and is never NULL.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void setDebugValues(final DebugValuesEntity values) {
    // endTransaction in the finally block commits only if setTransactionSuccessful ran first, so a
    // failed insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDebugValuesEntity.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<DebugValuesEntity>> getDebugValues() {
    // Only the row with id 1 is read, so each emitted list holds at most one entity.
    // setDebugValues must write id 1 for observers to see the change.
    final String _sql = "SELECT * FROM debugValues WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room that a change to debugValues should rerun the callable and
    // emit a new list.
    return RxRoom.createFlowable(__db, new String[]{"debugValues"}, new Callable<List<DebugValuesEntity>>() {
      @Override
      public List<DebugValuesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
          final int _cursorIndexOfBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket");
          final int _cursorIndexOfLocaleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "localeCode");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<DebugValuesEntity> _result = new ArrayList<DebugValuesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DebugValuesEntity _item;
            final Environment _tmpEnvironment;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfEnvironment);
            _tmpEnvironment = __converters.toEnvironment(_tmp);
            final Integer _tmpBucket;
            // The bucket is an Integer, so SQL NULL stays null instead of being read as 0 by
            // getInt.
            if (_cursor.isNull(_cursorIndexOfBucket)) {
              _tmpBucket = null;
            } else {
              _tmpBucket = _cursor.getInt(_cursorIndexOfBucket);
            }
            final String _tmpLocaleCode;
            _tmpLocaleCode = _cursor.getString(_cursorIndexOfLocaleCode);
            final Date _tmpDateTime;
            final Long _tmp_1;
            // The date column is checked for NULL first, so the converter receives null rather
            // than 0.
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateTime);
            }
            _tmpDateTime = __converters.toDate(_tmp_1);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new DebugValuesEntity(_tmpEnvironment,_tmpBucket,_tmpLocaleCode,_tmpDateTime,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query acquired above only when this callable is collected, because
        // the Flowable may run the same statement many times.
        _statement.release();
      }
    });
  }
}

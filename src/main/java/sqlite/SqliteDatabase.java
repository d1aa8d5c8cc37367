package sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

import sqlite.j_2;

/**
 * Database handle contract. It extends Closeable, so holders release it with close() or
 * try-with-resources.
 */
public interface SqliteDatabase extends Closeable {
    SqliteStatement compileStatement(String sql);

    void beginTransaction();

    void endTransaction();

    void execSQL(String sql, Object[] bindArgs);

    void execPragma(String sql);

    void beginImmediate();

    Cursor query(String query);

    Cursor query(j_2 query);

    Cursor query(j_2 query, CancellationSignal cancellationSignal);

    boolean inTransaction();

    int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs);

    void setTransactionSuccessful();

    String getPath();

    boolean isOpen();

    boolean isReadOnly();

    List getAttachedDbs();
}

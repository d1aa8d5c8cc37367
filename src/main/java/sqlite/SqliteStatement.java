/*
 * Adds execution to SqliteProgram's binding: executeInsert returns a long, executeUpdateDelete an
 * int.
 */
package sqlite;

public interface SqliteStatement extends SqliteProgram {
    long executeInsert();

    int executeUpdateDelete();
}

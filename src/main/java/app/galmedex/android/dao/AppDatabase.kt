/*
 * Room database for the posts and entries tables at schema version 1. The open delegate creates
 * both tables with IF NOT EXISTS, drops both on a destructive reset, and reports every schema as
 * valid. The invalidation tracker and clearAllTables list the same two table names, so a new table
 * must appear in all four places.
 */
package app.galmedex.android.dao

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase : RoomDatabase() {
    /**
     * Created on first access; it runs all its work through this database.
     */
    val commonDao: CommonDao by lazy { CommonDao_Impl(this) }

    override fun createOpenDelegate() = object : RoomOpenDelegate(1, "galmedex-1", "galmedex-1") {
        override fun createAllTables(connection: SQLiteConnection) {
            connection.execSQL("CREATE TABLE IF NOT EXISTS posts (id INTEGER PRIMARY KEY NOT NULL, title TEXT NOT NULL, tags TEXT, categories TEXT, attributes_data TEXT)")
            // Backquotes make key read as a column name, since KEY is an SQLite keyword.
            connection.execSQL("CREATE TABLE IF NOT EXISTS entries (`key` TEXT PRIMARY KEY NOT NULL, value TEXT NOT NULL)")
        }
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS posts")
            connection.execSQL("DROP TABLE IF EXISTS entries")
        }
        override fun onCreate(connection: SQLiteConnection) {}
        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
        override fun onPreMigrate(connection: SQLiteConnection) {}
        override fun onPostMigrate(connection: SQLiteConnection) {}
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, emptyMap(), emptyMap(), "posts", "entries")

    override fun clearAllTables() = performClear(false, "posts", "entries")
}

/*
 * Data access for the posts and entries tables. Each DAO method hands a connection callback to
 * performSuspending with two flags: read-only, and whether to run in a transaction. Reads use the
 * first and writes the second. posts() runs a caller-built raw query and maps each row through
 * toPost. The insert methods reuse one prepared statement per batch, and the companion holds
 * static helpers for the entries read, the fill, the delete, raw SQL and raw queries.
 */
package app.galmedex.android.dao

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.PlainCallback
import androidx.room.support.TextCallback
import androidx.room.support.ValuesCallback
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import com.appmysite.baselibrary.views.AMSTagItem

/**
 * One posts row, also the element type of the posts endpoint. The three text columns may be null
 * until fillEmptyColumns turns them into empty strings.
 */
data class Post(val id: Long = 0, override val title: String = "", val tags: String? = null, val categories: String? = null, val attributes_data: String? = null) : AMSTagItem {
    /**
     * Splits tags on commas and drops blank pieces, so null, "" and "a,,b" give [], [] and [a, b].
     * Pieces are not trimmed, so "a, b" gives [a, " b"].
     */
    override val tagNames get() = tags.orEmpty().split(",").filter { it.isNotBlank() }
}

interface CommonDao {
    suspend fun posts(query: RoomRawQuery): List<Post>
    suspend fun insertPosts(posts: List<Post>)
    suspend fun deletePosts(): Int
    suspend fun fillEmptyColumns(): Int
    suspend fun entries(): LinkedHashMap<String, Any?>
    suspend fun insertEntries(entries: Map<String, Any?>)
    suspend fun execute(sql: String)
}

class CommonDao_Impl(private val __db: RoomDatabase) : CommonDao {
    /**
     * Read-only and outside a transaction. The ValuesCallback gets the query's SQL, this DAO and
     * the query, and its result is cast to a Post list.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun posts(query: RoomRawQuery) = performSuspending(__db, true, false, ValuesCallback(1, query.sql, this, query) as (SQLiteConnection) -> List<Post>)

    /**
     * All posts go in one transaction through a single prepared statement. INSERT OR REPLACE makes
     * a post whose id already exists overwrite the stored row rather than fail.
     */
    override suspend fun insertPosts(posts: List<Post>) = performSuspending(__db, false, true) { _connection ->
        _connection.prepare("INSERT OR REPLACE INTO posts (id, title, tags, categories, attributes_data) VALUES (?, ?, ?, ?, ?)").use { _stmt ->
            for (post in posts) {
                _stmt.bindLong(1, post.id)
                _stmt.bindText(2, post.title)
                // Every column is rebound on each pass, nulls included, so no value carries over
                // from the previous post.
                bindNullable(_stmt, 3, post.tags)
                bindNullable(_stmt, 4, post.categories)
                bindNullable(_stmt, 5, post.attributes_data)
                _stmt.step()
                // reset rewinds the statement so it can run again with the next post's values.
                _stmt.reset()
            }
        }
    }

    override suspend fun deletePosts(): Int = performSuspending(__db, false, true, PlainCallback(5)) as Int

    override suspend fun fillEmptyColumns(): Int = performSuspending(__db, false, true, PlainCallback(4)) as Int

    /**
     * Read-only, outside a transaction. The result is cast to the LinkedHashMap type that runQuery
     * builds.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun entries() = performSuspending(__db, true, false, PlainCallback(3)) as LinkedHashMap<String, Any?>

    override suspend fun insertEntries(entries: Map<String, Any?>) = performSuspending(__db, false, true) { _connection ->
        _connection.prepare("INSERT OR REPLACE INTO entries (`key`, value) VALUES (?, ?)").use { _stmt ->
            for ((key, value) in entries) {
                _stmt.bindText(1, key)
                // The value is stored as its toString text, so a null value becomes the string
                // "null", and entries() returns every value as a String.
                _stmt.bindText(2, value.toString())
                _stmt.step()
                _stmt.reset()
            }
        }
    }

    /**
     * Passes the SQL text to a TextCallback that runs in a write transaction; nothing is returned.
     */
    override suspend fun execute(sql: String) {
        @Suppress("UNCHECKED_CAST")
        performSuspending(__db, false, true, TextCallback(sql, 1) as (SQLiteConnection) -> Unit)
    }

    /**
     * Reads columns by position 0 to 4. The query must select id, title, tags, categories and
     * attributes_data in that order, as SELECT * over posts does.
     */
    fun toPost(_stmt: SQLiteStatement) = Post(_stmt.getLong(0), _stmt.getText(1), _stmt.getText(2), _stmt.getText(3), _stmt.getText(4))

    companion object {
        // Binds SQL NULL for a null string, so a stored null stays distinct from "".
        private fun bindNullable(_stmt: SQLiteStatement, index: Int, value: String?) = if (value == null) _stmt.bindNull(index) else _stmt.bindText(index, value)

        // Runs the statement, then reads changes(), the number of rows the latest INSERT, UPDATE
        // or DELETE on this connection changed. It must run on the same connection straight after
        // the statement; deleting 3 posts returns 3.
        private fun update(_connection: SQLiteConnection, _sql: String): Int {
            _connection.prepare(_sql).use { it.step() }
            return _connection.prepare("SELECT changes()").use { it.step(); it.getLong(0).toInt() }
        }

        // Reads entries sorted by key into a LinkedHashMap, which keeps that order on iteration.
        // An empty table gives an empty map.
        @JvmStatic
        fun runQuery(_connection: SQLiteConnection): LinkedHashMap<String, Any?> = _connection.prepare("SELECT `key`, value FROM entries ORDER BY `key`").use { _stmt ->
            val _result = LinkedHashMap<String, Any?>()
            while (_stmt.step()) _result[_stmt.getText(0)] = _stmt.getText(1)
            _result
        }

        // Turns nulls in the three optional columns into "". The UPDATE has no WHERE, so changes()
        // counts every post row, including rows that had no nulls.
        @JvmStatic
        fun runUpdate(_connection: SQLiteConnection) = update(_connection, "UPDATE posts SET tags = IFNULL(tags, ''), categories = IFNULL(categories, ''), attributes_data = IFNULL(attributes_data, '')")

        // Removes all posts and returns how many rows went.
        @JvmStatic
        fun runDelete(_connection: SQLiteConnection) = update(_connection, "DELETE FROM posts")

        @JvmStatic
        fun executeSql(_sql: String, _connection: SQLiteConnection) = _connection.execSQL(_sql)

        @JvmStatic
        fun executeRawQuery(dao: CommonDao_Impl, _sql: String, query: RoomRawQuery, _connection: SQLiteConnection): List<Post> = _connection.prepare(_sql).use { _stmt ->
            query.getBindingFunction().invoke(_stmt)
            val _result = ArrayList<Post>()
            while (_stmt.step()) _result.add(dao.toPost(_stmt))
            _result
        }
    }
}

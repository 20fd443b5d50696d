/*
 * Runs one of several stateless single-argument callbacks chosen by kind: stepping SQLite
 * statements, passing connections to CommonDao_Impl, identity and null checks, and building LIKE
 * filter clauses from a search value.
 */
package androidx.room

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.galmedex.android.dao.CommonDao_Impl
import common.AppState
import kotlin.sequences.Sequence

/** Shared Function1 body for callbacks without captured state; [kind] selects the callback. */
class PlainCallback(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return Unit
            1 -> return (p1 as SQLiteStatement).step()
            // Steps through every row and collects column 0 as an Int into a set, so duplicates
            // collapse; rows 5, 5, 7 give {5, 7}.
            2 -> return (p1 as SQLiteStatement).let { s -> buildSet { while (s.step()) add(s.getLong(0).toInt()) } }
            3 -> return CommonDao_Impl.runQuery(p1 as SQLiteConnection)
            4 -> return CommonDao_Impl.runUpdate(p1 as SQLiteConnection)
            5 -> return CommonDao_Impl.runDelete(p1 as SQLiteConnection)
            6 -> { val receiver = p1 as Sequence<*>
                return receiver.iterator() }
            7 -> return p1
            8 -> return p1 == null
            9 -> { p1 as Boolean
                return Unit }
            // SQL filter fragments; single quotes are doubled so the value stays inside the literal
            10 -> { val value = p1 as String
                // For example, O'Neil gives attributes_data LIKE '%O''Neil%'.
                return "attributes_data LIKE '%${value.replace("'", "''")}%'" }
            11 -> { val value = p1 as String
                return "categories LIKE '%${value.replace("'", "''")}%'" }
            12 -> { val value = p1 as String
                return "tags LIKE '%${value.replace("'", "''")}%'" }
            13 -> return p1 as String
            14 -> { val it = p1 as String
                // Stores the selection in the global AppState, replacing any earlier value.
                AppState.homeSelection = it
                return Unit }
            else -> { p1 as Boolean
                return Unit }
        }
    }
}

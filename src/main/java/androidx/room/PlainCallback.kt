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
            2 -> return (p1 as SQLiteStatement).let { s -> buildSet { while (s.step()) add(s.getLong(0).toInt()) } }
            3 -> return CommonDao_Impl.runQuery(p1 as SQLiteConnection)
            4 -> return CommonDao_Impl.runUpdate(p1 as SQLiteConnection)
            5 -> return CommonDao_Impl.runDelete(p1 as SQLiteConnection)
            6 -> { val receiver = p1 as Sequence<*>
                return receiver.iterator() }
            7 -> return p1
            8 -> { val it = p1
                // Returns true only for a null argument, usable as a null filter.
                return it == null }
            // Casts to Boolean only to check the argument; the value itself is not used.
            9 -> { val it = p1 as Boolean
                return Unit }
            // SQL filter fragments; single quotes are doubled so the value stays inside the literal
            10 -> { val c = p1 as String
                return "attributes_data LIKE '%${c.replace("'", "''")}%'" }
            11 -> { val p = p1 as String
                return "categories LIKE '%${p.replace("'", "''")}%'" }
            12 -> { val t = p1 as String
                return "tags LIKE '%${t.replace("'", "''")}%'" }
            13 -> { val p1 = p1 as String; return p1 }
            14 -> { val it = p1 as String
                AppState.homeSelection = it
                return Unit }
            else -> { val flag = p1 as Boolean
                return Unit }
        }
    }
}

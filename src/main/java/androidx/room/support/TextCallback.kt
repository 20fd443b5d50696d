/*
 * Wraps one string as a one-argument function: kind 0 runs it as SQL on a SupportSQLiteDatabase,
 * kind 1 passes it with a SQLiteConnection to CommonDao_Impl.executeSql, and any other kind
 * combines it with a string input.
 */
package androidx.room.support

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

import app.galmedex.android.dao.CommonDao_Impl

// Shared callback over a single string; `kind` selects which body runs.
class TextCallback(
    @JvmField val text: String,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Input is cast to the type the kind expects, so a mismatched input throws ClassCastException.
     */
    override fun invoke(input: Any?): Any =
        when (kind) {
            0 -> {
                (input as SupportSQLiteDatabase).execSQL(text)
            }

            1 -> {
                CommonDao_Impl.executeSql(text, (input as SQLiteConnection))
            }

            else -> {
                val str = input as String
                if (str.isBlank()) {
                    // Blank input returns the longer of the two strings, keeping the input on a
                    // tie, e.g. text "ab" with input " " gives "ab".
                    if (str.length < text.length) text else str
                } else {
                    // Non-blank input gets text prepended, e.g. text "a" with input "b" gives
                    // "ab".
                    text + str
                }
            }
        }
}

/*
 * Packs three untyped values and a kind code into one Function1, so one class serves as several
 * callbacks: a delete and a raw query over a database or connection, a language result handler for
 * EmptyActivity, an entries refresh for EntriesFragment and a startup result relay. Each kind
 * casts value, owner and extra to different types, so a caller must pair each kind with matching
 * arguments or the casts throw.
 */
package androidx.room.support

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.lifecycleScope
import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

import app.galmedex.android.dao.CommonDao_Impl
import app.galmedex.android.network.API
import app.galmedex.android.ui.activities.EmptyActivity

import com.appmysite.baselibrary.utils.AMSLanguageUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.internal.Ref

import prefs.PrefsHelper

import startup.EntriesFragment
import startup.EntriesUpdateTask
import startup.StartupCallback
import startup.StartupController
import startup.StartupTask

import ui.ComposeLambda

// Shared callback; `kind` selects which body runs and how the other values are read.
class ValuesCallback(
    @JvmField val value: Any?,
    @JvmField val owner: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Lets callers pass kind first with a String value; it only reorders the arguments into the
     * primary constructor.
     */
    constructor(kind: Int, value: String, owner: Any?, extra: Any?) : this(value, owner, extra, kind)

    override fun invoke(input: Any?): Any {
        when (kind) {
            0 -> {
                // The value is the table, owner the where clause and extra its bind arguments; the
                // row count from delete is returned.
                return (input as SupportSQLiteDatabase).delete(value as String, owner as String?, extra as Array<*>?)
            }

            1 -> {
                // The owner is the DAO, value the SQL text and extra the query, handed on together
                // with the connection.
                return CommonDao_Impl.executeRawQuery(
                    owner as CommonDao_Impl,
                    value as String,
                    extra as RoomRawQuery,
                    (input as SQLiteConnection),
                )
            }

            2 -> {
                // True marks the value state true, sets extra to 1f and calls proceed; false
                // replaces the activity's cvMain content with a new composable instead.
                if (input as Boolean) {
                    (value as MutableState<Boolean>).value = true
                    (extra as MutableState<Float>).value = 1f
                    (owner as EmptyActivity).proceed()
                } else {
                    (owner as EmptyActivity).cvMain.setContent(
                        composableLambdaInstance(
                            532799421,
                            true,
                            ComposeLambda(owner, 3),
                        ) as @Composable () -> Unit
                    )
                }
                return Unit
            }

            3 -> {
                // A cancelled activity stops here, so neither the language nor any preference is
                // saved.
                if ((owner as EmptyActivity).isCancelled) return Unit
                AMSLanguageUtils.setDownloadedLanguage(value as String)
                (extra as ValuesCallback).invoke(true)
                PrefsHelper.saveString(owner.languageName, "languageName", owner)
                PrefsHelper.saveString(owner.languageTitle, "languageTitle", owner)
                // Only the part before the first hyphen is stored under API.LANG, e.g. "en-US"
                // gives "en"; a code without a hyphen is stored whole, and split always yields at
                // least one element.
                val list = owner.languageCode.split("-")
                PrefsHelper.saveString(list[0], API.LANG, owner)
                return Unit
            }

            4 -> {
                // False returns at once with nothing removed or launched; true removes each key in
                // value from extra, then runs the update on the fragment's view lifecycle scope,
                // which is cancelled when the view is destroyed.
                if (input as Boolean) {
                    for (str in (value as ArrayList<String>)) {
                        (extra as HashMap<String, Any?>).remove(str)
                    }
                } else return Unit
                (owner as EntriesFragment).viewLifecycleOwner.lifecycleScope.launch(
                    block = EntriesUpdateTask(extra as HashMap<String, Any?>, owner, null) as Any as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }

            else -> {
                // The shared flag is set before branching, so the caller sees that this callback
                // ran whatever the result.
                val booleanValue = input as Boolean
                (value as Ref.BooleanRef).element = true
                if (booleanValue) {
                    // The StartupTask is posted to the main looper, so it runs later on the main
                    // thread, not within this call, while owner hears true right away.
                    Handler(Looper.getMainLooper()).post(StartupTask(extra as StartupController, 4))
                    (owner as StartupCallback).invoke(true)
                } else {
                    (owner as StartupCallback).invoke(false)
                }
                return Unit
            }
        }
    }
}

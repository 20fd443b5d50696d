/*
 * Holds process-wide services: a lazily opened Room database file "galmedex.db", an app-update
 * manager, and factories for two Retrofit clients. Each api() or adminApi() call builds a new
 * Retrofit instance from the current APIData baseUrl with a Gson converter. A changed baseUrl
 * therefore applies from the next call onward.
 */
package app.galmedex.android

import android.app.Application
import androidx.room.Room
import app.galmedex.android.dao.AppDatabase
import app.galmedex.android.network.API
import app.galmedex.android.network.APIData
import app.galmedex.android.network.AdminInterface
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class MainApplication : Application() {
    val appUpdateManager: AppUpdateManager by lazy { FakeAppUpdateManager(this) }
    val database: AppDatabase by lazy { Room.databaseBuilder(this, "galmedex.db") { AppDatabase() }.build() }

    private fun retrofit() = Retrofit.Builder().baseUrl(APIData.getInstance().baseUrl).addConverterFactory(GsonConverterFactory.create()).build()

    fun api(): API = retrofit().create(API::class.java)

    fun adminApi(): AdminInterface = retrofit().create(AdminInterface::class.java)
}

/*
 * Started service that keeps one Pusher connection. On each start it parses the stored settings
 * JSON. When no client exists yet and a key is present, it connects to the configured host and
 * port and binds login and logout events on the login channel. START_STICKY asks the system to
 * restart the service after it is killed, and onDestroy disconnects.
 */
package app.galmedex.android.services

import android.app.Service
import android.content.Intent
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import events.PusherEventLogger
import app.galmedex.android.network.response.settingsResponse.SettingsResponse
import prefs.PrefsHelper

class LoginService : Service() {
    private var pusher: Pusher? = null

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val data = Gson().fromJson(PrefsHelper.getString("settings", this), SettingsResponse::class.java)?.app_data
        // The null check stops repeated startService calls from opening a second connection.
        if (pusher == null && data?.pusher_key != null) {
            val options = PusherOptions().setHost(data.pusher_host).setWsPort(data.pusher_port).setUseTLS(false)
            pusher = Pusher(data.pusher_key, options).apply {
                connect()
                subscribe("login").apply {
                    bind("login", PusherEventLogger(0))
                    bind("logout", PusherEventLogger(1))
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        pusher?.disconnect()
        super.onDestroy()
    }
}

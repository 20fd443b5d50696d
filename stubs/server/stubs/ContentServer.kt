// Stand-in for the app's content and admin server, and for the Pusher server, which cannot be had here:
// an okhttp MockWebServer on localhost over in-memory data that the requests read and change.
package stubs

import app.galmedex.android.dao.Post
import app.galmedex.android.network.APIData
import app.galmedex.android.network.AppItem
import app.galmedex.android.network.models.AttributeValues
import app.galmedex.android.network.models.userProfile.ProfileData
import app.galmedex.android.network.response.Categories
import app.galmedex.android.network.response.GetAllPagesResponseListItem
import app.galmedex.android.network.response.settingsResponse.AppData
import app.galmedex.android.network.response.settingsResponse.BottomMenuItem
import app.galmedex.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer

class ContentServer : Dispatcher() {
    val server = MockWebServer().also { it.dispatcher = this }
    var menu = listOf(
        item("categories", "Categories", 2), item("pages", "Pages", 1), item("gallery", "Gallery", 3, status = 0), item("tags", "Tags", 4),
        item("account", "Account", 7), item("search", "Search", 5), item("entries", "Entries", 6), item("page_list", "Page list", 8),
        item("file_picker", "Images", 9), item("message", "Messages", 10), item("info", "Info", 11), item("notice", "Notices", 12),
    )
    var settingsAvailable = true
    var fontName: String? = "DejaVuSansMono-Oblique.ttf"
    var fontsAnswer = true
    var language: AppData? = null
    val languages = HashMap<String, String>()
    val tokens = mutableSetOf("token-1")
    var password = "old-pass"
    var profile = ProfileData("Grace", "Hopper", "grace@example.com")
    var pages = (1..3).map { GetAllPagesResponseListItem(it, listOf("About us", "Opening hours", "Contact")[it - 1], "Text of page $it") }
    var pagesAvailable = true
    var categories = listOf(Categories(4, 1, "Local"), Categories(1, 0, "News"), Categories(2, 0, "Sport"), Categories(5, 2, "Football"), Categories(3, 1, "World"))
    var categoriesAvailable = true
    var posts = listOf(
        Post(1, "Garden party", "news", "News", "red"), Post(2, "Match report", "sport", "Sport", "red"),
        Post(3, "Garden show", "news", "News", "blue"), Post(4, "Cup final", "sport,o'neil", "Sport", "blue"),
    )
    val messages = hashMapOf("message" to "Welcome to the board", "info" to "New pages are online", "notice" to "Maintenance tonight")
    val apps = (1..45).map { AppItem(it, "App $it") }.toMutableList()
    private var socket: WebSocket? = null
    private val channels = mutableSetOf<String>()

    fun start(): ContentServer {
        server.start()
        APIData.getInstance().baseUrl = server.url("/").toString()
        return this
    }

    fun item(type: String, title: String, position: Int, status: Int = 1) =
        BottomMenuItem("$position", isCms = 0, is_default = 0, item_name = type, item_position = position, position = position, item_title = title, item_type = type, status = status)

    fun settings() = SettingsResponse(menu, null, (language ?: AppData()).copy(app_name = "Galmedex", font_name = fontName, pusher_key = "app-key", pusher_host = server.hostName, pusher_port = server.port))

    private fun json(value: Any?, code: Int = 200) = MockResponse().setResponseCode(code).setBody(Gson().toJson(value))

    private fun error(code: Int, message: String) = json(mapOf("message" to message), code)

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath()
        val signedIn = request.getHeader("Authorization") in tokens
        if (path.startsWith("/app/")) return MockResponse().withWebSocketUpgrade(pusher)
        return when {
            path == "/settings" -> if (settingsAvailable) json(settings()) else error(500, "Settings unavailable")
            path.startsWith("/fonts/") -> if (!fontsAnswer) MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
                else File("stubs/server/fonts", path.removePrefix("/fonts/")).takeIf { it.isFile }?.let { MockResponse().setBody(Buffer().write(it.readBytes())) } ?: error(404, "No such font")
            path.startsWith("/languages/") -> languages[path.removePrefix("/languages/")]?.let { MockResponse().setBody(it) } ?: error(404, "No such language")
            path == "/password" -> {
                val form = request.body.readUtf8().split("&").associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                when {
                    !signedIn -> error(401, "Session expired")
                    form["current_password"] != password -> error(422, "The current password is wrong")
                    else -> MockResponse().also { password = form["new_password"].orEmpty() }
                }
            }
            path == "/profile" -> if (!signedIn) error(401, "Session expired") else {
                profile = Gson().fromJson(request.body.readUtf8(), ProfileData::class.java)
                json(profile)
            }
            path == "/pages" -> if (pagesAvailable) json(pages) else error(500, "Pages unavailable")
            path == "/categories" -> if (categoriesAvailable) json(categories) else error(500, "Categories unavailable")
            path == "/posts" -> json(posts.filter { it.title.contains(url.queryParameter("search").orEmpty(), ignoreCase = true) })
            path == "/attributes" -> json(AttributeValues("colour", posts.mapNotNull { it.attributes_data }.distinct()))
            path.startsWith("/messages/") -> json(mapOf("message" to messages[path.removePrefix("/messages/")]))
            path == "/apps" && request.method == "POST" -> MockResponse().also { apps.add(AppItem(apps.size + 1, url.queryParameter("name").orEmpty())) }
            path == "/apps" -> {
                val size = url.queryParameter("per_page")!!.toInt()
                val matching = apps.filter { it.app_name.contains(url.queryParameter("search").orEmpty()) }
                json(matching.drop((url.queryParameter("page")!!.toInt() - 1) * size).take(size))
            }
            else -> error(404, "Not found")
        }
    }

    /** The Pusher server's part: connection, subscriptions, and the events sent with [sendEvent]. */
    private val pusher = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            webSocket.send(frame("pusher:connection_established", null, mapOf("socket_id" to "1.1", "activity_timeout" to 120)))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JsonParser.parseString(text).asJsonObject
            when (message["event"].asString) {
                "pusher:subscribe" -> {
                    val channel = message["data"].asJsonObject["channel"].asString
                    channels.add(channel)
                    webSocket.send(frame("pusher_internal:subscription_succeeded", channel, emptyMap<String, Any>()))
                }
                "pusher:ping" -> webSocket.send(frame("pusher:pong", null, emptyMap<String, Any>()))
            }
        }
    }

    val subscribedChannels: Set<String> get() = channels

    fun sendEvent(channel: String, event: String, data: Map<String, Any>) {
        if (channel in channels) socket?.send(frame(event, channel, data))
    }

    private fun frame(event: String, channel: String?, data: Map<String, Any>) =
        Gson().toJson(mapOf("event" to event, "channel" to channel, "data" to Gson().toJson(data)))

    fun stop() {
        socket?.close(1000, null)
        server.shutdown()
    }
}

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
import okhttp3.HttpUrl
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
    val failing = mutableSetOf<String>()
    var language = AppData()
    val languages = HashMap<String, String>()
    val tokens = mutableSetOf("token-1")
    var password = "old-pass"
    var profile = ProfileData("Grace", "Hopper", "grace@example.com")
    var pages = listOf("About us", "Opening hours", "Contact").mapIndexed { i, title -> GetAllPagesResponseListItem(i + 1, title, "Text of page ${i + 1}") }
    var categories = listOf(Categories(4, 1, "Local"), Categories(1, 0, "News"), Categories(2, 0, "Sport"), Categories(5, 2, "Football"), Categories(3, 1, "World"))
    var posts = listOf(
        Post(1, "Garden party", "news", "News", "red"), Post(2, "Match report", "sport", "Sport", "red"),
        Post(3, "Garden show", "news", "News", "blue"), Post(4, "Cup final", "sport,o'neil", "Sport", "blue"),
    )
    val messages = hashMapOf("message" to "Welcome to the board", "info" to "New pages are online", "notice" to "Maintenance tonight")
    val apps = (1..45).map { AppItem(it, "App $it") }.toMutableList()
    val channels = mutableSetOf<String>()
    private var socket: WebSocket? = null

    fun start() = apply {
        server.start()
        APIData.getInstance().baseUrl = server.url("/").toString()
    }

    fun item(type: String, title: String, position: Int, status: Int = 1) =
        BottomMenuItem("$position", isCms = 0, is_default = 0, item_name = type, item_position = position, position = position, item_title = title, item_type = type, status = status)

    fun settings() = SettingsResponse(menu, null, language.copy(app_name = "Galmedex", font_name = "DejaVuSansMono-Oblique.ttf", pusher_key = "app-key", pusher_host = server.hostName, pusher_port = server.port))

    private fun json(value: Any?, code: Int = 200) = MockResponse().setResponseCode(code).setBody(Gson().toJson(value))

    private fun error(code: Int, message: String) = json(mapOf("message" to message), code)

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath()
        val name = path.substringAfterLast("/")
        if (failing.any { path.startsWith(it) }) return if (path.startsWith("/fonts/")) MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE) else error(500, "Unavailable")
        if (path.startsWith("/app/")) return MockResponse().withWebSocketUpgrade(pusher)
        if (path in listOf("/password", "/profile") && request.getHeader("Authorization") !in tokens) return error(401, "Session expired")
        return when {
            path == "/settings" -> json(settings())
            path.startsWith("/fonts/") -> File("stubs/server/fonts", name).takeIf { it.isFile }?.let { MockResponse().setBody(Buffer().write(it.readBytes())) } ?: error(404, "No such font")
            path.startsWith("/languages/") -> languages[name]?.let { MockResponse().setBody(it) } ?: error(404, "No such language")
            path == "/password" -> HttpUrl.get("http://form/?" + request.body.readUtf8()).let { form ->
                if (form.queryParameter("current_password") != password) error(422, "The current password is wrong")
                else MockResponse().also { password = form.queryParameter("new_password").orEmpty() }
            }
            path == "/profile" -> json(Gson().fromJson(request.body.readUtf8(), ProfileData::class.java).also { profile = it })
            path == "/pages" -> json(pages)
            path == "/categories" -> json(categories)
            path == "/posts" -> json(posts.filter { it.title.contains(url.queryParameter("search").orEmpty(), ignoreCase = true) })
            path == "/attributes" -> json(AttributeValues("colour", posts.mapNotNull { it.attributes_data }.distinct()))
            path.startsWith("/messages/") -> json(mapOf("message" to messages[name]))
            path == "/apps" && request.method == "POST" -> MockResponse().also { apps.add(0, AppItem(apps.size + 1, url.queryParameter("name").orEmpty())) }
            path == "/apps" -> {
                val size = url.queryParameter("per_page")!!.toInt()
                json(apps.filter { it.app_name.contains(url.queryParameter("search").orEmpty()) }.drop((url.queryParameter("page")!!.toInt() - 1) * size).take(size))
            }
            else -> error(404, "Not found")
        }
    }

    /**
     * Handles only the handshake of the Pusher protocol: connection_established on open and a
     * confirmation for each pusher:subscribe. Unlike Pusher, it never answers pusher:ping with
     * pusher:pong, ignores pusher:unsubscribe, and accepts private- and presence- channels without
     * checking an auth signature.
     */
    private val pusher = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            webSocket.send(frame("pusher:connection_established", null, mapOf("socket_id" to "1.1", "activity_timeout" to 120)))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JsonParser.parseString(text).asJsonObject
            if (message["event"].asString != "pusher:subscribe") return
            val channel = message["data"].asJsonObject["channel"].asString
            channels.add(channel)
            webSocket.send(frame("pusher_internal:subscription_succeeded", channel, emptyMap()))
        }
    }

    fun sendEvent(channel: String, event: String, data: Map<String, Any>) {
        // Sends only over the most recently opened socket, to a channel subscribed on any socket.
        // Pusher delivers to every connection subscribed to that channel.
        if (channel in channels) socket?.send(frame(event, channel, data))
    }

    private fun frame(event: String, channel: String?, data: Map<String, Any>) =
        Gson().toJson(mapOf("event" to event, "channel" to channel, "data" to Gson().toJson(data)))

    fun stop() {
        socket?.close(1000, null)
        server.shutdown()
    }
}

/*
 * Stand-in for the app's backend server (BuildConfig.SERVER_URL), which can't be had here: an
 * in-memory server on okhttp3 MockWebServer, seeded from stubs/seed.json. It pages the wall, keeps
 * posts, uploads and claims, and serves uploaded files, on a free port of this machine.
 */
package me.melrania.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StubServer : Dispatcher() {
    private val gson = Gson()
    val web = MockWebServer().also {
        it.dispatcher = this
        it.start(InetAddress.getLoopbackAddress(), 0)
    }
    val url: String = web.url("/").toString()
    private val seed = gson.fromJson(File("stubs/seed.json").readText().replace("{server}/", url), JsonObject::class.java)
    val currentUser: JsonObject = seed["current_user"].asJsonObject
    /** Newest first. */
    val entries = seed["wall_entries"].asJsonArray.map { it.asJsonObject }.toMutableList()
    private val rewards = seed["rewards"].asJsonArray.map { it.asJsonObject }.associateBy { it["id"].asInt }
    /** Uploaded files by id: their JSON and bytes. */
    val files = mutableMapOf<Int, Pair<JsonObject, ByteArray>>()
    private var nextId = 1000
    val unread = seed["unread_wall_entries_count"].asInt
    /** While set, every call answers 500. */
    @Volatile var failing = false

    fun stop() = web.shutdown()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        if (failing) return MockResponse().setResponseCode(500)
        val requestUrl = request.requestUrl!!
        val id = requestUrl.pathSegments.getOrNull(2)?.toIntOrNull() ?: requestUrl.pathSegments.getOrNull(1)?.toIntOrNull()
        val route = request.method + " " + requestUrl.encodedPath.replace(Regex("/\\d+"), "/N")
        val body = { gson.fromJson(request.body.readUtf8(), JsonObject::class.java) }
        return when (route) {
            "GET /api/wall_entries" -> json(page(requestUrl.queryParameter("page")?.toInt() ?: 1))
            "GET /api/wall_entries/N" -> entries.find { it["id"].asInt == id }?.let { json(wallEntry(it)) }
            "POST /api/wall_entries" -> json(wallEntry(addPost(body())))
            "POST /api/attachments" -> json(upload(request))
            "GET /files/N" -> files[id]?.let { MockResponse().setBody(Buffer().write(it.second)) }
            "GET /api/rewards/N" -> rewards[id]?.let { json(reward(it)) }
            "POST /api/rewards/N/claims" -> rewards[id]?.let { addClaim(it, body()); json(reward(it)) }
            else -> null
        } ?: MockResponse().setResponseCode(404)
    }

    private fun page(page: Int) = JsonObject().apply {
        add("items", JsonArray().also { items -> entries.drop((page - 1) * PAGE).take(PAGE).forEach(items::add) })
        addProperty("pages", maxOf(1, (entries.size + PAGE - 1) / PAGE))
        addProperty("unread_wall_entries_count", unread)
    }

    private fun addPost(request: JsonObject): JsonObject {
        val attachments = JsonArray()
        request["attachments"]?.asJsonArray?.forEach { files[it.asInt]?.let { file -> attachments.add(file.first) } }
        val post = JsonObject().apply {
            addProperty("id", nextId++)
            add("content", request["content"])
            add("attachments", attachments)
        }
        return addEntry("post", request["content"].asString).apply { add("post", post) }
    }

    private fun addClaim(reward: JsonObject, request: JsonObject) {
        val claim = JsonObject().apply {
            addProperty("status", "pending")
            add("point_type", reward["point_type"])
            addProperty("claim_type", "activity")
            add("activity_type", reward["activity_type"])
            add("amount", reward["amount"])
        }
        addEntry("claim", request["description"].asString).add("claim", claim)
    }

    private fun addEntry(objectClass: String, content: String) = JsonObject().apply {
        addProperty("id", nextId++)
        addProperty("object_class", objectClass)
        addProperty("content", content)
        addProperty("created_at", DATE.format(Date()))
        add("origin_user", currentUser)
        entries.add(0, this)
    }

    private fun upload(request: RecordedRequest): JsonObject {
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        val parts = mutableMapOf<String, Pair<String?, ByteArray>>()
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: ""
                val name = Regex("name=\"([^\"]*)\"").find(disposition)!!.groupValues[1]
                parts[name] = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) to part.body.readByteArray()
            }
        }
        val file = parts.getValue("object")
        val id = nextId++
        val attachment = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", file.first)
            addProperty("url", "${url}files/$id")
            addProperty("type", String(parts.getValue("object_type").second))
            addProperty("model", String(parts.getValue("object_model_name").second))
        }
        files[id] = attachment to file.second
        return attachment
    }

    private fun wallEntry(entry: JsonObject) = JsonObject().apply { add("wall_entry", entry) }

    private fun reward(reward: JsonObject) = JsonObject().apply {
        add("reward", reward)
        add("attachments", JsonArray())
    }

    private fun json(body: JsonElement) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    companion object {
        const val PAGE = 10
        val DATE = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
}

package network

import java.net.URL
import model.Achievement
import model.Addon
import model.Product
import org.json.JSONArray
import org.json.JSONObject
import t.e_2

class ServiceFactory(val converter: JsonConverter, e: e_2)

/**
 * Reads the server's `{"addons": [...]}`. Title, author, state (Loading or Success) and link are
 * required; a missing text is "", a missing count 0 and a missing list empty. Picture paths are
 * resolved against the server's base URL.
 */
class JsonConverter {
    fun convert(json: JSONObject, baseUrl: String): List<Addon> = objects(json.getJSONArray("addons")).map {
        val images = it.optJSONArray("images") ?: JSONArray()
        Addon(
            it.getString("title"),
            it.getString("author"),
            it.optString("description"),
            (0 until images.length()).map { i -> URL(URL(baseUrl), images.getString(i)).toString() },
            Addon.State.valueOf(it.getString("state")),
            it.optInt("likes"),
            it.optInt("dislikes"),
            it.optString("created"),
            it.optInt("visits"),
            it.optString("online"),
            it.optString("serverSize"),
            objects(it.optJSONArray("achievements")).map { a -> Achievement(a.getString("name"), a.getInt("count")) },
            objects(it.optJSONArray("products")).map { p -> Product(p.getString("name"), p.getInt("price")) },
            it.getString("link")
        )
    }

    private fun objects(array: JSONArray?) = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }
}

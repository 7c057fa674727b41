/*
 * Builds addon request URLs from the server URL setting and passes Volley's answers on: a good
 * answer is converted against the base URL and given to onFinish, and an error goes to onError
 * unchanged.
 */
package repository

import android.content.Context
import android.net.Uri
import com.android.volley.Response
import com.android.volley.VolleyError
import model.Addon
import net.master.mods.collection.R
import network.ServiceFactory
import org.json.JSONObject

class AddonRepository(val context: Context, val serviceFactory: ServiceFactory) {
    /** The server's base URL, a setting. */
    val baseUrl: String get() = context.getString(R.string.server_url)

    /**
     * The app id is percent-encoded, so "a b" becomes "a%20b"; baseUrl must end with a slash for
     * "addons/" to join as a path segment.
     */
    fun buildUrl(appId: String) = baseUrl + "addons/" + Uri.encode(appId)
}

/** Turns the server's answer into addons for [onFinish]. */
class ResponseListener(
    val repository: AddonRepository,
    val onFinish: (List<Addon>) -> Unit,
    val requestId: Int
) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) =
        onFinish(repository.serviceFactory.converter.convert(response, repository.baseUrl))
}

class RequestErrorListener(val onError: (VolleyError) -> Unit, val requestId: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) = onError(error)
}

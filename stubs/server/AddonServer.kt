// Stand-in for the addon server, which can't be had here. GET /addons/<app id> answers with that app's
// addons from addons/<app id>.json beside this file, GET /pictures/<name> with a picture, anything else 404.
package server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object AddonServer {
    fun start(port: Int, dir: File = File("stubs/server")): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                val file = File(dir, if (path.startsWith("/addons/")) "$path.json" else path)
                val body = if (file.isFile) file.readBytes() else null
                exchange.responseHeaders.add("Content-Type", if (file.extension == "json") "application/json" else "image/png")
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                exchange.responseBody.use { if (body != null) it.write(body) }
            }
            start()
        }
}

/*
 * Stands in for the app's server, which can't be had here. Serves the content of stubs/data.json and
 * the placeholder images in stubs/img, records registered devices, answers stream sessions (a premium
 * channel only for a paid device) and takes payments. An order stays pending: only a test's own
 * markPaid call marks it paid, and then the device's subscription says premium for 30 days.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

class StubServer(port: Int = 8787, dir: File = File("stubs")) {
    private class Order(val deviceId: String, var premiumUntil: String? = null)

    private val images = File(dir, "img")
    val data: JsonObject = JsonParser.parseString(File(dir, "data.json").readText()).asJsonObject
    val devices: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val orders = ConcurrentHashMap<String, Order>()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
        start()
    }

    fun markPaid(orderId: String) {
        orders.getValue(orderId).premiumUntil = LocalDate.now().plusDays(30).toString()
    }

    private fun premiumUntil(deviceId: String) =
        orders.values.filter { it.deviceId == deviceId }.mapNotNull { it.premiumUntil }.maxOrNull()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val body = exchange.requestBody.reader().readText().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        val (status, answer) = when (path[0]) {
            "config", "content", "schedules", "vipindi" -> data[path[0]]?.let { 200 to it } ?: refuse(404, "Not found")
            "devices" -> {
                devices += body["deviceId"].asString
                200 to JsonObject()
            }
            "subscription" -> 200 to premiumUntil(path[1]).let {
                mapOf("isActive" to (it != null), "plan" to it?.let { "Premium" }, "expiresAt" to it)
            }
            "stream" -> stream(path[1], query["deviceId"].orEmpty())
            "payments" -> if (exchange.requestMethod == "POST") startPayment(body) else paymentStatus(path[1])
            "img" -> File(images, path[1]).takeIf { it.isFile }?.let {
                exchange.responseHeaders["Content-Type"] = "image/png"
                exchange.sendResponseHeaders(200, it.length())
                exchange.responseBody.write(it.readBytes())
                return
            } ?: refuse(404, "Not found")
            else -> refuse(404, "Not found")
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders["Content-Type"] = "application/json"
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun refuse(status: Int, message: String) = status to mapOf("message" to message)

    private fun stream(channelId: String, deviceId: String): Pair<Int, Any> {
        val channel = data["content"].asJsonObject["channels"].asJsonArray.map { it.asJsonObject }
            .find { it["id"].asString == channelId } ?: return refuse(404, "Channel not found")
        if (channel["isPremium"].asBoolean && premiumUntil(deviceId) == null) return refuse(403, "PREMIUM_REQUIRED")
        return 200 to mapOf("channelId" to channelId, "streamUrl" to channel["streamUrl"].asString)
    }

    private fun startPayment(body: JsonObject): Pair<Int, Any> {
        val phone = body["phone"]?.asString.orEmpty()
        if (phone.isBlank()) return refuse(400, "Namba ya simu inahitajika")
        val orderId = "ORD-${orders.size + 1}"
        orders[orderId] = Order(body["deviceId"].asString)
        return 200 to mapOf("status" to "PENDING", "order_id" to orderId, "message" to "Thibitisha malipo kwenye $phone")
    }

    private fun paymentStatus(orderId: String): Pair<Int, Any> {
        val order = orders[orderId] ?: return refuse(404, "Order not found")
        val paid = order.premiumUntil != null
        return 200 to mapOf(
            "order_id" to orderId, "status" to if (paid) "SUCCESS" else "PENDING",
            "isPremium" to paid, "premiumUntil" to order.premiumUntil
        )
    }
}

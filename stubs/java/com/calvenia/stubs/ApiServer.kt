/*
 * Stand-in for the app's server (auth.php, subscription.php, payment.php): a plain in-memory HTTP
 * server on 127.0.0.1 that keeps accounts, tokens, its own plans and coupons, and orders. As a billing
 * stand-in it answers unpaid: status inactive and PayPal capture refused, until a test's own call
 * to markPaid says that the user paid for a plan.
 */
package com.calvenia.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID

class ApiServer private constructor(private val http: HttpServer) {

    private class Account(val id: Int, var name: String, val email: String, val password: String, var phone: String?) {
        val subscriptions = mutableListOf<Map<String, Any>>()
    }

    private class PlanData(val id: Int, val name: String, val price: Double, val days: Int)
    private class Order(val id: String, val account: Account, val plan: PlanData, val paypalOrderId: String?)

    private val gson = Gson()
    private val accounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val orders = mutableMapOf<String, Order>()
    private val plans = listOf(PlanData(1, "Monthly", 499.0, 30), PlanData(2, "Quarterly", 1299.0, 90))
    private val coupons = mapOf("SAVE20" to ("percentage" to 20.0), "FLAT100" to ("fixed" to 100.0))

    val url = "http://127.0.0.1:${http.address.port}/api/"

    fun stop() = http.stop(0)

    /** The billing side's word that the user paid for the plan: status active, capture accepted. */
    @Synchronized
    fun markPaid(email: String, planId: Int) {
        val plan = plans.first { it.id == planId }
        val today = LocalDate.now()
        val subscriptions = accounts.getValue(email).subscriptions
        subscriptions += mapOf(
            "id" to subscriptions.size + 1, "plan_id" to plan.id, "plan_name" to plan.name,
            "status" to "active", "start_date" to today.toString(), "end_date" to today.plusDays(plan.days.toLong()).toString()
        )
    }

    private fun Account.json() = mapOf("id" to id, "name" to name, "email" to email, "phone" to phone)

    private fun Account.activeSubscription() =
        subscriptions.lastOrNull { LocalDate.parse(it["end_date"] as String) >= LocalDate.now() }

    private fun PlanData.json() = mapOf("id" to id, "name" to name, "price" to price, "currency" to "INR",
        "duration_days" to days, "is_active" to true, "features" to listOf("Relic bot", "Market bot"))

    private fun ok(data: Any?, message: String = "OK") = mapOf("success" to true, "message" to message, "data" to data)
    private fun fail(message: String) = mapOf("success" to false, "message" to message, "data" to null)

    private fun issueToken(account: Account): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return ok(mapOf("user_id" to account.id, "user" to account.json(), "token" to token))
    }

    @Synchronized
    private fun answer(script: String, action: String?, method: String, auth: String?, body: JsonObject): Map<String, Any?> {
        fun text(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        if ("$script/$action" == "auth.php/register") {
            if (text("name").isEmpty() || text("email").isEmpty() || text("password").isEmpty()) return fail("Name, email and password are required")
            if (text("email") in accounts) return fail("Email already registered")
            val account = Account(accounts.size + 1, text("name"), text("email"), text("password"), text("phone").ifEmpty { null })
            accounts[account.email] = account
            return issueToken(account)
        }
        if ("$script/$action" == "auth.php/login") {
            val account = accounts[text("email")]
            return if (account == null || account.password != text("password")) fail("Invalid email or password") else issueToken(account)
        }
        if ("$script/$action" == "subscription.php/plans") return ok(plans.map { it.json() })

        val user = tokens[auth?.removePrefix("Bearer ")] ?: return fail("Unauthorized")
        return when ("$script/$action") {
            "auth.php/profile" -> {
                if (method == "POST") {
                    text("name").takeIf { it.isNotEmpty() }?.let { user.name = it }
                    text("phone").takeIf { it.isNotEmpty() }?.let { user.phone = it }
                    ok(user.json(), "Profile updated")
                } else ok(mapOf("user" to user.json(), "subscription" to user.activeSubscription()))
            }
            "subscription.php/status" -> {
                val active = user.activeSubscription()
                ok(mapOf("is_active" to (active != null), "plan_name" to active?.get("plan_name"), "end_date" to active?.get("end_date"),
                    "days_remaining" to (active?.let { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(it["end_date"] as String)) } ?: 0)))
            }
            "subscription.php/history" -> ok(user.subscriptions)
            "subscription.php/validate-coupon" -> coupons[text("code")]?.let { (type, value) ->
                ok(mapOf("code" to text("code"), "discount_type" to type, "discount_value" to value))
            } ?: fail("Invalid coupon code")
            "payment.php/initiate" -> {
                val plan = plans.firstOrNull { it.id == body.get("plan_id")?.asInt } ?: return fail("Unknown plan")
                val coupon = coupons[text("coupon_code")]
                val discount = when (coupon?.first) { "percentage" -> plan.price * coupon.second / 100; "fixed" -> coupon.second; else -> 0.0 }
                val orderId = "ORD${orders.size + 1}"
                val paymentData = when (text("payment_method")) {
                    "cashfree" -> mapOf("payment_session_id" to "session_$orderId", "cf_order_id" to "CF_$orderId", "order_id" to orderId, "environment" to "SANDBOX")
                    "paypal" -> mapOf("paypal_order_id" to "PAYPAL_$orderId", "approval_url" to "${url}paypal-approve?token=PAYPAL_$orderId", "order_id" to orderId)
                    else -> return fail("Unknown payment method")
                }
                orders[orderId] = Order(orderId, user, plan, paymentData["paypal_order_id"])
                ok(mapOf("payment_id" to orders.size, "order_id" to orderId, "amount" to maxOf(0.0, plan.price - discount),
                    "currency" to "INR", "payment_data" to paymentData))
            }
            "payment.php/paypal-capture" -> {
                val order = orders[text("order_id")]
                when {
                    order == null || order.account != user || order.paypalOrderId != text("paypal_order_id") -> fail("Order not found")
                    user.subscriptions.none { it["plan_id"] == order.plan.id } -> fail("Payment not completed")
                    else -> ok(mapOf("order_id" to order.id, "status" to "COMPLETED"), "Payment captured")
                }
            }
            else -> fail("Unknown action")
        }
    }

    private fun handle(exchange: HttpExchange) {
        val script = exchange.requestURI.path.substringAfterLast('/')
        val action = exchange.requestURI.query?.split('&')?.firstOrNull { it.startsWith("action=") }?.substringAfter('=')
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val reply = gson.toJson(answer(script, action, exchange.requestMethod, exchange.requestHeaders.getFirst("Authorization"), body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, reply.size.toLong())
        exchange.responseBody.use { it.write(reply) }
    }

    companion object {
        fun start(): ApiServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            return ApiServer(http).also { server ->
                http.createContext("/api/") { server.handle(it) }
                http.start()
            }
        }
    }
}

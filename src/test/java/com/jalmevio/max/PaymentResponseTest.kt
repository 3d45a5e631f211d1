/*
 * Parses PaymentStartResponse with plain Gson. It checks that the order id is read under both
 * snake_case and camelCase keys, and that the optional sonic fields are null when the JSON leaves
 * them out.
 */
package com.jalmevio.max

import com.google.gson.Gson
import com.jalmevio.max.data.api.dto.payment.PaymentStartResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PaymentResponseTest {
    @Test
    fun orderIdIsReadUnderEitherNameAndSonicFieldsMayBeAbsent() {
        val snake = Gson().fromJson("""{"status":"PENDING","order_id":"A1","message":"ok"}""", PaymentStartResponse::class.java)
        // The camelCase body also carries sonic_status, which must be read alongside the renamed
        // order id.
        val camel = Gson().fromJson("""{"status":"PENDING","orderId":"B2","message":"ok","sonic_status":"SENT"}""", PaymentStartResponse::class.java)
        assertEquals("A1", snake.order_id)
        assertNull(snake.sonic_status)
        assertNull(snake.sonic_reference)
        assertEquals("B2", camel.order_id)
        assertEquals("SENT", camel.sonic_status)
    }
}

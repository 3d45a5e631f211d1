/*
 * Gson-mapped reply to starting a payment: order_id is read from either "order_id" or "orderId" in
 * the JSON, and both sonic fields are null when absent.
 */
package com.jalmevio.max.data.api.dto.payment

import com.google.gson.annotations.SerializedName

data class PaymentStartResponse(

    val status: String,

    @SerializedName(value = "order_id", alternate = ["orderId"])
    val order_id: String,

    val message: String,

    @SerializedName("sonic_status")
    val sonic_status: String? = null,     // optionnel

    @SerializedName("sonic_reference")
    val sonic_reference: String? = null   // optionnel
)

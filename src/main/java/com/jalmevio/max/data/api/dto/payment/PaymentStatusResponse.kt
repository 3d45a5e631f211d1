package com.jalmevio.max.data.api.dto.payment

// Réponse de statut
data class PaymentStatusResponse(
    val order_id: String,
    val status: String,
    val isPremium: Boolean,
    val premiumUntil: String?   // peut être null
)

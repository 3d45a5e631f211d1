/*
 * Closed set of payment flow states; being sealed, a `when` over it can be exhaustive. Pending
 * carries an order id, Failed a message, and the rest no data.
 */
package com.jalmevio.max.presentation.viewmodel

sealed class PaymentFlowState {
  object Idle : PaymentFlowState()
  object Loading : PaymentFlowState()
  data class Pending(val orderId: String) : PaymentFlowState()
  object Success : PaymentFlowState()
  data class Failed(val message: String) : PaymentFlowState()
  object Timeout : PaymentFlowState() // Pagamento expirou
}

package com.jalmevio.max.presentation.screens.schedule

/**
 * Returning null means no key, so Compose falls back to position-based item identity.
 */
internal object DefaultItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null

}

package com.jalmevio.max.presentation.screens.schedule

/**
 * Returning null means no content type, so every item shares the default type.
 */
internal object NoContentType : (Any) -> Any? {
    /**
     * An object, so the same instance is passed on every call rather than a new lambda.
     */
    override fun invoke(item: Any): Any? = null

}

package com.jalmevio.max.presentation.screens.home

// Default item content type: none.
internal object CategoryChipsNoContentType : (Any) -> Nothing? {
    /**
     * Always returns null, whatever the item, so no content type is set.
     */
    override fun invoke(item: Any): Nothing? =
        null
}

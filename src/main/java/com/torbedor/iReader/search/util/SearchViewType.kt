/*
 * Integer codes that the result view holders map to a row background and bottom padding.
 */
package com.torbedor.iReader.search.util

object SearchViewType {
    const val TYPE_SEARCH_NORMAL = 0
    const val TYPE_SEARCH_TOP = 1
    const val TYPE_SEARCH_BOTTOM = 2
    const val TYPE_SEARCH_WHOLE = 3
}

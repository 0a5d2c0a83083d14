/*
 * Common read-only shape for result rows, so single books and collections can share one list;
 * viewType is its only mutable state, starting at 0.
 */
package com.torbedor.iReader.search.bean

abstract class SearchBaseBean {

    var viewType = 0

    abstract val showName: String

    abstract val highLight: List<String>?

    abstract val coverPath: String?

    abstract val bookId: Int

    abstract val collectionId: String

    abstract val typeName: String

}

/*
 * Maps a single-book result onto SearchBaseBean, the counterpart of SearchCompilationBean with the
 * book id in place of the collection id.
 */
package com.torbedor.iReader.search.bean

data class SearchSingleBean(
        var book_id: Int = 0,
        var book_name: String = "",
        var pic_url: String = "",
        var highlight: List<String>
) : SearchBaseBean() {

    override val bookId: Int
        get() = book_id

    override val showName: String
        get() = book_name

    override val highLight: List<String>
        get() = highlight


    override val coverPath: String
        get() = pic_url

    /**
     * Always empty for single books, so callers must identify them by bookId.
     */
    override val collectionId: String
        get() = ""

    /**
     * Fixed label telling this row type apart from the collection label.
     */
    override val typeName: String
        get() = "单篇"
}

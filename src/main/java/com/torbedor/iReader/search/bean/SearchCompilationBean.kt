/*
 * Maps a collection result onto SearchBaseBean, exposing its id, name, picture and highlight list
 * through the shared getters.
 */
package com.torbedor.iReader.search.bean

data class SearchCompilationBean(
        var id: String = "",
        var name: String = "",
        var pic_url: String = "",
        var highlight: List<String>
) : SearchBaseBean() {

    override val collectionId: String
        get() = id
    override val coverPath: String?
        get() = pic_url

    override val showName: String
        get() = name

    override val highLight: List<String>
        get() = highlight

    /**
     * Collections carry no book id, so this is always 0; collectionId holds the identifier
     * instead.
     */
    override val bookId: Int
        get() = 0

    override val typeName: String
        get() = "合集"
}

/*
 * Wraps one response: a status code, a message, and a body of collection rows plus paging.
 */
package com.torbedor.iReader.search.bean

data class SearchCollectionResultBean(
        val body: Body,
        val code: Int,
        val msg: String
) {
    data class Body(
            val list: List<SearchCompilationBean>,
            val page_info: Page
    )
}

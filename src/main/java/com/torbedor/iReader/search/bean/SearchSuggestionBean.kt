/*
 * Wraps a suggestion response: a status code, a message and a body listing compilation and single
 * suggestions.
 */
package com.torbedor.iReader.search.bean

data class SearchSuggestionBean(
    val body: Body,
    val code: Int,
    val msg: String
) {
    data class Body(
        val compilation: List<SearchCompilationBean>,
        val single: List<SearchSingleBean>
    )
}

/*
 * Pairs one list of single-book search hits with its mutable page info.
 */
package com.torbedor.iReader.search.bean

data class SearchSingleResultBean(
    var page: Page,
    val datas: List<SearchSingleItemBean>
)

/*
 * Carries paging counters: current page, page size, total pages and total records.
 */
package com.torbedor.iReader.search.bean

data class Page(
        val currentPage: Int,
        val pageSize: Int,
        val totalPage: Int,
        val totalRecord: Int
)

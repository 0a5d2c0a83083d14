/*
 * Holds one search hit for a single book, including its rating, type, cover URL and an optional
 * highlight.
 */
package com.torbedor.iReader.search.bean

data class SearchSingleItemBean(
    val bookAuthor: String,
    val bookDescription: String,
    val bookId: Int,
    val bookName: String,
    val bookRating: Double,
    val bookType: Int,
    val displayBookName: String,
    val highlight: Highlight?,
    val picUrl: String
)

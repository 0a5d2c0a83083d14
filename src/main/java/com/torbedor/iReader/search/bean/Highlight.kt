/*
 * Groups five string lists, one each for alias, author, names and leaf category.
 */
package com.torbedor.iReader.search.bean

data class Highlight(
        val alias: List<String>,
        val bookAuthor: List<String>,
        val bookName: List<String>,
        val displayBookName: List<String>,
        val leafCategoryName: List<String>
)

package com.torbedor.iReader.search.bean

/**
 * One history entry: the words searched and when. fastjson writes and reads it through the
 * no-argument constructor and the properties.
 */
class SearchHistoryBean {
    var text: String? = null
    var updateTime: Long = 0
}

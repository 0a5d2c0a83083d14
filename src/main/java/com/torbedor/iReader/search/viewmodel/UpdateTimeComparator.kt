package com.torbedor.iReader.search.viewmodel

import com.torbedor.iReader.search.bean.SearchHistoryBean

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders search history entries by update time, newest first
class UpdateTimeComparator : Comparator<SearchHistoryBean> {
    /**
     * Swapping o1 and o2 gives descending order. compareValues treats null as smallest, so entries
     * without updateTime sort last.
     */
    override fun compare(o1: SearchHistoryBean, o2: SearchHistoryBean): Int =
        compareValues(o2.updateTime, o1.updateTime)
}

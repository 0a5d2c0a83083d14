package com.torbedor.iReader.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.torbedor.iReader.search.bean.SearchCompilationBean
import com.torbedor.iReader.search.bean.SearchHistoryBean
import com.torbedor.iReader.search.bean.SearchSingleBean
import com.torbedor.iReader.search.repository.SearchSuggestionRepository
import com.torbedor.iReader.search.util.FileUtil
import com.torbedor.utils.LOG

class SearchViewModel : ViewModel() {
    /**
     * Upper bound on stored history; the oldest entries are dropped beyond it.
     */
    private val maxSearchHistoryCount = 15
    val searchHistoryLiveData = MutableLiveData<MutableList<SearchHistoryBean>>()
    var searchHistoryBeans: MutableList<SearchHistoryBean>? = null
    var searchResultTabPosition = MutableLiveData<Int>()
    val searchSuggestSingleLiveData = MutableLiveData<MutableList<SearchSingleBean>>()
    val searchSuggestCollectionLiveData = MutableLiveData<MutableList<SearchCompilationBean>>()
    val searchKeyLiveData = MutableLiveData<String>()

    val searchSuggestionRepository = SearchSuggestionRepository(this)
    val searchSuggestionEmpty = MutableLiveData<Boolean>()

    fun saveSearchHistoryData(path: String) {
        // Serialises searchHistoryBeans, or the history read at start while this visit has not
        // touched it, so leaving without a search keeps the saved history.
        val jsonString = JSON.toJSONString(searchHistoryBeans ?: searchHistoryLiveData.value)
        FileUtil.writeFileAsync(jsonString, path)
    }

    fun readSearchHistoryData(path: String) {
        // The history that this visit holds in memory is newer than the file, which is only
        // written on pause, so the file is read only while there is none.
        val list = searchHistoryBeans ?: JSON.parseArray(FileUtil.readFile(path), SearchHistoryBean::class.java)
        if (list != null && list.size > 1) {
            list.sortWith(UpdateTimeComparator())
        }
        // If parseArray yields null, the LiveData keeps its previous value.
        if (list != null) {
            searchHistoryLiveData.value = list
        }
    }

    /**
     * Goes on with the list that the previous search added to, else the one held by
     * searchHistoryLiveData, editing it in place without reassigning it, so observers are not
     * notified.
     */
    fun addSearchHistory(searchHistoryBean: SearchHistoryBean) {
        searchHistoryBeans = searchHistoryBeans ?: searchHistoryLiveData.value
        if (searchHistoryBeans == null) {
            searchHistoryBeans = ArrayList()
        }
        val searchHistories = searchHistoryBeans ?: return
        val searchStr = searchHistoryBean.text.toString()
        // Iterates backwards so removeAt does not skip the element after a removal. Every entry
        // with the same text is dropped.
        for (i in searchHistories.size - 1 downTo 0) {
            if (searchHistories[i].text == searchStr) {
                searchHistories.removeAt(i)
            }
        }
        // The newest entry goes first. With 15 entries, a new distinct entry makes 16, and the
        // last one is removed.
        searchHistories.add(0, searchHistoryBean)
        if (searchHistories.size > maxSearchHistoryCount) {
            searchHistories.removeLast()
        }
    }

    fun clearSearchHistory() {
        val searchHistoryList = searchHistoryLiveData.value ?: return
        searchHistoryList.clear()
        searchHistoryBeans?.clear()
        // Reassigning the same cleared list forces observers to refresh.
        searchHistoryLiveData.value = searchHistoryList
    }

    fun clearSearchSuggestion() {
        // The single list is cleared even when the collection list is null.
        var suggestionSingleList = searchSuggestSingleLiveData.value
        if (suggestionSingleList != null) {
            suggestionSingleList.clear()
            searchSuggestSingleLiveData.value = suggestionSingleList
        }
        val suggestionCollectionList = searchSuggestCollectionLiveData.value ?: return
        suggestionCollectionList.clear()
        searchSuggestCollectionLiveData.value = suggestionCollectionList
    }

    fun showSuggestionView(keyword: String) {
        LOG.D("ttttt", keyword)
        searchKeyLiveData.value = keyword
        searchSuggestionRepository.getSearchSuggestionBean(keyword)
    }
}

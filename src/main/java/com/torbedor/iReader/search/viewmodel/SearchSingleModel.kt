/*
 * Holds the paging state for single-item search results. searchContent asks the repository for the
 * next page, and updateSearchSingleResult publishes whether more pages remain, followed by the
 * result itself.
 */
package com.torbedor.iReader.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torbedor.iReader.search.bean.SearchSingleResultBean
import com.torbedor.iReader.search.repository.SearchSingleResultRepository

class SearchSingleModel : ViewModel() {
    var currentPage = 0

    var pageSize = 20

    var pageCount = 1
    val emptyStatus = MutableLiveData<Boolean>()
    val hasMoreStatus = MutableLiveData<Boolean>()
    var searchSingleResultBean: MutableLiveData<SearchSingleResultBean> =
        MutableLiveData<SearchSingleResultBean>()
    var hasMoreLiveData = MutableLiveData<Boolean>()

    var searchSingleResultRepository: SearchSingleResultRepository =
        SearchSingleResultRepository(this)

    fun searchContent(content: String) {
        // Because of the pre-increment, the first call requests page 1 with the default page size
        // of 20.
        searchSingleResultRepository.getSingleResultBean(content, ++currentPage, pageSize)
    }

    fun updateSearchSingleResult(singleResultBean: SearchSingleResultBean) {
        // No response code is checked here. For example, page 1 of 4 sets the has-more flag to
        // true.
        hasMoreLiveData.value = singleResultBean.page.currentPage < singleResultBean.page.totalPage
        searchSingleResultBean.value = singleResultBean
    }
}

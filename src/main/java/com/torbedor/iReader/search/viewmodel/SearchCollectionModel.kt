/*
 * Holds the paging state for collection search results. searchContent asks the repository for the
 * next page, and updateSearchCollectionResult publishes the empty flag, the has-more flag and the
 * result through LiveData.
 */
package com.torbedor.iReader.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torbedor.iReader.search.bean.SearchCollectionResultBean
import com.torbedor.iReader.search.repository.SearchCollectionResultRepository

class SearchCollectionModel : ViewModel() {

    var currentPage = 0

    var pageSize = 20

    var pageCount = 1
    val emptyStatus = MutableLiveData<Boolean>()
    val hasMoreStatus = MutableLiveData<Boolean>()
    var searchCollectionResultLiveBean = MutableLiveData<SearchCollectionResultBean>()
    var hasMoreLiveData = MutableLiveData<Boolean>()
    var searchCollectionResultRepository: SearchCollectionResultRepository = SearchCollectionResultRepository(this)

    fun searchContent(content: String) {
        // Because of the pre-increment, the first call asks for page 1 and each later call moves
        // one page on; nothing in this class resets currentPage.
        searchCollectionResultRepository.getSearchCollectionResult(content, ++currentPage,pageSize)
    }

    fun updateSearchCollectionResult(searchCollectionResultBean: SearchCollectionResultBean) {
        if (searchCollectionResultBean.code == 0){
            // A success code with a null body returns without touching any LiveData.
            val body = searchCollectionResultBean.body?:return
            emptyStatus.value = false
            // For example, page_info 2 of 3 gives true and 3 of 3 gives false.
            hasMoreLiveData.value = body.page_info.currentPage < body.page_info.totalPage
            searchCollectionResultLiveBean.value = searchCollectionResultBean
        }else{
            emptyStatus.value = true
        }
    }
}

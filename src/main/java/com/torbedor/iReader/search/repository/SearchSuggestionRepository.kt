/*
 * Fetches search suggestions for a keyword and publishes them to SearchViewModel LiveData.
 * getSearchSuggestionBean builds a signed query. When the channel reports event type 5 with a
 * String, it hands the reply to convertSearchSuggestionBean. That method parses with Gson and
 * posts the compilation list, the single list and an emptiness flag through postValue, so no
 * UI-thread hop is used.
 */
package com.torbedor.iReader.search.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbedor.iReader.search.bean.SearchSuggestionBean
import com.torbedor.iReader.search.viewmodel.SearchViewModel
import com.torbedor.login.open.ZYLoginUtil
import com.torbedor.net.AbsHttpChannel
import com.torbedor.net.OnHttpEventListener
import com.torbedor.network.URL
import com.torbedor.network.net.HttpChannel
import com.torbedor.utils.Util
import com.torbedor.utils.ZYUrlParamUtil

class SearchSuggestionRepository(var viewModel: SearchViewModel) {
    val gson = Gson()
    val searchSuggestionUrl =
        URL.URL_BASE_PHP + "/bookstore/short_story/search/suggestion?"

    fun convertSearchSuggestionBean(result: String) {
        try {
            // If Gson maps the reply to null, the method returns without posting, so observers
            // keep their old values. A null body posts two empty lists but leaves
            // searchSuggestionEmpty unchanged.
            val searchSuggestionBean = gson.fromJson(result, SearchSuggestionBean::class.java) ?: return
            if (searchSuggestionBean.body == null) {
                viewModel.searchSuggestCollectionLiveData.postValue(ArrayList())
                viewModel.searchSuggestSingleLiveData.postValue(ArrayList())
                return
            }

            val body = searchSuggestionBean.body
            // The flag starts true and is set to false when either list is non-null, even if that
            // list is empty. Because postValue delivers only the latest pending value, observers
            // may see just the final value.
            viewModel.searchSuggestionEmpty.postValue(true)
            if (body.compilation != null) {
                viewModel.searchSuggestionEmpty.postValue(false)
                viewModel.searchSuggestCollectionLiveData.postValue(body.compilation.toMutableList())
            } else
                viewModel.searchSuggestCollectionLiveData.postValue(ArrayList())

            if (body.single == null)
                viewModel.searchSuggestSingleLiveData.postValue(ArrayList())
            else {
                viewModel.searchSuggestionEmpty.postValue(false)
                viewModel.searchSuggestSingleLiveData.postValue(body.single.toMutableList())
            }
        } catch (e: Exception) {
            // Any parse failure clears both lists.
            e.printStackTrace()
            viewModel.searchSuggestCollectionLiveData.postValue(ArrayList())
            viewModel.searchSuggestSingleLiveData.postValue(ArrayList())
        }

    }

    fun getSearchSuggestionBean(keyword: String) {
        val channel = HttpChannel()
        channel.setOnHttpEventListener(object : OnHttpEventListener {
            override fun onHttpEvent(ch: AbsHttpChannel?, type: Int, resultObj: Any?) {
                if (5 == type && resultObj is String) {
                    convertSearchSuggestionBean(resultObj)
                }
            }
        })
        // LinkedHashMap keeps word and usr in insertion order in the query string. Both are set
        // before addSignParam runs, so they are present when it runs.
        val params = LinkedHashMap<String, String>()
        params["word"] = keyword
        params["usr"] = ZYLoginUtil.getVisitorId()
        ZYUrlParamUtil.addSignParam(params)
        val url = URL.appendURLParam(searchSuggestionUrl + Util.getUrledParamStr(params))

        channel.getUrlString(url)
    }


    fun <T> jsonToList(jsonList: String): List<T>? {
        return gson.fromJson(jsonList, object : TypeToken<ArrayList<T>>() {}.type)
    }

}

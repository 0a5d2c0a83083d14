/*
 * Fetches one page of compilation search results over HTTP and hands the parsed result to the view
 * model on the UI thread. getSearchCollectionResult builds the query and starts the request. Its
 * listener passes only string bodies with event code 5 to convertSearchCollectionBean, which
 * parses them with the shared Gson instance.
 */
package com.torbedor.iReader.search.repository

import com.google.gson.Gson
import com.torbedor.base.APP
import com.torbedor.iReader.search.bean.SearchCollectionResultBean
import com.torbedor.iReader.search.viewmodel.SearchCollectionModel
import com.torbedor.login.open.ZYLoginUtil
import com.torbedor.network.URL
import com.torbedor.network.net.HttpChannel
import com.torbedor.utils.Util
import com.torbedor.utils.ZYUrlParamUtil

class SearchCollectionResultRepository(var viewModel: SearchCollectionModel) {
    val gson = Gson()

    val searchCollectionUrl = "${URL.URL_BASE_PHP}/bookstore/short_story/search/compilation?"


    fun convertSearchCollectionBean(result: String) {
        // A parse failure is only printed, so the view model gets no update for that request.
        try {
            val searchCollectionResult = gson.fromJson(result, SearchCollectionResultBean::class.java)
            APP.runOnUiThread {
                viewModel.updateSearchCollectionResult(searchCollectionResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getSearchCollectionResult(keyword: String, currentPage:Int, pageSize:Int) {
        val channel = HttpChannel()
        // event code 5 delivers the response body as a String
        channel.setOnHttpEventListener { _, code, result ->
            if (5 == code && result is String) {
                convertSearchCollectionBean(result)
            }
        }
        // LinkedHashMap iterates in insertion order, so the map lists its parameters in the order
        // they are put in.
        val paramMap = LinkedHashMap<String, String>()
        paramMap["word"] = keyword
        paramMap["usr"] = ZYLoginUtil.getVisitorId()
        ZYUrlParamUtil.addSignParam(paramMap)
        // page and pageSize are added after addSignParam runs, so the map that the signing call
        // sees does not contain them.
        paramMap["page"] = currentPage.toString()
        paramMap["pageSize"] = pageSize.toString()
        channel.getUrlString(URL.appendURLParam(searchCollectionUrl + Util.getUrledParamStr(paramMap)))
    }

}

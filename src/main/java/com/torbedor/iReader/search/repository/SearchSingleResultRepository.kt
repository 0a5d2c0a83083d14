/*
 * Fetches one page of book search results over HTTP and turns the JSON reply into a
 * SearchSingleResultBean for SearchSingleModel. getSingleResultBean builds the query URL and
 * registers a listener. When the channel reports event type 5 with a String, the reply goes
 * through convertSearchSingleResultBean, and a non-null result is passed to the view model on the
 * UI thread. Two helpers read JSON with Gson and read an asset file as text.
 */
package com.torbedor.iReader.search.repository

import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbedor.base.APP
import com.torbedor.iReader.search.bean.Highlight
import com.torbedor.iReader.search.bean.Page
import com.torbedor.iReader.search.bean.SearchSingleItemBean
import com.torbedor.iReader.search.bean.SearchSingleResultBean
import com.torbedor.iReader.search.viewmodel.SearchSingleModel
import com.torbedor.net.AbsHttpChannel
import com.torbedor.net.OnHttpEventListener
import com.torbedor.network.URL
import com.torbedor.network.net.HttpChannel
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject

class SearchSingleResultRepository(var viewModel: SearchSingleModel) {
    val gson = Gson()
    val searchUrl = URL.URL_BASE_PHP + "/zybook3/u/p/api.php?Act=searchMultipleV3&type=book&hl=1"

    //单本数据
    fun convertSearchSingleResultBean(result: String): SearchSingleResultBean? {
        // Returns null when the reply is not JSON, when code is not 0, or when body.book.datas or
        // page is missing. A bad item is skipped instead, so the result may hold fewer items than
        // datas.
        val singleList = ArrayList<SearchSingleItemBean>()
        try {
            val json = JSONObject(result)
            if (0 != json.getInt("code")) {
                return null
            }
            val bodyObject = json.getJSONObject("body")
            val bookObject = bodyObject.getJSONObject("book")
            val jsonArray = bookObject.getJSONArray("datas")
            // page is read as text and then parsed separately by Gson into Page.
            val pageStr = bookObject.getString("page")
            val page = gson.fromJson<Page>(pageStr, Page::class.java)
            val size = jsonArray.length()
            for (i in 0 until size) {
                // A missing data_info or picUrl throws inside this per-item try, so only that
                // entry is dropped.
                try {
                    val itemObject = jsonArray.getJSONObject(i)
                    val data_info = itemObject.getJSONObject("data_info")
                    val data_type = itemObject.optString("data_type", "")
                    // Only entries whose data_type is the string "0" become items; any other or
                    // missing type is dropped silently.
                    if (!TextUtils.isEmpty(data_type) && "0" == data_type) {
                        // Missing fields fall back to "", 0 or 0.0, but picUrl uses getString and
                        // so is required.
                        val bookAuthor = data_info.optString("bookAuthor", "")
                        val bookDescription = data_info.optString("bookDescription", "")
                        val bookId = data_info.optInt("bookId", 0)
                        val bookName = data_info.optString("bookName", "")
                        val bookRating = data_info.optDouble("bookRating", 0.0)
                        val bookType = data_info.optInt("bookType", 0)
                        val displayBookName = data_info.optString("displayBookName", "")
                        val picUrl = data_info.getString("picUrl")
                        var highlight: Highlight? = null
                        // If highlight is absent or Gson cannot parse it, the exception is
                        // swallowed and the item keeps a null highlight.
                        try {
                            val highlightStr = data_info.getString("highlight")
                            highlight = gson.fromJson<Highlight>(highlightStr, Highlight::class.java)
                        } catch (e: Exception) {
                        }

                        //单本item
                        var singleItem = SearchSingleItemBean(
                            bookAuthor,
                            bookDescription,
                            bookId,
                            bookName,
                            bookRating,
                            bookType,
                            displayBookName,
                            highlight,
                            picUrl
                        )
                        singleList.add(singleItem)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //单本
            return SearchSingleResultBean(page, singleList)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getSingleResultBean(keyword: String, currentPage: Int, pageSize: Int) {
        val channel = HttpChannel()
        channel.setOnHttpEventListener(object : OnHttpEventListener {
            override fun onHttpEvent(ch: AbsHttpChannel?, type: Int, resultObj: Any?) {
                // Parsing runs in this callback, and only the view model update is posted to the
                // UI thread. A null parse result means the view model gets nothing for this
                // request.
                if (5 == type && resultObj is String) {
                    val singleResultBean = convertSearchSingleResultBean(resultObj)
                    if (singleResultBean != null) {
                        APP.runOnUiThread {
                            viewModel.updateSearchSingleResult(singleResultBean)
                        }
                    }
                }
            }
        })
        // Uri.encode percent-encodes the keyword so characters like & cannot split the query; for
        // example, "a&b" becomes "a%26b".
        val url = URL.appendURLParam(searchUrl + "&keyword=" + Uri.encode(keyword) + "&currentPage=" + currentPage + "&pageSize=" + pageSize)
        channel.getUrlString(url)
    }


    fun <T> jsonToList(jsonList: String): List<T> {
        return gson.fromJson(jsonList, object : TypeToken<ArrayList<T>>() {}.type)
    }

    //将assets中的文件读取为字符串
    fun getFromAssets(fileName: String?): String {
        try {
            val assets = APP.getResources().assets
            // A null fileName throws at !!, and like a missing asset it ends in the catch and an
            // empty result.
            val inputReader = InputStreamReader(assets.open(fileName!!))
            val bufReader = BufferedReader(inputReader)
            var line: String? = ""
            var result = ""
            // readLine strips line terminators and nothing re-adds them, so lines "a" and "b"
            // yield "ab". The use block closes the reader when the loop ends or throws.
            bufReader.use { while (bufReader.readLine().also { line = it } != null) result += line }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


}

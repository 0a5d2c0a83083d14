/*
 * Drives the three view models directly, with no page around them. The two result models get pages
 * from the local search server through searchContent and waitFor, and they also get hand-built
 * beans through their update methods. The history model is first read from a temp file and then
 * grown with addSearchHistory. Each test builds its own models, so only the shared server carries
 * over between tests.
 */
package com.torbedor.iReader.search

import com.torbedor.iReader.search.bean.Page
import com.torbedor.iReader.search.bean.SearchCollectionResultBean
import com.torbedor.iReader.search.bean.SearchHistoryBean
import com.torbedor.iReader.search.bean.SearchSingleResultBean
import com.torbedor.iReader.search.viewmodel.SearchCollectionModel
import com.torbedor.iReader.search.viewmodel.SearchSingleModel
import com.torbedor.iReader.search.viewmodel.SearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File

/** The view models' paging, hasMore and history rules. */
class ModelRulesTest : HostPart() {

    @Test
    fun collectionPagesFollowOneAnother_hasMoreUntilTheLast_aFailedCodeIsEmpty() {
        val model = SearchCollectionModel()
        // Each searchContent call is expected to ask for the next page. The first call gives page
        // 1 with more to come. The second gives page 2, the last for this word, so hasMore turns
        // false.
        for ((page, more) in listOf(1 to true, 2 to false)) {
            model.searchContent("星")
            // waitFor steps the main looper until the answer from the server's thread lands in the
            // live data.
            waitFor("page $page") { model.searchCollectionResultLiveBean.value?.body?.page_info?.currentPage == page }
            assertEquals(more, model.hasMoreLiveData.value)
            assertEquals(false, model.emptyStatus.value)
        }
        val failed = SearchCollectionModel()
        // A non-zero code (1) with a page that would leave more (page 1 of 2) must set only
        // emptyStatus, leaving the result and hasMore unset.
        failed.updateSearchCollectionResult(SearchCollectionResultBean(
            SearchCollectionResultBean.Body(listOf(), Page(1, 20, 2, 30)), 1, "busy"))
        assertEquals(true, failed.emptyStatus.value)
        assertNull(failed.hasMoreLiveData.value)
        assertNull(failed.searchCollectionResultLiveBean.value)
    }

    @Test
    fun singlePagesFollowOneAnother_hasMoreUntilTheLast() {
        val model = SearchSingleModel()
        for ((page, more) in listOf(1 to true, 2 to false)) {
            model.searchContent("星")
            waitFor("page $page") { model.searchSingleResultBean.value?.page?.currentPage == page }
            assertEquals(more, model.hasMoreLiveData.value)
        }
        // Page 3 of 3 has currentPage equal to totalPage, so hasMore is false even with an empty
        // list.
        model.updateSearchSingleResult(SearchSingleResultBean(Page(3, 20, 3, 60), listOf()))
        assertEquals(false, model.hasMoreLiveData.value)
    }

    @Test
    fun historyIsReadBackNewestFirst_dropsRepeats_putsTheNewestFirst_keeps15() {
        val file = File.createTempFile("his", "")
        // The entries are stored out of order (times 1, 3, 2), so reading them back must sort by
        // updateTime, newest first.
        file.writeText("[{\"text\":\"old\",\"updateTime\":1},{\"text\":\"new\",\"updateTime\":3},{\"text\":\"mid\",\"updateTime\":2}]")
        val model = SearchViewModel()
        model.readSearchHistoryData(file.path)
        assertEquals(listOf("new", "mid", "old"), model.searchHistoryLiveData.value!!.map { it.text })

        fun add(text: String, time: Long) = model.addSearchHistory(SearchHistoryBean().also {
            it.text = text
            it.updateTime = time
        })
        (1..13).forEach { add("w$it", 3L + it) }
        // A repeat of mid with a newer time moves it to the front and adds no copy. The result is
        // mid, w13 down to w1, then new: 15 entries, with old dropped.
        add("mid", 17)
        val kept = model.searchHistoryBeans!!.map { it.text }
        assertEquals(listOf("mid", "w13", "w12"), kept.take(3))
        assertEquals(15, kept.size)
        assertEquals(1, kept.count { it == "mid" })
        assertEquals("new", kept.last())
    }
}

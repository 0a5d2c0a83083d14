/*
 * Feeds hand-written JSON straight into the repositories' converters, without going through the
 * network. Single results are parsed through a function reference, and the returned page is
 * checked. Suggestions are parsed into a fresh SearchViewModel's live data, which is read after
 * idling the main looper. The book and answer helpers build the JSON so that each case differs
 * only in the part under test.
 */
package com.torbedor.iReader.search

import android.os.Looper
import com.torbedor.iReader.search.viewmodel.SearchSingleModel
import com.torbedor.iReader.search.viewmodel.SearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** How the repositories read the server's answers. */
class RepositoryRulesTest : HostPart() {

    /**
     * Builds one data item. With type null the data_type key is left out. extra defaults to a
     * picUrl, so the item has a cover unless the caller passes something else.
     */
    private fun book(type: String?, id: Int, extra: String = ",\"picUrl\":\"p$id\"") =
        "{" + (type?.let { "\"data_type\":\"$it\"," } ?: "") + "\"data_info\":{\"bookId\":$id$extra}}"

    /**
     * Wraps the items in a one-page answer with the given code, where totalRecord is the item
     * count.
     */
    private fun answer(code: Int, vararg books: String) =
        "{\"code\":$code,\"body\":{\"book\":{\"datas\":[${books.joinToString(",")}]," +
            "\"page\":{\"currentPage\":1,\"pageSize\":20,\"totalPage\":1,\"totalRecord\":${books.size}}}}}"

    @Test
    fun singleResults_keepType0ItemsWithACover_aBrokenHighlightIsNull_aFailedAnswerIsNull() {
        val parse = SearchSingleModel().searchSingleResultRepository::convertSearchSingleResultBean
        // A non-zero code gives null even when the item is valid. A zero code with an empty body
        // gives null as well.
        assertNull(parse(answer(1, book("0", 1))))
        assertNull(parse("{\"code\":0,\"body\":{}}"))

        val good = ",\"picUrl\":\"p\",\"highlight\":{\"alias\":[],\"bookAuthor\":[],\"bookName\":[]," +
            "\"displayBookName\":[\"<em>a</em>\"],\"leafCategoryName\":[]}"
        // Five items: 1 is type 0 with a cover and a highlight, 2 is type 1, 3 has no type, 4 is
        // type 0 with no picUrl, and 5 is type 0 with a highlight that is a number. Only 1 and 5
        // are expected to be kept.
        val page = parse(answer(0, book("0", 1, good), book("1", 2), book(null, 3), book("0", 4, ""),
            book("0", 5, ",\"picUrl\":\"p\",\"highlight\":7")))!!
        assertEquals(listOf(1, 5), page.datas.map { it.bookId })
        assertEquals(listOf("<em>a</em>"), page.datas[0].highlight!!.displayBookName)
        // Item 5's highlight is 7, not an object, so it parses to null while the item itself is
        // kept.
        assertNull(page.datas[1].highlight)
        assertEquals(1, page.page.totalPage)
    }

    @Test
    fun suggestions_aNullBodyOnlyClears_emptyListsAreNotEmpty_absentListsAre() {
        // Three bodies. A null body is expected to leave searchSuggestionEmpty unset, empty lists
        // give false, and absent lists give true. In every case both suggestion lists must end up
        // empty, not null.
        for ((body, empty) in listOf("null" to null, "{\"compilation\":[],\"single\":[]}" to false, "{}" to true)) {
            val model = SearchViewModel()
            model.searchSuggestionRepository.convertSearchSuggestionBean("{\"code\":0,\"body\":$body}")
            // The live data are read only after idling the main looper, where their values are
            // expected to arrive.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(body, empty, model.searchSuggestionEmpty.value)
            assertTrue(model.searchSuggestCollectionLiveData.value!!.isEmpty())
            assertTrue(model.searchSuggestSingleLiveData.value!!.isEmpty())
        }
        val model = SearchViewModel()
        // With only a single list present, the result is not empty, and the collection list is
        // still set to an empty list.
        model.searchSuggestionRepository.convertSearchSuggestionBean(
            "{\"code\":0,\"body\":{\"single\":[{\"book_id\":7,\"book_name\":\"a\",\"highlight\":[]}]}}")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, model.searchSuggestionEmpty.value)
        assertEquals(listOf(7), model.searchSuggestSingleLiveData.value!!.map { it.bookId })
        assertTrue(model.searchSuggestCollectionLiveData.value!!.isEmpty())
    }
}

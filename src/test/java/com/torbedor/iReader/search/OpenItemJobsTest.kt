/*
 * Opens items from the suggestion list and from both result tabs, and checks where each tap leads.
 * A single book is expected to give a toast naming its id. A collection is expected to start
 * DetailsActivity with its compilation_id extra. Suggestions come from typing in the field, and
 * results come through searchFor and each tab's adapter. The sleeps before each test and between
 * its two halves keep taps more than 500 ms apart.
 */
package com.torbedor.iReader.search

import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.search.ui.SearchActivity
import com.torbedor.plugin.bookdetail.DetailsActivity
import com.torbedor.searchcartoon.R
import com.torbedor.ui.SuperRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs J9 and J10: opening a book or a collection from a suggestion or a result. */
class OpenItemJobsTest : HostPart() {

    /** Taps within 500 ms of the previous one are dropped, so each tap here waits longer. */
    @Before
    fun pastTheLastTap() = Thread.sleep(600)

    /**
     * Typing alone brings suggestions. Six rows is the count the catalog gives for this word, and
     * the row positions used below rely on it.
     */
    private fun SearchActivity.suggestionsFor(word: String): RecyclerView {
        field().setText(word)
        val suggestions = findViewById<RecyclerView>(R.id.recycler_view_suggestion)
        waitFor("suggestions") { suggestions.adapter?.itemCount == 6 }
        return suggestions
    }

    @Test
    fun aSingleSuggestionOrResultOpensTheBook_aSecondTapWithin500msIsDropped() {
        val page = openSearchPage().get()
        val suggestions = page.suggestionsFor("雨")
        // Position 3 is expected to hold a single book, because collections are listed before
        // singles.
        val single = suggestions.row(3)
        single.performClick()
        // The second tap comes at once, so it falls inside the 500 ms window and only one toast
        // may follow.
        single.performClick()
        step()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("open book 115 from search", ShadowToast.getTextOfLatestToast())

        // Waits past the 500 ms window so the tap on the result row is not dropped.
        Thread.sleep(600)
        val tab = page.searchFor("雨").searchResultSingleFragment
        waitFor("results") { tab.searchSingleResultAdapter?.itemCount == 3 }
        tab.requireView().findViewById<SuperRecyclerView>(R.id.recycler_view_single_result).row(1).performClick()
        step()
        // The count is 2: the suggestion's toast plus this one.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("open book 125 from search", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCollectionSuggestionOrResultOpensItsDetails() {
        val page = openSearchPage().get()
        val suggestions = page.suggestionsFor("雨")
        // Row 0 is a collection, since collections are listed first.
        suggestions.row(0).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("c15", opened.getStringExtra("compilation_id"))

        Thread.sleep(600)
        val tab = page.searchFor("雨").searchResultCollectionFragment
        waitFor("results") { tab.searchCollectionResultAdapter?.itemCount == 3 }
        tab.requireView().findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).row(1).performClick()
        assertEquals("c23", shadowOf(page).nextStartedActivity.getStringExtra("compilation_id"))
    }
}

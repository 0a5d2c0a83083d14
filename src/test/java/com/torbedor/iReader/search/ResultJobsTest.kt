/*
 * Works the results page that searchFor opens, with a collection tab and a single tab inside a
 * ViewPager. Each test waits on adapter counts that come from the local server's catalog. It then
 * checks what a tab shows: the list, the loading, empty or no-network image, the tab headers, or
 * the footer that follows paging. Going offline means clearing the active network and pointing
 * URL_BASE_PHP at a closed port. The @Before in HostPart sets URL_BASE_PHP back for the next test.
 */
package com.torbedor.iReader.search

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.torbedor.base.APP
import com.torbedor.network.URL
import com.torbedor.searchcartoon.R
import com.torbedor.ui.SuperRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.ServerSocket

/** Jobs J5 to J8: the results page's two tabs. */
class ResultJobsTest : HostPart() {

    private fun View.list(id: Int) = findViewById<SuperRecyclerView>(id)
    /**
     * True only for VISIBLE, so GONE and INVISIBLE both read as not shown.
     */
    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun collectionTabShowsPageOneWithTheWordHighlightedAndCovers() {
        val tab = openSearchPage().get().searchFor("星").searchResultCollectionFragment
        // Page 1 is expected to hold 20 collections.
        waitFor("page 1") { tab.searchCollectionResultAdapter!!.itemCount == 20 }
        val view = tab.requireView()
        assertTrue(view.shows(R.id.recycler_view_collection_result))
        assertFalse(view.shows(R.id.iv_collection_loading) || view.shows(R.id.iv_collection_empty))
        val list = view.list(R.id.recycler_view_collection_result)
        val first = list.row(0)
        val name = first.findViewById<TextView>(R.id.tv_search_result_collection).text as Spanned
        assertEquals("星河合集", name.toString())
        // Exactly one span overlaps the first character, which is where the searched word sits.
        assertEquals(1, name.getSpans(0, 1, Any::class.java).size)
        assertNotNull(first.findViewById<ImageView>(R.id.iv_search_result_collection).drawable)
        // Row 4 is expected to have no cover drawable.
        assertNull(list.row(4).findViewById<ImageView>(R.id.iv_search_result_collection).drawable)
        // The device binds the app's target SDK to Canvas, which then refuses clip ops past 28.
        val target = APP.instance.applicationInfo.targetSdkVersion
        ReflectionHelpers.callStaticMethod<Unit>(Canvas::class.java, "setCompatibilityVersion",
            ClassParameter.from(Int::class.javaPrimitiveType, target))
        // Drawing the whole list into a bitmap checks that the rows render without throwing once
        // Canvas uses the app's target SDK.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun singleTabShowsPageOneOfBooksOnly() {
        val tab = openSearchPage().get().searchFor("星").searchResultSingleFragment
        // The list has 19 rows, not 20, and book 124 is expected to be missing from them.
        waitFor("page 1") { tab.searchSingleResultAdapter?.itemCount == 19 }
        assertFalse(tab.searchSingleResultAdapter!!.mDatas.any { it.bookId == 124 })
        val row = tab.requireView().list(R.id.recycler_view_single_result).row(0)
        val name = row.findViewById<TextView>(R.id.tv_search_result_single).text as Spanned
        assertEquals("星河小记", name.toString())
        assertEquals(1, name.getSpans(0, 1, Any::class.java).size)
    }

    @Test
    fun anEmptyAnswerShowsTheEmptyImage_offlineShowsTheNoNetworkImage() {
        val page = openSearchPage().get()
        // This word is expected to match only books, so the collection tab shows its empty image.
        val onlyBooks = page.searchFor("小记").searchResultCollectionFragment.requireView()
        waitFor("the empty image") { onlyBooks.shows(R.id.iv_collection_empty) }
        // A word with no matches at all also empties the single tab, and its list is hidden.
        val nothing = page.searchFor("无此词").searchResultSingleFragment.requireView()
        waitFor("the empty image") { nothing.shows(R.id.iv_single_empty) }
        assertFalse(nothing.shows(R.id.recycler_view_single_result))

        shadowOf(APP.instance.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // ServerSocket(0) takes a free port and closes it at once, so requests to that port are
        // refused.
        URL.URL_BASE_PHP = "http://localhost:" + ServerSocket(0).use { it.localPort }
        val offline = page.searchFor("星")
        // The failure comes back on another thread. The sleep lets it arrive before one more frame
        // runs.
        Thread.sleep(300)
        step()
        assertTrue(offline.searchResultCollectionFragment.requireView().shows(R.id.iv_collection_no_network))
        assertTrue(offline.searchResultSingleFragment.requireView().shows(R.id.iv_single_no_network))
    }

    @Test
    fun tabsFollowTapsAndSwipes_onlySinglesFoundShowsTheSingleTab() {
        val page = openSearchPage().get()
        val results = page.searchFor("星").requireView()
        val pager = results.findViewById<ViewPager>(R.id.view_pager_search_result)
        // Gives the index of the selected header: 0 for collection, 1 for single, -1 when neither
        // is selected.
        fun selected() = listOf(R.id.tv_collection_tab, R.id.tv_single_tab)
            .indexOfFirst { results.findViewById<View>(it).isSelected }
        assertEquals(0, selected())
        results.findViewById<View>(R.id.ll_single_tab).performClick()
        waitFor("the single tab") { pager.currentItem == 1 && selected() == 1 }
        assertTrue(results.shows(R.id.iv_single_tab) && !results.shows(R.id.iv_collection_tab))
        // Dragging right by 80% of the pager's width pages back to the collection tab.
        pager.beginFakeDrag()
        pager.fakeDragBy(pager.width * 0.8f)
        pager.endFakeDrag()
        waitFor("the collection tab") { pager.currentItem == 0 && selected() == 0 }

        // When only singles are found, the pager is expected to move to the single tab by itself.
        val onlyBooks = page.searchFor("小记").requireView()
        waitFor("the single tab") {
            onlyBooks.findViewById<ViewPager>(R.id.view_pager_search_result).currentItem == 1
        }
        assertTrue(onlyBooks.findViewById<View>(R.id.tv_single_tab).isSelected)
    }

    @Test
    fun bothTabsLoadMoreAtTheEnd_theFooterShowsLoadingThenTheEnd() {
        val results = openSearchPage().get().searchFor("星")
        val collection = results.searchResultCollectionFragment
        val single = results.searchResultSingleFragment
        // Each triple holds the list, the end-of-list text, and the row counts after page 1 and
        // page 2. The collection tab goes from 20 to 22, and the single tab from 19 to 23.
        for ((list, footer, counts) in listOf(
            Triple(collection.requireView().list(R.id.recycler_view_collection_result), collection.tvSearchResultOver, 20 to 22),
            Triple(single.requireView().list(R.id.recycler_view_single_result), single.tvSearchResultOver, 19 to 23)
        )) {
            val loading = (footer.parent as View).findViewById<View>(R.id.tv_search_result_loading)
            // Adds one for the footer row, which holds the loading text and the end text.
            waitFor("page 1") { list.adapter!!.itemCount == counts.first + 1 }
            assertTrue(loading.visibility == View.VISIBLE && footer.visibility == View.GONE)
            // Waits for row 0 to be laid out, so the list has real rows before it is scrolled.
            list.row(0)
            // Scrolling far past the end is expected to load page 2.
            list.scrollBy(0, 100_000)
            waitFor("page 2") { list.adapter!!.itemCount == counts.second + 1 }
            assertTrue(footer.visibility == View.VISIBLE && loading.visibility == View.GONE)
            // Scrolls up and then to the end again. With no more pages, no further load may
            // happen, so the count must stay the same after the sleep and a frame.
            list.scrollBy(0, -200)
            list.scrollBy(0, 100_000)
            Thread.sleep(300)
            step()
            assertEquals(counts.second + 1, list.adapter!!.itemCount)
        }
    }
}

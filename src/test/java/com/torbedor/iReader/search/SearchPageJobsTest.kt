/*
 * Drives the search page itself through openSearchPage. Typing fills the suggestion list, and the
 * clear button empties the field on either page. Searching by button, IME action or Enter opens
 * the results. History is shown, saved to the file his under filesDir on pause, and read back on
 * the next visit. Back, or a touch on the field, returns from results to the search page. All
 * checks go through views, toasts, the input method shadow and the fragment manager, with waitFor
 * stepping the main looper while the local server answers.
 */
package com.torbedor.iReader.search

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.search.view.SearchHistoryGridView
import com.torbedor.searchcartoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs J2, J3, J4, J11 and J12 of the search page. */
class SearchPageJobsTest : HostPart() {

    /**
     * Joins the text under every ForegroundColorSpan, separated by commas, so a single span gives
     * just its own text.
     */
    private fun TextView.highlighted(): String {
        val text = text as Spanned
        return text.getSpans(0, text.length, ForegroundColorSpan::class.java)
            .joinToString { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
    }

    @Test
    fun suggestionsShowCollectionsAboveSinglesWithTheWordHighlighted() {
        val page = openSearchPage().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view_suggestion)
        page.field().setText("雨")
        // Six rows are expected for this word. Row 0 must be a collection row and row 3 a single
        // row.
        waitFor("suggestions") { list.adapter?.itemCount == 6 }
        assertEquals(View.VISIBLE, list.visibility)
        val rows = (0..3).map { list.row(it) }
        assertEquals("合集", rows[0].findViewById<TextView>(R.id.tv_search_suggestion_type).text)
        // Only the typed word inside row 1's name is coloured.
        assertEquals("雨", rows[1].findViewById<TextView>(R.id.tv_search_suggestion_name).highlighted())
        assertEquals("星雨合集", rows[0].findViewById<TextView>(R.id.tv_search_suggestion_name).text.toString())
        assertEquals("单篇", rows[3].findViewById<TextView>(R.id.tv_search_suggestion_type).text)
        assertEquals("星雨小记", rows[3].findViewById<TextView>(R.id.tv_search_suggestion_name).text.toString())

        page.field().setText("无此词")
        // A word with no suggestions hides the whole list.
        waitFor("the list to hide") { list.visibility == View.GONE }

        // A row bound again to a suggestion without a cover drops the cover it showed.
        fun cover(name: String): Drawable? {
            // Types a full name so the list shrinks to that one row, then reads the cover of the
            // rebound row.
            page.field().setText(name)
            waitFor(name) { list.visibility == View.VISIBLE && list.adapter?.itemCount == 1 &&
                list.row(0).findViewById<TextView>(R.id.tv_search_suggestion_name).text.toString() == name }
            return list.row(0).findViewById<ImageView>(R.id.iv_search_suggestion_cover).drawable
        }
        // The first name has a cover and the second has none. The same row must then show no
        // drawable rather than the earlier one.
        assertNotNull(cover("雨夜来信"))
        assertNull(cover("春雨小记"))
    }

    @Test
    fun theXClearsTheFieldOnTheSearchPageAndOnTheResultsPage() {
        val page = openSearchPage().get()
        val clear = page.findViewById<View>(R.id.ll_search_content_del)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view_suggestion)
        page.field().setText("雨")
        waitFor("suggestions") { list.visibility == View.VISIBLE }
        // On the search page, the clear button empties the field and hides both itself and the
        // suggestions.
        clear.performClick()
        assertEquals("", page.field().text.toString())
        assertEquals(View.GONE, clear.visibility)
        assertEquals(View.GONE, list.visibility)

        page.searchFor("雨")
        // On the results page, the same button also takes the activity back to the search page.
        clear.performClick()
        waitFor("the search page") { page.results() == null }
        assertEquals("", page.field().text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.recycler_view_suggestion).visibility)
    }

    @Test
    fun searchingByButtonImeOrEnterOpensTheResults_whitespaceOnlyOnlyToasts() {
        val page = openSearchPage().get()
        // Whitespace only is rejected with a toast, and no results page opens.
        page.field().setText("   ")
        page.findViewById<View>(R.id.tv_search_go).performClick()
        step()
        assertEquals("未输入任何数据", ShadowToast.getTextOfLatestToast())
        assertNull(page.results())

        assertEquals("雨", page.searchFor("雨").arguments!!.getString("search"))
        // Spaces around the word are expected to be trimmed before searching.
        page.field().setText(" 星 ")
        page.field().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("results for 星") { page.results()?.arguments?.getString("search") == "星" }
        page.field().setText("小记")
        page.field().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitFor("results for 小记") { page.results()?.arguments?.getString("search") == "小记" }
        // Three searches in a row still leave only one back stack entry.
        assertEquals(1, page.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun historyIsNewestFirstWithoutRepeats_savedOnPause_tapSearchesAgain_binClears() {
        val first = openSearchPage()
        // There is no history yet, so the grid is hidden.
        assertEquals(View.GONE, first.get().findViewById<View>(R.id.view_search_history).visibility)
        // Three searches in a row on the results page, on a device with no history yet.
        for (word in listOf("小记", "雨", "星")) first.get().searchFor(word)
        first.get().onBackPressed()
        waitFor("the search page") { first.get().results() == null }
        val grid = first.get().findViewById<SearchHistoryGridView>(R.id.view_search_history)
        // The grid lists the words newest first.
        assertEquals(listOf("星", "雨", "小记"), grid.adapter!!.mDatas!!.map { it.text })
        // A repeated word moves to the front without a copy. After searching 星, 雨, 星 again, the
        // order is the same as before.
        for (word in listOf("星", "雨", "星")) {
            first.get().searchFor(word)
            first.get().onBackPressed()
            waitFor("the search page") { first.get().results() == null }
        }
        assertEquals(listOf("星", "雨", "小记"), grid.adapter!!.mDatas!!.map { it.text })
        // Pausing is expected to save the history. The test polls the file until it holds the
        // words, and does not assume the write is done on return.
        first.pause().stop().destroy()
        val saved = File(first.get().filesDir, "his")
        waitFor("the saved history") { saved.exists() && saved.readText().contains("雨") }

        // A visit without a search keeps what was saved.
        openSearchPage().pause().stop().destroy()
        // Gives the save from that visit time to finish before the next visit reads the file.
        Thread.sleep(300)
        val again = openSearchPage().get()
        val shown = again.findViewById<SearchHistoryGridView>(R.id.view_search_history)
        assertEquals(View.VISIBLE, shown.visibility)
        // The grid's child views follow the saved order.
        assertEquals(listOf("星", "雨", "小记"), (0 until shown.childCount).map {
            shown.getChildAt(it).findViewById<TextView>(R.id.tv_search_history).text.toString()
        })
        // Tapping the second entry searches that word again.
        shown.getChildAt(1).performClick()
        waitFor("results for 雨") { again.results()?.arguments?.getString("search") == "雨" }
        again.onBackPressed()
        waitFor("the search page") { again.results() == null }

        // The bin clears the history and hides both the grid and its title row.
        again.findViewById<View>(R.id.iv_search_history_del).performClick()
        step()
        assertEquals(View.GONE, again.findViewById<View>(R.id.view_search_history).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.rl_search_history_title).visibility)
    }

    @Test
    fun backGoesFromResultsToTheSearchPageWithTheKeyboard_thenCloses_touchingTheFieldReturnsToo() {
        val page = openSearchPage().get()
        val keyboard = shadowOf(page.getSystemService(InputMethodManager::class.java))
        page.searchFor("雨")
        // The keyboard is hidden while results are shown.
        assertFalse(keyboard.isSoftInputVisible)
        // The search page's view is gone, and its observers with it.
        assertFalse(page.searchViewModel!!.searchKeyLiveData.hasObservers())
        page.onBackPressed()
        waitFor("the search page") { page.results() == null }
        // Back from results shows the keyboard again, with focus in the field.
        assertTrue(keyboard.isSoftInputVisible)
        assertTrue(page.field().isFocused)

        page.searchFor("星")
        // An ACTION_UP on the field while results are shown also returns to the search page.
        page.field().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        waitFor("the search page") { page.results() == null }
        assertTrue(keyboard.isSoftInputVisible)

        page.onBackPressed()
        // Back on the search page itself finishes the activity.
        assertTrue(page.isFinishing)
    }
}

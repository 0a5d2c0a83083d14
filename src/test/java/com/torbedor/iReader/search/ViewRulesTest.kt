/*
 * Tests the view helpers on their own, built against APP.instance instead of inside an activity.
 * It covers highlightKeyword's stripping and colouring, FlowLayout's wrapping under maxLine, and
 * RoundImageView's corner radii from attributes. It also covers the backgrounds and view types
 * that the four adapters pick for each position. The adapters are created, given data and bound by
 * hand, with a bare FrameLayout as parent.
 */
package com.torbedor.iReader.search

import android.text.Spanned
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import com.torbedor.base.APP
import com.torbedor.iReader.search.adapter.SearchCollectionResultAdapter
import com.torbedor.iReader.search.adapter.SearchCollectionSuggestionAdapter
import com.torbedor.iReader.search.adapter.SearchSingleResultAdapter
import com.torbedor.iReader.search.adapter.SearchSingleSuggestionAdapter
import com.torbedor.iReader.search.bean.SearchCompilationBean
import com.torbedor.iReader.search.bean.SearchSingleBean
import com.torbedor.iReader.search.bean.SearchSingleItemBean
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.widget.FlowLayout
import com.torbedor.iReader.search.widget.RoundImageView
import com.torbedor.searchcartoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Highlighting, the flow layout's wrapping and the rows' styles. */
class ViewRulesTest : HostPart() {

    /**
     * Returns the text under every span of any type, so a stray span would show up in the list
     * too.
     */
    private fun coloured(name: String, word: String?, em: List<String>?): List<String> {
        val text: Spanned = SearchInputUtil.highlightKeyword(APP.instance, name, word, em)
        return text.getSpans(0, text.length, Any::class.java)
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
    }

    @Test
    fun highlight_stripsTheBookMarks_coloursTheFirstMatch_elseTheEmSegments() {
        // Book title marks are expected to be stripped only when the name both opens and closes
        // with them. An unclosed mark stays.
        assertEquals("星河", SearchInputUtil.highlightKeyword(APP.instance, "《星河》", "", null).toString())
        assertEquals("《星河", SearchInputUtil.highlightKeyword(APP.instance, "《星河", "", null).toString())
        // The word is found, so only its first occurrence is coloured and the em list is ignored.
        assertEquals(listOf("星"), coloured("《星河星》", "星", listOf("<em>河</em>")))
        // The word is absent, so em segments are coloured where they occur in the name. Only the
        // first list entry's segments count: the 星 from the second entry is not coloured.
        assertEquals(listOf("河", "海"), coloured("星河与海", "天", listOf("星<em>河</em>与<em>海</em>", "<em>星</em>")))
        // An em segment that is not in the name colours nothing.
        assertEquals(listOf<String>(), coloured("星河", "天", listOf("<em>云</em>")))
        // A null name gives an empty text.
        assertEquals("", SearchInputUtil.highlightKeyword(APP.instance, null, "星", null).toString())
    }

    @Test
    fun flowLayoutWrapsAChildThatNoLongerFitsToANewLine() {
        // Two wraps are within the limit, and each measure pass counts them anew.
        val flow = FlowLayout(APP.instance).apply { maxLine = 2 }
        // minimumWidth and minimumHeight make each child measure 40 by 10.
        repeat(5) { flow.addView(View(APP.instance).apply { minimumWidth = 40; minimumHeight = 10 }) }
        repeat(2) { flow.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)) }
        flow.layout(0, 0, 100, flow.measuredHeight)
        // Two 40-wide children fit in 100 (80) but a third does not (120). Five children therefore
        // take three lines of 10, a height of 30, with two wraps.
        assertEquals(30, flow.measuredHeight)
        // Left edges step by 40 within a line, and tops step by the 10-high line.
        assertEquals(listOf(0 to 0, 40 to 0, 0 to 10, 40 to 10, 0 to 20),
            (0 until 5).map { flow.getChildAt(it).let { c -> c.left to c.top } })
    }

    @Test
    fun roundImageView_clipsEachCornerWithItsRadiusInPathOrder_aCornerAt0TakesRound() {
        // round sets all four corners to 5, then each corner attribute overrides its own corner.
        val attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.round, "5px")
            .addAttribute(R.attr.roundLeftBottom, "4px").addAttribute(R.attr.roundRightBottom, "3px").build()
        // Path.addRoundRect: top left, top right, bottom right, bottom left.
        assertEquals(listOf(5f, 5f, 5f, 5f, 3f, 3f, 4f, 4f), RoundImageView(APP.instance, attributes).radii.toList())
    }

    /**
     * Gives the resource id the view's background drawable was created from.
     */
    private fun background(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun rowStyles_oneRowIsWhole_thenTopMiddleBottom_theLastResultIsMiddleWhileMoreCome() {
        val parent = FrameLayout(APP.instance)
        val styles = listOf(R.drawable.bg_item_whole, R.drawable.bg_item_top, R.drawable.bg_item_normal, R.drawable.bg_item_bottom)
        fun compilations(n: Int) = (1..n).map { SearchCompilationBean("c$it", "n$it", "", listOf()) }
        // Three cases. A lone row is whole. Three rows are top, middle and bottom. Two rows with
        // more coming are top and middle, since the last row shown is not the end.
        for ((size, more, expected) in listOf(Triple(1, false, listOf(0)), Triple(3, false, listOf(1, 2, 3)), Triple(2, true, listOf(1, 2)))) {
            val collection = SearchCollectionResultAdapter("n").apply { setData(compilations(size)); hasMore = more }
            val single = SearchSingleResultAdapter("n").apply {
                setData((1..size).map { SearchSingleItemBean("", "", it, "", 0.0, 0, "n$it", null, "") })
                hasMore = more
            }
            assertEquals(expected.map { styles[it] }, (0 until size).map {
                // Each position gets a fresh holder, so one bind cannot leak into another.
                collection.onCreateViewHolder(parent, 0).also { h -> collection.onBindViewHolder(h, it) }.llCollection.let(::background)
            })
            assertEquals(expected.map { styles[it] }, (0 until size).map {
                single.onCreateViewHolder(parent, 0).also { h -> single.onBindViewHolder(h, it) }.llSingle.let(::background)
            })
        }
        val collections = SearchCollectionSuggestionAdapter().apply { setData(compilations(3)) }
        val singles = SearchSingleSuggestionAdapter().apply { setData(listOf(SearchSingleBean(1, "a", "", listOf()))) }
        (0..2).forEach { collections.onBindViewHolder(collections.onCreateViewHolder(parent, 0), it) }
        singles.onBindViewHolder(singles.onCreateViewHolder(parent, 0), 0)
        // The three bound collections read back view types 1, 0 and 2 by position, and the lone
        // single reads 3, all taken from the beans in mDatas after binding.
        assertEquals(listOf(1, 0, 2, 3), (collections.mDatas + singles.mDatas).map { it.viewType })
        // A lone single suggestion uses the whole background and shows its type label.
        assertEquals(listOf(R.drawable.bg_item_whole, View.VISIBLE),
            singles.searchSuggestionViewHolder.let { listOf(background(it.llSuggestion), it.tvSuggestionType.visibility) })
    }
}

package com.torbedor.iReader.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.base.APP
import com.torbedor.bookstore.SearchServer
import com.torbedor.iReader.search.ui.SearchActivity
import com.torbedor.iReader.search.ui.SearchResultFragment
import com.torbedor.network.URL
import com.torbedor.router.api.Router
import com.torbedor.router.stub.TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory
import com.torbedor.router.stub.TorbedorRouterMapping_pluginwebdiff_reader_shortstory
import com.torbedor.router.stub.TorbedorRouterMapping_pluginwebdiff_search_shortstory
import com.torbedor.searchcartoon.R
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Paths
import java.time.Duration

/**
 * The host's part, which Robolectric plays: the application (APP, from robolectric.properties),
 * the search server stand-in on this machine, the plug-ins' routes, and navigation.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostPart {

    @Before
    fun startHost() {
        URL.URL_BASE_PHP = "http://localhost:${server.port}"
        TorbedorRouterMapping_pluginwebdiff_search_shortstory().map()
        TorbedorRouterMapping_pluginwebdiff_reader_shortstory().map()
        TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory().map()
    }

    /** Navigates to the search route and creates and resumes the activity that it starts. */
    fun openSearchPage(): ActivityController<SearchActivity> {
        Router.getInstance().build("/plugin/pluginwebdiff_search_shortstory/search").navigation(APP.instance)
        val intent = shadowOf(APP.instance).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Class.forName(intent.component!!.className) as Class<SearchActivity>
        return Robolectric.buildActivity(page, intent).setup().also { step() }
    }

    /** One frame on the main looper. */
    fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            step()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun SearchActivity.field(): EditText = findViewById(R.id.edit_search_content)

    fun SearchActivity.results(): SearchResultFragment? =
        supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().firstOrNull()

    /** Types the word, taps the go button and waits for the results page. */
    fun SearchActivity.searchFor(word: String): SearchResultFragment {
        field().setText(word)
        findViewById<View>(R.id.tv_search_go).performClick()
        waitFor("the results page") { results()?.let { it.view != null && it.arguments?.getString("search") == word } == true }
        return results()!!
    }

    /** Scrolls the row at the adapter position into view, and gives it once it is laid out. */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        waitFor("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    companion object {
        val server: SearchServer by lazy { SearchServer.start(0, Paths.get("stubs/search-catalog.tsv")) }
    }
}

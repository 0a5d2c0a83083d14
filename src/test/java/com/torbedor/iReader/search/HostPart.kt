package com.torbedor.iReader.search

import android.os.Looper
import com.torbedor.base.APP
import com.torbedor.bookstore.SearchServer
import com.torbedor.iReader.search.ui.SearchActivity
import com.torbedor.network.URL
import com.torbedor.router.api.Router
import com.torbedor.router.stub.TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory
import com.torbedor.router.stub.TorbedorRouterMapping_pluginwebdiff_reader_shortstory
import com.torbedor.router.stub.TorbedorRouterMapping_pluginwebdiff_search_shortstory
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * The host's part, which Robolectric plays: the application (APP from robolectric.properties),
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
    fun openSearchPage(): SearchActivity {
        Router.getInstance().build("/plugin/pluginwebdiff_search_shortstory/search").navigation(APP.instance)
        val intent = shadowOf(APP.instance).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Class.forName(intent.component!!.className) as Class<SearchActivity>
        return Robolectric.buildActivity(page, intent).setup().get()
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    companion object {
        val server: SearchServer by lazy { SearchServer.start(0, Paths.get("stubs/search-catalog.tsv")) }
    }
}

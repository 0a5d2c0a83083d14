/*
 * Runs the first job end to end. openSearchPage navigates the route and builds the activity it
 * starts. The test then checks the activity's class, that the input field is shown, and that a
 * resumed SearchFragment is in its fragment manager.
 */
package com.torbedor.iReader.search

import com.torbedor.iReader.search.ui.SearchActivity
import com.torbedor.iReader.search.ui.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start (README): the host opens the search page through its route. Job J1. */
class OpenSearchPageExample : HostPart() {

    @Test
    fun opensTheSearchPageFromItsRoute() {
        val page = openSearchPage().get()
        println("opened ${page.javaClass.name} (${page.lifecycle.currentState}) through its route")
        assertEquals(SearchActivity::class.java, page.javaClass)
        assertTrue(page.field().isShown)
        assertTrue(page.supportFragmentManager.fragments.any { it is SearchFragment && it.isResumed })
    }
}

package com.torbedor.iReader.search

import android.widget.EditText
import com.torbedor.iReader.search.ui.SearchActivity
import com.torbedor.searchcartoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** The start: the host opens the search page through its route (README, "Start"). */
class OpenSearchPageExample : HostPart() {

    @Test
    fun opensTheSearchPageFromItsRoute() {
        val page = openSearchPage()
        println("opened ${page.javaClass.name}, resumed: ${page.lifecycle.currentState}")
        assertEquals(SearchActivity::class.java, page.javaClass)
        assertNotNull(page.findViewById<EditText>(R.id.edit_search_content))
    }
}

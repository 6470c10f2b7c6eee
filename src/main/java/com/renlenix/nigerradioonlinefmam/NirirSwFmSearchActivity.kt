/*
 * Lets the user search every station from all categories in a three-column grid and returns the
 * chosen one to the caller. The list is built once in onCreate, the search field opens as soon as
 * the menu is created, and each typed change goes to the adapter's filter. Picking an item
 * finishes with RESULT_OK and the item as JSON, while back or collapsing the search field ends the
 * screen.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvSearchAdapter
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData

class NirirSwFmSearchActivity : AppCompatActivity(), SearchView.OnQueryTextListener, NirirSwFmRcvSearchAdapter.PopularHolderListener {
    private lateinit var rcvListContainer: RecyclerView
    private lateinit var rcvSearchAdapter: NirirSwFmRcvSearchAdapter

    /**
     * Returning false leaves submission to the SearchView's default handling, because filtering
     * already happens on each text change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {

        rcvSearchAdapter.filter.filter(newText)
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nirirswactivity_search)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        rcvListContainer = findViewById(R.id.rcvListContainer)
        rcvListContainer.layoutManager = GridLayoutManager(this, 3)
        prepareList()
    }

    private fun prepareList() {
        val gSon = Gson()
        val populars = ArrayList<NirirSwFmPopular>()
        // Flattens every category's list into one list, and a null category set or list throws
        // here. Each item is round-tripped through Gson, so the adapter gets copies rather than
        // the singleton's objects.
        for (category in NirirSwFmServerData.singleton.category!!) {
            for (popular in category.list!!) {
                populars.add(
                    gSon.fromJson(
                        gSon.toJson(popular),
                        NirirSwFmPopular::class.java
                    )
                )
            }
        }
        rcvSearchAdapter = NirirSwFmRcvSearchAdapter(this, populars, this, R.layout.nirirswrcv_favorite_item)
        rcvListContainer.adapter = rcvSearchAdapter
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.nirirswsearch_activity, menu)
        // Associate searchable configuration with the SearchView
        val item = menu.findItem(R.id.action_search)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        var searchView: SearchView? = null
        if (item != null) {
            searchView = item.actionView as SearchView
            // Expanded at once so typing can start right away; collapsing it later closes the
            // activity.
            item.expandActionView()
            searchView.setOnQueryTextListener(this)
            item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true // Return true to expand action view
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    finish()
                    return true // Return true to collapse action view
                }
            })
        }
        // Skipped when the menu item is absent, because searchView then stays null.
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))


        return super.onCreateOptionsMenu(menu)
    }

    override fun onPopulerItemClick(popular: NirirSwFmPopular, sortPopList: ArrayList<NirirSwFmPopular>) {
        // Reuses the launching intent and puts the chosen item as JSON under "result".
        val returnIntent = intent
        returnIntent.putExtra("result", Gson().toJson(popular))
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onPopularMoreItemClick(sortPopList: ArrayList<NirirSwFmPopular>) {}

    override fun onBackPressed() {
        // Reports cancellation instead of a result before closing.
        setResult(RESULT_CANCELED)
        finish()
    }
}

// Stand-in for the country picker CountryPicker (com.mukesh.countrypicker), which no registry
// serves: a dialog listing the countries that java.util.Locale knows, with an optional search box;
// a tap on one hands it to the listener and closes the dialog.
package com.mukesh.countrypicker

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.garrenor.R
import com.mukesh.countrypicker.listeners.OnCountryPickerListener
import java.util.Locale

class CountryPicker private constructor(
    private val listener: OnCountryPickerListener?,
    private val canSearch: Boolean,
    private val sortBy: Int
) {

    /** Countries by name when sortBy is SORT_BY_NAME, else by ISO code. */
    private fun countries(): List<Country> {
        val countries = Locale.getISOCountries().map { Country(it, Locale("", it).displayCountry) }
        return if (sortBy == SORT_BY_NAME) countries.sortedBy { it.name.lowercase() } else countries.sortedBy { it.code }
    }

    fun showDialog(activity: AppCompatActivity) {
        val all = countries()
        var shown = all
        val adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, all.map { it.name }.toMutableList())
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, 0, padding, 0)
        val search = EditText(activity)
        search.setHint(R.string.stub_country_search)
        search.setSingleLine()
        if (canSearch) content.addView(search)
        val list = ListView(activity)
        list.adapter = adapter
        content.addView(list)

        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.stub_country_title)
            .setView(content)
            .create()
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString().trim()
                shown = all.filter { it.name.contains(query, ignoreCase = true) }
                adapter.clear()
                adapter.addAll(shown.map { it.name })
            }
        })
        list.setOnItemClickListener { _, _, position, _ ->
            listener?.onSelectCountry(shown[position])
            dialog.dismiss()
        }
        dialog.show()
    }

    class Builder {
        private var listener: OnCountryPickerListener? = null
        private var canSearch = true
        private var sortBy = SORT_BY_NAME

        /** The dialog is built on the activity given to showDialog. */
        fun with(@Suppress("UNUSED_PARAMETER") context: Context): Builder {
            return this
        }

        fun listener(listener: OnCountryPickerListener): Builder {
            this.listener = listener
            return this
        }

        /** The plain dialog has a single look, so the theme is not used. */
        fun theme(@Suppress("UNUSED_PARAMETER") theme: Int): Builder {
            return this
        }

        fun canSearch(canSearch: Boolean): Builder {
            this.canSearch = canSearch
            return this
        }

        fun sortBy(sortBy: Int): Builder {
            this.sortBy = sortBy
            return this
        }

        fun build(): CountryPicker = CountryPicker(listener, canSearch, sortBy)
    }

    private companion object {
        /** The sortBy value that lists the countries by name. */
        const val SORT_BY_NAME = 1
    }
}

// Stand-in for the country picker's OnCountryPickerListener (com.mukesh.countrypicker.listeners),
// which no registry serves: told the country chosen in the picker's dialog.
package com.mukesh.countrypicker.listeners

import com.mukesh.countrypicker.Country

interface OnCountryPickerListener {
    fun onSelectCountry(country: Country?)
}

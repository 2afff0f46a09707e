// Stand-in for the country picker's Country (com.mukesh.countrypicker), which no registry serves:
// a country that java.util.Locale knows, by ISO code and name in the device's language, with a flag
// drawable (one plain placeholder flag for all).
package com.mukesh.countrypicker

import com.garrenor.R

class Country internal constructor(val code: String, val name: String) {
    val flag: Int = R.drawable.stub_flag
}

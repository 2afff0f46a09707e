/*
 * A single callback carrying any object together with a fragment name.
 */
package com.garrenor.util.others

interface OnFragmentInteraction {
    fun onFragmentInteraction(obj: Any, fragmentName: String)
}

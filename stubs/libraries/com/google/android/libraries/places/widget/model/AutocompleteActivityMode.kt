// Stand-in for Google Places' AutocompleteActivityMode
// (com.google.android.libraries.places.widget.model), a Google service that no registry serves:
// how the place screen is shown.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { FULLSCREEN }

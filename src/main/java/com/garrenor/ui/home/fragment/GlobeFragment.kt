package com.garrenor.ui.home.fragment

/**
 * Argument bundle keys, file-private so HomeFragment can reuse the names.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

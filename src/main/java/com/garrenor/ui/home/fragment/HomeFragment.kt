package com.garrenor.ui.home.fragment

/**
 * File-private bundle keys, so they never clash with GlobeFragment's identical names.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

package com.garrenor.ui.search.fragment

package com.ralvalix.driver.data.model

data class Currency(var iso: String? = null, var symbol: String? = null, var name: String? = null)

/** A language the driver speaks, by its code and its name. */
data class KeyLanguage(var key: String? = null, var value: String? = null)

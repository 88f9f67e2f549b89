/*
 * Carries the generic type List<Book> so Gson can parse a list of bookings.
 */
package com.ralvalix.driver.data.model.book

import com.google.gson.reflect.TypeToken

class BookListTypeToken : TypeToken<List<Book>>()

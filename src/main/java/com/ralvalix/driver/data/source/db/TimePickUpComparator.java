/*
 * Supplies the Comparator that getStartedBooks hands to sortedWith, with each Book keyed on its
 * timePickUp text.
 */
package com.ralvalix.driver.data.source.db;

import com.ralvalix.driver.data.model.book.Book;

import java.util.Comparator;

import com.ralvalix.driver.util.DateUtils;
import kotlin.comparisons.ComparisonsKt;

/** Orders books by their pickup time. */
public final class TimePickUpComparator implements Comparator<Book> {
    @Override
    public final int compare(Book book, Book other) {
        DateUtils dateUtils = DateUtils.INSTANCE;
        String timePickUp = book.getTimePickUp();
        // A null timePickUp is parsed as an empty string, and both parsed times are passed to
        // compareValues as Longs.
        Long time = dateUtils.parseDate(timePickUp == null ? "" : timePickUp).getTime();
        String otherTimePickUp = other.getTimePickUp();
        return ComparisonsKt.compareValues(time, dateUtils.parseDate(otherTimePickUp != null ? otherTimePickUp : "").getTime());
    }
}

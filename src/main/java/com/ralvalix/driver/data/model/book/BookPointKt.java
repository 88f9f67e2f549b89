/*
 * Helpers over BookPoint lists that test a point's integer status, find or count points whose
 * status is not 5 or not 4, convert lists to and from JSON with Gson, and put an element back at
 * its own index. Every status test goes through isStatusIn, which is called with single-element
 * arrays. All helpers except fromJson reject a null list.
 */
package com.ralvalix.driver.data.model.book;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.ArraysKt;
import com.ralvalix.driver.data.model.book.BookPoint;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BookPointKt {
    /**
     * Matching uses equality on the boxed status, so an empty array always gives false.
     */
    public static final boolean isStatusIn(BookPoint bookPoint, Integer[] status) {
        Intrinsics.checkNotNullParameter(bookPoint, "<this>");
        Intrinsics.checkNotNullParameter(status, "status");
        return ArraysKt.contains(status, bookPoint.getStatusInt());
    }

    /**
     * Scans in list order and returns the first point whose status is not 5. It returns null when
     * the list is empty or every status is 5.
     */
    public static final BookPoint findFirstNotStatus5(ArrayList<BookPoint> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<this>");
        for (BookPoint point : arrayList) {
            if (!isStatusIn(point, new Integer[]{5})) {
                return point;
            }
        }
        return null;
    }

    /**
     * The same scan as findFirstNotStatus5, but it skips status 4.
     */
    public static final BookPoint findFirstNotStatus4(ArrayList<BookPoint> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<this>");
        for (BookPoint point : arrayList) {
            if (!isStatusIn(point, new Integer[]{4})) {
                return point;
            }
        }
        return null;
    }

    /**
     * Parses the argument's toString text as a JSON array of BookPoint. A null argument returns
     * null.
     */
    public static final ArrayList<BookPoint> fromJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return new Gson().fromJson(obj.toString(), new TypeToken<ArrayList<BookPoint>>() {
        }.getType());
    }

    /**
     * Counts the points whose status is not 5 and passes on zero or one. For example, statuses
     * [5,3,5] give a count of 1 and true, while [2,3] give 2 and false. An empty list returns true
     * at once.
     */
    public static final boolean isAtMostOneNotStatus5(ArrayList<BookPoint> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list != null && list.isEmpty()) {
            return true;
        }
        Iterator<BookPoint> it = list.iterator();
        int count = 0;
        while (it.hasNext()) {
            BookPoint point = it.next();
            // Wrapping past Integer.MAX_VALUE throws instead of returning a wrong count.
            if (!isStatusIn(point, new Integer[]{5}) && (count = count + 1) < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }
        return count <= 1;
    }

    public static final boolean isAtMostOneNotStatus4(ArrayList<BookPoint> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list != null && list.isEmpty()) {
            return true;
        }
        Iterator<BookPoint> it = list.iterator();
        int count = 0;
        while (it.hasNext()) {
            BookPoint point = it.next();
            if (!isStatusIn(point, new Integer[]{4}) && (count = count + 1) < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }
        return count <= 1;
    }

    public static final String toJson(ArrayList<BookPoint> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<this>");
        String json = new Gson().toJson(arrayList);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        return json;
    }

    /**
     * indexOf finds the first element equal to item, and remove drops that same match. add then
     * inserts the given instance at that index, so size and order stay the same while the stored
     * object becomes item. If no element is equal, nothing changes.
     */
    public static final void refreshItemPosition(ArrayList<BookPoint> arrayList, BookPoint item) {
        Intrinsics.checkNotNullParameter(arrayList, "<this>");
        Intrinsics.checkNotNullParameter(item, "item");
        int index = arrayList.indexOf(item);
        if (index != -1) {
            arrayList.remove(item);
            arrayList.add(index, item);
        }
    }
}

/*
 * A serializable notification record holding time, title and body strings, each starting empty. A
 * static entry point turns a JSON array's text into a list of these records using Gson. Records
 * are identified by time alone, so records with matching times are equal and hash alike.
 */
package com.ralvalix.driver.data.model.fleet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocalNotifyModel implements Serializable {
    public static final Companion Companion = new Companion(null);
    private String time = "";
    private String title = "";
    private String body = "";

    /**
     * Delegates to the companion, which returns null for null input.
     */
    public static final ArrayList<LocalNotifyModel> getList(Object obj) {
        return Companion.parseList(obj);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Parses the argument's toString text, so callers may pass a JSON element or a string.
         */
        public final ArrayList<LocalNotifyModel> parseList(Object response) {
            if (response == null) {
                return null;
            }
            return new Gson().fromJson(response.toString(), new TypeToken<ArrayList<LocalNotifyModel>>() {
            }.getType());
        }
    }

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    /**
     * Title and body are ignored, so two records with the same time but different text are equal.
     * A null time equals only another null time.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LocalNotifyModel)) {
            return false;
        }
        return Intrinsics.areEqual(this.time, ((LocalNotifyModel) obj).time);
    }

    /**
     * Hashes only time, giving 0 when it is null, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        String str = this.time;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }
}

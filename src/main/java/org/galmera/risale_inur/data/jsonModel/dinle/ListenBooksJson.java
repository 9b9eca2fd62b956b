/*
 * Gson binding for a JSON object whose "list" array is read into BookList entries, each holding
 * the string keys imageurl, name, url and file.
 */
package org.galmera.risale_inur.data.jsonModel.dinle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListenBooksJson {

    /**
     * Null when the "list" key is absent.
     */
    @SerializedName("list")
    @Expose
    public List<BookList> list = null;

    public class BookList {

        @SerializedName("imageurl")
        @Expose
        public String imageurl;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("file")
        @Expose
        public String file;

    }
}

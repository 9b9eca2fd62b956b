/*
 * Gson binding for a JSON object whose "list" array is read into FileList entries, each with six
 * string keys: file, title, url, image, length and duration.
 */
package org.galmera.risale_inur.data.jsonModel.dinle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListenFilesJson {

    @SerializedName("list")
    @Expose
    public List<FileList> list = null;

    public class FileList {

        @SerializedName("file")
        @Expose
        public String file;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("image")
        @Expose
        public String image;
        /**
         * Both length and duration are kept as strings, so any arithmetic on them needs a parse
         * first.
         */
        @SerializedName("length")
        @Expose
        public String length;
        @SerializedName("duration")
        @Expose
        public String duration;

    }
}

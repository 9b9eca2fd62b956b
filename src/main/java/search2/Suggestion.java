/*
 * A search suggestion holding lowercased text and a selected flag, which marks history entries,
 * and which can be passed through an Android Parcel.
 */
package search2;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import android.os.Parcel;
import android.os.Parcelable;

public class Suggestion implements SearchSuggestion {


    public Suggestion(String text) {
        // The text is lowercased here, so SearchController's highlighting can match against a
        // lowercased query; the Parcel constructor keeps the text as it was written.
        this.text = text.toLowerCase();
    }

    private final String text;

    private boolean selected = false;


    /**
     * Reads in the same order writeToParcel writes, string then int; changing one side without the
     * other breaks restoring.
     */
    public Suggestion(Parcel source) {

        this.text = source.readString();
        this.selected = source.readInt() != 0;

    }


    public boolean isSelected() {

        return selected;

    }

    public void setSelected(boolean selected) {

        this.selected = selected;

    }

    @Override
    public int describeContents() {

        return 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(text);
        // A boolean is written as 1 or 0, because it is read back as a non-zero int.
        dest.writeInt(this.selected ? 1 : 0);

    }


    /**
     * Parcelable requires this static CREATOR, which rebuilds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel in) {
            return new Suggestion(in);
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };

    @Override
    public String getBody() {
        return text;
    }
}

// Stand-in for FloatingSearchView 2.1.x (com.arlib.floatingsearchview.suggestions.model.SearchSuggestion):
// one row of the suggestion list; getBody() is the text shown.
package com.arlib.floatingsearchview.suggestions.model;

import android.os.Parcelable;

public interface SearchSuggestion extends Parcelable {
    String getBody();
}

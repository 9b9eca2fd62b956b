/*
 * Handles the suggestion server's JSON reply by copying each "tavsiye" string from the
 * "tavsiyeler" array into the owning SuggestionsManager.
 */
package search2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import errors.RequestError;

import network.callback.JsonCallback;

class RecommendationCallback implements JsonCallback {

    final SuggestionsManager suggestionsManager;

    RecommendationCallback(SuggestionsManager suggestionsManager) {
        this.suggestionsManager = suggestionsManager;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Replies whose "durum" is not 1 are ignored, and the manager's list stays unchanged.
            if(jsonObject.getInt("durum")==1){
                JSONArray tavsiyeler = jsonObject.getJSONArray("tavsiyeler");
                // Locks the same class monitor that searchDelayed holds, so the list is not
                // appended to while updateSuggestions reads it.
                synchronized (SuggestionsManager.class) {
                    for(int i=0;i<tavsiyeler.length();i++) {
                        if(i<tavsiyeler.length()) {
                            JSONObject tavsiye = tavsiyeler.getJSONObject(i);
                            suggestionsManager.recomendations.add(tavsiye.getString("tavsiye").trim());
                        }
                    }
                }
                // This counter is updated outside the lock, by the array length rather than by the
                // number of strings actually added.
                suggestionsManager.recomdationCount += tavsiyeler.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(RequestError anError) {

    }
}

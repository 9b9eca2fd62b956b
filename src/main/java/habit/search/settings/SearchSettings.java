/*
 * Reads search options from the shared PrefsManager preferences into a scope, a mode and a list of
 * variants. The constructor sets defaults and then calls reload, which reads the stored flags.
 */
package habit.search.settings;

import java.util.ArrayList;
import java.util.List;

import app.core.PrefsManager;

public final class SearchSettings
{
    private MatchScope scope;
    private MatchMode mode;

    private List<SearchVariant> variants;

    public SearchSettings()
    {
        scope = MatchScope.sentence;
        mode = MatchMode.tumunuiceren;

        variants = new ArrayList<SearchVariant>();

        reload();
    }

    public void reload()
    {
        PrefsManager prefs = PrefsManager.getInstance();

        // A missing key counts as true, so the default scope is sentence.
        scope = prefs.preferences.getBoolean("aranan_iscumle", true) ? MatchScope.sentence : MatchScope.paragraph;

        // The flags are checked in order and the first true one wins. If none is set, mode keeps
        // its current value, which starts as tumunuiceren. With nothing stored, the first flag
        // defaults to true, so tumunuiceren is chosen.
        if (prefs.preferences.getBoolean("aranan_tamamen2", true) == true)
            mode = MatchMode.tumunuiceren;
        else if (prefs.preferences.getBoolean("aranan_tamkelime", false) == true)
            mode = MatchMode.aynenyazildigigibi;
        else if (prefs.preferences.getBoolean("aranan_herhangi2", false)) {
            mode = MatchMode.herhangiBiri;
        }

        // Each variant is added when its flag is true, and all three flags default to true when
        // the key is missing.
        if (prefs.preferences.getBoolean("aranan_tinaklargelsin", true))
            variants.add(SearchVariant.tirlaklilaridagetir);

        if (prefs.preferences.getBoolean("aranan_takkeli", true))
            variants.add(SearchVariant.takkelileridegetir);

        if(prefs.preferences.getBoolean("aranan_benzer", true))
            variants.add(SearchVariant.benzerharfleridebul);
    }

    public MatchMode getMode() {
        return mode;
    }

    public MatchScope getScope() {
        return scope;
    }
}

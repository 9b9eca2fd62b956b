/*
 * Three match modes, one picked by SearchSettings.reload from stored preference flags.
 */
package habit.search.settings;

public enum MatchMode {
    tumunuiceren,
    aynenyazildigigibi,
    herhangiBiri
}

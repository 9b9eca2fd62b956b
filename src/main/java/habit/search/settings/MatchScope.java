/*
 * Match scope; SearchSettings chooses sentence or paragraph from one preference flag.
 */
package habit.search.settings;

public enum MatchScope {
    sentence,
    paragraph,
}

package habit.search.settings;

/**
 * SearchSettings.reload adds each constant to its variants list when that constant's preference is
 * true.
 */
public enum SearchVariant {
    tirlaklilaridagetir,
    takkelileridegetir,
    benzerharfleridebul,
}

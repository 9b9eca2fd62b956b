package store;

/**
 * The search service's store of book records. AramaServisi only declares a field of this type and
 * sets it to null; nothing else is called.
 */
public class BookRecordStore {
}

package app.listitem;

import holders.ImageHolder;
import holders.TextHolder;

import items.BaseItem;

/**
 * Item exposing a name, a subtitle and an icon, plus a highlight flag.
 */
public interface NamedIconItem<T> extends BaseItem<T> {

    boolean isHighlighted();

    TextHolder getName();

    TextHolder getSubtitle();

    ImageHolder getIcon();

}

/*
 * Describes a list item that can be identified and that supplies a highlight flag, a name, a
 * subtitle and an icon.
 */
package app.listitem;

import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;

import com.mikepenz.fastadapter.IIdentifyable;

public interface NamedIconItem<T> extends IIdentifyable<T> {

    boolean isHighlighted();

    StringHolder getName();

    StringHolder getSubtitle();

    ImageHolder getIcon();

}

/*
 * Callback that receives the clicked ViewItem and the View that took the click.
 */
package app.listitem;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(ViewItem item, View view);

}

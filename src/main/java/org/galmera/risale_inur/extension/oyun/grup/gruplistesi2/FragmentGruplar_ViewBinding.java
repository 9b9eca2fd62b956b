/*
 * Binds FragmentGruplar's recyclerView field to the rvliste view of the given layout, and unbind
 * clears it again.
 */
package org.galmera.risale_inur.extension.oyun.grup.gruplistesi2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class FragmentGruplar_ViewBinding implements Unbinder {
	private FragmentGruplar target;

	public FragmentGruplar_ViewBinding(FragmentGruplar target, View source) {
		this.target = target;

		// Throws if rvliste is missing or is not a RecyclerView.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvliste, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		FragmentGruplar target = this.target;
		// A second unbind throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}

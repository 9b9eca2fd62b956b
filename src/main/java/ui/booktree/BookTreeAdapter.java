/*
 * List adapter for a tree of book sections, where each row's id is also the index of its section
 * in the items list. bindView colours a row by its tree level and by the section's selected flag,
 * then sets the trimmed title. Reading the title also notifies the selection listener that the row
 * was shown. createView inflates a fresh row and binds it, and a selection is forwarded to the
 * listener as a click on the row id.
 */
package ui.booktree;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tree.ItemSelectionListener;
import treelist.ListRow;
import treelist.SelectableListAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;

import app.core.BookSection;

public class BookTreeAdapter extends SelectableListAdapter<Long>
{
	private Activity activity;
	private ArrayList<BookSection> items;
	
	public BookTreeAdapter(Activity context, ArrayList<BookSection> ctx, ItemSelectionListener<Long> l,int mode,BookRecord.MetinYonu yonu)
	{
		super(context,l,mode);	
		activity = context;
		items=ctx;
	}
	
	private String  getTitle(long position)
	{
		// This runs on every bind, so the listener hears about a row each time it is drawn, not
		// just once.
		getSelectionListener().onItemShown(position);
		return items.get((int) position).title;
	}
	
	@Override
	public LinearLayout bindView(View view, ListRow<Long> dataItem) 
	{
		LinearLayout rootView = (LinearLayout) view;
		TextView txt = (TextView) rootView.findViewById(R.id.demo_list_item_description);
		
		long itemData = dataItem.getId();
		
		txt.setTypeface(null, Typeface.NORMAL);
		if(dataItem.getLevel() == 0)
			txt.setTextColor( getActivity().getResources().getColor(R.color.fihristrenk2_enustseviye));
		else
		{
			// Top-level rows keep the top-level colour even when selected; below that level, a
			// selected section gets the active-row colour.
			if(items.get((int) itemData).selected)
			{
				if(dataItem.getLevel() == 1)
					txt.setTextColor( getActivity().getResources().getColor(R.color.fihristrenk1_aktifsatir));
				else
					txt.setTextColor( getActivity().getResources().getColor(R.color.fihristrenk1_aktifsatir));
			}
			else
			{
				// Unselected rows at level 1 share the top-level colour; level 2 and deeper use
				// the sub-level colour.
				if(dataItem.getLevel() <= 1)
					txt.setTextColor( getActivity().getResources().getColor(R.color.fihristrenk2_enustseviye));
				else
					txt.setTextColor( getActivity().getResources().getColor(R.color.fihristrenk3_altseviyeler));
			}
		}

		txt.setText(getTitle(dataItem.getId()).trim());
		
		return rootView;
	}

	@Override
	public long getItemId(int arg0) {
		return getRowId(arg0);
	}

	@Override
	public View createView(ListRow<Long> line) 
	{
		// Inflated without a parent, so layout attributes on the row's root element are not turned
		// into layout params here.
		LinearLayout rootView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.seviye3_yanmenu_agaclistesi_row, null);
		return bindView(rootView, line);
	}

	@Override
	public void onItemSelected(View view, Object o) {
		// The selected object is expected to be the row's Long id; any other type fails this cast.
		Long o2 = (Long) o;
		getSelectionListener().onItemClick(o2);
	}	
}

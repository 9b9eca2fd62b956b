/*
 * Binds a list of catalog entries to a ListView, one inflated row per entry. Each row shows the
 * entry text and a rounded square holding the first letter of the work title that the entry's
 * index picks from TitleCatalog.getWorkTitles(). The row background follows whether the parent
 * ListView has that position checked.
 */
package app.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

public class VerseAdapter extends BaseAdapter {

	 private FragmentActivity activity;
	 private ArrayList<TitleCatalog.Entry> items;
	 
	 /**
	  * Each instance holds its own inflater, taken from the activity that created it.
	  */
	 private LayoutInflater inflater;

	 
	 public VerseAdapter(FragmentActivity callerFragment, ArrayList<TitleCatalog.Entry> givenItems) {		
		activity = callerFragment;		
		items = givenItems;		
		inflater = (LayoutInflater)callerFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the entry, so code that needs the entry must look
			// it up in the list passed to the constructor.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;			
			
			// A recycled row is reused as is, so the text, image and background below are all set
			// again for every position.
			if (convertView == null) 
				v = inflater.inflate(R.layout.vecizeler_list_row, null);

			ImageView thumb_image = (ImageView) v.findViewById(R.id.thumbnail); // notlarim row deki ulu+ daire icerisinde harflerin oldugu imagei		

			TextView text = (TextView) v.findViewById(R.id.title); // notlarim row deki yazi
			
			/* Not icerigi */
			 TitleCatalog.Entry verse = items.get(position); 	
			
			final String verseContent = verse.text;
			
			text.setText(verseContent);
			
			// The entry's index selects the work title: an index outside the title list throws
			// here, and an empty title throws at charAt(0).
			String description = TitleCatalog.getWorkTitles().get(Integer.valueOf(verse.index).intValue());
			final String labelTemp = String.valueOf(description.charAt(0));		
			// The color comes from the letter alone, so entries whose work titles share an initial
			// get the same color.
			int color1 = ColorGenerator.MATERIAL.getColor(labelTemp);
			TextDrawable drawable1 = TextDrawable.builder().beginConfig().withBorder(2).endConfig().buildRoundRect(labelTemp, color1, 5);
			thumb_image.setImageDrawable(drawable1);			

		// The background is set on every bind because a recycled row may still carry the
		// highlighted background of another position.
		if(parent!=null && parent instanceof ListView) {
			v.setBackgroundResource(((ListView)parent).isItemChecked(position) ? R.drawable.dr_notlar_gradient_bg_hover : R.drawable.dr_notlar_list_selector );
		}		

			return v;
		}  

}

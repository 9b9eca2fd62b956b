/*
 * Fills the collection dialog once CookieBar has inflated its layout, using the book, title, index
 * text and range list captured at construction. The heading shows the book name with the first
 * range's start. The action, cancel and help buttons and the chips input are wired to the sibling
 * listeners, each holding this binder so they can reach the manager and these values. Every stored
 * category is then offered as a suggestion chip. Categories found in the manager's pendingItems
 * are added as chips up front.
 */
package collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.cookie.CookieBar;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.Chip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;

import reader.ReadRange;
import model.NumberedText;

import app.analytics.DebugLog;

class CollectionDialogBinder implements CookieBar.ViewInflatedCallback {
    final CollectionManager manager;
   /**
    * Raw list of ReadRange values. onViewInflated casts element 0, so the list must hold at least
    * one range.
    */
   final ArrayList chips;
    final String title;
    final BookRecord book;
    final String indexText;

    CollectionDialogBinder(CollectionManager collectionManager, ArrayList arrayList, String typepack, BookRecord record, String readText) {
        this.manager = collectionManager;
        this.chips = arrayList;
        this.title = typepack;
        this.book = record;
        this.indexText = readText;
    }

    @Override
    public void onViewInflated(View inflate) {
        TextView textView = (TextView) inflate.findViewById(R.id.txtAtif1Isim);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txtAtif1Secilen);
        TextView textView3 = (TextView) inflate.findViewById(R.id.btn_negatif);
        TextView textView4 = (TextView) inflate.findViewById(R.id.btn_action);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.ivyardim);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll1kitap);
        ChipsInput chipsInput = (ChipsInput) inflate.findViewById(R.id.chips_input);
        // An empty list throws here. Only the first range's start appears in the heading.
        ReadRange readRange = (ReadRange) this.chips.get(0);
        textView2.setText(this.title);
        textView.setText(this.book.getName() + " " + readRange.start);
        textView4.setOnClickListener(new ChipsAddClickListener(this, chipsInput, inflate));
        textView3.setOnClickListener(new CancelClickListener(this));
        imageView.setOnClickListener(new HelpClickListener(this));
        chipsInput.setOnKeyListener(new ChipsKeyListener(this));
        chipsInput.addChipsListener(new ChipsChangeListener(this));
        List arrayList = new ArrayList();
        Iterator<NumberedText> it = this.manager.loadCategories().iterator();
        while (it.hasNext()) {
            NumberedText next = it.next();
            DebugLog.logError("top", next.text);
            arrayList.add(new Chip(next.code, next.text));
            // pre-select categories that were used in the last save
            Iterator<NumberedText> it2=manager.pendingItems.iterator();
            while (it2.hasNext()) {
                NumberedText next2 = it2.next();
                int i = next2.code;
                if (i == next.code) {
                    chipsInput.addChip(i, next2.text);
                    break;
                }
            }
        }
        // Every loaded category stays in the suggestion list, whether or not it was added as a
        // chip above.
        chipsInput.setFilterableList(arrayList);
    }
}

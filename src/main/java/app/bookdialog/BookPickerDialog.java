/*
 * Shows a list of the stored books in a dialog as soon as it is constructed, and sends the reader
 * activity to the chosen book. A tap opens the book directly. A long press opens a second dialog
 * that asks for a page number, checks it against that book's page range and jumps there. Both
 * dialogs share the books list, which they index by list position. They also share the
 * itemClickBlocked flag, which stops the tap that follows a long press from also opening the book.
 */
package app.bookdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class BookPickerDialog extends AlertDialog.Builder {
    private Context context;
    private ReadBookActivity activity;
    /**
     * The shown picker, assigned from show() at the end of the constructor. The listeners dismiss
     * it, which works because they only fire once the dialog is on screen.
     */
    private AlertDialog dialog;
    /**
     * Filled by loadBooks(). Adapter rows are added in the same order, so a list position is also
     * an index into this list.
     */
    private List<BookRecord> books = new ArrayList<>();
    /**
     * Set by a long press and cleared when the page dialog is cancelled; while it is true, taps on
     * the list are ignored.
     */
    private boolean itemClickBlocked = false;

    public BookPickerDialog(final Context context, final ReadBookActivity readBookActivity) {
        super(context);
        this.context = context;
        this.activity = readBookActivity;
        // The books must be loaded before the adapter loop below reads them.
        loadBooks();
        setIcon(R.drawable.ic_kitapekle);
        setTitle(context.getText(R.string.menu_kitapekle));
        View layout = readBookActivity.getLayoutInflater().inflate(R.layout.listview, null);
        final ListView listView = (ListView) layout.findViewById(R.id.listView);
        setView(layout);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < books.size(); i++) {
            arrayAdapter.add(books.get(i).getName());
        }
        setNegativeButton(context.getText(R.string.vazgec), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling clears the activity's extra panel formatState before closing.
                readBookActivity.extraPanel.formatState = null;
                dialogInterface.dismiss();
            }
        });
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A long press returns false, so the same touch also reaches this click listener;
                // the flag turns that tap into a no-op.
                if (itemClickBlocked) {
                    return;
                }
                dialog.dismiss();
                // Dismisses first, then navigates with page 0 and mode 0, unlike the page dialog,
                // which passes the typed page and 1.
                readBookActivity.goToPosition(books.get(position).getFile1(), 0, 0);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickBlocked = true;
                BookPickerDialog.this.showPageJumpDialog(position);
                return false;
            }
        });
        dialog = show();
    }

    /**
     * Enables the confirm button only when the input is a whole number inside the book's
     * start..end pages, inclusive: for a book spanning 10..300, "5" disables it and "150" enables
     * it. Blank input leaves the button as it was, and text that Integer.valueOf rejects disables
     * it.
     */
    private void validatePage(int listid, MaterialDialog materialDialog, CharSequence charSequence) {
        boolean valid = false;
        if (charSequence.toString().trim().length() > 0) {
            try {
                Integer page = Integer.valueOf(charSequence.toString());
                if (books.get(listid).getBaslangicSh() <= page && books.get(listid).getBitisSh() >= page)
                    valid = true;
            } catch (NumberFormatException e) {
                valid = false;
            }
            if (valid)
                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            else
                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        }
    }

    public void showPageJumpDialog(int position) {
        new MaterialDialog.Builder(context)
                .title(R.string.sayfayagit)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .positiveText(R.string.git)
                .negativeText(R.string.vazgec)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        itemClickBlocked = false;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String query = dialog.getInputEditText().getText().toString();
                        if (query.equals(""))
                            return;
                        Integer sh = Integer.valueOf(query);
                        if (String.valueOf(sh).length() > 0) {
                            activity.goToPosition(books.get(position).getFile1(), sh, 1);
                            BookPickerDialog.this.dialog.dismiss();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Cancelling, by button, back key or outside tap, re-enables taps on the list. Confirming dismisses the picker, so the
                // flag needs no reset there.
                itemClickBlocked = false;
                dialog.dismiss();
            }
        }).alwaysCallInputCallback().input(R.string.gidilecekshno, 0, false, (dialog, input) -> {
            validatePage(position, dialog, input);
        }).show();
    }

    private void loadBooks() {
        books = BookRecord.indirilmisKitapkitapListeleriniCek();
    }
}

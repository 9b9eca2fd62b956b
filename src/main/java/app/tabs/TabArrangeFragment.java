/*
 * Shows the app's tabs in a list and lets the user switch each tab on or off. onViewCreated loads
 * the tab list and one Boolean per tab from preferences into checkedStates, which is kept in step
 * with items by index; the adapter reads both when binding rows. The options menu toggles
 * editMode. In edit mode a row tap flips its checkbox and saveTabOrder writes every state back.
 * Outside edit mode a tap opens that tab's screen. The host activity's save button restarts
 * MainActivity and closes the host activity.
 */
package app.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.ListItem;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.fragmentviewer.FragmentiGosterActivity;
import org.galmera.risale_inur.ui.activity.main.MainActivity;

import core.ApiUrls;
import app.core.AppUtils;
import app.core.PrefsManager;
import base.BaseFragment;

public class TabArrangeFragment extends BaseFragment {

    RecyclerView recyclerView;
    TabAdapter adapter;
    /**
     * Holds one flag per entry of items, at the same index; it is filled in onViewCreated and
     * changed only by row taps in edit mode.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<>();
    public boolean editMode = false;
    Button saveButton;
    PrefsManager preferences = PrefsManager.getInstance();
    ArrayList<ListItem> items;

    /**
     * Leaving edit mode hides the save button, while entering it leaves the button as it is;
     * saveTabOrder shows it again after any change. The rebind switches each row between checkbox
     * display and title display.
     */
    public void setEditMode(Boolean _editmode) {
        editMode = _editmode;
        if (!editMode) {

            saveButton.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes every tab's state, not just the changed one, as 1 or 0 under a key ending in its
     * index, so the third tab is stored under index 2; then it shows the save button.
     */
    protected void saveTabOrder() {
        for (int i = 0; i < items.size(); i++) {
            int itemValue = checkedStates.get(i) ? 1 : 0;
            preferences.editor.putInt("tabduzeni6aktif" + i, itemValue);
        }

        preferences.editor.commit();
        saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //ekranın üstünde bulunan menü itemleri.
        if (editMode) {
            // Inflating a different menu for each mode works because every toggle below calls
            // invalidateOptionsMenu, which makes the system call this method again.
            inflater.inflate(R.menu.menu_seviye2_tabduzeni_carpi, menu);
        } else {
            inflater.inflate(R.menu.menu_seviye2_tabduzeni_kalem, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The edit and cancel items both rebuild the menu so that it matches the new mode;
            // every branch returns false, including home, which finishes the host activity.
            case R.id.menu_tabiduzenle:
                setEditMode(true);
                requireActivity().invalidateOptionsMenu();
                return false;
            case R.id.menu_tabiduzeniptal:
                setEditMode(false);
                requireActivity().invalidateOptionsMenu();
                return false;
            case android.R.id.home:
                requireActivity().finish();
                break;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The save button is looked up in the host activity's layout, not in this fragment's view,
        // so the activity must already contain it.
        saveButton = requireActivity().findViewById(R.id.btntabkaydet);
        items = ApiUrls.getTabs(requireActivity());

        for (int i = 0; i < items.size(); i++) {

            // A tab with no stored value counts as checked because the default read is 1; only a
            // stored 0 unchecks it.
            Boolean isChecked = preferences.preferences.getInt("tabduzeni6aktif" + i, 1) == 0 ? false : true;
            checkedStates.add(isChecked);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // إنشاء الـ Adapter وربطها بالـ RecyclerView
        adapter = new TabAdapter();
        recyclerView.setAdapter(adapter);

        // Tapping save starts MainActivity anew and finishes the host activity; the states
        // themselves were already written by saveTabOrder on each tap.
        saveButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
            requireActivity().finish();
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment_tab_duzeni2, container, false);
    }


    // مُهيئ الـ Adapter
    class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        /**
         * Counts checked tabs in checkedStates before the pending tap is applied, so the limit
         * check below sees the old total.
         */
        private int countChecked() {
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates.get(i)) {
                    count++;
                }
            }
            return count;
        }


        public class TabViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView icon;
            public ImageView checkMark;
            public CheckedTextView checkBox;
            public View rootView;

            public TabViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                title = itemView.findViewById(R.id.textbaslik);
                icon = itemView.findViewById(R.id.ivikon);
                checkMark = itemView.findViewById(R.id.ivisareti);
                checkBox = itemView.findViewById(R.id.checkedTextView);

            }
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_duzeni, parent, false);
            return new TabViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            holder.icon.setImageResource(items.get(position).iconResId);
            holder.icon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));

            // Edit mode shows the title inside the checkbox instead of the TextView; the checkbox
            // is reset from checkedStates on every bind, so a recycled row never keeps another
            // tab's tick.
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkMark.setVisibility(View.GONE); // Hide checkMark in edit mode
                holder.title.setVisibility(View.GONE); // Hide title in edit mode

                holder.checkBox.setText(items.get(position).title);
                holder.checkBox.setChecked(checkedStates.get(position));

            } else {
                holder.title.setText(items.get(position).title);

                holder.checkBox.setVisibility(View.GONE);
                holder.checkMark.setVisibility(View.VISIBLE); // Show checkMark when not in edit mode
                holder.title.setVisibility(View.VISIBLE); // Show title when not in edit mode

            }
            holder.itemView.setOnClickListener(view -> {
                if (editMode) {
                    // The first tab cannot be toggled; tapping it only shows a message.
                    if (position == 0) {
                        Toast.makeText(getContext(), getText(R.string.kutuphanekaldirilamaz), Toast.LENGTH_LONG).show();

                    } else {
                        // The new state is read from the row's checkbox, which onBindViewHolder
                        // has synced with checkedStates.
                        boolean isChecked = !holder.checkBox.isChecked();
                        // Only checking is limited. It is refused when more than three tabs are
                        // already checked, so with three checked a fourth is allowed, and with
                        // four checked a fifth is refused; unchecking always passes.
                        if (isChecked && isChecked ? countChecked() > 3 : false) {
                            Toast.makeText(getContext(), getText(R.string.enfazladortsekme), Toast.LENGTH_LONG).show();

                        } else {
                            // The checkbox, the list and the preferences are updated together, so
                            // each tap is stored at once.
                            holder.checkBox.setChecked(isChecked);
                            checkedStates.set(position, isChecked);
                            saveTabOrder();
                        }
                    }



                } else {
                    // Outside edit mode the row opens the tab's fragment by name in
                    // FragmentiGosterActivity, passed under the key acilacakfrag.
                    Bundle bundles = new Bundle();
                    bundles.putString("acilacakfrag", items.get(position).fragmentName);
                    AppUtils.getInstance().startActivityWithAnimation(requireActivity(), FragmentiGosterActivity.class, bundles, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


}

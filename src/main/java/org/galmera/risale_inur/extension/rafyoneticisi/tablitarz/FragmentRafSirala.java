/*
 * Shows the downloaded shelves as a list that the user can reorder by dragging, toggle, and
 * delete. setupList loads the shelves from the local database into rafs, hands that list to a
 * drag-enabled adapter, and wires the drag and click listeners. A finished drag writes each
 * shelf's position back as its sira. A deletion or a shelf-download event reloads rafs and gives
 * the new list to the adapter. Events from EventBus arrive only while the fragment is started.
 */
package org.galmera.risale_inur.extension.rafyoneticisi.tablitarz;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.ModelKitapOnizle;
import org.galmera.risale_inur.data.jsonModel.raf.ModelKtbOnizle;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.extension.rafyoneticisi.ItemDragAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.messages.DialogHelper;
import app.core.ShelfSync;
import reader.BookEntry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class FragmentRafSirala extends Fragment {

    private String logTag="gorunecekKitaplistesi";
    /**
     * Downloaded shelves in display order. The adapter is built on this list and the drag-end
     * handler saves its order, so every reload is passed to the adapter with setNewData.
     */
    private List<RafRecord> rafs;
    private ItemDragAdapter adapter;


    @BindView(R.id.rvaktifraflar)
    RecyclerView rvTelefondakiler;

    /**
     * Asks for confirmation before deleting the shelf whose tid is id. The shelf is looked up
     * first only to put its title on the dialog.
     */
    private void confirmDelete(final int id){

        final RafRecord silinecek=RafRecord.tidleRafiVer(id);

     new MaterialDialog.Builder(requireActivity())
                .title(silinecek.getBaslik())
                .iconRes(R.drawable.ic_cloud_cancel)
                .content(R.string.silmekistedigi)
                .positiveText(R.string.evet)
                .negativeText(R.string.vazgec)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // onAny reports every button, but only the positive one acts; any other
                        // button just closes the dialog.
                        switch (which){
                            case POSITIVE:


                                new ShelfSync(getContext()).removeShelfDownloads(getContext(),id);

                                // Reloads from the database after removal and passes the fresh
                                // list to the adapter, so the shown rows and the list saved on
                                // drag stay the same.
                                loadRafs();
                                adapter.setNewData(rafs);

                                Toast.makeText(getContext(),getString(R.string.silindi),Toast.LENGTH_LONG).show();

                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Must run after the view is bound, since it uses rvTelefondakiler; it is posted from
     * onActivityCreated.
     */
    private void setupList(){
        rvTelefondakiler.setLayoutManager(new LinearLayoutManager(getContext()));

        loadRafs();

        // drag listener; stores the new order once a drag ends
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(logTag, "drag start");
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d(logTag, "move from: " + from + " to: " + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(logTag, "drag end");
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);

                // kaydırılan yerleri sırala
                ActiveAndroid.beginTransaction();
                try
                {
                    int sira=0;
                    for(RafRecord r: rafs){
                        r.setSira(sira);
                        r.save();
                        sira++;
                    }
                    ActiveAndroid.setTransactionSuccessful();
                }
                finally
                {
                    ActiveAndroid.endTransaction();
                }


            }
        };

        // The adapter is given rafs itself, which is why the drag-end loop reads the new order
        // from rafs.
        adapter = new ItemDragAdapter(rafs);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvTelefondakiler);
        // before the drag action, you must enable it!
        adapter.enableDragItem(itemTouchHelper);

        adapter.setOnItemDragListener(onItemDragListener);

        rvTelefondakiler.setAdapter(adapter);



        rvTelefondakiler.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {

                   // Child views are told apart by id. Position indexes both rafs and the adapter
                   // data, which hold the same list.
                   switch (view.getId()){

                       case R.id.iv:

                           DialogHelper.getInstance().showLongNotice(getString(R.string.rafisiralamakicinuzun));

                           break;

                       case R.id.ibRafisil:

                           // Deletion goes through the confirmation dialog, and the shelf is
                           // identified by its tid, not its position.
                           confirmDelete(rafs.get(position).getTid());

                           break;


                       case R.id.switch1:

                           Switch sw1 = (Switch) view;
                           RafRecord draging = (RafRecord) adapter.getData().get(position);
                           boolean deger=sw1.isChecked();
                           // The inverse of the switch's checked state is stored as aktifmi and
                           // saved at once, with no reload.
                           draging.setAktifmi(!deger);
                           draging.save();


                           break;

                    }



            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

               // Only book-type shelves build a preview model, from the shelf title, its logo, and
               // its books' names and image URLs.
               if(rafs.get(position).getRafturu()==RafRecord.RAF_TURU.KiTAP) {

                   ModelKitapOnizle modelKitapOnizle = new ModelKitapOnizle();

                   modelKitapOnizle.baslik = rafs.get(position).getBaslik();
                   modelKitapOnizle.logo = rafs.get(position).getAnakatlogo();

                   List<BookRecord> kitaplar = BookRecord.tidleRafdakiKitaplariVer(rafs.get(position).getTid());

                   for (BookRecord bookRecord : kitaplar) {

                       modelKitapOnizle.kitaplar.add(new ModelKtbOnizle(bookRecord.getName(), bookRecord.getResimurl()));

                   }
               }

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rvTelefondakiler.setNestedScrollingEnabled(true);

        // Posting defers setupList to a later message on this thread, after onActivityCreated
        // returns.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                setupList();
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view.
        // ButterKnife.bind then fills rvTelefondakiler before onActivityCreated uses it.
        View view=inflater.inflate(R.layout.fragment_raf_sirala,container,false);

        ButterKnife.bind(this,view);

        return view;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry bookEntry){

           // Only the event titled rafindirmebitti is handled: the shelves are reloaded so that a
           // newly downloaded one appears.
           switch (bookEntry.title) {


               case "rafindirmebitti":

                   loadRafs();
                   adapter.setNewData(rafs);

                   break;
           }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart pairs with unregistering in onStop, so events arrive only while
        // the fragment is started and it is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    private void loadRafs() {
        // Selects only records whose indirildi column is 1, in ascending sira order, and replaces
        // rafs with the new list.
        rafs = new Select().all().from(RafRecord.class).where("indirildi = 1").orderBy("sira").execute();
    }
}

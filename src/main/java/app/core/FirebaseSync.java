/*
 * Mirrors a user's reading lists, daily goal and game minutes to a Firebase Realtime Database
 * subtree "yedekler/uid-<userId>", and pulls them back into the local tables. Every public entry
 * point first calls referansHazir, which builds rootRef lazily, so each operation is a no-op until
 * that reference exists. startListening does one full pull per session: it registers this device,
 * merges and prunes game history, replaces the local recent and frequent lists, then attaches
 * lasting listeners for devices, today's game record and the daily goal. stopListening detaches
 * those listeners and clears rootRef and the started flag, so the next call rebuilds everything.
 * Local changes go up through handleSikEvent, handleSonEvent, syncDailyGoal and
 * uploadTodayGameRecord.
 */
package app.core;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.data.realtime.OyungecmisiRealTimeDB;
import org.galmera.risale_inur.data.realtime.SikkullanilanlarRealTimeDB;
import org.galmera.risale_inur.data.realtime.SonokunankitapRealTimeDB;
import org.greenrobot.eventbus.EventBus;

import app.analytics.DebugLog;
import membership.AccountManager;
import reader.BookEntry;
import util.DateUtils;

public class FirebaseSync {
    private AccountManager settings;

    /**
     * Lazily set by referansHazir; null means the sync is inactive, and it is reset to null by
     * stopListening.
     */
    private DatabaseReference rootRef = null;
    /**
     * Points at today's game-history node as of the moment startListening ran; it is kept so that
     * the same reference can be detached later.
     */
    private DatabaseReference oyungecmisiRef = null;



    private PrefsManager prefs;
    /**
     * Guards startListening so that its one-time pulls and its listener registration run once per
     * session.
     */
    private boolean listeningStarted =false;
    /**
     * When the cihazlarim node has no children left, stores 1 under "cihazsayim" and stops
     * listening, which also detaches this listener.
     */
    private ValueEventListener cihazlarimListenerDegisim =new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot.getChildrenCount() == 0) {
                prefs.editor.putInt("cihazsayim", 1).apply();
                stopListening();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    /**
     * Copies the remote daily goal into the "oyngunlukhedefdk10" preference; a missing node reads
     * as null and is ignored.
     */
    private ValueEventListener dkhedefListenerDegisim =new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Integer dkhedef=dataSnapshot.getValue(Integer.class);
            if(dkhedef!=null) {
                prefs.editor.putInt("oyngunlukhedefdk10", dkhedef).apply();
                DebugLog.logError("realtime-yenihedef",dkhedef+"");
            }
      }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Attached only to today's oyungecmisi child, so each remote change to today's minutes is
     * merged locally through syncGameHistory.
     */
    private ValueEventListener oyungecmisiListenerDegisim =new ValueEventListener() {
        @Override
        public void onCancelled(DatabaseError arg0) {}

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            syncGameHistory(dataSnapshot);
        }
    };


    public FirebaseSync(Context context)
    {
        settings = AccountManager.getInstance();
        prefs=PrefsManager.getInstance();
    }

    /**
     * Builds the root only for a user id above 0 and a device count above 1; for example, user 42
     * with 2 devices gets yedekler/uid-42. Once built, it returns true without checking those
     * conditions again.
     */
    private boolean referansHazir() {
        if(settings.getUserId()>0&&settings.getDeviceCount()>1&& rootRef==null)
            rootRef =FirebaseDatabase.getInstance().getReference().child("yedekler").child("uid-"+settings.getUserId());
        return rootRef !=null;
    }

    /**
     * Records this device under cihazlarim/<deviceId>, with today's timestamp as the value.
     */
    private void cihazCihazlarimaEklet() {
        if(!referansHazir()) return;
        rootRef.child("cihazlarim").child(settings.getDeviceId()+"").setValue(DateUtils.todayTimestamp());
    }

    /**
     * Needs rootRef to still be set, which is why stopListening calls it before clearing rootRef.
     */
    private void liseterleriKaldir() {
        if(rootRef !=null)
        {
            rootRef.child("cihazlarim").removeEventListener(cihazlarimListenerDegisim);
            if (oyungecmisiRef != null) oyungecmisiRef.removeEventListener(oyungecmisiListenerDegisim);
            rootRef.child("dkhedef").removeEventListener(dkhedefListenerDegisim);
      }
    }

    /**
     * Firebase'den gelen oyun geçmişini local DB'ye merge eder.
     * Aynı timestamp'te local dk daha büyükse korunur (max merge).
     */
    private void syncGameHistory(DataSnapshot dataSnapshot) {
        // The snapshot key must be a numeric timestamp string, because Long.parseLong throws on
        // anything else. For example, local 30 and remote 45 saves 45, while local 50 and remote
        // 45 keeps 50.
        OyungecmisiRealTimeDB data = dataSnapshot.getValue(OyungecmisiRealTimeDB.class);
        if (data == null) return;
        OyunGecmisiRecord oyunKaydi = OyunGecmisiRecord.timeStamplaKaydiVer(
                Long.parseLong(dataSnapshot.getKey())
        );
        DebugLog.logError("kayitttt", oyunKaydi.getDk() + " - " + data.dk);
        if (data.dk != null && oyunKaydi.getDk() < data.dk) {
            oyunKaydi.setDk(data.dk);
        }
        oyunKaydi.save();
    }

    /**
     * Listeners are detached before the subtree is removed, so the removal cannot reach
     * cihazlarimListenerDegisim and rewrite "cihazsayim".
     */
    public void deleteCloudData() {
        if(!referansHazir()) return;
        liseterleriKaldir();
        rootRef.removeValue();
        stopListening();
    }

    /**
     * Works even when listening never started, because liseterleriKaldir skips the work when
     * rootRef is null.
     */
    public void stopListening() {
        liseterleriKaldir();
        rootRef =null;
        listeningStarted =false;
    }
    public void startListening() {
        if(!referansHazir()) return;

        if(!listeningStarted)
        {
            DebugLog.logError("realtime","dinleme başladı");
            listeningStarted =true;
            // Clears any earlier registrations first, so the listeners added at the end of this
            // block are not attached twice.
            liseterleriKaldir();
            cihazCihazlarimaEklet();

            // Entries keyed below this cutoff are still merged locally first, and only then
            // deleted remotely, so old minutes survive on the device.
            final Long timestamp = DateUtils.getCutoffTimestamp();

            rootRef.child("oyungecmisi").addListenerForSingleValueEvent(new ValueEventListener() {
               @Override
               public void onDataChange(DataSnapshot dataSnapshot) {
                   for (DataSnapshot objSnapshot : dataSnapshot.getChildren()) {
                       syncGameHistory(objSnapshot);
                       // Eşik zamandan eski kayıtları Firebase'den sil
                       if (Long.parseLong(objSnapshot.getKey()) < timestamp) {
                           // Remote deletion happens inside the read callback; an exception here
                           // only skips that entry, and the loop carries on with the rest.
                           try {
                               rootRef.child("oyungecmisi").child(objSnapshot.getKey()).removeValue();
                           }catch (Exception e)
                           {
                               e.printStackTrace();
                           }
                       }
                   }

               }
               @Override
               public void onCancelled(DatabaseError arg0) {}
            });
            // Replaces the local recent-reads list wholesale. If anything throws before
            // setTransactionSuccessful, endTransaction rolls back to the previous list. Each child
            // key is the book's file1, and the page and position are restored through BookRecord.
            rootRef.child("sonokunanlar").orderByChild("timestamp").addListenerForSingleValueEvent(new ValueEventListener() {

               @Override
               public void onDataChange (DataSnapshot dataSnapshot){
                   ActiveAndroid.beginTransaction();
                   try {
                       SonOkunanlarRecord.deleteAll(false);
                       DebugLog.logError("realtime-sonokunanlar", dataSnapshot.getChildrenCount() + "");
                       if (dataSnapshot.getChildrenCount() > 0) {

                           for (DataSnapshot objSnapshot : dataSnapshot.getChildren()) {
                               SonokunankitapRealTimeDB son = objSnapshot.getValue(SonokunankitapRealTimeDB.class);
                               SonOkunanlarRecord.yeniEkle(son.nid, objSnapshot.getKey());
                               BookRecord.saveCurrentPosition(objSnapshot.getKey(),son.sh, son.konum);
                           }

                       }
                       // The event is posted as sticky, so a shelf screen that registers after the
                       // pull still receives the refresh request.
                       EventBus.getDefault().postSticky(new BookEntry("sonokunanrafiniyenile"));
                       ActiveAndroid.setTransactionSuccessful();
                   } finally {
                       ActiveAndroid.endTransaction();
                   }
               }

               @Override
               public void onCancelled(DatabaseError databaseError) {

               }
           });
            rootRef.child("sonokunanlar").orderByChild("timestamp").addListenerForSingleValueEvent(new ValueEventListener() {

               @Override
               public void onDataChange (DataSnapshot dataSnapshot){
                   ActiveAndroid.beginTransaction();
                   try {
                       SonOkunanlarRecord.deleteAll(false);
                       DebugLog.logError("realtime-sonokunanlar", dataSnapshot.getChildrenCount() + "");
                       if (dataSnapshot.getChildrenCount() > 0) {

                           for (DataSnapshot objSnapshot : dataSnapshot.getChildren()) {
                               SonokunankitapRealTimeDB son = objSnapshot.getValue(SonokunankitapRealTimeDB.class);
                               SonOkunanlarRecord.yeniEkle(son.nid, objSnapshot.getKey());
                               BookRecord.saveCurrentPosition(objSnapshot.getKey(),son.sh, son.konum);
                           }

                       }
                       EventBus.getDefault().postSticky(new BookEntry("sonokunanrafiniyenile"));
                       ActiveAndroid.setTransactionSuccessful();
                   } finally {
                       ActiveAndroid.endTransaction();
                   }
               }

               @Override
               public void onCancelled(DatabaseError databaseError) {

               }
           });
            // Same wholesale replace for the frequently used list, keyed by file1, with no
            // position data.
            rootRef.child("sikkullanilanlar").orderByChild("timestamp").addListenerForSingleValueEvent(new ValueEventListener() {

               @Override
               public void onDataChange (DataSnapshot dataSnapshot){
                   DebugLog.logError("realtime-sikkullania",dataSnapshot.getChildrenCount()+"");
                   ActiveAndroid.beginTransaction();
                   try {
                       SikKullanilanlarRecord.deleteAll(false);
                       DebugLog.logError("realtime-sikkullanib",dataSnapshot.getChildrenCount()+"");
                       if (dataSnapshot.getChildrenCount() > 0) {

                           for (DataSnapshot objSnapshot : dataSnapshot.getChildren()) {
                               SikkullanilanlarRealTimeDB sik = objSnapshot.getValue(SikkullanilanlarRealTimeDB.class);
                               SikKullanilanlarRecord.yeniEkle(sik.nid,objSnapshot.getKey());
                           }

                       }
                       EventBus.getDefault().postSticky(new BookEntry("sikkullanilanrafiniyenile"));
                       ActiveAndroid.setTransactionSuccessful();
                   } finally {
                       ActiveAndroid.endTransaction();
                   }
               }
               @Override
               public void onCancelled(DatabaseError databaseError) {

               }
           });
            // These listeners stay attached until liseterleriKaldir runs. The game node is fixed
            // to today's timestamp at this call, so a session that crosses midnight keeps watching
            // the earlier day.
            rootRef.child("cihazlarim").addValueEventListener(cihazlarimListenerDegisim);
            oyungecmisiRef = rootRef.child("oyungecmisi").child(DateUtils.todayTimestamp()+"");
            oyungecmisiRef.addValueEventListener(oyungecmisiListenerDegisim);
            rootRef.child("dkhedef").addValueEventListener(dkhedefListenerDegisim);
        }
    }
    /**
     * Pushes the local goal, which is 0 if it was never set; the remote write then comes back to
     * this device through dkhedefListenerDegisim.
     */
    public void syncDailyGoal() {
        if(!referansHazir()) return;
        rootRef.child("dkhedef").setValue(prefs.preferences.getInt("oyngunlukhedefdk10",0));
    }

    /** Tüm sync akışını tetikler: init + son okunanlar + sık kullanılanlar + günlük hedef. */
    public void syncAll() {
        // startListening's pulls are asynchronous, so the loops below upload the local lists as
        // they stand at call time.
        startListening();
        syncDailyGoal();
        cihazCihazlarimaEklet();
        for (BookRecord sonKitap : SonOkunanlarRecord.tumunuKitapolarakVer()) {
            handleSonEvent(new BookEntry("ekle", sonKitap));
        }
        for (BookRecord sikKitap : SikKullanilanlarRecord.tumunuKitapolarakVer()) {
            handleSikEvent(new BookEntry("ekle", sikKitap));
        }
    }

    /**
     * The title picks the action: "ekle" writes under the book's file1, "sil" removes the key held
     * in subtitle, and "tumunusil" drops the whole node. Any other title is ignored.
     */
    public void handleSikEvent(BookEntry event) {
        if(!referansHazir()) return;
        switch (event.title) {
            case "ekle":
                rootRef.child("sikkullanilanlar").child(event.book.getFile1()).setValue(new SikkullanilanlarRealTimeDB(event.book.getNid(), event.book.getFile1()));
                break;
            case "sil":
                rootRef.child("sikkullanilanlar").child(event.subtitle).removeValue();
                break;
            case "tumunusil":
                rootRef.child("sikkullanilanlar").removeValue();
                break;
      }
  }

    /**
     * Mirrors handleSikEvent, but "ekle" also stores the book's current page and position, which
     * the pull in startListening restores.
     */
    public void handleSonEvent(BookEntry event) {
        if(!referansHazir()) return;
        switch (event.title)
        {
            case "ekle":
                rootRef.child("sonokunanlar").child(event.book.getFile1()).setValue(new SonokunankitapRealTimeDB
                        (event.book.getNid(), event.book.getFile1(), event.book.getCurrentPage(), event.book.getCurrentPosition()));
                break;
            case "sil":
                rootRef.child("sonokunanlar").child(event.subtitle).removeValue();
                break;
            case "tumunusil":
                rootRef.child("sonokunanlar").removeValue();
                break;
        }
    }

    /**
     * Bugünün oyun geçmişini (dk) bir kez Firebase'e yazar.
     * Gerçek zaman dinlemesi için startListening() kullanın.
     */
    public void uploadTodayGameRecord() {
        // Writes nothing when today's minutes are 0. The key is the record's timestamp string,
        // which is the same form that syncGameHistory parses back.
        if (!referansHazir()) return;
        OyunGecmisiRecord bugun = OyunGecmisiRecord.bugununKaydiniVer();
        if (bugun.getDk() > 0) {
            OyungecmisiRealTimeDB veri = new OyungecmisiRealTimeDB(bugun.getDk());
            rootRef.child("oyungecmisi").child(bugun.getTimestamp().toString()).setValue(veri);
        }
    }
}

package app.core;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import membership.AccountManager;

/** Recently read books mirror through the Firebase stand-in once the account has a second device. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseSyncTest {

    @Test
    public void recentlyReadOnOneDeviceReachesTheOther() {
        PrefsManager.getInstance().editor.putInt("uyeuid", 7).putString("cihazid1", "telefon").commit();
        BookRecord book = new BookRecord();
        book.setNid(1001);
        book.setFile1("bahar");
        book.setBaslangic(1);
        book.save();
        BookRecord.saveCurrentPosition("bahar", 12, 40);
        // one device only: nothing goes to the cloud
        assertTrue(SonOkunanlarRecord.tumunuVer().isEmpty());
        // the account's second device starts the sync; reading a book puts it in the cloud
        AccountManager.getInstance().updateDeviceCount(2);
        SonOkunanlarRecord.sonOkunanlaraKaydet(book);
        SonOkunanlarRecord.sonOkunanlaraaEkleneniSenkronizeEtKaydet(BookRecord.file1leSatiriVer("bahar"));
        // the other device, with an empty list and no stored position, starts listening
        SonOkunanlarRecord.deleteAll(false);
        BookRecord.saveCurrentPosition("bahar", 0, 0);
        AccountManager.getInstance().updateDeviceCount(1);
        AccountManager.getInstance().updateDeviceCount(2);
        idle(0);
        assertEquals(1, SonOkunanlarRecord.tumunuVer().size());
        assertEquals("bahar", SonOkunanlarRecord.tumunuVer().get(0).getFile1());
        assertEquals(12, BookRecord.file1leSatiriVer("bahar").getCurrentPage());
    }
}

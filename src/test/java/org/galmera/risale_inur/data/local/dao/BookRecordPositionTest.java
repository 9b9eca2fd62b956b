package org.galmera.risale_inur.data.local.dao;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.PrefsManager;
import testsupport.StandIns;

/** Where the reader reopens a book: the saved position, else the older preference, else the book's first page. */
@RunWith(RobolectricTestRunner.class)
public class BookRecordPositionTest {

    @BeforeClass
    public static void standIns() {
        // the sandbox keeps core.ApiUrls for the next test classes: it must see the stand-ins' address
        StandIns.start();
    }

    @Test
    public void savedPositionWinsOverPreferenceAndFirstPage() {
        BookRecord book = new BookRecord();
        book.setNid(77);
        book.setFile1("ornek");
        book.setBaslangic(5);
        book.setBitis(40);
        book.save();
        assertEquals(5, BookRecord.nidleSatiriVer(77).getCurrentPage());
        assertEquals(0, BookRecord.nidleSatiriVer(77).getCurrentPosition());

        PrefsManager.getInstance().editor.putInt("kitapsonkonumornek" + "sh2", 12)
                .putInt("kitapsonkonumornek" + "kalinanSubString", 30).commit();
        assertEquals(12, BookRecord.nidleSatiriVer(77).getCurrentPage());
        assertEquals(30, BookRecord.nidleSatiriVer(77).getCurrentPosition());

        BookRecord.nidleSatiriVer(77).saveCurrentPosition(20, 140);
        assertEquals(20, BookRecord.nidleSatiriVer(77).getCurrentPage());
        assertEquals(140, BookRecord.nidleSatiriVer(77).getCurrentPosition());
    }
}

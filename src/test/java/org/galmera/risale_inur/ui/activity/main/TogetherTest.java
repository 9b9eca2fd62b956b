package org.galmera.risale_inur.ui.activity.main;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import testsupport.DrawerSections;

import android.content.Intent;
import android.view.View;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oyun.harita.views.OyunBirlikteOzetItem;
import org.galmera.risale_inur.ui.activity.game.OyunHaritaActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The Together tab: the guest layout, then after registering this month's race card, joined from the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class TogetherTest {

    @Test
    public void guestLayoutThenThisMonthsRaceIsJoined() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        View tab = MembershipTest.text(main.bottomNavigation, main.getString(R.string.birlikte));
        ((View) tab.getParent()).performClick();
        idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lluyegirissiz).getVisibility());

        MembershipTest.register(main, "Can Yarışçı", "can@ornek.com");
        idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lluyegirisli).getVisibility());
        OyunBirlikteOzetItem card = DrawerSections.find(main.findViewById(R.id.llcerceve), OyunBirlikteOzetItem.class);
        assertNotNull("this month's race card", card);
        card.findViewById(R.id.btnyarisakatil).performClick();
        idle(500);

        Calendar now = Calendar.getInstance();
        OyunYarisRecord race = OyunYarisRecord.verYilveAylaKayit(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertEquals(OyunYarisRecord.YARIS_DURUMU.KATILDI, race.getDurum());
        Intent map = next();
        assertEquals(OyunHaritaActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(now.get(Calendar.MONTH) + 1, map.getIntExtra("ay", 0));
    }
}

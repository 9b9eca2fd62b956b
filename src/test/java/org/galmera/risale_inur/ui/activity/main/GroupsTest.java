package org.galmera.risale_inur.ui.activity.main;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.game.GrupDetayiActivity;
import org.galmera.risale_inur.ui.activity.game.GrupListesi2Activity;
import org.galmera.risale_inur.ui.activity.game.YeniGrupActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.model2.RankingItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

/** Groups from the Together tab: created (a 3-letter name refused), found by a second reader, asked to join; the founder sees the request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class GroupsTest {

    private static GrupListesi2Activity groupList(MainActivity main) {
        View tab = MembershipTest.text(main.bottomNavigation, main.getString(R.string.birlikte));
        ((View) tab.getParent()).performClick();
        idle(1000);
        main.findViewById(R.id.llGruplarim).performClick();
        return open(next(), GrupListesi2Activity.class);
    }

    /** Lays the list out at a phone's width (a list shown after the activity's first layout has no rows yet). */
    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    private static int count(BaseQuickAdapter<?, ?> adapter, int type) {
        int n = 0;
        for (Object item : adapter.getData()) {
            if (((RankingItem) item).getItemType() == type) n++;
        }
        return n;
    }

    @Test
    public void createSearchAndAskToJoin() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        MembershipTest.register(main, "Ali Kurucu", "ali@ornek.com");
        GrupListesi2Activity list = groupList(main);
        shadowOf(list).clickMenuItem(R.id.menu_yenigrup);
        YeniGrupActivity create = open(next(), YeniGrupActivity.class);
        EditText name = create.findViewById(R.id.etGrupAdi);
        name.setText("Abc");
        create.findViewById(R.id.btnKaydet).performClick();
        idle(0);
        assertEquals(create.getString(R.string.gurupadienazdortharf), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        name.setText("Okuma Dostları");
        ShadowToast.reset();
        create.findViewById(R.id.btnKaydet).performClick();
        Intent[] detail = new Intent[1];
        waitFor("the new group", () -> (detail[0] = next()) != null || ShadowToast.getLatestToast() != null);
        assertEquals(ShadowToast.getTextOfLatestToast(), GrupDetayiActivity.class.getName(), detail[0].getComponent().getClassName());

        MembershipTest.account(main, "Ali Kurucu", R.string.cikis);
        MembershipTest.register(main, "Banu Okur", "banu@ornek.com");
        list = groupList(main);
        SearchView search = (SearchView) shadowOf(list).getOptionsMenu().findItem(R.id.app_bar_search).getActionView();
        ShadowToast.reset();
        search.setQuery("Ok", true);
        assertEquals(list.getString(R.string.enazucharfyazmalisiniz), ShadowToast.getTextOfLatestToast());
        search.setQuery("Okuma", true);
        RecyclerView found = list.findViewById(R.id.recyclerViewAra);
        waitFor("search results", () -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() > 0);
        lay(found);
        found.getChildAt(0).performClick();
        GrupDetayiActivity page = open(next(), GrupDetayiActivity.class);
        idle(1000);
        page.findViewById(R.id.btnKatil).performClick();
        idle(1000);
        waitFor("the join request", () -> ShadowToast.getTextOfLatestToast() != null);

        MembershipTest.account(main, "Banu Okur", R.string.cikis);
        MembershipTest.login(main, "ali@ornek.com", "gizli1");
        GrupDetayiActivity admin = open(detail[0], GrupDetayiActivity.class);
        RecyclerView ranking = admin.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ranking.getAdapter();
        waitFor("the pending request", () -> count(adapter, 5) == 1);
        assertEquals("the founder ranked", 1, count(adapter, 1));
    }
}

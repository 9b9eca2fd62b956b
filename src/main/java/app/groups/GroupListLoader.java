/*
 * Rebuilds the fragment's group list from the locally stored gruplarim.json file. populateGroups
 * clears llGruplarim, parses the file with Gson into group details, then inflates one item_grup
 * row per group and fills its icon, status text, counts and name. Each row gets a click handler
 * that serializes its group back to JSON and opens the group detail activity. The fragment's
 * activity serves as the context for strings and image loading, so the fragment must have an
 * activity when this runs, and the view changes belong on the UI thread.
 */
package app.groups;

import org.galmera.risale_inur.MyApplication;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.ui.activity.game.GrupDetayiActivity;
import org.galmera.risale_inur.ui.fragment.together.FragmentBirlikte;

import app.core.AppUtils;
import util.FileUtils;

public class GroupListLoader {

    /**
     * Errors from reading the file or from Gson parsing propagate to the caller. Despite its name,
     * enableOnlineItemClick only decides whether the online-member badge is shown; the click
     * handler is attached in every case.
     */
    public static void populateGroups(FragmentBirlikte fragment, boolean enableOnlineItemClick) throws Exception {
        // Clearing first means repeated calls never duplicate rows; an empty file leaves the
        // container empty.
        fragment.llGruplarim.removeAllViews();
        String gruplarimJsonStr = FileUtils.readFile(MyApplication.context.getFilesDir() + "/gruplarim.json");
        if (gruplarimJsonStr.length() > 0 && fragment.getLayoutInflater() != null) {
            LayoutInflater mInflater;
            mInflater = fragment.getLayoutInflater();
            Context context = fragment.getActivity();
            Gson gson = new Gson();
            Type listType = new TypeToken<List<GrupDetayJson.GrupDetay>>() {
            }.getType();
            List<GrupDetayJson.GrupDetay> gruplarim = gson.fromJson(gruplarimJsonStr, listType);
            for (GrupDetayJson.GrupDetay group : gruplarim) {
                // The row is inflated with no parent and is attached only by the addView at the
                // end of the loop body.
                View view = mInflater.inflate(R.layout.item_grup, null);
                // The pending-request count starts hidden and is shown again only when durum is 1
                // and onaybekleyenuyesayisi is above zero.
                view.findViewById(R.id.tvtalepsayisi).setVisibility(View.GONE);
                view.findViewById(R.id.tvdkyazisi).setVisibility(View.VISIBLE);
                if (enableOnlineItemClick && group.isOnlinekisisayisi()) {
                    view.findViewById(R.id.llonline).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tvonline)).setText(group.onlinekisisayi + "");
                } else {
                    view.findViewById(R.id.llonline).setVisibility(View.GONE);
                }
                view.findViewById(R.id.tvsira).setVisibility(View.GONE);
                ImageView img_grup = view.findViewById(R.id.profile_image);
                // Groups with a picture load their icon through Glide, showing ic_grup_buyuk until
                // it arrives; dontAnimate shows the loaded image with no transition.
                if (group.resimVarMi()) {
                    Glide.with(context)
                            .load(group.getResimIconUrl())
                            .placeholder(R.drawable.ic_grup_buyuk)
                            .dontAnimate()
                            .into(img_grup);
                } else {
                    img_grup.setImageResource(R.drawable.ic_grup_buyuk);
                }
                LinearLayout llContainer = view.findViewById(R.id.llContainer);
                TextView tvDurumyorumu = view.findViewById(R.id.tvDurumyorumu);
                TextView tvKatilimci = view.findViewById(R.id.tvKatilimci);
                TextView tvGrupadi = view.findViewById(R.id.tvGrupadi);
                TextView tvtoplamdk = view.findViewById(R.id.toplamdk);
                // For durum 1, a member not yet accepted sees the awaiting-approval text on a red
                // background, and a non-member gets a hidden text and a transparent background. An
                // accepted member gets a hidden text with the inflated background kept. Any other
                // durum shows the awaiting-manager-approval text on red.
                if (group.durum == 1) {
                    if (group.getKayitlimiyim()) {
                        if (group.getKabulEdildimMi()) {
                            tvDurumyorumu.setVisibility(View.GONE);

                        } else {
                            tvDurumyorumu.setVisibility(View.VISIBLE);
                            ((TextView) view.findViewById(R.id.tvDurumyorumu)).setText(context.getString(R.string.onaybekleniyor));
                            llContainer.setBackgroundResource(R.color.md_red_100);
                        }
                    } else {
                        tvDurumyorumu.setVisibility(View.GONE);
                        llContainer.setBackgroundResource(R.color.transparan);
                    }
                    if (group.onaybekleyenuyesayisi > 0) {
                        TextView tvtalepsayisi = view.findViewById(R.id.tvtalepsayisi);
                        tvtalepsayisi.setVisibility(View.VISIBLE);
                        tvtalepsayisi.setText(group.onaybekleyenuyesayisi + "");
                    }
                } else {

                    tvDurumyorumu.setVisibility(View.VISIBLE);
                    tvDurumyorumu.setText(R.string.yoneticionaybekleniyor);
                    llContainer.setBackgroundResource(R.color.md_red_100);

                }
                // For example katilimci 5 shows as "5 " followed by the katilimciargli string.
                tvKatilimci.setText(group.katilimci + " " + context.getString(R.string.katilimciargli));
                tvGrupadi.setText(group.adi);

                tvtoplamdk.setText(group.toplamDk + "");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When hasInternetOrToast returns false, the click does nothing further
                        // here.
                        if (AppUtils.getInstance().hasInternetOrToast()) {
                            Intent intent = new Intent(fragment.getActivity(), GrupDetayiActivity.class);
                            Gson gson = new Gson();
                            // The whole group is passed as a JSON string in the "json" extra
                            // instead of an id.
                            String json = gson.toJson(group);
                            intent.putExtra("json", json);
                            fragment.getActivity().startActivity(intent);

                        }

                    }
                });

                fragment.llGruplarim.addView(view);
            }
        }

    }
}

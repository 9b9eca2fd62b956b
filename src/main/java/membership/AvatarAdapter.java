/*
 * Shows each avatar as a square ImageView that Glide loads from the URL AccountManager builds for
 * the avatar's id. It keeps one marked position, which the click listener moves. The marked row
 * gets a light grey background, and callers read selectedPosition to learn the choice.
 */
package membership;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.AvatarModel;

import java.util.List;

/**
 * Grid of the avatars offered in the avatar picker. A tap marks one; selectedPosition is the
 * marked one (at first the user's current avatar).
 */
class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.Holder> {

    private final Context context;
    private final List<AvatarModel> avatars;
    public int selectedPosition = 0;

    AvatarAdapter(Context context, List<AvatarModel> avatars, int selectedAvatarId) {
        this.context = context;
        this.avatars = avatars;
        // Scans to the end, so with duplicate ids the last match wins; with no match the first
        // avatar stays marked.
        for (int i = 0; i < avatars.size(); i++) {
            if (avatars.get(i).id == selectedAvatarId) selectedPosition = i;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // 96 dp converted to pixels: at density 2 each cell is 192 px square, and the padding
        // below is 16 px.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        int pad = size / 12;
        image.setPadding(pad, pad, pad, pad);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context)
                .load(AccountManager.getInstance().buildAvatarUrl(avatars.get(position).id))
                .placeholder(R.drawable.ic_uyeprofil_48)
                .into(holder.image);
        holder.image.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        // Each bind sets a new listener, which replaces the one left from the holder's previous
        // row.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = selectedPosition;
                // Reads the position at tap time, so the tap uses where the holder sits now rather
                // than where it was bound.
                selectedPosition = holder.getAdapterPosition();
                // Both rows are redrawn, so the old one loses its grey background and the new one
                // gains it.
                notifyItemChanged(old);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }
}

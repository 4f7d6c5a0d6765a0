/*
 * Supplies the pro page's feature icons as a practically endless list. It cycles through the four
 * entries of ICONS, so a scrolling row never reaches an end.
 */
package com.s56o2.yv67.n98w.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.s56o2.yv67.n98w.R;

/**
 * The pro page's feature icons, repeated so the auto-scrolling row seems endless.
 */
public class ProAdapter extends RecyclerView.Adapter<ProAdapter.ViewHolder> {

    private static final int[] ICONS = {R.mipmap.ic_pro_feature_1, R.mipmap.ic_pro_feature_2,
            R.mipmap.ic_pro_feature_3, R.mipmap.ic_pro_feature_4};

    private final Context context;

    public ProAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pro_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 9 gives 9 % 4 = 1, the second icon; the pattern repeats every four rows.
        holder.ivIcon.setImageResource(ICONS[position % ICONS.length]);
    }

    @Override
    public int getItemCount() {
        // The largest int count makes the list effectively unbounded. No data backs the rows, so
        // nothing is stored per position.
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }
}

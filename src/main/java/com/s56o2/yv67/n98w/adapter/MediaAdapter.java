/*
 * Shows a list of records as picker rows with the name and an mm:ss duration, and passes a tapped
 * row's position and record to the listener. The marked row is kept as a position in
 * selectedPosition. The caller sets it and refreshes the rows, because the mark is read only when
 * a row is bound.
 */
package com.s56o2.yv67.n98w.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.s56o2.yv67.n98w.R;
import com.s56o2.yv67.n98w.bean.RecordResult;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the audio picker: name and duration; the picked row is marked.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
    /**
     * Held by reference from the caller; binding and clicks both index into it by adapter
     * position.
     */
    private final List<RecordResult> mediaList;
    private final MediaSelectListener listener;
    /**
     * -1 means no row is marked, since no adapter position is negative.
     */
    private int selectedPosition = -1;

    public interface MediaSelectListener {
        void onMediaSelected(int position, RecordResult record);
    }

    public MediaAdapter(List<RecordResult> mediaList, MediaSelectListener listener) {
        this.mediaList = mediaList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The position is read when the row is tapped, not when the holder is made, because a
        // holder is reused for other rows. NO_POSITION during a pending layout change drops the
        // tap.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onMediaSelected(position, mediaList.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordResult record = mediaList.get(position);
        holder.tvName.setText(record.getFileName());
        // Whole seconds, with the remainder dropped: 65999 ms gives 65 s, shown as 01:05.
        long seconds = record.getFileDuration() / 1000;
        holder.tvDuration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // INVISIBLE rather than GONE keeps the row's layout the same whether it is marked or not.
        holder.ivSelect.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Only stores the index. Rows change their mark when rebound, so the caller must notify the
     * affected rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDuration;
        final ImageView ivSelect;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }
}

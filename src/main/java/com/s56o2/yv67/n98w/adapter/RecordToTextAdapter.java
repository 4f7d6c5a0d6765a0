/*
 * Shows transcript records as rows with the name, change time and first line of text. A row tap
 * passes the record to openOrder, and the more control passes the position and record to
 * showMoreMenu. The list is held by reference. Both clicks look up the record by the holder's
 * current adapter position, so a recycled holder reports the row it shows at the time of the tap.
 */
package com.s56o2.yv67.n98w.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.s56o2.yv67.n98w.R;
import com.s56o2.yv67.n98w.bean.RecordResult;

import java.util.List;

/**
 * Rows of the transcript list: name, time and the first line of the text. A row tap opens the
 * transcript; the more control opens its menu.
 */
public class RecordToTextAdapter extends RecyclerView.Adapter<RecordToTextAdapter.ViewHolder> {
    private final List<RecordResult> records;
    private final OrderListener listener;

    public interface OrderListener {
        void openOrder(RecordResult recordResult);

        void showMoreMenu(int position, RecordResult recordResult);
    }

    public RecordToTextAdapter(List<RecordResult> records, OrderListener listener) {
        this.records = records;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_to_text, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Returns NO_POSITION during a pending layout change, and the tap is then dropped.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.openOrder(records.get(position));
            }
        });
        holder.ivMore.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.showMoreMenu(position, records.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordResult record = records.get(position);
        holder.tvName.setText(record.getFileName());
        // Shows changeTime here, where the records list shows fileTime.
        holder.tvTime.setText(TimeUtils.millis2String(record.getChangeTime(), "yyyy-MM-dd HH:mm"));
        // A limit of 2 stops splitting after the first line break, so "Hello\nWorld\nBye" gives
        // "Hello". Text with no break, including empty text, is shown whole.
        holder.tvContent.setText(record.getContent().split("\n", 2)[0]);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvTime;
        final TextView tvContent;
        final ImageView ivMore;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivMore = itemView.findViewById(R.id.ivMore);
        }
    }
}

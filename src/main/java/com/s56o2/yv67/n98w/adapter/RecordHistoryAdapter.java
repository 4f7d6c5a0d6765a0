/*
 * Binds stored records to list rows, turns row taps into listener calls, and owns one MediaPlayer
 * for playback inside a row. Playback state is activePosition together with player. togglePlay
 * pauses, resumes or swaps the player, stopPlayer releases it and clears the position, and each
 * change is followed by notifyItemChanged so the play icon is rebound. Select mode and the checked
 * positions are read only in onBindViewHolder, so callers that switch mode or clear the selection
 * must refresh the rows themselves. release frees the player when the list is done with it.
 */
package com.s56o2.yv67.n98w.adapter;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.s56o2.yv67.n98w.R;
import com.s56o2.yv67.n98w.bean.RecordResult;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Rows of the records list: name, time, duration and type, a play control for the record's
 * audio (one active row at a time), voice change, details (transcribed records only) and the more
 * menu. In select mode each row shows a check box instead.
 */
public class RecordHistoryAdapter extends RecyclerView.Adapter<RecordHistoryAdapter.ViewHolder> {
    /**
     * Replaced wholesale by updateData; every click looks up its record in the current list by
     * adapter position.
     */
    private List<RecordResult> results;
    private final RecordActionListener listener;
    private boolean selectMode;
    /**
     * Holds the adapter positions of checked rows, not the records; updateData leaves them as they
     * are.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();
    /**
     * NO_POSITION when no row has a player. While a track is paused it still names that row,
     * because pausing keeps the player.
     */
    private int activePosition = RecyclerView.NO_POSITION;
    private MediaPlayer player;

    public interface RecordActionListener {
        void onOpenRecordDetail(RecordResult record);

        void onPlayClick(RecordResult record, int position, RecyclerView.ViewHolder holder);

        void onMoreClick(RecordResult record, int position);

        void onVoiceChangeClick(RecordResult record, int position);

        void onItemClick(RecordResult record, int position);

        void onSelectionChanged(boolean isChecked, RecordResult record);
    }

    public RecordHistoryAdapter(List<RecordResult> results, RecordActionListener listener) {
        this.results = results;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // In select mode a row tap flips the check box and records its new state; otherwise it
        // opens the record.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectMode) {
                holder.cbSelect.toggle();
                setChecked(position, holder.cbSelect.isChecked());
            } else {
                listener.onItemClick(results.get(position), position);
            }
        });
        // A tap on the box itself has already toggled it, so only the new state needs recording.
        holder.cbSelect.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                setChecked(position, holder.cbSelect.isChecked());
            }
        });
        holder.ivPlay.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The listener is told before togglePlay runs, so it sees the playing state from
                // before the tap.
                listener.onPlayClick(results.get(position), position, holder);
                togglePlay(position);
            }
        });
        holder.ivMore.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onMoreClick(results.get(position), position);
            }
        });
        holder.tvVoiceChange.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onVoiceChangeClick(results.get(position), position);
            }
        });
        holder.tvDetail.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onOpenRecordDetail(results.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordResult record = results.get(position);
        // A record with an empty path has no audio, so it gets no play control and no voice
        // change.
        boolean hasAudio = !record.getFilePath().equals("");
        holder.tvName.setText(record.getFileName());
        holder.tvTime.setText(TimeUtils.millis2String(record.getFileTime(), "yyyy-MM-dd HH:mm"));
        long seconds = record.getFileDuration() / 1000;
        // A duration of 125000 ms gives 125 s, shown as 02:05. The minutes are not capped, so 6000
        // s shows as 100:00.
        holder.tvDuration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        holder.tvType.setText(record.getType());
        // The pause icon needs this row to be active and the player to be running, so a paused
        // active row shows play again.
        boolean playing = position == activePosition && player != null && player.isPlaying();
        holder.ivPlay.setImageResource(playing ? R.mipmap.ic_pause : R.mipmap.ic_play);
        // INVISIBLE keeps the play control's space, so the other views line up in every row.
        holder.ivPlay.setVisibility(hasAudio && !selectMode ? View.VISIBLE : View.INVISIBLE);
        holder.tvVoiceChange.setVisibility(hasAudio && !selectMode ? View.VISIBLE : View.GONE);
        holder.tvDetail.setVisibility(record.isHasChange() && !selectMode ? View.VISIBLE : View.GONE);
        holder.ivMore.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.cbSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(checkedPositions.contains(position));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Keeps checkedPositions in step with the box, then forwards the change along with the row's
     * record.
     */
    private void setChecked(int position, boolean checked) {
        if (checked) {
            checkedPositions.add(position);
        } else {
            checkedPositions.remove(position);
        }
        listener.onSelectionChanged(checked, results.get(position));
    }

    /**
     * Pauses or resumes the active row, or stops it and starts playing the tapped row.
     */
    private void togglePlay(int position) {
        if (position == activePosition && player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            notifyItemChanged(position);
            return;
        }
        // Tapping another row swaps the player. For example, tapping row 5 while row 2 plays
        // releases the old player, rebinds row 2 to its play icon, and then gives row 5 a freshly
        // prepared player.
        int oldPosition = activePosition;
        stopPlayer();
        if (oldPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPosition);
        }
        // prepare is synchronous and runs on the thread that handled the tap. If it fails, the new
        // player is released and no row stays active, because stopPlayer has already cleared
        // activePosition.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(results.get(position).getFilePath());
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e("RecordHistoryAdapter", "play: " + e.getMessage());
            mediaPlayer.release();
            return;
        }
        // When the track ends, the player is released and its row rebound. The position is read
        // first because stopPlayer clears it.
        mediaPlayer.setOnCompletionListener(mp -> {
            int finished = activePosition;
            stopPlayer();
            notifyItemChanged(finished);
        });
        // The player and position are set only after prepare succeeds, so a failed file never
        // becomes the active row.
        player = mediaPlayer;
        activePosition = position;
        player.start();
        notifyItemChanged(position);
    }

    /**
     * The player is released, not just stopped, so that row cannot resume; the next play tap makes
     * togglePlay build a new player.
     */
    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        activePosition = RecyclerView.NO_POSITION;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag; rows switch between play controls and check boxes when they are
     * rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Rows keep their ticked boxes until they are rebound.
     */
    public void clearSelection() {
        checkedPositions.clear();
    }

    public void updateData(List<RecordResult> results) {
        this.results = results;
        // Rebinds every row, which also refreshes all play icons and check boxes.
        notifyDataSetChanged();
    }

    public int getActivePosition() {
        return activePosition;
    }

    /**
     * Makes {@code position} the active row; whatever was playing stops.
     */
    public void setActivePosition(int position) {
        // The new position has no player. The next play tap on it therefore takes the swap path
        // and prepares a fresh player.
        stopPlayer();
        activePosition = position;
    }

    /**
     * Stops playback once the active row has scrolled out of the visible rows.
     */
    public void setVisibleRange(int first, int last) {
        // first is NO_POSITION when the list shows no rows, and then nothing is stopped. Stopping
        // here does not rebind the row.
        if (first == RecyclerView.NO_POSITION || activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The bounds are inclusive. With rows 3 to 7 visible, an active row 7 keeps playing and an
        // active row 8 is stopped.
        if (activePosition < first || activePosition > last) {
            stopPlayer();
        }
    }

    public void release() {
        stopPlayer();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox cbSelect;
        final ImageView ivPlay;
        final TextView tvName;
        final TextView tvTime;
        final TextView tvDuration;
        final TextView tvType;
        final TextView tvVoiceChange;
        final TextView tvDetail;
        final ImageView ivMore;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cbSelect);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvType = itemView.findViewById(R.id.tvType);
            tvVoiceChange = itemView.findViewById(R.id.tvVoiceChange);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            ivMore = itemView.findViewById(R.id.ivMore);
        }
    }
}

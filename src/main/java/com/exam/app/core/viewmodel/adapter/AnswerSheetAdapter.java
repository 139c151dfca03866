/*
 * Shows one square, numbered cell for each DoneQuestion, coloured by its state, and reports clicks
 * to a listener with the cell's current position. The adapter keeps the caller's list itself, so
 * removals and state changes made through the adapter or by the caller show up in both, while
 * getDoneQuestions hands out a copy. State values 0, 1 and 2 index the colour table directly, and
 * getErrorCount counts the cells in state 2.
 */
package com.exam.app.core.viewmodel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.datemodel.DoneQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer sheet: one numbered cell a question, grey when not done, green when right, red when
 * wrong.
 */
public class AnswerSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public interface OnItemClickListener {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
  }

  private static final int[] STATE_COLORS = {R.color.sheet_not_done, R.color.answer_right,
      R.color.answer_wrong};

  private final Context context;
  private List<DoneQuestion> data;
  private OnItemClickListener listener;

  public AnswerSheetAdapter(Context context, List<DoneQuestion> data) {
    this.context = context;
    // A null list becomes an empty one, so counts and lookups work before any data arrives.
    this.data = data == null ? new ArrayList<>() : data;
  }

  public DoneQuestion getItem(int position) {
    // An out-of-range position gives null instead of throwing, so callers can ask about a page
    // beyond the sheet.
    return position >= 0 && position < data.size() ? data.get(position) : null;
  }

  public List<DoneQuestion> getData() {
    return data;
  }

  public void setData(List<DoneQuestion> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public void removeItem(int position) {
    data.remove(position);
    notifyItemRemoved(position);
  }

  public ArrayList<DoneQuestion> getDoneQuestions() {
    return new ArrayList<>(data);
  }

  public int getErrorCount() {
    int count = 0;
    for (DoneQuestion question : data) {
      if (question.getState() == 2) {
        count++;
      }
    }
    return count;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    TextView cell = new TextView(context);
    // 44 dp in pixels: at a density of 2.0, the cell is 88 px square.
    int size = (int) (44 * context.getResources().getDisplayMetrics().density);
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
    // These margins are raw pixels, not dp.
    params.setMargins(6, 6, 6, 6);
    cell.setLayoutParams(params);
    cell.setGravity(Gravity.CENTER);
    return new RecyclerView.ViewHolder(cell) {
    };
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    TextView cell = (TextView) holder.itemView;
    // Numbers start at 1, so position 0 shows "1".
    cell.setText(String.valueOf(position + 1));
    cell.setBackgroundColor(ContextCompat.getColor(context, STATE_COLORS[data.get(position).getState()]));
    cell.setOnClickListener(v -> {
      if (listener != null) {
        // The position is read at click time, so it follows any removals made after binding.
        listener.onItemClick(v, holder, holder.getAdapterPosition());
      }
    });
  }

  @Override
  public int getItemCount() {
    return data.size();
  }
}

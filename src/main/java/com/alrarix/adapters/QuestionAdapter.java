/*
 * Shows a numbered list of questions in a RecyclerView where tapping a row expands or collapses
 * its answer, with at most one answer open, tracked by the shared index lastAnswerOpened.
 * onBindViewHolder sets each row's open or closed look from that index. The click handler toggles
 * the tapped row directly through openAnswer or closeAnswer and then tells the optional listener.
 * Opening a row also asks the adapter to rebind the row that was open before, so that row
 * collapses when it is bound again.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.Question;
import com.draralor.imk.lib.R;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    private List<Question> questions;
    private ItemClickListener<Question> itemClickListener;
    /**
     * Adapter position of the row whose answer is shown, or -1 when none is open; callers can read
     * or restore it through the getter and setter.
     */
    private int lastAnswerOpened = -1;

    public QuestionAdapter(List<Question> questions) {
        this.questions = questions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Question question = questions.get(position);

        // Numbers shown are one-based, so position 0 displays "1".
        holder.questionNumber.setText(String.valueOf(position + 1));
        holder.question.setText(question.getQuestion());
        holder.answer.setText(question.getAnswer());

        // Both the arrow and the answer visibility are reset on every bind because a recycled
        // holder still carries the state of the row it showed last; the indicator turns to 90
        // degrees when open and back to 0 when closed.
        if (position == lastAnswerOpened) {
            holder.indicator.animate().rotation(90).start();
            holder.answer.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.animate().rotation(0).start();
            holder.answer.setVisibility(View.GONE);
        }

        holder.questionContent.setOnClickListener(view -> {

            // The current visibility of the answer view, not the stored index, decides whether
            // this tap opens or closes.
            if (holder.answer.getVisibility() == View.VISIBLE) {
                closeAnswer(holder);
            } else {
                openAnswer(holder, position);
            }

            // The listener is called after the toggle, for both opening and closing taps.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(question, questions, position);
            }
        });
    }

    private void closeAnswer(ViewHolder holder) {
        holder.indicator.animate().rotation(0).start();
        holder.answer.setVisibility(View.GONE);
        // Reset to -1 so that no row comes back open on its next bind.
        lastAnswerOpened = -1;
    }

    private void openAnswer(ViewHolder holder, int position) {
        holder.indicator.animate().rotation(90).start();
        // The previous index is kept before it is overwritten so that row can be rebound and
        // collapse; e.g. with row 2 open, tapping row 5 sets the index to 5 and rebinds row 2,
        // which then takes the closed branch in onBindViewHolder.
        int oldLastAnswerOpened = lastAnswerOpened;
        holder.answer.setVisibility(View.VISIBLE);
        lastAnswerOpened = position;
        notifyItemChanged(oldLastAnswerOpened);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void setLastAnswerOpened(int lastAnswerOpened) {
        this.lastAnswerOpened = lastAnswerOpened;
    }

    public int getLastAnswerOpened() {
        return this.lastAnswerOpened;
    }

    /**
     * Looks up the row's views by id once per holder so each bind only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView question;
        private TextView answer;
        private TextView questionNumber;
        private AppCompatImageView indicator;
        private LinearLayout questionContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            indicator = itemView.findViewById(R.id.img_expand_question);
            questionContent = itemView.findViewById(R.id.question_content);
            questionNumber = itemView.findViewById(R.id.question_number);
        }
    }

    /**
     * Optional; while it is null, taps still toggle the answer but report to no one.
     */
    public void setItemClickListener(ItemClickListener<Question> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Looks up five image buttons by the ids button_1 to button_5 once at creation; unlike
 * ButtonRowViewHolder, it keeps only the buttons themselves, with no inner title or icon lookups.
 */
package com.alrarix.adapters.home;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralor.imk.lib.R;

public class ImageButtonRowViewHolder extends RecyclerView.ViewHolder {
    public ImageButton button1;
    public ImageButton button2;
    public ImageButton button3;
    public ImageButton button4;
    public ImageButton button5;

    public ImageButtonRowViewHolder(@NonNull View itemView) {
        super(itemView);
        button1 = itemView.findViewById(R.id.button_1);
        button2 = itemView.findViewById(R.id.button_2);
        button3 = itemView.findViewById(R.id.button_3);
        button4 = itemView.findViewById(R.id.button_4);
        button5 = itemView.findViewById(R.id.button_5);
    }
}

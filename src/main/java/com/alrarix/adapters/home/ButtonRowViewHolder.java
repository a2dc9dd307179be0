/*
 * Holds five buttons of a home row, each wrapped once at creation with its title text and icon in
 * a ButtonHomeBind, so binding code can fill them without further view lookups.
 */
package com.alrarix.adapters.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.ApaTextView;
import com.draralor.imk.customviews.AnimatedLinearLayout;
import com.draralor.imk.lib.R;

public class ButtonRowViewHolder extends RecyclerView.ViewHolder {
    public ButtonHomeBind button1;
    public ButtonHomeBind button2;
    public ButtonHomeBind button3;
    public ButtonHomeBind button4;
    public ButtonHomeBind button5;

    public ButtonRowViewHolder(@NonNull View itemView) {
        super(itemView);

        this.button1 = bindButtonById(R.id.button_1);
        this.button2 = bindButtonById(R.id.button_2);
        this.button3 = bindButtonById(R.id.button_3);
        this.button4 = bindButtonById(R.id.button_4);
        this.button5 = bindButtonById(R.id.button_5);
    }

    /**
     * The container is found in itemView and the title and image inside that container, so all
     * five buttons can reuse the same inner ids; if a container id is missing, button is null and
     * the next lookup throws.
     */
    private ButtonHomeBind bindButtonById(@IdRes Integer id) {
        AnimatedLinearLayout button = itemView.findViewById(id);

        ApaTextView title = button.findViewById(R.id.txt_home);
        ImageView image = button.findViewById(R.id.img_home);

        return new ButtonHomeBind(button, title, image);
    }
}

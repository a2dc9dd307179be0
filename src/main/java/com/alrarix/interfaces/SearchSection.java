/*
 * Describes one section of search results: an optional main and secondary header, and a click on
 * the secondary header. It also supplies the RecyclerView adapter, layout manager and optional
 * item decoration that show the section's items.
 */
package com.alrarix.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Interfaz para serializar el item de búsqueda (categoría). Que son los homónimos "set"
 */
public interface SearchSection {

    @Nullable
    String getMainHeaderText();

    @Nullable
    String getSecondaryHeaderText();

    void onSecondaryHeaderClick();

    @NonNull
    RecyclerView.Adapter getAdapter();

    /**
     * Defaults to a vertical list that is not reversed; override it for grids or horizontal rows.
     */
    default RecyclerView.LayoutManager getLayoutManager(@NonNull Context context){
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Nullable
    RecyclerView.ItemDecoration getDecoration();

}

/*
 * Binds each SearchSection to a row holding a main header, an optional secondary header and a
 * nested RecyclerView. The nested list's layout manager, decoration and adapter all come from the
 * section. Holders are reused across positions, so every bind resets each of these parts rather
 * than assuming a fresh view. The list is kept as passed, so row count and binds follow its
 * current contents.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alrarix.components.RecoverStateRecyclerAdapter;
import com.alrarix.interfaces.SearchSection;
import com.draralor.imk.lib.R;

import java.util.List;

public class SearchSectionAdapter extends RecoverStateRecyclerAdapter<SearchSectionAdapter.ViewHolder> {

    private final List<SearchSection> sections;

    public SearchSectionAdapter(List<SearchSection> sections) {
        this.sections = sections;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSectionAdapter.ViewHolder holder, int position) {
        SearchSection section = sections.get(position);
        // Turning off change animations means item changes in the nested list are redrawn in place
        // instead of crossfading.
        if(holder.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        holder.recyclerView.setLayoutManager(section.getLayoutManager(holder.itemView.getContext()));
        // A recycled row may still carry the previous section's decoration. Removing index 0
        // before adding the new one at index 0 keeps one decoration per row, as long as only this
        // method adds them.
        if(holder.recyclerView.getItemDecorationCount() > 0) {
            holder.recyclerView.removeItemDecorationAt(0);
        }
        if(section.getDecoration() != null) {
            holder.recyclerView.addItemDecoration(section.getDecoration(), 0);
        }
        // The nested adapter is swapped last, after the layout manager and decoration match the
        // section.
        holder.recyclerView.setAdapter(section.getAdapter());

        holder.mainHeader.setText(section.getMainHeaderText());

        String secondaryHeaderText = section.getSecondaryHeaderText();
        // A null text means the section has no secondary header. GONE, unlike INVISIBLE, also
        // frees its space.
        if (secondaryHeaderText != null) {
            holder.secondaryHeader.setVisibility(View.VISIBLE);
            holder.secondaryHeader.setText(secondaryHeaderText);
            holder.secondaryHeader.setOnClickListener(v -> section.onSecondaryHeaderClick());
        } else {
            holder.secondaryHeader.setVisibility(View.GONE);
        }

        // The inherited restoreRowRecyclerState gets the nested view and the row position. It runs
        // only after the adapter is attached.
        restoreRowRecyclerState(holder.recyclerView, position);
    }

    @NonNull
    @Override
    public SearchSectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Looks up the three child views once, when the row is inflated, so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final TextView mainHeader;
        private final TextView secondaryHeader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler);
            mainHeader = itemView.findViewById(R.id.main_header);
            secondaryHeader = itemView.findViewById(R.id.secondary_header);
        }
    }
}

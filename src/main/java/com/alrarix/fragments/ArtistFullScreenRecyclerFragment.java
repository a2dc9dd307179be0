/*
 * Base for full-screen list screens. It inflates a layout with a RecyclerView, a loading indicator
 * and a "no results" text, and it exposes show and hide methods for the last two so a presenter
 * can switch states. Subclasses supply the adapter and the layout manager.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.mvp.FullScreenRecyclerMVP;
import com.draralor.imk.lib.R;

@SuppressWarnings("WeakerAccess")
public class ArtistFullScreenRecyclerFragment extends AbstractFragment implements FullScreenRecyclerMVP.View {

    protected RecyclerView recyclerView;
    protected View loaderView;
    protected TextView resultsNotFoundText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler_full_screen, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        loaderView = rootView.findViewById(R.id.loader);
        resultsNotFoundText = rootView.findViewById(R.id.no_result_text);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // uiCallback can be null, and then nothing happens. Otherwise back navigation is requested
        // again on every resume.
        if (uiCallback != null)
            uiCallback.showBackNavigation(true);
    }

    @Override
    public void setResultsNotFound(String message) {
        // Makes the text visible and replaces any earlier message. The loader is left untouched,
        // so the caller hides it separately.
        showResultsNotFound();
        resultsNotFoundText.setText(message);
    }

    @Override
    public void hideInternalLoading() {
        loaderView.setVisibility(View.GONE);
    }

    @Override
    public void hideResultsNotFound() {
        resultsNotFoundText.setVisibility(View.GONE);
    }

    @Override
    public void showInternalLoading() {
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResultsNotFound() {
        resultsNotFoundText.setVisibility(View.VISIBLE);
    }
}

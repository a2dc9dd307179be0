/*
 * Base fragment for radio lists that binds a RecyclerView, a progress view and a no-results view,
 * and switches their visibility between loading, content and hidden states. On attach it takes the
 * host as ResponsiveUICallback when the host implements it. On create it builds a
 * HostActivityRadiosCallback that turns artist and genre radio selections into navigation to the
 * matching detail screen, passing the given bundle along.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.HostActivityRadiosCallback;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.lib.R;

public class RadiosParentFragment extends AbstractFragment {
    protected RecyclerView rvRadiosContent;
    protected View progressView, notFound;
    /**
     * Built in onCreate; subclasses hand it on so that radio selections navigate through this
     * fragment's navigateTo.
     */
    protected HostActivityRadiosCallback hostActivityRadiosCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // uiCallback is left unchanged when the context does not implement the interface.
        if (context instanceof ResponsiveUICallback){
            uiCallback = (ResponsiveUICallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivityRadiosCallback = new HostActivityRadiosCallback() {
            @Override
            public void onArtistRadioSelected(Bundle bundle) {
                navigateTo(RootNavigation.ARTIST_RADIO_DETAIL, bundle);
            }

            @Override
            public void onGenreRadioSelected(Bundle bundle) {
                navigateTo(RootNavigation.RADIO_GENRE_DETAIL, bundle);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radios_parent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvRadiosContent = view.findViewById(R.id.fragment_radios_parent_content_rv);
        progressView = view.findViewById(R.id.lnt_aguarde);
        notFound = view.findViewById(R.id.fragment_radios_no_results);
    }

    /**
     * The null checks allow these calls before onViewCreated has bound the views. Showing progress
     * hides both the list and the no-results view.
     */
    public void showProgressView(){
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (rvRadiosContent != null) {
            rvRadiosContent.setVisibility(View.GONE);
        }
        if (notFound != null) {
            notFound.setVisibility(View.GONE);
        }
    }

    /**
     * notFound is not touched here, so a no-results view made visible earlier stays as it is.
     */
    public void hideProgressView(){
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (rvRadiosContent != null) {
            rvRadiosContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the two methods above, this uses the views without null checks, so it may only run
     * after onViewCreated.
     */
    public void hideViews() {
        progressView.setVisibility(View.GONE);
        rvRadiosContent.setVisibility(View.GONE);
        notFound.setVisibility(View.GONE);
    }

    @Override
    public int needsToRequestAd() {
        return -1;
    }
}

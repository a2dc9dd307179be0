/*
 * Lists time machine items in a vertical RecyclerView. The presenter is created in onCreate,
 * released in onDestroy and started in onViewCreated. It then calls fillRecyclerView with the
 * items. Item clicks and long clicks go back to the presenter, and the parent class restores the
 * last scroll position through getRecyclerView.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.TimeMachineAdapter;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.interfaces.mvp.TimeMachineMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.TimeMachineItem;
import com.alrarix.mvp.models.TimeMachineModel;
import com.alrarix.presenter.TimeMachinePresenter;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.lib.R;

import java.util.List;

public class TimeMachineFragment extends RecoverStateRecyclerViewFragment implements TimeMachineMVP.View {

    private RecyclerView recyclerView;
    private TimeMachineMVP.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter belongs to the fragment instance, not its view, so it outlives view
        // recreation until onDestroy.
        presenter = new TimeMachinePresenter(this, new TimeMachineModel(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is copied into a local so that the null check and the call use the same
        // reference.
        ResponsiveUICallback uiCallback = this.uiCallback;
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. rootView is kept so that fillRecyclerView can
        // find the list later.
        rootView = inflater.inflate(R.layout.time_machine, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Toolbar icons, the logo and the title are set only when the host is a
        // ResponsiveUIActivity. The title text comes from the metadata key "menu_time_machine".
        if (getActivity() instanceof ResponsiveUIActivity) {
            if (uiCallback != null) {
                uiCallback.showToolbarIcons();
                uiCallback.showToolbarLogo(false);
            }
            setTitle(ApaManager.getInstance().getMetadata().getString("menu_time_machine"));
        }

        // This starts the presenter's work and must follow the inflation in onCreateView, because
        // fillRecyclerView looks up views in rootView.
        presenter.onViewCreated();
    }

    @Override
    public RecyclerView getRecyclerView() {
        // This is null until fillRecyclerView has run.
        return recyclerView;
    }

    @Override
    public void fillRecyclerView(List<TimeMachineItem> timeMachineItems) {
        // The list is looked up again on every fill from the stored rootView.
        recyclerView = rootView.findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is given the presenter's click and long-click handlers as method references.
        recyclerView.setAdapter(new TimeMachineAdapter(timeMachineItems, presenter::onItemClick, presenter::onItemLongClick));

        // This runs after the adapter is set so that the restored position has items to scroll to.
        restoreLastPositionRecyclerview();
    }
}

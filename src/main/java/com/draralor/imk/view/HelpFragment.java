/*
 * Shows the help FAQ as a vertical list. HelpPresenter loads the questions from a HelpModel once
 * the view exists and answers through showFaq or showError. On resume the host toolbar is shown
 * with the help title; on destroy it is hidden and reset.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.QuestionAdapter;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.mvp.HelpMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Question;
import com.alrarix.mvp.models.HelpModel;
import com.alrarix.presenter.HelpPresenter;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HelpFragment extends AbstractFragment implements HelpMVP.View {

    private HelpMVP.Presenter presenter;

    private RecyclerView helpRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpModel model = new HelpModel(getContext());
        presenter = new HelpPresenter(this, model);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.help, container, false);

        // Found here rather than in onViewCreated, so the field is already set when
        // presenter.onViewCreated can lead to showFaq.
        helpRecycler = rootView.findViewById(R.id.help_recycler);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Toolbar changes run only when a profile menu host is attached.
        if (profileMenuCallback != null) {
            profileMenuCallback.getToolbar().setVisibility(View.GONE);
            profileMenuCallback.resetToolbar();
            profileMenuCallback.showToolbarLogo(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_profile);
        if (item != null) {
            // The profile action is shown only while offline.
            item.setVisible(isOffline());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (profileMenuCallback != null) {
            profileMenuCallback.getToolbar().setVisibility(View.VISIBLE);
            profileMenuCallback.setupToolbar(ApaManager.getInstance().getMetadata().getString("title_view_help"));
            profileMenuCallback.showToolbarLogo(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void showError() {
        if (getActivity() != null) {
            // The first action leaves the screen through a back press, and the second retries by
            // asking the presenter for the FAQ again. If no dialog is built, nothing is shown.
            Dialog dialog = DialogCustom.dialogGenericError(getActivity(), () -> {
                getActivity().onBackPressed();
            }, () -> {
                presenter.requestFaqs();
            });
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void showFaq(List<Question> questionList) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        QuestionAdapter questionAdapter = new QuestionAdapter(questionList);
        // Tapping a question scrolls the list so its row is in view; a tap on the fifth row calls
        // scrollToPosition(4). The lambda uses the same layout manager that is set on the list
        // below.
        questionAdapter.setItemClickListener((question, questions, position) -> {
            layoutManager.scrollToPosition(position);
        });

        helpRecycler.setLayoutManager(layoutManager);
        helpRecycler.setAdapter(questionAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only defers to the base class; this fragment adds nothing to the saved state.
        super.onSaveInstanceState(outState);
    }
}

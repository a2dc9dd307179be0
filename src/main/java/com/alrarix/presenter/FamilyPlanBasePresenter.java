/*
 * Base presenter that keeps the view, the ApaManager singleton and a model, and turns free-slot
 * counts into the plan status label. The member limit is read from the manager's family plan
 * config once, when the class loads. It is shared with subclasses. The model is null until
 * setModel is called, so subclasses must set it before any code that reads it.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.FamilyPlanBaseMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.FamilyPlanUtils;

public class FamilyPlanBasePresenter<MT extends FamilyPlanBaseMVP.Model, VT extends FamilyPlanBaseMVP.View> implements FamilyPlanBaseMVP.Presenter<MT> {

    static final int PLAN_MEMBERS_LIMIT = ApaManager.getInstance().getMetadata().getFamilyPlanConfig().getMaxMembers();
    /**
     * Free slots shown when the user is the only member, so one slot is already taken; a limit of
     * 5 gives 4.
     */
    static final int FAKE_ADMIN_FREE_SPACES = PLAN_MEMBERS_LIMIT - 1;
    private final String FAMILY_PLAN_TOOL_BAR_TITLE_KEY = "family_plan_tool_bar_title";

    protected final VT view;
    protected final ApaManager apaManager;
    protected MT model;

    public FamilyPlanBasePresenter(VT view) {
        this.view = view;
        apaManager = ApaManager.getInstance();
    }

    @Override
    public void configureToolBar() {
        view.configureToolBar(apaManager.getMetadata().getString(FAMILY_PLAN_TOOL_BAR_TITLE_KEY));
    }

    @Override
    public void setModel(MT model) {
        this.model = model;
    }

    /**
     * The format string is chosen by the count, and the same count is then filled into it. With 2
     * free spaces, the label for 2 is fetched and formatted with 2.
     */
    public void setPlanStatusLabel(final int freeSpaces) {
        view.setPlanStatusLabel(String.format(FamilyPlanUtils.getPlanStatusLabel(freeSpaces), freeSpaces));
    }
}

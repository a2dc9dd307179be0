/*
 * Connects a ViewProfile to the views of its layout. bind finds each view by its resource id in
 * source through the ButterKnife finder, casts it to the field's type and stores it on target. It
 * then gathers several of the same views into lists, so the profile screen can act on a group at
 * once. unbind clears every field that bind set, so bind must run before the fields are read, and
 * after unbind they are null.
 */
package com.draralor.imk.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draralor.imk.lib.R;

/**
 * The type parameter lets one binder serve ViewProfile and any subclass, since it only touches
 * fields declared on ViewProfile.
 */
public class ViewProfile$$ViewBinder<T extends ViewProfile> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each row has two steps: findRequiredView locates the view by id, then castView checks it
        // against the field's type. A view of a different class therefore fails here rather than
        // at its later use.
        target.ll_name = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutName, "field 'linearLayoutName'"), R.id.linearLayoutName, "field 'linearLayoutName'");
        target.ll_sec_name = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutSecName, "field 'linearLayoutSecName'"), R.id.linearLayoutSecName, "field 'linearLayoutSecName'");
        target.ll_email = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutEmail, "field 'linearLayoutEmail'"), R.id.linearLayoutEmail, "field 'linearLayoutEmail'");
        target.ll_nacimiento = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutNascimento, "field 'linearLayoutNascimento'"), R.id.linearLayoutNascimento, "field 'linearLayoutNascimento'");
        target.ll_sex = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutSex, "field 'linearLayoutSex'"), R.id.linearLayoutSex, "field 'linearLayoutSex'");
        target.ll_new_password = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutNewPassword, "field 'linearLayoutNewPassword'"), R.id.linearLayoutNewPassword, "field 'linearLayoutNewPassword'");
        target.ll_confirm_new_password = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutConfirmNewPassword, "field 'linearLayoutConfirmNewPassword'"), R.id.linearLayoutConfirmNewPassword, "field 'linearLayoutConfirmNewPassword'");
        // These are the text inputs for the profile values, including the two new password inputs
        // bound after them.
        target.et_Name = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextName, "field 'editTextName'"), R.id.editTextName, "field 'editTextName'");
        target.et_SecName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextSecName, "field 'editTextSecName'"), R.id.editTextSecName, "field 'editTextSecName'");
        target.et_Email = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'"), R.id.editTextEmail, "field 'editTextEmail'");
        // The birth date field is held as a TextView, unlike its neighbours, so code using
        // et_Nacimiento can rely only on TextView methods.
        target.et_Nacimiento = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editTextNascimento, "field 'editTextNascimento'"), R.id.editTextNascimento, "field 'editTextNascimento'");
        target.et_Sex = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextSex, "field 'editTextSex'"), R.id.editTextSex, "field 'editTextSex'");
        target.et_NewPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextNewPassword, "field 'editTextNewPassword'"), R.id.editTextNewPassword, "field 'editTextNewPassword'");
        target.et_ConfirmNewPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextConfirmNewPassword, "field 'editTextConfirmNewPassword'"), R.id.editTextConfirmNewPassword, "field 'editTextConfirmNewPassword'");
        target.tv_ProfileTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewPerfilTitle, "field 'textViewPerfilTitle'"), R.id.textViewPerfilTitle, "field 'textViewPerfilTitle'");
        // spinnerSex is typed as a Button, so the view with this id is handled through Button
        // methods only.
        target.spinnerSex = (Button) finder.castView((View) finder.findRequiredView(source, R.id.spinnerSex, "field 'spinnerSex'"), R.id.spinnerSex, "field 'spinnerSex'");
        // No cast is needed because the field is a plain View. The same divider is also placed in
        // viewsToShow below, so both refer to one view.
        target.dv_Nacimiento = (View) finder.findRequiredView(source, R.id.dividerNascimento, "field 'dividerNascimento'");
        // The lists repeat lookups for ids already bound above, so each list element is the same
        // view as the matching single field. For example, the first element of editsViews is
        // et_Name, so a change through either affects one view.
        target.editsViews = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.editTextName, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextSecName, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextEmail, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextNascimento, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextSex, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextNewPassword, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextConfirmNewPassword, "field 'editsViews'"));
        // Groups the two new password rows with their dividers, four views in all, so they can be
        // shown or hidden apart from the other fields.
        target.passwordViews = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.dividerNewPassword, "field 'passwordViews'"), (View) finder.findRequiredView(source, R.id.linearLayoutNewPassword, "field 'passwordViews'"), (View) finder.findRequiredView(source, R.id.dividerConfirmNewPassword, "field 'passwordViews'"), (View) finder.findRequiredView(source, R.id.linearLayoutConfirmNewPassword, "field 'passwordViews'"));
        // Eight views: the five rows from name to sex plus three dividers. Neither password row is
        // part of this list.
        target.viewsToShow = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.linearLayoutName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutSecName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutEmail, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutNascimento, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutSex, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.dividerName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.dividerSecName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.dividerNascimento, "field 'viewsToShow'"));
        // Holds only the name and second name dividers, which are also members of viewsToShow.
        target.dividersHeader = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.dividerName, "field 'dividersHeader'"), (View) finder.findRequiredView(source, R.id.dividerSecName, "field 'dividersHeader'"));
    }

    @Override
    public void unbind(T target) {
        // Setting each field and list to null drops target's references to the views, so any use
        // after unbind sees null.
        target.ll_name = null;
        target.ll_sec_name = null;
        target.ll_email = null;
        target.ll_nacimiento = null;
        target.ll_sex = null;
        target.ll_new_password = null;
        target.ll_confirm_new_password = null;
        target.et_Name = null;
        target.et_SecName = null;
        target.et_Email = null;
        target.et_Nacimiento = null;
        target.et_Sex = null;
        target.et_NewPassword = null;
        target.et_ConfirmNewPassword = null;
        target.tv_ProfileTitle = null;
        target.spinnerSex = null;
        target.dv_Nacimiento = null;
        target.editsViews = null;
        target.passwordViews = null;
        target.viewsToShow = null;
        target.dividersHeader = null;
    }
}

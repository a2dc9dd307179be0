package com.draralor.imk.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draralor.imk.lib.R;

/**
 * Binds ViewProfile fields by view id. findRequiredView fails when an id is missing from the
 * inflated layout, and the quoted field name is used in that error message.
 */
public class ViewProfile$$ViewBinder<T extends ViewProfile> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.linearLayoutName = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutName, "field 'linearLayoutName'"), R.id.linearLayoutName, "field 'linearLayoutName'");
        target.linearLayoutSecName = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutSecName, "field 'linearLayoutSecName'"), R.id.linearLayoutSecName, "field 'linearLayoutSecName'");
        target.linearLayoutEmail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutEmail, "field 'linearLayoutEmail'"), R.id.linearLayoutEmail, "field 'linearLayoutEmail'");
        target.linearLayoutNascimento = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutNascimento, "field 'linearLayoutNascimento'"), R.id.linearLayoutNascimento, "field 'linearLayoutNascimento'");
        target.linearLayoutSex = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutSex, "field 'linearLayoutSex'"), R.id.linearLayoutSex, "field 'linearLayoutSex'");
        target.linearLayoutNewPassword = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutNewPassword, "field 'linearLayoutNewPassword'"), R.id.linearLayoutNewPassword, "field 'linearLayoutNewPassword'");
        target.linearLayoutConfirmNewPassword = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayoutConfirmNewPassword, "field 'linearLayoutConfirmNewPassword'"), R.id.linearLayoutConfirmNewPassword, "field 'linearLayoutConfirmNewPassword'");
        target.editTextName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextName, "field 'editTextName'"), R.id.editTextName, "field 'editTextName'");
        target.editTextSecName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextSecName, "field 'editTextSecName'"), R.id.editTextSecName, "field 'editTextSecName'");
        target.editTextEmail = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'"), R.id.editTextEmail, "field 'editTextEmail'");
        // Cast to TextView, matching the field type, although the id's name suggests an edit
        // field.
        target.editTextNascimento = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editTextNascimento, "field 'editTextNascimento'"), R.id.editTextNascimento, "field 'editTextNascimento'");
        target.editTextSex = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextSex, "field 'editTextSex'"), R.id.editTextSex, "field 'editTextSex'");
        target.editTextNewPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextNewPassword, "field 'editTextNewPassword'"), R.id.editTextNewPassword, "field 'editTextNewPassword'");
        target.editTextConfirmNewPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editTextConfirmNewPassword, "field 'editTextConfirmNewPassword'"), R.id.editTextConfirmNewPassword, "field 'editTextConfirmNewPassword'");
        target.textViewPerfilTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewPerfilTitle, "field 'textViewPerfilTitle'"), R.id.textViewPerfilTitle, "field 'textViewPerfilTitle'");
        target.spinnerSex = (Button) finder.castView((View) finder.findRequiredView(source, R.id.spinnerSex, "field 'spinnerSex'"), R.id.spinnerSex, "field 'spinnerSex'");
        // A plain View, so no cast. The same view is also bound again inside viewsToShow.
        target.dividerNascimento = (View) finder.findRequiredView(source, R.id.dividerNascimento, "field 'dividerNascimento'");
        // List order follows the @Bind annotation order. That order is the index passed to each
        // ButterKnife.Action.
        target.editsViews = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.editTextName, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextSecName, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextEmail, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextNascimento, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextSex, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextNewPassword, "field 'editsViews'"), (View) finder.findRequiredView(source, R.id.editTextConfirmNewPassword, "field 'editsViews'"));
        target.passwordViews = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.dividerNewPassword, "field 'passwordViews'"), (View) finder.findRequiredView(source, R.id.linearLayoutNewPassword, "field 'passwordViews'"), (View) finder.findRequiredView(source, R.id.dividerConfirmNewPassword, "field 'passwordViews'"), (View) finder.findRequiredView(source, R.id.linearLayoutConfirmNewPassword, "field 'passwordViews'"));
        // dividerName and dividerSecName are also in dividersHeader. SHOWALL on this list and
        // HIDEALL on that list toggle the same two views.
        target.viewsToShow = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.linearLayoutName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutSecName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutEmail, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutNascimento, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.linearLayoutSex, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.dividerName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.dividerSecName, "field 'viewsToShow'"), (View) finder.findRequiredView(source, R.id.dividerNascimento, "field 'viewsToShow'"));
        target.dividersHeader = ButterKnife.Finder.listOf((View) finder.findRequiredView(source, R.id.dividerName, "field 'dividersHeader'"), (View) finder.findRequiredView(source, R.id.dividerSecName, "field 'dividersHeader'"));
    }

    @Override
    public void unbind(T target) {
        // Clears every bound reference, including the lists. Any access to these fields after
        // unbind sees null.
        target.linearLayoutName = null;
        target.linearLayoutSecName = null;
        target.linearLayoutEmail = null;
        target.linearLayoutNascimento = null;
        target.linearLayoutSex = null;
        target.linearLayoutNewPassword = null;
        target.linearLayoutConfirmNewPassword = null;
        target.editTextName = null;
        target.editTextSecName = null;
        target.editTextEmail = null;
        target.editTextNascimento = null;
        target.editTextSex = null;
        target.editTextNewPassword = null;
        target.editTextConfirmNewPassword = null;
        target.textViewPerfilTitle = null;
        target.spinnerSex = null;
        target.dividerNascimento = null;
        target.editsViews = null;
        target.passwordViews = null;
        target.viewsToShow = null;
        target.dividersHeader = null;
    }
}

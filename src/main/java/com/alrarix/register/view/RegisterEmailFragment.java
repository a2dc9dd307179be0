/*
 * Drives the email registration screen as the view side of a presenter pair. initPresenter builds
 * a RegisterEmailModel from the typed email, the country and the fragment arguments, and wraps it
 * in a RegisterEmailPresenter that calls back into this view. Those callbacks either leave for
 * another screen (home, complete data, artist recommendations, the pin code fragment) or show the
 * password rule tooltip under the password field. onViewCreated styles the password input and
 * wires the terms and conditions link.
 */
package com.alrarix.register.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.activities.NewLandingActivity;
import com.alrarix.components.PasswordTooltipPopupWindow;
import com.alrarix.fragments.AbstractLandingEmailFragment;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.interfaces.mvp.BaseLandingEmailMVP;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.register.contract.RegisterMVP;
import com.alrarix.register.model.RegisterEmailModel;
import com.alrarix.register.presenter.RegisterEmailPresenter;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.ThemeUtils;

import java.util.Map;

public class RegisterEmailFragment extends AbstractLandingEmailFragment implements RegisterMVP.View {

    /**
     * Stays null until initPresenter runs, so getPresenter and the terms link click both depend on
     * that call coming first.
     */
    private RegisterEmailPresenter presenter;

    /**
     * Setando el clic para terminos y condiciones
     */
    private void setTermsAndConditions(){
        // textView terminos y condiciones
        TextView tvTermsConditions = rootView.findViewById(R.id.tv_terms_conditions);
        if(tvTermsConditions != null) {
                    TextViewFunctions.setRobotoTypeface(context, tvTermsConditions, "-Regular.ttf");

            // The metadata string is a format pattern whose placeholder takes the active button
            // colour, and the result is parsed as HTML so the link text renders in that colour.
            tvTermsConditions.setText(Html.fromHtml(String.format(
                    mApaManager.getMetadata().getString("new_terms_and_conditions"),
                    ThemeUtils.getColorTextById(getContext(), R.color.landing_button_active))));

            // Analytics goes through the presenter before the legal page opens, so a click before
            // initPresenter would reach a null presenter.
            tvTermsConditions.setOnClickListener(view -> {
                presenter.sendAnalyticsTermsAndConditions();
                NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
            });
        }
    }

    /**
     * Metodo para inicializar el presentador
     *
     * @param email - correo ingresado por el usuario
     * @param country - pais
     */
    @Override
    public void initPresenter(@NonNull String email, @NonNull String country) {
        // The fragment arguments go into the model along with the email and country, so the bundle
        // that opened this screen reaches the presenter's data layer.
        RegisterEmailModel model = new RegisterEmailModel(getContext(), email, country, getArguments());
        presenter = new RegisterEmailPresenter(this, model);
    }

    /**
     * Devuelve el presentador
     */
    @Override
    public BaseLandingEmailMVP.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Evento para redireccionar al home
     */
    @Override
    public void goStartingActivity() {
        Connectivity.goStartingActivity(getActivity());
    }

    /**
     * Evento para redireccion a la pantalla de "Quieres recibir informacion?, suscribete al newsletter"
     */
    @Override
    public void showCompleteDataScreen() {
        ActivityUtils.showCompleteData(getActivity(), "ANALYTICS_KEY_ORIGIN_REGISTER", "ANALYTICS_KEY_METHOD_EMAIL");
    }

    /**
     * Evento para redireccionar el la pantalla de los artistas que selecciono
     */
    @Override
    public void showArtistTopScreen() {
        ActivityUtils.showRecommendationArtist(getActivity(), "login");
    }

    /**
     * Evento para mostrar la pry de error al ingresar la contraseña
     *
     * @param validationMap
     */
    @Override
    public void showToolTipError(Map<String, Boolean> validationMap) {
        // The tooltip is built from validationMap and takes the password field's width so it lines
        // up directly below the field.
        final PopupWindow popupWindow = new PasswordTooltipPopupWindow(getContext(), validationMap);
        popupWindow.setWidth(password.getWidth());
        popupWindow.getContentView().setOnClickListener(v -> popupWindow.dismiss());
        // The field keeps the error background while the tooltip is up; the dismiss listener
        // restores the normal background however the popup closes, including a tap on its content.
        password.setBackgroundResource(R.drawable.landing_input_error_background);
        popupWindow.setOnDismissListener(() -> password.setBackgroundResource(R.drawable.landing_input_background));
        popupWindow.showAsDropDown(password, 0, 0);
    }

    /**
     * Devuelve el layout del fragmento
     */
    @Override
    public int getIdLayout() {
        return R.layout.register_email;
    }

    /**
     * Evento que redirecciona a redireccionar a ingresar el pin code
     */
    @Override
    public void redirectPincode(String type) {
        // Navigation happens only when the host is NewLandingActivity; otherwise the call does
        // nothing. The bundle carries the verification method and marks registration as the origin
        // for the pin code screen, opened as fragment 4.
        if(getActivity() instanceof NewLandingActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_METHOD", type);
                    bundle.putString("BUNDLE_LANDING", "ANALYTICS_KEY_ORIGIN_REGISTER");
                    ((NewLandingCallback)getActivity()).changeFragment(4, bundle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup runs after super.onViewCreated and reads from rootView rather than the view
        // argument.
        final EditText password = rootView.findViewById(R.id.password);
        password.setTypeface(Typeface.DEFAULT);
        setTermsAndConditions();
    }
}

package com.alrarix.register.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.fragments.AbstractEmailOrNumberFragment;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.register.contract.EmailOrNumberMVP;
import com.alrarix.register.model.RegisterEmailOrNumberModel;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.ThemeUtils;

/**
 * Registration entry screen where the user gives an email or a phone number. getType returns 1 for
 * this screen.
 */
public class RegisterEmailOrNumberFragment extends AbstractEmailOrNumberFragment {

    /**
     * Setando el clic para terminos y condiciones
     */
    private void setTermsAndConditions() {
        // textView terminos y condiciones
        TextView tvTermsConditions = rootView.findViewById(R.id.tv_terms_conditions);
        if (tvTermsConditions != null) {
            TextViewFunctions.setRobotoTypeface(context, tvTermsConditions, "-Regular.ttf");
                // The metadata text is a format pattern that takes the active button colour. The
                // result is parsed as HTML, the same as on the email screen.
                tvTermsConditions.setText(Html.fromHtml(String.format(
                        mApaManager.getMetadata().getString("new_terms_and_conditions"),
                        ThemeUtils.getColorTextById(getContext(), R.color.landing_button_active))));

            // No analytics event is sent on this click, unlike the email registration screen.
            tvTermsConditions.setOnClickListener(view ->
                    NavigationTransactionManager.showTermsAndConditionsLegals(getActivity()));
        }
    }

    @Override
    /**
     * evento para ir al fragmento de correos
     */
    public void changeEmailFragment(String email){
        // The email is passed under the key "email" with fragment 9. If the host does not
        // implement NewLandingCallback, the call is ignored.
        if (getActivity() instanceof NewLandingCallback) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            ((NewLandingCallback) getActivity()).changeFragment(9, bundle);
        }
    }

    @Override
    /**
     * Evento para cambiar de fragmento numero
     */
    public void changeSMSFragment(String phone) {
        // The phone is passed under the key "number" with fragment 10, behind the same host check
        // as the email path.
        if (getActivity() instanceof NewLandingCallback) {
            Bundle bundle = new Bundle();
            bundle.putString("number", phone);
            ((NewLandingCallback) getActivity()).changeFragment(10, bundle);
        }
    }

    @Override
    /**
     * devuelve un modelo
     */
    public EmailOrNumberMVP.Model getModel(Context context, Bundle bundle) {
        // The context and bundle parameters are ignored. The model gets the fragment's own context
        // and arguments.
        return new RegisterEmailOrNumberModel(getContext(), getArguments());
    }

    /**
     * Metodo para cambiar la visibilidad de algunos datos
     *
     * @param visibility
     */
    @Override
    public void changeViewVisibility(int visibility) {

    }

    /**
     * Método para ocultar la opción de Facebook para las registerFacebook
     *
     * @param shouldShow
     */
    @Override
    public void showFacebookButton(boolean shouldShow) {
        //no se ocupa por que en esta pantalla no se muestra el boton de Facebook
    }

    /**
     * Metodo para regresar el layout del fragmento de registro
     *
     * @return
     */
    @Override
    public int getIdLayout() {
        return R.layout.register_email_or_number;
    }

    /**
     * Devuelve el tipo de fragmento
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTermsAndConditions();
    }

    @Override
    public void redirectLayout(Bundle bundle) {
        // This uses the landingCallback field directly, without the host check used by the other
        // navigation methods.
        landingCallback.changeFragment(1, bundle);
    }
}

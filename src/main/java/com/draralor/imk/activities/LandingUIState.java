/*
 * Lists the landing flow's screens as enum constants, each with an execute method that shows its
 * fragment class in the content frame. Each constant also carries a mutable bundle, a history
 * flag, two index flags and a number. Enum constants are single instances, so these values are
 * shared process-wide, and a setBundle on a constant is seen by every later user of it.
 * colocaOuBuscaFragmentNaTela reuses the fragment under its class-name tag when its arguments are
 * the constant's current bundle object. Otherwise it replaces the frame with a new instance that
 * carries that bundle.
 */
package com.draralor.imk.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.fragments.LandingFragment;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ConfirmSMSCodeLanding;
import com.draralor.imk.view.ConfirmSMSCodeLandingAUP;
import com.draralor.imk.view.ReceivedSMSCodeLanding;
import com.draralor.imk.view.ViewCompleteUserProfileLanding;
import com.draralor.imk.view.ViewCongratulations;
import com.draralor.imk.view.ViewLogin360Landing;
import com.draralor.imk.view.ViewLoginNumeroCelularLanding;
import com.draralor.imk.view.ViewLoginUserPassLanding;
import com.draralor.imk.view.ViewMultiLoginLanding;
import com.draralor.imk.view.ViewNewLanding;
import com.draralor.imk.view.ViewNewRegister;
import com.draralor.imk.view.ViewPaymentInfoLanding;
import com.draralor.imk.view.ViewPaymentNewClaroLanding;
import com.draralor.imk.view.ViewPaymentNewClaroValidarLanding;
import com.draralor.imk.view.ViewPaymentPinCodeLanding;
import com.draralor.imk.view.ViewPromotionsLanding;
import com.draralor.imk.view.ViewRedeemCode;
import com.draralor.imk.view.ViewRegisterBuyLanding;
import com.draralor.imk.view.ViewRegisterCreate;
import com.draralor.imk.view.ViewRegisterError;
import com.draralor.imk.view.ViewRegisterFromAnonymousLanding;
import com.draralor.imk.view.ViewRegisterMsisdn;

public enum LandingUIState {

    LANDING(true, 29) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, LandingFragment.class);
        }
    },
    /**
     * With addHistory false, NEW_LANDING, NEW_REGISTER, REGISTER_CREATE and REGISTER_ERROR are
     * never pushed on the navigation stack unless addHistory(true) is called on them.
     */
    NEW_LANDING(true, false, false, 29) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewNewLanding.class);
        }
    },
    NEW_REGISTER(true, false, false, 29) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewNewRegister.class);
        }
    },
    REGISTER_CREATE(true, false, false, 31) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRegisterCreate.class);
        }
    },
    REGISTER_ERROR(true, false, false, 31) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRegisterError.class);
        }
    },
    /**
     * Shares its fragment class and therefore its tag with NEW_LANDING, so switching between the
     * two reuses the fragment when the bundle object matches.
     */
    LOGIN_ANONYMOUS(true, 29) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewNewLanding.class);
        }
    },
    REGISTRO_DESDE_ANONIMO(true, 34) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRegisterFromAnonymousLanding.class);
        }
    },
    MULTI_LOGIN(true, 31) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewMultiLoginLanding.class);
        }
    },
    LOGIN_CELULAR(true, 32) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewLoginNumeroCelularLanding.class);
        }
    },
    LOGIN_USER_PASS(true, 33) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewLoginUserPassLanding.class);
        }
    },
    LOGIN_360(true, 44) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewLogin360Landing.class);
        }
    },
    PROMOTIONS(true, 37) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPromotionsLanding.class);
        }
    },
    PAYMENT_NEW_CLARO(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentNewClaroLanding.class);
        }
    },
    PAYMENT_NEW_CLARO_VALIDAR(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentNewClaroValidarLanding.class);
        }
    },
    PAYMENT_INFO(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentInfoLanding.class);
        }
    },
    PAYMENT_REGISTER_BUY(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRegisterBuyLanding.class);
        }
    },
    PAYMENT_NUMBER_CONFIRMATION(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRegisterMsisdn.class);
        }
    },
    REDEEM_PROMOTION_CODE(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRedeemCode.class);
        }
    },
    PAYMENT_NEW_PIN_CODE(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentPinCodeLanding.class);
        }
    },
    /**
     * This fragment's tag is what LandingUIActivity.onActivityResult looks up to forward activity
     * results.
     */
    CONFIRM_SMS_CODE_LANDING(true, 7) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ConfirmSMSCodeLanding.class);
        }
    },
    COMPLETAR_MIS_DATOS(true, 35) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewCompleteUserProfileLanding.class);
        }
    },
    CONGRATULATIONS(true, 40) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewCongratulations.class);
        }
    },
    REGISTER_AUP(true, 45) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ConfirmSMSCodeLandingAUP.class);
        }
    },
    RECEIVED_SMS_CODE(true, 46) {
        @Override
        public Fragment execute(LandingUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ReceivedSMSCodeLanding.class);
        }
    };

    /**
     * A bundle set for one visit stays on the constant until it is replaced, so executing a
     * constant without setBundle reuses the last bundle given to it.
     */
    public Bundle bundle;

    private final String TAG = LandingUIState.class.getName();

    public boolean online_index;

    public boolean offline_index;

    public int gouto;

    /**
     * Read through isToHistory; LandingUIActivity pushes a state on its navigation stack only
     * while this is true.
     */
    public boolean addHistory;

    /**
     * Sets offline_index to false and addHistory to true.
     */
    LandingUIState(boolean online_index, int gouto) {
        this.online_index = online_index;
        this.offline_index = false;
        this.gouto = gouto;
        this.addHistory = true;
    }

    LandingUIState(boolean online_index, boolean offline_index, int gouto) {
        this.online_index = online_index;
        this.offline_index = offline_index;
        this.gouto = gouto;
        this.addHistory = true;
    }

    /**
     * The only constructor that can set addHistory to false.
     */
    LandingUIState(boolean online_index, boolean offline_index, boolean addHistory, int gouto) {
        this.online_index = online_index;
        this.offline_index = offline_index;
        this.gouto = gouto;
        this.addHistory = addHistory;
    }

    /**
     * Returns this so it can be chained into alteraEstadoEExecuta. The reference stored here is
     * what colocaOuBuscaFragmentNaTela and alteraEstadoEExecuta compare by identity.
     */
    public LandingUIState setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Changes the flag on the constant itself, so it holds for every later visit, not just the
     * next one.
     */
    public LandingUIState addHistory(boolean history) {
        this.addHistory = history;
        return this;
    }

    public boolean isToHistory() {
        return addHistory;
    }

    /**
     * Picks offline_index when the caller has offline content and online_index otherwise. For
     * example, PAYMENT_INFO(true, 7) gives false with offline content and true without.
     */
    public boolean getLeftMenuIndex(boolean temOfflineContent) {
        if (temOfflineContent) {
            return offline_index;
        } else {
            return online_index;
        }
    }

    /**
     * True when the fragment back stack is empty; colocaOuBuscaFragmentNaTela replaces fragments
     * without adding back stack entries, so switching screens alone keeps this at zero.
     */
    public boolean isInitialScreen(LandingUIActivity activity) {
        return (activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }


    /**
     * Each constant shows its own fragment class and returns the fragment, or null if creating it
     * failed.
     */
    public abstract Fragment execute(LandingUIActivity activity);

    /**
     * Looks up by the class's canonical name, the same tag the replace below gives each new
     * fragment. The comparison of arguments with this.bundle is by reference, so an equal but
     * distinct bundle still causes a new instance.
     */
    Fragment colocaOuBuscaFragmentNaTela(LandingUIActivity activity, int idElementoNaTela, Class<? extends Fragment> classFragment) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(classFragment.getCanonicalName());

        // Se já existir o fragment
        if (fragment != null) {
            // Mas ele for de estado diferente
            if (fragment.getArguments() != this.bundle) {
                // Entao uma nova instancia o substitui abaixo.
            } else {
                // Senao, retorno o fragment existente.
                return fragment;
            }

        }

        try {
            // newInstance needs a public no-argument constructor; if it throws, the error is
            // logged, the frame is left untouched and null is returned.
            fragment = classFragment.newInstance();

            // A null bundle leaves the new fragment without arguments, so the next lookup will
            // reuse it unless a bundle has been set.
            if (this.bundle != null) {
                fragment.setArguments(this.bundle);
            }

            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes the fragments now in the frame, so the earlier screen leaves the
            // layout. No back stack entry is added.
            ft.replace(idElementoNaTela, fragment, classFragment.getCanonicalName());

            // The commit runs asynchronously and is allowed after state is saved, so the returned
            // fragment may not be attached yet, and the change can be lost if the activity is then
            // recreated.
            ft.commitAllowingStateLoss();
            GeneralLog.e(TAG, " FragmentTransaction   COMMIT");
            return fragment;

        } catch (Exception e) {
            GeneralLog.e(TAG, "exception: " + e.toString());
            GeneralLog.e(e);
        }
        // Reached only when creating or committing the fragment threw.
        return null;
    }
}

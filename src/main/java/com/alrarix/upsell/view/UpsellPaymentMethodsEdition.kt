/*
 * Shows one registered payment method in the upsell flow, as a masked card number or trimmed phone
 * number with a brand logo, and lets the user replace it. onCreate reads the product, payment id,
 * recently-added flag and PaymentVO from the arguments, then builds the model and presenter.
 * onViewCreated binds the views, sets the host's title through UpsellCallback and fills them in
 * setupFragment. The edit button starts AddPaymentMethodActivity for a result, and
 * onActivityResult opens the provision screens or passes the returned payment to the presenter.
 * The two goBackAndReload overrides are the View callbacks that ask the host to switch fragments.
 */
package com.alrarix.upsell.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.alrarix.components.ApaButton
import com.alrarix.components.ApaTextView
import com.alrarix.fragments.AbstractFragment
import com.alrarix.interfaces.UpsellCallback
import com.alrarix.managers.ApaManager
import com.alrarix.managers.NavigationTransactionManager
import com.alrarix.models.PaymentVO
import com.alrarix.payment_methods.contract.UpsellPaymentMethodsEditionMVP
import com.alrarix.register_number.view.AddPaymentMethodActivity
import com.alrarix.upsell.model.UpsellChooserModel
import com.alrarix.upsell.model.UpsellPaymentMethodsEditionModel
import com.alrarix.upsell.model.vo.ProductUpsell
import com.alrarix.upsell.presenter.UpsellPaymentMethodsEditionPresenter
import com.alrarix.upsell.utils.UpsellNavigationUtils
import com.alrarix.utils.MemCacheHelper
import com.draralor.imk.application.MyApplication
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.ModifyPaymentEvent
import com.draralor.imk.lib.R
import com.draralor.imk.model.Store
import com.draralor.imk.utils.Util

class UpsellPaymentMethodsEdition : AbstractFragment(), UpsellPaymentMethodsEditionMVP.View {
    /**
     * Links startActivityForResult in onEditPaymentMethod to the check in onActivityResult, so
     * both must use this same value or returned payments are ignored.
     */
    val  REQUEST_CODE: Int = 3;
    private lateinit var model: UpsellPaymentMethodsEditionMVP.Model
    private lateinit var presenter: UpsellPaymentMethodsEditionMVP.Presenter
    private lateinit var mCallback: UpsellCallback
    private lateinit var productUpsell: ProductUpsell
    /**
     * Stays 0 when the "payment_selected" argument is missing, and is forwarded unchanged when
     * navigating to fragment 16.
     */
    private var idPayment: Int = 0
    private var isPaymentMethodRecentlyAdded = false
    /**
     * Set only from the "PAYMENT_VO" argument, yet setupFragment and onEditPaymentMethod read it,
     * so that argument must be supplied.
     */
    private lateinit var paymentVO: PaymentVO
    //Componentes Vista
    private lateinit var description:ApaTextView
    private lateinit var paymentLogo: ImageView
    private lateinit var paymentInfo: TextView
    private lateinit var btnEdit: ApaButton

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement UpsellCallback; otherwise attaching fails at once with
        // a ClassCastException naming the activity.
        mCallback = if (context is UpsellCallback) {
            context
        } else {
            throw ClassCastException(
                activity?.javaClass?.simpleName.toString() + " must implement " + UpsellCallback::class.java.simpleName
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument overwrites its field only when present; absent keys keep the defaults, and
        // lateinit fields stay unset.
        arguments?.let {
            val productUpsell = it[ProductUpsell.ID] as ProductUpsell?
            val idPayment = it["payment_selected"] as Int?
            val isPaymentMethodRecentlyAdded = it["PAYMENT_METHOD_RECENTLY_ADDED"] as Boolean?
            val paymentVO = it["PAYMENT_VO"] as PaymentVO?
            productUpsell?.let { this.productUpsell = it }
            idPayment?.let { this.idPayment = it }
            isPaymentMethodRecentlyAdded?.let { this.isPaymentMethodRecentlyAdded = it }
            paymentVO?.let { this.paymentVO = it }
        }

        // Runs after the arguments are read because the model is built from productUpsell, which
        // must already be assigned.
        model =
            UpsellPaymentMethodsEditionModel(requireContext(), productUpsell)
        presenter =
            UpsellPaymentMethodsEditionPresenter(
                this,
                model
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.upsell_payment_method_edition, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val back = view.findViewById<AppCompatImageView>(R.id.btn_back)
        val textBack = view.findViewById<ApaTextView>(R.id.txt_back)
        back.visibility = View.GONE
        textBack.visibility = View.GONE
        description=rootView.findViewById(R.id.title_payment)
        paymentLogo=rootView.findViewById(R.id.image_view_logo)
        paymentInfo=rootView.findViewById(R.id.info_payment)
        btnEdit=rootView.findViewById(R.id.btn_edit)

        // The host's back type and title are set here, since this fragment hides its own back
        // controls.
        mCallback.setBackType(0)
        mCallback.setTxtTitle(ApaManager.mInstance.metadata.getString("label_payment_methods"))
        textBack.setApaText("label_payment_methods")

        btnEdit.setOnClickListener {onEditPaymentMethod()}
        presenter.sendScreenName()

        // Runs last because it writes into the views bound above.
        setupFragment()

    }


    /**
     * Posts ModifyPaymentEvent with the action for bus subscribers, then asks the host for
     * fragment 17 with a bundle for the current product.
     */
    override fun goBackAndReload(action: Int) {
        BusProvider.getInstance().post(ModifyPaymentEvent(action))
        mCallback.changeFragment(
            17,
            UpsellNavigationUtils.getBundleProductUpsell(productUpsell)
        )
    }

    override fun goBackAndReload(
        paymentVO: PaymentVO,
        productUpsell: ProductUpsell,
        idBackend: Int,
        flag: Boolean
    ) {
        // Caches the flag and the new account under the "new_mobile_data" and "mobile_data" keys,
        // and marks the chooser cache as an edition, before moving to fragment 16.
        MemCacheHelper.instance
            ?.addMemCache("new_mobile_data", true)
        MemCacheHelper.instance
            ?.addMemCache("mobile_data", paymentVO.account)
        UpsellChooserModel.Cache.getInstance().isPaymentEdition = true
        // The bundle uses this fragment's idPayment field together with the given product and
        // paymentVO.
        mCallback.changeFragment(
            16,
            UpsellNavigationUtils.getBundleProductUpsell(
                productUpsell,
                idPayment,
                true, paymentVO
            )
        )
    }

    private fun showProvisionScreen() {
        NavigationTransactionManager.showProvisionScreens(requireActivity(), null, false)
    }

    /** Valida y agrega el método de pago editado  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception while handling the result is shown as a short toast with the exception
        // text instead of propagating.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_CODE) {
                // Only REQUEST_CODE with result code 2 is handled; other codes, or a missing
                // "PAYMENT_METHOD" extra, do nothing.
                if (resultCode == 2) {
                    val payment = data?.getParcelableExtra<PaymentVO>("PAYMENT_METHOD")
                    if (payment != null) {
                        // A payment whose pending action is "PROVISION" opens the provision
                        // screens and is not added; any other action type, or no pending action,
                        // goes to presenter.onAddPayment.
                        if (payment.isActionNeeded) {
                            if (!Util.isEmpty(payment.actionType) && payment.actionType == "PROVISION") {
                                showProvisionScreen()
                            } else {
                                presenter.onAddPayment(payment)
                            }
                        } else {
                            presenter.onAddPayment(payment)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Util.openToastOnActivity(getContext(), e.toString(), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Keeps the last four characters behind "****", for example "4111111111111234" becomes
     * "****1234"; empty strings and strings of four or fewer characters are returned unchanged.
     */
    private fun maskCreditCard(account: String): String {
        var account = account
        if (!Util.isEmpty(account) && account.length > 4) {
            account = account.substring(account.length - 4)
            account = "****$account"
        }
        return account
    }

    private fun onEditPaymentMethod(){
        val addPayment = Intent(MyApplication.getAppContext(), AddPaymentMethodActivity::class.java)
        // Sets paymentEntity on the fragment's own PaymentVO before sending it, so the instance
        // kept here changes as well.
        paymentVO.paymentEntity = 1
        addPayment.putExtra("PAYMENT_METHOD", paymentVO)
        addPayment.putExtra(ProductUpsell.ID, productUpsell)
        startActivityForResult(addPayment, REQUEST_CODE)
    }

    private fun setupFragment(){
        // Card branch: cardFlag 2 selects the mastercard drawable, and any other value selects the
        // visa drawable.
        if(paymentVO.id=="CREDIT_CARD" ){
            paymentInfo.text=maskCreditCard(paymentVO.account)
            description.setApaText("registered_card")
            val creditCard=if(paymentVO.cardFlag==2){
                R.drawable.ic_border_mastercard
            }else{
                R.drawable.ic_border_visa
            }
            paymentLogo.setImageDrawable(ContextCompat.getDrawable(requireContext(), creditCard))
        }else{
            // When the account is longer than phone_max_digit, the first phone_mask characters are
            // dropped; with limits 10 and 2, "521234567890" (12 characters) is shown as
            // "1234567890".
            val mobile_number:String=if(paymentVO.account.length > ApaManager.getInstance().metadata.getStoreConfig().phone_max_digit) {
                paymentVO.account.substring(ApaManager.getInstance().metadata.getStoreConfig().phone_mask)
            }else{
                paymentVO.account
            }
            paymentInfo.text=mobile_number
            description.setApaText("registered_number")

            // For MOBILE, the claro logo is set only outside Mexico; in Mexico the logo is left as
            // the layout provides it.
            if (paymentVO.id == "MOBILE") {
                if (!Store.isMexico(context)) {
                    paymentLogo.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_border_claro
                        )
                    )
                }
            }else{
                // For TELMEX, the telmex logo is shown and the edit button is hidden, so the
                // method cannot be replaced from this screen; any other id keeps the layout's
                // logo.
                if (paymentVO.id == "TELMEX") {
                    val resourceDrawable=R.drawable.ic_border_telmex
                    paymentLogo.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            resourceDrawable))
                    btnEdit.visibility=View.GONE
                }
            }
        }
    }
}

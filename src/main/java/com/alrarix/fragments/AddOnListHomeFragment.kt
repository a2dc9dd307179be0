/*
 * Shows the list of add-on services as a two-column grid, with a title, a description and a
 * subscribe button. onCreate builds the model and presenter. onViewCreated binds the views, hands
 * control to the presenter and wires the button to open the upsell screen. The presenter calls
 * back through setAddonsServicesList to fill the grid, and through showAddonListScreen to open the
 * add-on home screen. That screen gets the chosen id under "addonId", the key AddOnHomeFragment
 * reads.
 */
package com.alrarix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.adapters.home.AddOnListHomeAdapter
import com.alrarix.components.ApaButton
import com.alrarix.components.ApaTextView
import com.alrarix.interfaces.mvp.AddOnListHomeMVP
import com.alrarix.managers.NavigationTransactionManager
import com.alrarix.models.AddonsConfigService
import com.alrarix.mvp.models.AddOnListHomeModel
import com.alrarix.presenter.AddOnListHomePresenter
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R

class AddOnListHomeFragment : AbstractFragment(),
    AddOnListHomeMVP.View {
    /**
     * The fields are nullable, so safe calls do nothing if they run before onCreate or
     * onViewCreated has set them.
     */
    var presenter: AddOnListHomeMVP.Presenter? = null
    var recycler: RecyclerView? = null
    var buttonSubscribe: ApaButton? = null
    var homeDescription: ApaTextView? = null
    var homeTitle: ApaTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model1 = AddOnListHomeModel(getContext())
        presenter = AddOnListHomePresenter(this, model1)

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.mvp_addon_list_home, container,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        uiCallback?.also {
            it.setToolbarTitle("")
            it.showBackNavigation(true)
            it.showToolbarIcons()
            it.showToolbarLogo(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById<View>(R.id.mvp_recycler_addons_list) as RecyclerView
        buttonSubscribe = view.findViewById<View>(R.id.home_services_button) as ApaButton
        homeDescription = view.findViewById<View>(R.id.home_services_description) as ApaTextView
        homeTitle = view.findViewById<View>(R.id.home_services_title) as ApaTextView
        // Views are bound before the presenter is told, so its callbacks find the recycler set.
        // Typefaces are applied after this call.
        presenter?.onViewCreated()
        TextViewFunctions.setAmxTypeface(context, homeDescription, "regular")
        TextViewFunctions.setAmxTypeface(context, homeTitle, "medium")

        buttonSubscribe?.setOnClickListener{
            val params = Bundle()
            // The upsell screen receives a fixed upsellType of 65 in its parameters.
            params.putInt("upsellType", 65)
            NavigationTransactionManager.showFPUpSellerActivity(this@AddOnListHomeFragment, params)
        }
    }

    override fun setAddonsServicesList(addonsService: List<AddonsConfigService>) {
        // Each call builds a new two-column layout manager and adapter, replacing the ones from
        // any earlier call.
        val gridLayoutManager = GridLayoutManager(context, 2)
        recycler?.layoutManager = gridLayoutManager
        // Item clicks pass the item, the whole list and its position back to the presenter.
        recycler?.adapter = AddOnListHomeAdapter(addonsService) { item, items, position ->
            presenter?.onItemClick(
                item, items, position
            )
        }
    }

    override fun showAddonListScreen(idAddon: String) {
        val bundle = Bundle()
        bundle.putString("addonId", idAddon)
        navigateTo(RootNavigation.ADDON_HOME, bundle)
    }
}

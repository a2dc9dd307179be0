/*
 * Loads the add-on services in two steps: requestApa runs first, and only its success starts
 * getAddonsServicesList, which fetches the list and shows it. A failure in either step shows a
 * retry dialog that restarts from requestApa, or else navigates back. A click opens the add-on
 * list screen only when the option has a non-null key.
 */
package com.alrarix.presenter

import com.alrarix.interfaces.mvp.AddOnListHomeMVP
import com.alrarix.models.AddonsConfigService

class AddOnListHomePresenter(private val view: AddOnListHomeMVP.View,
                                        private val model: AddOnListHomeMVP.Model)
    : AddOnListHomeMVP.Presenter {

    override fun onViewCreated() {
        getElements()
    }

    private fun getElements() {
        // The value passed to the success callback is ignored; only its arrival starts the second
        // step.
        model.requestApa({ _ ->
            getAddonsServicesList()
        }, { error ->
            onHomeElementsError(error)
        })
    }

    override fun getAddonsServicesList() {
        view.showLoading()
        model.getAddonsServicesList({ elements ->
            view.hideLoadingImmediately()
            view.setAddonsServicesList(elements)
        }, { error ->
            view.hideLoadingImmediately()
            // Retry calls getElements rather than this method, so requestApa runs again before the
            // list is fetched.
            view.showRetryDialog({ getElements() },
                    { view.goBackNavigation() }, error)
        })
    }

    override fun onItemClick(option: AddonsConfigService, options: List<AddonsConfigService>, position: Int) {
        if (option.key != null) {
            view.showAddonListScreen(option.key)
        }
    }

    private fun onHomeElementsError(error: Throwable){
        view.showRetryDialog({ getElements() }, { view.goBackNavigation() }, error)
    }
}

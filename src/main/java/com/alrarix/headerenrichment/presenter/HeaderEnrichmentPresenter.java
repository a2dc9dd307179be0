/*
 * Base presenter holding a view and a model for the header-enrichment screens. The one-argument
 * constructor builds a plain HeaderEnrichmentModel from view.getContext(), so the view must
 * already have a context when a presenter is created.
 */
package com.alrarix.headerenrichment.presenter;

import com.alrarix.headerenrichment.contract.HeaderEnrichmentMVP;
import com.alrarix.headerenrichment.model.HeaderEnrichmentModel;

public abstract class HeaderEnrichmentPresenter
        implements HeaderEnrichmentMVP.Presenter
{
    private final HeaderEnrichmentMVP.View view;
    private final HeaderEnrichmentMVP.Model model;

    public HeaderEnrichmentPresenter(HeaderEnrichmentMVP.View view, HeaderEnrichmentMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * EmailPresenter and PasswordPresenter use this form. Because these fields are private, they
     * then keep their own typed view and model.
     */
    public HeaderEnrichmentPresenter(HeaderEnrichmentMVP.View view) {
        this.view = view;
        this.model = new HeaderEnrichmentModel(view.getContext());
    }
}

/*
 * Fetches the product list, shows a card for each product with id 38 or 39, and maps a selected
 * card back to its product. getPlans starts the request, and onSuccessPlans or onFailPlans answer
 * it. The list saved in mProducts is what onSelectedCardPlan and getProductByKey search, so they
 * need a successful load first.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.UpsellBRChooserPlanMVP;
import com.alrarix.models.CardPlan;
import com.alrarix.models.ProductsReq;

public class UpsellBRChooserPlanPresenter implements UpsellBRChooserPlanMVP.Presenter<UpsellBRChooserPlanMVP.Model> {

    private final UpsellBRChooserPlanMVP.View view;
    private UpsellBRChooserPlanMVP.Model model;
    private ProductsReq mProducts;

    public UpsellBRChooserPlanPresenter(UpsellBRChooserPlanMVP.View view) {
        this.view = view;
    }

    @Override
    public void setModel(UpsellBRChooserPlanMVP.Model model) {
        this.model = model;
    }

    @Override
    public void getPlans() {
        view.showLoading();
        model.requestList();
    }

    @Override
    public void onSuccessPlans(ProductsReq products) {
        view.hideLoadingImmediately();
        //Saved for select plan
        mProducts = products;
        // Product ids 38 and 39 map to card plan types 2 and 1
        for(ProductsReq.Product offer: products.getProducts()){
            // Ids must parse as integers or parseInt throws, and any id other than 38 or 39 gets
            // no card.
            switch (Integer.parseInt(offer.getId())){
                case 38:
                    view.addOffer(new CardPlan(2, offer.getCurrSymbol(), getPrice(offer.getPrice())));
                    break;
                case 39:
                    view.addOffer(new CardPlan(1, offer.getCurrSymbol(), getPrice(offer.getPrice())));
                    break;
            }
        }
    }

    private String getPrice(String price){
        // Drops a trailing dot and its zeros: "19.00" and "19." become "19", while "19.90" is left
        // as is.
        return price.replaceAll("\\.0*$", "");
    }

    @Override
    public void onFailPlans() {
        view.hideLoadingImmediately();
        view.retryRequest();
    }

    @Override
    public void onSelectedCardPlan(CardPlan plan) {
        switch (plan.getType()){
            case 1:
                // Reverses the mapping in onSuccessPlans: type 1 is product 39 and type 2 is
                // product 38.
                view.changeSelectedPlan(getProductByKey(39));
                break;
            case 2:
                view.changeSelectedPlan(getProductByKey(38));
                break;
        }
    }

    /**
     * Returns the first product whose parsed id matches, or null when none does.
     */
    public ProductsReq.Product getProductByKey(final int key) {
        for(ProductsReq.Product product: mProducts.getProducts()){
            if(Integer.parseInt(product.getId()) == key){
                return product;
            }
        }
        return null;
    }
}

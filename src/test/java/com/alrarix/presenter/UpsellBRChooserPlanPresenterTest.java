/*
 * Checks the upsell plan chooser presenter by handing it a product list through its success
 * callback. A recording view collects each card in the order it is added, along with the last
 * product selected. The test then checks which cards appear, their costs, and which product each
 * chosen card maps back to. Robolectric runs the test on a bare Application.
 */
package com.alrarix.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alrarix.interfaces.mvp.UpsellBRChooserPlanMVP;
import com.alrarix.models.CardPlan;
import com.alrarix.models.ProductsReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plan chooser's rule: of the products, only 38 (weekly) and 39 (monthly) become cards, priced
 * with the product's symbol and without a zero decimal part, and a chosen card picks its product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start needed
public class UpsellBRChooserPlanPresenterTest {

    /**
     * Keeps cards in the order addOffer receives them and remembers only the latest selection; it
     * ignores the other callbacks.
     */
    private static class View implements UpsellBRChooserPlanMVP.View {
        final List<CardPlan> cards = new ArrayList<>();
        ProductsReq.Product selected;
        @Override public void showLoading() {}
        @Override public void addOffer(CardPlan cardPlan) { cards.add(cardPlan); }
        @Override public void finishActivity() {}
        @Override public void retryRequest() {}
        @Override public void hideLoadingImmediately() {}
        @Override public void changeSelectedPlan(ProductsReq.Product product) { selected = product; }
    }

    /**
     * Every product gets the same symbol, so each cost reads "R$" followed by the formatted price.
     */
    private static ProductsReq.Product product(String id, String price) {
        ProductsReq.Product product = new ProductsReq.Product();
        product.setId(id);
        product.setPrice(price);
        product.setCurrSymbol("R$");
        return product;
    }

    @Test
    public void weeklyAndMonthlyProductsBecomeCardsAndAChosenCardPicksItsProduct() {
        View view = new View();
        UpsellBRChooserPlanPresenter presenter = new UpsellBRChooserPlanPresenter(view);
        ProductsReq.Product weekly = product("38", "4.00");
        ProductsReq.Product monthly = product("39", "16.90");
        ProductsReq products = new ProductsReq();
        // Product 64 comes first but yields no card, so card 0 is the weekly plan and card 1 the
        // monthly one.
        products.setProducts(Arrays.asList(product("64", "24.90"), weekly, monthly));

        presenter.onSuccessPlans(products);

        assertEquals(2, view.cards.size());
        assertEquals(CardPlan.CardPlanType.PLAN_WEEKLY, view.cards.get(0).getType());
        // "4.00" drops its zero decimal part and becomes R$4, while "16.90" keeps its decimals and
        // becomes R$16.90.
        assertEquals("R$4", view.cards.get(0).getCost());
        assertEquals(CardPlan.CardPlanType.PLAN_MONTHLY, view.cards.get(1).getType());
        assertEquals("R$16.90", view.cards.get(1).getCost());

        presenter.onSelectedCardPlan(view.cards.get(1));
        // assertSame requires the very instance that was passed in, not just an equal product.
        assertSame(monthly, view.selected);
        presenter.onSelectedCardPlan(view.cards.get(0));
        assertSame(weekly, view.selected);
        // A key with no matching product, such as 40, yields null.
        assertNull(presenter.getProductByKey(40));
    }
}

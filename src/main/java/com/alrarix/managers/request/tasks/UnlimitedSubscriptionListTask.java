/*
 * Fetches the list of unlimited streaming subscription products and parses it into a ProductsReq.
 * The Gson parser is built here and only reads fields marked with @Expose. The optional
 * "mySubscription" object is parsed separately and attached to the result. When
 * setSortProducts(true) has been called before processResponse, the product with id 39 is moved to
 * the front of the list.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.ProductsReq;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class UnlimitedSubscriptionListTask extends AbstractRequestTask<ProductsReq> {

    /**
     * This is false unless setSortProducts is called, so by default the products keep the server's
     * order.
     */
    private boolean sortProducts;

    public UnlimitedSubscriptionListTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() +
                "unlimitedStreamingSubscription/list/promotionImagePathHD/true/appId/YOUR_APP_ID/appVersion/YOUR_APP_ID/ct/"+
                getCountryCode()+
                "/displayNewPlans/1"+
                "/lang/"+getLanguage();
    }

    @Override
    public ProductsReq processResponse (final String response) throws Exception{
        // The check is a plain substring test, so the word "error" anywhere in the body rejects
        // the whole reply, even inside a field name or value.
        if (response.contains("error")) {
            throw new Exception();
        } else {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            final Gson gson = gsonBuilder.create();

            ProductsReq productsReq;
            if (gson instanceof Gson) {
                productsReq = GsonInstrumentation.fromJson(gson, response, ProductsReq.class);
            } else {
                productsReq = gson.fromJson(response, ProductsReq.class);
            }

            JSONObject jsonObject = new JSONObject(response);
            // The subscription is parsed on its own, and any failure here is only logged. In that
            // case productsReq is returned without a subscription instead of the task failing.
            if (jsonObject.has("mySubscription")){
                try {
                    String subscriptionJsonString = jsonObject.getString("mySubscription");
                    ProductsReq.MySubscriptionBean mySubscriptionBean;
                    if (gson instanceof Gson) {
                        mySubscriptionBean = GsonInstrumentation.fromJson(gson, subscriptionJsonString, ProductsReq.MySubscriptionBean.class);
                    } else {
                        mySubscriptionBean = gson.fromJson(subscriptionJsonString, ProductsReq.MySubscriptionBean.class);
                    }
                    productsReq.setMySubscription(mySubscriptionBean);
                } catch (Exception e ) {
                    GeneralLog.e("ProductsReq hasn't subscription");
                }
            }

            final List<ProductsReq.Product> products = productsReq.getProducts();
            if (sortProducts) sortProducts(products, 39);
            return productsReq;
        }

    }

    /**
     * The comparator returns a negative value when lhs holds the highlighted id and a positive
     * value when rhs holds it, so that product sorts first. For every other pair it returns 0.
     * Because Collections.sort is stable, the other products keep their order: ids [10, 39, 20]
     * become [39, 10, 20]. Integer.parseInt throws NumberFormatException if any id is not numeric.
     */
    private void sortProducts(List<ProductsReq.Product> products, final int highlightedProductId){
        Collections.sort(products, (lhs, rhs) -> {
            final int rtId = Integer.parseInt(rhs.getId());
            final int lfId = Integer.parseInt(lhs.getId());

            if (rtId == lfId) return 0;
            if (rtId == highlightedProductId) return 1;
            if (lfId == highlightedProductId) return -1;
            return 0;
        });
    }

    public void setSortProducts(boolean sortProducts) {
        this.sortProducts = sortProducts;
    }


}

/*
 * Converts a product from the products request into an upsell product, parsing its id and
 * resolving a display name from the app's string resources. The reverse direction returns null.
 */
package com.alrarix.models.mapper;

import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class ProductMapper extends Mapper<ProductsReq.Product, ProductUpsell> {

    @Override
    public ProductUpsell map(ProductsReq.Product product) {
        ProductUpsell upsellProduct = new ProductUpsell();
        // Util.toInt is given 0 as its fallback, and the resulting number selects the product
        // name.
        int id = Util.toInt(product.getId(), 0);
        upsellProduct.setId(id);
        upsellProduct.setName(getProductName(id));
        upsellProduct.setPrice(product.getPrice());
        upsellProduct.setSymbol(product.getCurrSymbol());
        upsellProduct.setLabel(product.getLabel());
        return upsellProduct;
    }

    @Override
    public ProductsReq.Product reverseMap(ProductUpsell productUpsell) throws Exception {
        return null;
    }

    /**
     * Only ids 64, 38 and 39 have a name; any other id, 0 included, gives an empty string. The
     * application context must be available when this runs.
     */
    public String getProductName(int idProduct) {
        String productName = "";
        switch (idProduct) {
            case 64:
                productName = MyApplication.getAppContext().getString(R.string.family);
                break;
            case 38:
                productName =  MyApplication.getAppContext().getString(R.string.periodicity_weekly);
                break;
            case 39:
                productName = MyApplication.getAppContext().getString(R.string.periodicity_monthly);
                break;
        }
        return productName;
    }
}

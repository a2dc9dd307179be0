/*
 * A plain holder, not Parcelable, for a display name, a product id and a PlanPickeType. toString
 * returns the name, so the object can be shown as text directly.
 */
package com.alrarix.upsell.model.vo;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlanPicker {

    private String name;
    /**
     * The two-argument constructor leaves this at PlanPickeType.DEFAULT, which is 0, so such
     * pickers report product id 0.
     */
    private int productId = com.alrarix.upsell.model.vo.PlanPicker.PlanPickeType.DEFAULT;
    private int type;

    /**
     * The type is checked by lint only; at runtime any int is stored.
     */
    public PlanPicker(final String name, @PlanPickeType final int type) {
        this.name = name;
        this.type = type;
    }

    public PlanPicker(final int productId, final String name, @PlanPickeType final int type) {
        this.productId = productId;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getProductId() {
        return productId;
    }

    @com.alrarix.upsell.model.vo.PlanPicker.PlanPickeType
    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setType(@com.alrarix.upsell.model.vo.PlanPicker.PlanPickeType final int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the name unchanged, so a picker built with a null name gives null here.
        return name;
    }

    /**
     * SOURCE retention: DEFAULT, PRODUCT and BUNDLE (0, 1, 2) exist only for compile-time checks
     * on the type arguments and getter.
     */
    @IntDef({PlanPickeType.DEFAULT, PlanPickeType.PRODUCT, PlanPickeType.BUNDLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlanPickeType {
        int DEFAULT = 0;
        int PRODUCT = 1;
        int BUNDLE = 2;
    }

}

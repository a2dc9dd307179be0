package com.alrarix.managers.request.tasks;

/**
 * The "productOffer" object of ChangeTemporaryPasswordResponse. No caller reads any of its fields,
 * so none is mapped.
 */
public class ProductOffer {
}

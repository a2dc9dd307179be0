/*
 * Common base model for the email and password steps. The constructor passes the context to
 * BaseModel and builds a UserRepositoryImpl from it, so each model instance, including every
 * EmailModel and PasswordModel, holds its own repository.
 */
package com.alrarix.headerenrichment.model;

import android.content.Context;

import com.alrarix.headerenrichment.contract.HeaderEnrichmentMVP;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UserRepositoryImpl;
import com.alrarix.repository.interfaces.UserRepository;

public class HeaderEnrichmentModel
        extends BaseModel
        implements HeaderEnrichmentMVP.Model
{
    private final Context context;
    private final UserRepository repository;

    public HeaderEnrichmentModel(Context context) {
        super(context);
        this.context = context;
        this.repository = new UserRepositoryImpl(context);
    }
}

/*
 * Builds the lite email-registration request and turns its JSON reply into a LoginRegisterReq or a
 * typed exception. Callers set email and password, and optionally country, before the request
 * runs. getPostParams sends these values with a device model string, and getUrl places the
 * country, app id and app version in path segments. processResponse first looks for an error text
 * and maps known codes to exceptions. Only a body with neither an error nor a response key is
 * deserialized with the shared Gson instance, and caching is off.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.os.Build;

import com.alrarix.exceptions.EmailNotValidException;
import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.exceptions.PasswordIncorrectException;
import com.alrarix.exceptions.PasswordRequiredException;
import com.alrarix.exceptions.UserCreatingException;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Los parámetros en formato POST son los siguientes
 * deviceModel -> Su contenido será el mismo que el obtenido con android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
 * email -> Correo electrónico del usuario
 * password -> Contraseña del usuario
 */
@Instrumented
public class RegisterByEmailTask extends AbstractRequestTask<LoginRegisterReq> {

    private final static String TAG = RegisterByEmailTask.class.getSimpleName();

    protected String email;
    protected String password;
    /**
     * Set from getCountryCode when the task is built; setCountry replaces it, and getUrl reads the
     * field on every call, so a change made before the request is built takes effect.
     */
    protected String country = getCountryCode();

    public RegisterByEmailTask(Context context){
        super(context);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();

        // Manufacturer and model are joined by one space, so a manufacturer "Acme" with model "X1"
        // gives "Acme X1"; email and password go in as set, which is null if a setter was never
        // called.
        params.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("email", email);
        params.put("password", password);

        return params;
    }

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("appProfile/registerLite")
                .append("/appId/")
                .append(Request_URLs.APP_ID)
                .append("/appVersion/")
                .append(APP_VERSION)
                .append("/ct/")
                .append(country)
                .toString();
    }


    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public LoginRegisterReq processResponse(String response) throws Exception {
        JSONObject job = JSONObjectInstrumentation.init(response);
        String error = null;

        // The error key is checked before the response key, so when both are present the error
        // text wins; a body holding either key always ends in an exception and never reaches Gson.
        if(job.has("error")){
            error = job.getString("error");
        }else if(job.has("response")){
            error = job.getString("response");
        }

        if(error != null){

            // Codes are compared ignoring case, so "email_not_valid" also maps to
            // EmailNotValidException; each exception carries the raw text, and any unlisted text
            // becomes a plain Exception, including whatever value sits under response.
            if(error.equalsIgnoreCase("PASSWORD_REQUIRED")){
                throw new PasswordRequiredException(error);
            }else if(error.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS")){
                throw new PasswordIncorrectException(error);
            }else if(error.equalsIgnoreCase("EMAIL_NOT_VALID")){
                throw new EmailNotValidException(error);
            }else if(error.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")){
                throw new EmailRegisteredException(error);
            }else if(error.equalsIgnoreCase("ERROR_CREATING_USER")){
                throw new UserCreatingException(error);
            }else if(error.equalsIgnoreCase("USER_NOT_ACTIVATED")){
                throw new UserNotActiveException(error);
            }else{
                throw new Exception(error);
            }
        }


        // Reached only when neither key exists; the whole body, not a nested object, is mapped
        // onto LoginRegisterReq.
        Gson gson = GsonSingleton.getInstanceGson();
        LoginRegisterReq loginRegisterReq = GsonInstrumentation.fromJson(gson, response, LoginRegisterReq.class);

        return loginRegisterReq;
    }
}

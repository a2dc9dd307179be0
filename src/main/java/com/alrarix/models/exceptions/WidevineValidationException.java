package com.alrarix.models.exceptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Excepción que indica que falló una validación de Widevine.
 *
 */

public class WidevineValidationException extends Exception {

    /**
     * Crea la excepción con el tipo de validación que falló.
     *
     * @param validationType El tipo de validación que falló.
     */
    public WidevineValidationException(@NonNull final ValidationType validationType) {
        // The message holds only the validation type, for example "ValidationType MEDIA_DRM".
        super(getErrorMessage(validationType));
    }

    /**
     * Esta validación tiene un tipo y un error en caso de que no se pueda cumplir la validacion.
     *
     * @param validationType Este será el tipo de validación.
     * @param throwable      Es el error que existe al hacer la validacion.
     */
    public WidevineValidationException(@NonNull final ValidationType validationType, @NonNull final Throwable throwable) {
        // Same message as the type-only form, with the throwable chained as the cause.
        super(getErrorMessage(validationType), throwable);
    }

    /**
     * Construye el mensaje de error solo con el tipo de validación.
     *
     * @param validationType El tipo de validación.
     * @return Devuelve un error con la validación formateada.
     */
    @SuppressWarnings({"SameParameterValue"})
    private static String getErrorMessage(@NonNull final ValidationType validationType) {
        // Delegates with null extras, so both message forms share one format.
        return getErrorMessage(validationType, null);
    }

    /**
     * Construye el mensaje de error con el tipo de validación y los datos extra, si los hay.
     *
     * @param validationType Es el tipo de validación.
     * @param info           Los datos e informacion que retorna la validación.
     * @return el mensaje de error final.
     */
    private static String getErrorMessage(@NonNull final ValidationType validationType, @Nullable final HashMap<String, String> info) {
        // Uses the enum's own label, for example "ValidationType ENGINES_LIST".
        String error = String.format("ValidationType %s", validationType.toString());
        // Null or empty extras leave the message as the type line only.
        if (info != null && !info.isEmpty()) {
            error = error.concat("Extras:");
            for (Map.Entry<String, String> entry : info.entrySet()) {
                // Each entry goes on its own line as key:value, in HashMap order. Example: {a=1}
                // with BUILD_PROPS gives "ValidationType BUILD_PROPSExtras:\na:1".
                error = error.concat(String.format("\n%s:%s", entry.getKey(), entry.getValue()));
            }
        }

        return error;
    }

    /**
     * Crea la excepción con el tipo de validación, la información extra y la causa.
     *
     * @param validationType este será el tipo de valiación.
     * @param info           la información que se obtuvo.
     * @param throwable      el error de validación.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public WidevineValidationException(@NonNull final ValidationType validationType, @Nullable final HashMap<String, String> info, @NonNull final Throwable throwable) {
        // Extras are formatted into the message at construction, so later changes to the map do
        // not affect it.
        super(getErrorMessage(validationType, info), throwable);
    }

    /**
     * Crea la excepción con el tipo de validación y la información extra.
     *
     * @param validationType este será el tipo de valiación.
     * @param info           la información que se obtuvo.
     */
    @SuppressWarnings({"WeakerAccess"})
    public WidevineValidationException(@NonNull final ValidationType validationType, @Nullable final HashMap<String, String> info) {
        // Same formatting as the form with a cause, but with no cause chained.
        super(getErrorMessage(validationType, info));
    }

    /**
     * Tipos de validación de Widevine.
     */
    public enum ValidationType {
        /**
         * Validación de MediaDrm.
         */
        MEDIA_DRM("MEDIA_DRM"),
        /**
         * Validación de la lista de motores.
         */
        ENGINES_LIST("ENGINES_LIST"),
        /**
         * Validación de las propiedades del build.
         */
        BUILD_PROPS("BUILD_PROPS");

        /**
         * toString returns this label, and the error message is built from it; changing a label
         * changes the messages.
         */
        private final String type;

        ValidationType(final String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

}

package com.alrarix.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.NewRelic;

/**
 * Wrapper over android.util.Log. Every print goes through log() and is dropped unless LOG_ENABLED
 * is true; init sets it to false.
 */
public abstract class GeneralLog {

    public static boolean LOG_ENABLED;
    private static String LOG_TAG = "ClaroMusica";
    private static final String LOG_FORMAT = "%1$s\n%2$s";

    /**
     * Only turns logging off.
     */
    public static void init(){
        LOG_ENABLED = false;
    }

    /**
     * Crashlytics and New Relic always receive the exception, whatever LOG_ENABLED says; only the
     * local print is gated. New Relic takes an Exception, so any other Throwable is wrapped as the
     * cause of a new one.
     */
    public static void logException(Throwable e){
        GeneralLog.e(e);
        Crashlytics.logException(e);
        if (e instanceof Exception) {
            NewRelic.recordHandledException((Exception) e);
        } else {
            NewRelic.recordHandledException(new Exception(e));
        }
    }

    /**
     * Imprime uma mensagem DEBUG no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void d(String mensagem, Object... args) {
        log(LOG_TAG, Log.DEBUG, null, mensagem, args);
    }

    /**
     * Imprime uma mensagem INFO no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void i(String mensagem, Object... args) {
        log(LOG_TAG, Log.INFO, null, mensagem, args);
    }

    /**
     * Imprime uma mensagem WARN no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void w(String mensagem, Object... args) {
        log(LOG_TAG, Log.WARN, null, mensagem, args);
    }

    /**
     * Imprime uma exceção como WARN no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param e Exception a ser impressa.
     */
    public static void w(Throwable e) {
        log(LOG_TAG, Log.WARN, e, null);
    }

    /**
     * Imprime uma mensagem ERROR no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void e(String mensagem, Object... args) {
        log(LOG_TAG, Log.ERROR, null, mensagem, args);
    }

    /**
     * Imprime uma exceção como ERROR no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param e Exception a ser impressa.
     */
    public static void e(Throwable e) {
        log(LOG_TAG, Log.ERROR, e, null);
    }

    /**
     * Imprime uma mensagem ERROR no LOG junto com uma exceção. A impressão só será executada se o
     * LOG estiver habilitado.
     *
     * @param e        Exception a ser impressa.
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void e(Throwable e, String mensagem, Object... args) {
        log(LOG_TAG, Log.ERROR, e, mensagem, args);
    }


    /**
     * Imprime uma mensagem DEBUG no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param tag Tag que identifica a classe/método de origem.
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void d(String tag, String mensagem, Object... args) {
        // A call with two String arguments, such as d("a", "b"), binds to this overload because it
        // is more specific. The first String then becomes the tag, not the message.
        log(tag, Log.DEBUG, null, mensagem, args);
    }

    /**
     * Imprime uma mensagem INFO no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param tag Tag que identifica a classe/método de origem.
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void i(String tag, String mensagem, Object... args) {
        log(tag, Log.INFO, null, mensagem, args);
    }

    /**
     * Imprime uma mensagem WARN no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param tag Tag que identifica a classe/método de origem.
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void w(String tag, String mensagem, Object... args) {
        log(tag, Log.WARN, null, mensagem, args);
    }

    /**
     * Imprime uma exceção como WARN no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param tag Tag que identifica a classe/método de origem.
     * @param e Exception a ser impressa.
     */
    public static void w(String tag, Throwable e) {
        log(tag, Log.WARN, e, null);
    }

    /**
     * Imprime uma mensagem ERROR no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param tag Tag que identifica a classe/método de origem.
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void e(String tag, String mensagem, Object... args) {
        log(tag, Log.ERROR, null, mensagem, args);
    }

    /**
     * Imprime uma exceção como ERROR no LOG. A impressão só será executada se o LOG estiver habilitado.
     *
     * @param tag Tag que identifica a classe/método de origem.
     * @param e Exception a ser impressa.
     */
    public static void e(String tag, Throwable e) {
        // A call like e("text", ex) binds to this fixed-arity overload, so "text" becomes the tag
        // and no message is printed.
        log(tag, Log.ERROR, e, null);
    }

    /**
     * Imprime uma mensagem ERROR no LOG junto com uma exceção. A impressão só será executada se o
     * LOG estiver habilitado.
     *
     * @param tag Tag que identifica a classe/método de origem.
     * @param e        Exception a ser impressa.
     * @param mensagem Mensagem a ser impressa.
     * @param args     Opcional - Parâmetros para serem aplicados a mensagem.
     */
    public static void e(String tag, Throwable e, String mensagem, Object... args) {
        log(tag, Log.ERROR, e, mensagem, args);
    }

    /**
     * A null or empty tag falls back to LOG_TAG. Format arguments are applied only when some are
     * given, so a message containing "%" with no arguments prints as is. With arguments, a bad
     * format throws out of this method.
     */
    private static void log(String tag, int scopo, Throwable e, String mensagem, Object... args) {
        if (LOG_ENABLED) {
            if (tag == null || tag.isEmpty())
                tag = LOG_TAG;

            if (mensagem == null)
                mensagem = "";

            if (args != null && args.length > 0) {
                mensagem = String.format(mensagem, args);
            }

            // The stack trace follows the message after a newline. With no message, as in e(ex),
            // the output begins with an empty line.
            if (e != null) {
                if (mensagem == null)
                    mensagem = e.getMessage();
                mensagem = String.format(LOG_FORMAT, mensagem, Log.getStackTraceString(e));
            }

            Log.println(scopo, tag, mensagem);
        }
    }

}

package com.draralor.imk.helpers;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * HistorySearchHelper
 * <p>
 * Helper para manejo de datos de Historial de Busqueda.
 * </p>
 */
public class HistorySearchHelper {
    /**
     * Upper bound on stored entries, applied in putOnHistory by dropping the oldest entry before
     * the new one is prepended.
     */
    public static int MAX_HISTORY_SIZE = 10;
    public static String HISTORY_DATA = "history_search";
    public static String HISTORY_DATA_DIVIDER = ":";

    /**
     * Regresa el Hisotrial de Busqueda de acuerdo al Contexto.
     *
     * @param contextoApp Contexto de la app.
     * @return El Historial de Busqueda de acuerdo al Contexto.
     */
    public static ArrayList<String> getHistory(Context contextoApp) {
        // Entries come back newest first. Empty or null storage gives an empty list. A trailing
        // divider adds no blank entry, because String.split drops trailing empty strings.
        ArrayList<String> historySearchData;
        String valueDataStorage = DiskUtility.getInstance().getValueDataStorage(contextoApp, HISTORY_DATA);
        if (valueDataStorage != null && !valueDataStorage.isEmpty()) {
            String[] splitHistory = valueDataStorage.split(HISTORY_DATA_DIVIDER);
            historySearchData = new ArrayList<>(Arrays.asList(splitHistory));
        } else {
            historySearchData = new ArrayList<>();
        }

        return historySearchData;
    }

    /**
     * Establece un dato en el historial.
     *
     * @param contextoApp      Contexto de la app.
     * @param historySearchRow Dato a establecer en el historial.
     */
    public static void putOnHistory(Context contextoApp, String historySearchRow) {

        if (historySearchRow == null) return;
        if (historySearchRow.isEmpty()) return;

        // Reemplaza HISTORY_DATA_DIVIDER por un espacio en blanco en caso de que el dato contenga HISTORY_DATA_DIVIDER para evitar errores de posición en búsquedas futuras:
        historySearchRow = historySearchRow.replace(HISTORY_DATA_DIVIDER, " ");

        String valueDataStorage = DiskUtility.getInstance().getValueDataStorage(contextoApp, HISTORY_DATA);
        String historySearchRowDestiny;

        // The branches below remove any earlier copy of the row, so the row moves to the front
        // instead of appearing twice. Example: "b:a:c" plus "a" gives "b:c", then "a:b:c".
        if (valueDataStorage != null && !valueDataStorage.isEmpty()) {
            // A single stored entry equal to the row leaves nothing, so "a:" is saved, which
            // getHistory reads as just "a".
            if (!valueDataStorage.contains(HISTORY_DATA_DIVIDER) && valueDataStorage.equals(historySearchRow)) {
                historySearchRowDestiny = "";
            } else if (valueDataStorage.startsWith(historySearchRow + HISTORY_DATA_DIVIDER)) {
                // es el primer elemento de la lista:
                historySearchRowDestiny = valueDataStorage.replaceFirst(Pattern.quote(historySearchRow + HISTORY_DATA_DIVIDER), "");
            } else if (valueDataStorage.endsWith(HISTORY_DATA_DIVIDER + historySearchRow)) {
                // es el último elemento de la lista:
                historySearchRowDestiny = valueDataStorage.substring(0, valueDataStorage.length() - (HISTORY_DATA_DIVIDER + historySearchRow).length());
            } else {
                // se encuentra en la mitad de la lista:
                historySearchRowDestiny = valueDataStorage.replace(HISTORY_DATA_DIVIDER + historySearchRow + HISTORY_DATA_DIVIDER, HISTORY_DATA_DIVIDER);
            }


            // Removes only the last, oldest entry. With 10 remaining entries, 9 are kept and the
            // prepend brings the total back to 10.
            if (historySearchRowDestiny.endsWith(HISTORY_DATA_DIVIDER)) {
                historySearchRowDestiny = historySearchRowDestiny.substring(0, historySearchRowDestiny.length() - HISTORY_DATA_DIVIDER.length());
            }
            int historyDataSize = historySearchRowDestiny.split(HISTORY_DATA_DIVIDER).length;
            if (historyDataSize >= MAX_HISTORY_SIZE) {
                int indexLastDivide = historySearchRowDestiny.lastIndexOf(HISTORY_DATA_DIVIDER);
                if (indexLastDivide != -1) {
                    historySearchRowDestiny = historySearchRowDestiny.substring(0, indexLastDivide);
                }
            }

            historySearchRowDestiny = historySearchRow + HISTORY_DATA_DIVIDER + historySearchRowDestiny;
            DiskUtility.getInstance().setValueDataStorage(contextoApp, HISTORY_DATA, historySearchRowDestiny);
        } else {
            // With no stored history, the row is saved alone, with no divider.
            DiskUtility.getInstance().setValueDataStorage(contextoApp, HISTORY_DATA, historySearchRow);
        }
    }

    /**
     * Borra el historial existente de acuerdo al contexto de la app.
     *
     * @param contextoApp Contexto de la app.
     */
    public static void clearHistory(Context contextoApp) {
        DiskUtility.getInstance().setValueDataStorage(contextoApp, HISTORY_DATA, "");
    }
}

/*
 * Converts playlist types between their names and the int codes 3 to 7, matching names without
 * regard to case; the two overloads are inverses for those five names.
 */
package com.alrarix.models.util;

import android.text.TextUtils;

public class PlaylistModelUtil {

    public static int getTypePlaylist(String tipo) {
        // Null or empty input stays 0, as does any unrecognised name; for example "Charts" yields
        // 6.
        int result = 0;

        if (!TextUtils.isEmpty(tipo)) {
            if (tipo.equalsIgnoreCase("system"))
                result = 3;
            else if (tipo.equalsIgnoreCase("user"))
                result = 4;
            else if (tipo.equalsIgnoreCase("free"))
                result = 5;
            else if (tipo.equalsIgnoreCase("charts"))
                result = 6;
            else if (tipo.equalsIgnoreCase("promo"))
                result = 7;
            else
                result = 0;
        }

        return result;
    }

    public static String getTypePlaylist(int tipo) {
        // Any code outside 3 to 7, including the 0 returned for unknown names, maps to "unknown".
        String result = "unknown";

        switch (tipo) {
            case 3:
                result = "system";
                break;
            case 4:
                result = "user";
                break;
            case 5:
                result = "free";
                break;
            case 6:
                result = "charts";
                break;
            case 7:
                result = "promo";
                break;
        }

        return result;
    }
}

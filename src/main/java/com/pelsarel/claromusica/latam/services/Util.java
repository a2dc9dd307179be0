package com.pelsarel.claromusica.latam.services;

import android.app.Activity;
import android.text.Html;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Util {

  /**
   * Obtiene el texto de un recurso string a partir de su nombre (en mayusculas).
   *
   * @param actvy
   * @param aString nombre del recurso string
   * @return El texto del recurso, o el nombre si no existe.
   */
  public static String getStringResourceByName(Activity actvy, String aString) {

    if (aString == null) {
      return null;
    } else {
      try {
        // The name is uppercased before lookup, so resources must be declared in uppercase. The
        // uppercased name is what comes back on a miss.
        aString = aString.toUpperCase();
        String packageName = actvy.getPackageName();
        int resId = actvy.getResources().getIdentifier(aString, "string", packageName);
        if (resId == 0) {
          return aString;
        } else {
          return actvy.getString(resId);
        }
      } catch (Exception e) {
        return aString;
      }
    }
  }

  public static String encodeURL(String url) {
    if (url != null) {
      // The one-argument encode uses the platform default charset and turns spaces into "+".
      return URLEncoder.encode(url);
    } else {
      return url;
    }
  }

  /**
   * Funcion para acceder a valores del HashMap en el formato JSON.
   * *Si aplica Decodificacion, el valor es decodificado.
   *
   * @param item items obtenidos en la peticion.
   * @param KEYS claves a buscar, en orden; se usa la primera con valor.
   * @return value y su decodificacion.
   */
  public static String _get(HashMap<String, String> item, String... KEYS) {
    String aDefault = "";
    // The first key whose formatted value is non-null wins, and an empty string counts as found.
    // formatValue returns null only for null input.
    for (int idx = 0; idx < KEYS.length; idx++) {
      aDefault = formatValue(item.get(KEYS[idx]));
      if (aDefault != null) {
        break;
      } else {
        aDefault = "";
      }
    }
    return aDefault;
  }

  public static String formatValue(String str) {

    String r = str;
    if (str != null) {
      try {
        // Strips JSON array syntax, for example ["a","b"] becomes a, b.
        r = r.replace("[", "");
        r = r.replace("]", "");
        r = r.replace("\"", "");
        r = r.replace(",", ", ");

        // Decoding turns "+" into spaces, then HTML entities are resolved.
        r = URLDecoder.decode(r);
        r = Html.fromHtml(r).toString();
        r = r.trim();

        return r;
      } catch (Exception e) {

        // On failure the partly cleaned string is returned.
        return r;
      }
    } else {

      return str;
    }
  }

  /**
   * Metodo estatico para adaptar una lista de valores a un parametro de request.
   *
   * @param key valor clave del parametro
   * @param value listas de String
   * @return Listado Map de request.
   */
  public static Map<String, String> arrayToPost(String key, ArrayList<String> value) {
    // Example: key "id" with [1,2,3] gives "id[]" = "1&id[]=2&id[]=3". With [1] it gives "id" =
    // "1". An empty list gives an empty map, and a null list throws.
    Map<String, String> params = new HashMap<String, String>();
    String str = "";
    if (value.size() != 0) {
      str = str + value.get(0);
      for (int idx = 1; idx < value.size(); idx++) {
        str = str + "&" + key + "[]=" + value.get(idx);
      }
      if (value.size() == 1) {
        params.put(key, str);
      } else {
        params.put(key + "[]", str);
      }
    }
    return params;
  }

}

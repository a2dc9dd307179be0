package com.alrarix.models.mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase nos ayudará a ejecutar un mapeo de objetos a otros objetos.
 */
public abstract class Mapper<T1, T2> {

    /**
     * Mapea cada elemento de la lista.
     *
     * @param models Elementos a mapear.
     * @return retorna una lista con todos los elementos mapeados.
     */
    public List<T2> map(List<T1> models) {
        // Output order matches input order, and null results are kept as entries. A null list
        // throws NullPointerException.
        List<T2> textMessageModels = new ArrayList<>(models.size());
        for (T1 model : models)
            textMessageModels.add(map(model));
        return textMessageModels;
    }

    /**
     * Mapea un elemento.
     *
     * @param in elemento a mapear.
     * @return Retorna el elemento mapeado.
     */
    public abstract T2 map(T1 in);

    /**
     * Realiza el mapeo inverso de cada elemento de la lista.
     *
     * @param models Lista de elementos.
     * @return elementos mapeados inversamente.
     * @throws Exception error obtenido al realizar el mapeo inverso.
     */
    public List<T1> reverseMap(List<T2> models) throws Exception {
        // Stops at the first element whose reverse mapping throws, and no partial list is
        // returned.
        List<T1> phonograms = new ArrayList<>(models.size());
        for (T2 model : models)
            phonograms.add(reverseMap(model));
        return phonograms;
    }

    /**
     * Realiza el mapeo inverso de un elemento.
     *
     * @param out elemento a mapear.
     * @return elemento mapeado.
     * @throws Exception excepción que se obtuvo al realizar el reverso del mapeo.
     */
    public abstract T1 reverseMap(T2 out) throws Exception;

}

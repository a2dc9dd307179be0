/*
 * Decides which home elements a country sees. Orders are looked up by upper-cased country name,
 * falling back to "DEFAULT". An order's unlimited or free id list is then resolved against the
 * elements map. Both maps are fixed at construction and never modified here; each element request
 * first builds a fresh map of new HomeElement instances, then resolves ids in list order, dropping
 * any id with no element.
 */
package com.alrarix.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.models.newHome.HomeOrder;
import com.alrarix.models.newHome.HomeSection;
import com.alrarix.models.newHome.HomeSelectionElements;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeConfig {

    /**
     * Keys must be upper case, since every lookup upper-cases the country name and "default".
     */
    private final Map<String, HomeOrder> mapHomeOrder;

    private final Map<String, HomeElement> elements;

    public HomeConfig(Map<String, HomeOrder> mapHomeOrder, Map<String, HomeElement> elements) {
        this.mapHomeOrder = mapHomeOrder;
        this.elements = elements;
    }

    /**
     * Example: "br" is looked up as "BR"; if that key is missing, the "DEFAULT" order is returned,
     * or null when that is missing too.
     */
    private HomeOrder getHomeOrderByCountry(String countryName){
        return (mapHomeOrder.containsKey(countryName.toUpperCase()))?
                mapHomeOrder.get(countryName.toUpperCase()):
                mapHomeOrder.get("default".toUpperCase());
    }

    /**
     * The looked-up order must exist (for the country or DEFAULT), since its lists are read
     * directly; unlimited is unboxed, so it must not be null.
     */
    public List<HomeElement> getHomeElements(@NonNull String countryName, @NonNull Boolean unlimited){
        HomeOrder homeOrder = getHomeOrderByCountry(countryName);
        List<String> elementsString = unlimited ? homeOrder.getUnlimited() : homeOrder.getFree();
        Map<String, HomeElement> mapElementsHome = new HashMap<>();
        // Wraps each configured element in a new HomeElement, so the returned list never holds the
        // config's own objects.
        for(Map.Entry<String, HomeElement> entry: elements.entrySet()){
            HomeElement element = entry.getValue();
            mapElementsHome.put(entry.getKey(), new HomeElement(element));
        }
        return getHomeElements(elementsString, mapElementsHome);
    }

    /**
     * Fresh copies of the elements with these ids, in their order (see the overload below).
     */
    public List<HomeElement> getHomeElements(@Nullable List<String> elementsString) {
        Map<String, HomeElement> mapElementsHome = new HashMap<>();
        for(Map.Entry<String, HomeElement> entry: elements.entrySet()){
            mapElementsHome.put(entry.getKey(), new HomeElement(entry.getValue()));
        }
        return getHomeElements(elementsString, mapElementsHome);
    }

    /**
     * The config holds one order per country, so a country's home has one section: its order's
     * unlimited and free element ids, shown on every kind of home (the elements carry their own
     * genre and country flags). No order at all, not even "DEFAULT", gives no section.
     */
    public List<HomeSection> getHomeSectionsByCountry(@NonNull String countryName) {
        HomeOrder homeOrder = getHomeOrderByCountry(countryName);
        if (homeOrder == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new HomeSection(HomeSection.ElementType.SYSTEM, null, null, true, true,
                new HomeSelectionElements(homeOrder.getUnlimited(), homeOrder.getFree())));
    }

    /**
     * Resolves ids in order. Example: ids ["a","x","a"] with elements {a,b} give [a, a], where
     * both entries are the same instance for that call, and the unknown "x" is dropped.
     */
    @NonNull
    private static List<HomeElement> getHomeElements(@Nullable List<String> elementsString,
                                                     Map<String, HomeElement> elements) {

        List<HomeElement> homeElements = new ArrayList<>();

        // A list that Util.isEmpty rejects (the parameter is marked nullable) or a null map gives
        // an empty, never null, result.
        if(!Util.isEmpty(elementsString) && elements != null){
            for(String idElement: elementsString){
                HomeElement homeElement = getHomeElement(idElement, elements);
                if(homeElement != null){
                    homeElements.add(homeElement);
                }
            }
        }
        return homeElements;
    }

    /**
     * Returns null for an id with no element, which the caller skips.
     */
    private static HomeElement getHomeElement(String id,
                                              Map<String, HomeElement> elements) {

        return elements.get(id);
    }

}

/*
 * Holds one request to add songs to the execution list: a list of song ids, a list of string
 * key/value maps, the add mode, the context the request comes from, and whether to clear the list
 * first. All values are set in the constructor, and only the id list can be replaced later.
 * convertIntToEnum turns an integer code back into an add mode.
 */
package com.draralor.imk.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Representa una operación de agregado de elementos a lisa de ejecución
 *
 *
 */

public class ListExecutionRequest {
    
    /**
     * Each mode carries a numeric id (NOW 7, NEXT 8, LAST 9) that convertIntToEnum compares
     * against.
     */
    public enum AddModeType {
        
        NOW(7),
        NEXT(8),
        LAST(9);
        
        public int id;
        
        AddModeType(int id){
            this.id = id;
            
        }
    }

    private ArrayList<String> mListMusicId;
    private ArrayList<HashMap<String, String>> mMapMusicValues;
    
    /**
     * Tipo de modo agregar
     */
    private AddModeType mAddModeType;
    
    /**
     * Actividad desde la cual se realiza la peticion
     */
    private ListExecutionAddContext mAddContext;
    
    /**
     * Indica si se limpia la lista de ejecucion
     */
    private boolean mClearListExec;
    
    /**
     * Stores the given references as they are, with no copying and no null checks.
     */
    public ListExecutionRequest(ArrayList<String> listMusicId, ArrayList<HashMap<String, String>> listMusicValues, AddModeType addModeType,
            ListExecutionAddContext context, boolean clearLE) {
        super();
        
        this.mListMusicId = listMusicId;
        this.mMapMusicValues = listMusicValues;
        this.mAddModeType = addModeType;
        this.mAddContext = context;
        this.mClearListExec = clearLE;
    }

    public ArrayList<String> getmListMusicId() {
        return mListMusicId;
    }

    public void setmListMusicId(ArrayList<String> listMusicId) {
        this.mListMusicId = listMusicId;
    }

    public ArrayList<HashMap<String, String>> getmMapMusicValues() {
        return mMapMusicValues;
    }

    public AddModeType getmAddModeType() {
        return mAddModeType;
    }

    public ListExecutionAddContext getmAddContext() {
        return mAddContext;
    }

    public boolean ismClearListExec() {
        return mClearListExec;
    }

    /**
     * Only NEXT and LAST are matched explicitly, so any other code falls back to NOW, including
     * unknown ones: 8 gives NEXT, 9 gives LAST, and 7, 0 or 42 give NOW.
     */
    public static AddModeType convertIntToEnum(int constdAddType) {
        AddModeType addType;
        if(constdAddType == AddModeType.NEXT.id){
            addType = AddModeType.NEXT;
        } else if(constdAddType == AddModeType.LAST.id){
            addType = AddModeType.LAST;
        } else {
            addType = AddModeType.NOW;
        }
        
        return addType;
    }
    
}

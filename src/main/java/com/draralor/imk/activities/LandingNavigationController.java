package com.draralor.imk.activities;

import android.os.Bundle;

import com.alrarix.utils.GeneralLog;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Controller that handle all the redirections of the landing
 *
 */
public class LandingNavigationController {

    /**
     * Two parallel stacks, states and bundles, with index 0 holding the latest entry.
     */
    private static LandingNavigationController navigationController;
    //Mantienen el stado de la aplicacion al momento de rotar
    //La ultima posicion se guarda en esta lista: nav[0]
    //Indica al stado al que va o se redirige desde cual activity
    private LinkedList<LandingUIState> nav;
    private LinkedList<Bundle> navBundle;
    private static final int MAX_NAV_SIZE = 5;

    private LandingNavigationController(){
        this.nav = new LinkedList<>();
        this.navBundle = new LinkedList<>();
    }

    /**
     * return the size of the navigation
     * @return integer with the size of the navigation
     */
    public int size(){
        return this.nav.size();
    }

    /**
     * return a single instance of LandingNavigationController
     * @return Instance of LandingNavigationController
     */
    public static LandingNavigationController getInstance(){
        // Created lazily on first call and kept for the life of the process.
        if(navigationController == null){
            navigationController =  new LandingNavigationController();
        }
        return navigationController;
    }

    /**
     * validate if the navigation is empty
     * @return boolean
     */
    public boolean isEmpty(){
        return this.nav.isEmpty();
    }

    /**
     * add the redirection in the first position
     * @param navItem - constant of redireccion
     */
    public void push(LandingUIState navItem, Bundle bundle){
        // Both stacks get one entry each, so they stay aligned. A null bundle is accepted.
        this.nav.push(navItem);
        this.navBundle.push(bundle);
    }

    /**
     * get the navigation state in the first position
     * @return the navigation state
     */
    public LandingUIState popNav() {
        try {
            return this.nav.pop();
        } catch (NoSuchElementException e){
            GeneralLog.e(e);
        }

        return null;
    }

    /**
     * get the bundle in the first position
     * @return the bundle
     */
    public Bundle popBundle() {
        // Unlike popNav, this throws NoSuchElementException when the stack is empty.
        return this.navBundle.pop();
    }

    /**
     * get the last redirection(status) and return it without deleting it
     * @return the navigation state
     */
    public LandingUIState peekNav() {
        // Returns null when the stack is empty.
        return this.nav.peek();
    }

    /**
     * get the last bundle value and return it without deleting it
     * @return the bundle
     */
    public Bundle peekBundle() {
        return this.navBundle.peek();
    }

    /**
     * Remove the first state and bundle of the navigation
     */
    public void remove(){
        // Throws NoSuchElementException when the stack is empty.
        this.nav.remove();
        this.navBundle.remove();
    }

    /**
     * Remove all the states of the navigation
     */
    public void resetNavigationStack(){
        this.nav.clear();
        this.navBundle.clear();
    }

}

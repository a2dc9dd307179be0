/*
 * Package-private BaseUI subclass, so only code in this package can create it. It forwards its
 * Activity or View to the base constructors, and each state hook override has an empty body.
 */
package com.alrarix.playermanager.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

class PremiumUI extends BaseUI {



    public PremiumUI(@NonNull Activity activity) {
        super(activity);
    }

    public PremiumUI(@NonNull View view) {
        super(view);
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void shuffle() {

    }

    @Override
    public void repeat() {

    }

    @Override
    public void loading() {

    }

    @Override
    public void clean() {

    }
}

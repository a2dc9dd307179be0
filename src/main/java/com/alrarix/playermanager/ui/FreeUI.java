/*
 * Concrete BaseUI that hands its Activity or View straight to the base constructors for view
 * binding, and overrides every state hook with an empty public body, so calling any hook has no
 * effect.
 */
package com.alrarix.playermanager.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

public class FreeUI extends BaseUI {

    public FreeUI(@NonNull Activity activity) {
        super(activity);
    }

    public FreeUI(@NonNull View view) {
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

/*
 * Keeps one lazily created, shared queue of tutorial step names and walks it from the front; the
 * steps come from the metadata's tutorial config. startTutorial stores both listeners, loads the
 * steps and shows the head. nextTip drops the head and shows the next step. When the queue runs
 * empty, or on skipTip, finishTutorial clears the queue and calls the finish listener. Only the
 * welcome step triggers a callback; any other step at the head just waits for nextTip.
 */
package com.alrarix.managers;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.alrarix.models.config.TutorialConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TutorialManager {

    @Retention (RetentionPolicy.SOURCE)
    @StringDef ({
        TipType.WELLCOM_TIP
    })
    public @interface TipType{
        String WELLCOM_TIP = "wellcome";
    }
    private static final String WELLCOM = TipType.WELLCOM_TIP;
    private static final String MUSIC_ID = "musicId";


    private static TutorialManager tutorialManager;

    public List<String> tips = new ArrayList<>();

    private boolean isEnabled = false;

    private String currentTip;

    private FinishListener finishListener;


    private ShowWellcomeListner showWellcomeListner;

    private TutorialManager() {
    }

    public static TutorialManager getInstance() {
        if (tutorialManager == null) {
            tutorialManager = new TutorialManager();
        }
        return tutorialManager;
    }

    /**
     * Example: with the steps ["wellcome", "x"], the welcome dialog opens first. After nextTip,
     * "x" is at the head and nothing is shown until nextTip or skipTip is called again. currentTip
     * is set only when a welcome listener is present.
     */
    private void showTips() {
        if (tips.isEmpty()) {
            finishTutorial();
        } else {
            String currentTip = TutorialManager.this.tips.get(0);
            if (WELLCOM.equals(currentTip)) {
                if(showWellcomeListner != null){
                    showWellcomeListner.showWellcomeDialog();
                    this.currentTip = WELLCOM;
                }
            }
        }
    }

    public void finishTutorial() {
        tips.clear();

        if(finishListener != null)
            finishListener.onFinishTutorial();
    }

    public void getConfiguration() {
        TutorialConfig tutorialConfig = ApaManager.getInstance().getMetadata()
                .getTutorialConfig();
        isEnabled = tutorialConfig.isEnabled();
        String[] tips = tutorialConfig.getSteps();
        // Steps are loaded only into an empty queue, so calling startTutorial again part-way
        // through resumes the remaining steps instead of appending duplicates.
        if(this.tips.isEmpty()) {
            for (int i = 0; i < tips.length; i++) {
                this.tips.add(tips[i]);
            }
        }
    }

    /**
     * On an empty queue this does nothing, so the finish listener is not called a second time.
     */
    public void nextTip() {
        if(!tips.isEmpty()) {
            tips.remove(0);
            showTips();
        }
    }

    public void startTutorial(ShowWellcomeListner showWellcomeListner, @NonNull FinishListener finishListener) {
        this.finishListener = finishListener;
        this.showWellcomeListner = showWellcomeListner;
        getConfiguration();
        showTips();
    }

    public interface ShowWellcomeListner { void showWellcomeDialog(); }

    public interface FinishListener { void onFinishTutorial(); }


    public boolean isEnabled() {
        return isEnabled;
    }

    public void skipTip() {
        finishTutorial();
    }
}

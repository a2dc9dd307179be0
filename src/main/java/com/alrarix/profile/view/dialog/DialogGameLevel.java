/*
 * Builds a full-screen dialog for a game level and fills its texts and image from the level's JSON
 * config and the app metadata held by ApaManager. The constructor inflates the layout and sets up
 * the window. validateInfo then reads every value, and the views are filled only if that read
 * succeeds. Any failure while reading sets canShow to false, after which show() does nothing, so
 * callers can construct the dialog freely and either check canShow() or simply call show().
 */
package com.alrarix.profile.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.draralor.imk.lib.R;

import org.json.JSONObject;

public class DialogGameLevel extends Dialog{

    private View view;
    private ApaManager apaManager;
    private Activity context;
    private String accept, headerText, levelNumberText, levelNameText, messageText, imageUrl;
    private boolean canShow = true;
    private int level;

    public DialogGameLevel(@NonNull Context context, int level) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.apaManager = ApaManager.getInstance();
        this.level = level;
        this.view = getLayoutInflater().inflate(R.layout.change_level_dialog, null);
        setConfigDialog();
        validateInfo();
        if (canShow) {
            setInfoInViews();
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * features requested after content is set. With cancel and outside-touch dismissal turned off,
     * only the two buttons can close the dialog.
     */
    private void setConfigDialog(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setInfoInViews(){
        ImageView imgLevel = view.findViewById(R.id.level_image);
        ImageManager.getInstance().setImage(imageUrl, imgLevel);
        ((TextView)view.findViewById(R.id.txt_header)).setText(headerText);
        TextView nivelNumberTxt = view.findViewById(R.id.txt_level_number);
        // The level number line joins the configured prefix, a space and the numeric level, so a
        // prefix "Level" with level 3 gives "Level 3". With no prefix, the view is hidden.
        if(levelNumberText != null && !levelNumberText.isEmpty()){
            nivelNumberTxt.setText(levelNumberText + " " + level);
        }else{
            nivelNumberTxt.setVisibility(View.GONE);
        }
        TextView levelNameTxt = view.findViewById(R.id.txt_level_name);
        if(levelNameText != null && !levelNameText.isEmpty()){
            String title = "\"" + levelNameText + "\"";
            levelNameTxt.setText(title);
        }else{
            levelNameTxt.setVisibility(View.GONE);
        }
        ((TextView)view.findViewById(R.id.txt_message)).setText(messageText);
        Button buttonOk = view.findViewById(R.id.btn_ok);
        buttonOk.setText(accept);
        buttonOk.setOnClickListener(clk -> {
            this.dismiss();
            this.cancel();
        });
        view.findViewById(R.id.close).setOnClickListener(clk -> {
            this.dismiss();
            this.cancel();
        });
    }

    private void validateInfo(){
        try{
            // Each value is looked up in two steps: the level JSON maps a fixed key to a metadata
            // key, and the metadata holds the text that is shown. A missing JSON key makes
            // org.json's getString throw, which leads to the catch below.
            JSONObject jsonObject = apaManager.getGameLevelConfig(String.valueOf(level));
            this.accept = apaManager.getMetadata().getString(jsonObject.getString("aceptar"));
            String imageString = apaManager.getMetadata().getString(jsonObject.getString("imagen"));
            // If the metadata value for the image key is empty, the level JSON's image entry is
            // used directly as the asset name. Otherwise that metadata value names a second key in
            // the level JSON, and the value under that key is the asset.
            if(imageString.equals("")){
                this.imageUrl = apaManager.getAssetUrl(jsonObject.getString("imagen"));
            }else{
                this.imageUrl = apaManager.getAssetUrl(jsonObject.getString(imageString));
            }
            this.levelNameText = apaManager.getMetadata().getString(jsonObject.getString("titulo"));
            this.headerText = apaManager.getMetadata().getString(jsonObject.getString("felicidades"));
            this.levelNumberText = apaManager.getMetadata().getString(jsonObject.getString("nivel"));
            this.messageText = apaManager.getMetadata().getString(jsonObject.getString("proximo_nivel")) + " "
                    + apaManager.getMetadata().getString(jsonObject.getString("proximo_nivel_txt"));
        }catch (Exception e){
            canShow = false;
            GeneralLog.e(DialogGameLevel.class.getSimpleName(), e);
        }
    }

    @Override
    public void show() {
        if(canShow)
            super.show();
    }

    public boolean canShow(){
        return canShow;
    }
}

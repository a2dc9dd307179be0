/*
 * Shows the help screen as an accordion of numbered questions, one collapsible answer per
 * question. Creating the fragment asks ControllerUpsellMapping to run its FAQ-screen hook, and the
 * view then sends a screen analytics event and sets up its controller. The controller (a
 * ControllerAjuda) fetches the FAQ, and the data comes back through setContent, which builds the
 * sections. The index of the last tapped section is kept in postition, saved and restored with the
 * instance state, and reopened once the accordion is built again.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerAjuda;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.accordionview.AccordionView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHelp extends ViewCommon {

    /**
     * Index of the last section the user tapped; -1 means none, so no section is reopened after a
     * rebuild.
     */
    private int postition = -1;
    private String POSITION_ID = "POSITION_ID";

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        ControllerUpsellMapping.getInstance().atScreenFaq(getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.help, container, false);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_HELP");
        initController();
        if (savedInstanceState != null) {
            // The restored index is only applied later, when setContent rebuilds the accordion and
            // calls setAccordionToggleSection.
            postition = savedInstanceState.getInt(POSITION_ID);
        }
        return rootView;
    }

    @Override
    public void setFirstRequest() {
        ((ControllerAjuda) controller).getFag();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_view_help"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(POSITION_ID, postition);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> data, int operationId, View child) {
        // A null or empty result makes the controller generate a default FAQ instead of building
        // sections.
        if(data!= null && !data.isEmpty()) {
            switch (operationId) {
                // Only operation 103 builds the accordion; other operation ids with data do
                // nothing here.
                case 103: {
                    // Only the first inner list is read; each map in it must hold both a
                    // "question" and an "answer" key.
                    final ArrayList<HashMap<String, String>> datakey = data.get(0);
                    AccordionView accordionView = (AccordionView) rootView.findViewById(R.id.accordion_view);
                    String[] titles;
                    int[] sectionVisibilitys;

                    String text;
                    ArrayList<String> listTitle = new ArrayList<String>();
                    // One visibility entry per question, all left at the array's default of 0.
                    sectionVisibilitys = new int[datakey.size()];
                    for (int i = 0; i < datakey.size(); i++) {
                        HashMap<String, String> itemRibbon = datakey.get(i);
                        // Titles are numbered from 1 with line-break tags removed, e.g. "What is
                        // X?</br>" at index 0 becomes "1. What is X?".
                        listTitle.add((i + 1) + ". " + itemRibbon.get("question").replace("</br>", "").replace("<br>", ""));
                        TextView textViewAnswer = new TextView(getActivity());
                        // In answers "</br>" becomes a newline, "<br>" is dropped and "&nbsp;"
                        // becomes a space, e.g. "A</br>B&nbsp;C" becomes "A", a newline, then "B
                        // C".
                        text = (itemRibbon.get("answer")).replace("</br>", "\n").replace("<br>", "");
                        text = text.replace("&nbsp;"," ");
                        textViewAnswer.setText(text);
                        textViewAnswer.setTextColor(getResources().getColor(R.color.help_description_text));
                        textViewAnswer.setTextSize(14.0f);
                        // Answer views are added in question order, so the nth child lines up with
                        // the nth header.
                        accordionView.addView(textViewAnswer);
                    }

                    titles = listTitle.toArray(new String[listTitle.size()]);

                    accordionView.setHeaders(titles);
                    accordionView.setSectionsVisibility(sectionVisibilitys);

                    accordionView.setDelegate((section, sectionView) -> {
                        postition = section;
                        // Tapping the last section scrolls the enclosing ScrollView to the bottom,
                        // so the expanded answer is brought into view.
                        boolean lastSection = section == listTitle.size() - 1;
                        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.parent_accordion_scroll_view);
                        if (lastSection && scrollView != null) {
                            scrollDelayToBottom(scrollView, 100);
                        }
                        // The analytics label is the numbered title, e.g. "2. ...", not the raw
                        // question.
                        ClickAnalitcs.HELP_CLICK.setLabel(listTitle.get(section)).doAnalitics(getActivity().getApplicationContext());
                    });

                    accordionView.generete();

                    // Runs after generete so the section exists when the restored position is
                    // toggled open.
                    setAccordionToggleSection(accordionView, postition);

                    break;
                }
            }
        } else {
            ((ControllerAjuda) controller).generateDefaultFaq();
        }
    }

    public void setAccordionToggleSection(AccordionView accordionView, int section) {
        // A negative section, such as the initial -1, leaves every section as built.
        if (section >= 0) {
            accordionView.toggleSection(section);
        }
    }

    private void scrollDelayToBottom(final ScrollView scrollView, int delayMillis) {
        // The delay lets the expanded section be laid out before the scroll; scrolling at once
        // could stop above its new height.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, delayMillis);
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerAjuda(this.getActivity().getApplicationContext(), this);
    }

    @Override
    public void setPagerPosition(int mPosition) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public int getMenuItemPosition(boolean isMenusDefoult) {
        // Returns 3 whether or not the default menus are in use.
        if (isMenusDefoult) {
            return 3;
        }
        return 3;
    }
}

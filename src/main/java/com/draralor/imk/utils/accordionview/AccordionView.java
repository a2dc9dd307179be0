package com.draralor.imk.utils.accordionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of sections, each a header that opens or closes the content below it. The views
 * added before generete are the sections' contents, in header order; setHeaders gives their
 * titles and setSectionsVisibility which start open (non-zero) or closed (0). The delegate hears
 * of each section that opens.
 */
public class AccordionView extends LinearLayout {

    private final List<View> contents = new ArrayList<>();
    private String[] headers = new String[0];
    private int[] sectionsVisibility = new int[0];
    private IShowContent delegate;
    private boolean generated;

    public AccordionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child) {
        if (generated) {
            super.addView(child);
        } else {
            contents.add(child);
        }
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public void setSectionsVisibility(int[] sectionsVisibility) {
        this.sectionsVisibility = sectionsVisibility;
    }

    public void setDelegate(IShowContent delegate) {
        this.delegate = delegate;
    }

    /**
     * Lays out a header and its content for each added content view.
     */
    public void generete() {
        removeAllViews();
        generated = true;
        for (int i = 0; i < contents.size(); i++) {
            final int section = i;
            TextView header = new TextView(getContext());
            header.setText(i < headers.length ? headers[i] : "");
            header.setOnClickListener(v -> toggleSection(section));
            super.addView(header);

            View content = contents.get(i);
            boolean open = i < sectionsVisibility.length && sectionsVisibility[i] != 0;
            content.setVisibility(open ? VISIBLE : GONE);
            super.addView(content);
        }
    }

    /**
     * Opens a closed section (telling the delegate) or closes an open one.
     */
    public void toggleSection(int section) {
        View content = contents.get(section);
        if (content.getVisibility() == VISIBLE) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            if (delegate != null) {
                delegate.onItemVisible(section, content);
            }
        }
    }
}

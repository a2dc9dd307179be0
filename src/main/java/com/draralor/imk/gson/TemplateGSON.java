/*
 * Data shape for a template with an id, text and image slots, a bullet list and a footer. The
 * footer has a title, a fixed flag and up to three buttons, each with text and background colours.
 */
package com.draralor.imk.gson;

import java.util.ArrayList;

public class TemplateGSON {
    public int tpl_id;
    public String content_1;
    public String content_2;
    public String image_1;
    public String image_2;
    public String title_1;
    public ArrayList<String> bullets;
    public Footer footer;

    public class Button{
        public Layout layout;
        public String title;
        public String action;
    }

    public class Footer {
        public String title;
        public Button button_1;
        public Button button_2;
        public Button button_3;
        public boolean fixed;
    }

    public class Layout {
        public String color_text;
        public String color_background;
    }
}

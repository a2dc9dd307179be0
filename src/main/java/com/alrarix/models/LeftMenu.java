/*
 * Holds the side menu's options as Gson reads them from JSON, and filters them by the current user
 * type each time the list is read. getMenuOptions runs removeItemsWithoutVisibility, which
 * classifies the user with getUserType as anonymous, free (preview) or unlimited. For each option
 * it looks up that type's key in ApaManager metadata and drops the option unless the stored string
 * parses as true. hasLogo uses the same classification with the logo keys, and findMenu searches a
 * list by title.
 */
package com.alrarix.models;

import com.alrarix.managers.ApaManager;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.ArrayList;
import java.util.List;

public class LeftMenu {

    public static class MenuOption {

        private String title;
        private String description;
        private String image;
        /**
         * The JSON key "goto" is bound to gotoX because goto is a reserved word in Java.
         */
        @SerializedName("goto")
        private String gotoX;
        private int iconOffline;
        private boolean underLine;
        /**
         * Holds one metadata key per user type that decides whether the logo shows; hasLogo reads
         * it.
         */
        @SerializedName("has_logo")
        private LogoVisibility logoVisibility;

        /**
         * Holds one metadata key per user type that decides whether this option survives
         * removeItemsWithoutVisibility; with no SerializedName it maps to the JSON key
         * "visibility".
         */
        private OptionVisibility visibility;

        public MenuOption() {
            super();
        }

        public OptionVisibility getVisibility() {
            return visibility;
        }

        public void setVisibility(OptionVisibility visibility) {
            this.visibility = visibility;
        }

        public LogoVisibility getLogoVisibility() {
            return logoVisibility;
        }

        public void setLogoVisibility(LogoVisibility logoVisibility) {
            this.logoVisibility = logoVisibility;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return this.description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return this.image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getGoto() {
            return this.gotoX;
        }

        public void setGoto(String gotoX) {
            this.gotoX = gotoX;
        }

        public int getIconOffline() {
            return this.iconOffline;
        }

        public void setIconOffline(int iconOffline) {
            this.iconOffline = iconOffline;
        }

        /**
         * @return true si muestra la linea de subrayado de lo contrario false
         */
        public boolean hasUnderLine() {
            return underLine;
        }

        /**
         * @param underLine indica si muestra o no la linea de subrayado
         */
        public void setUnderLine(boolean underLine) {
            this.underLine = underLine;
        }


        /**
         * Picks the logo key for the current user type, reads its string from metadata and returns
         * true only if it parses as "true" ignoring case. Anonymous and free users also need
         * hasNewExperience to be false, while unlimited users skip that check. Expects
         * logoVisibility to be present.
         */
        public boolean hasLogo() {
            boolean hasLogo = false;
            String logotype = "";
            switch (getUserType()) {
                case USER_TYPE_ANONYMOUS:
                    logotype = ApaManager.getInstance().getMetadata().getString(logoVisibility.getAnonimo());
                    hasLogo = !ApaManager.getInstance().getMetadata().hasNewExperience() && Boolean.parseBoolean(logotype);
                    break;
                case USER_TYPE_FREE:
                    logotype = ApaManager.getInstance().getMetadata().getString(logoVisibility.getGratis());
                    hasLogo = !ApaManager.getInstance().getMetadata().hasNewExperience() && Boolean.parseBoolean(logotype);
                    break;
                case USER_TYPE_UNLIMITED:
                    logotype = ApaManager.getInstance().getMetadata().getString(logoVisibility.getIlimitado());
                    hasLogo = Boolean.parseBoolean(logotype);
                    break;
            }
            return hasLogo;
        }

        /**
         * Its strings are metadata keys, not visibility values; getString turns the matching key
         * into a value.
         */
        public class OptionVisibility {
            private String anonimo;
            private String gratis;
            private String ilimitado;

            public OptionVisibility() {
            }

            public String getIlimitado() {
                return ilimitado;
            }

            public void setIlimitado(String ilimitado) {
                this.ilimitado = ilimitado;
            }

            public String getGratis() {
                return gratis;
            }

            public void setGratis(String gratis) {
                this.gratis = gratis;
            }

            public String getAnonimo() {
                return anonimo;
            }

            public void setAnonimo(String anonimo) {
                this.anonimo = anonimo;
            }


        }

        /**
         * Same shape as OptionVisibility, but it is read by hasLogo to decide whether the logo
         * shows.
         */
        public class LogoVisibility {
            private String anonimo;
            private String gratis;
            private String ilimitado;

            public LogoVisibility() {
            }

            public String getIlimitado() {
                return ilimitado;
            }

            public void setIlimitado(String ilimitado) {
                this.ilimitado = ilimitado;
            }

            public String getGratis() {
                return gratis;
            }

            public void setGratis(String gratis) {
                this.gratis = gratis;
            }

            public String getAnonimo() {
                return anonimo;
            }

            public void setAnonimo(String anonimo) {
                this.anonimo = anonimo;
            }


        }
    }

    // region Field

    @SerializedName("optionMenus")
    private List<MenuOption> menuOptions;

    // endregion

    // region Constructor

    /**
     * Class constructor
     */
    public LeftMenu() {
        super();
    }

    // endregion

    // region Public Methods

    public void setMenuOptions(List<MenuOption> menuOptions) {
        this.menuOptions = menuOptions;
    }

    /**
     * Filtering runs on every call and removes from the stored list itself, so options never come
     * back. For example, if an option is hidden while the user is anonymous and the user later
     * becomes unlimited, it stays gone until setMenuOptions supplies a new list. A list passed to
     * setMenuOptions is changed in place.
     */
    public List<MenuOption> getMenuOptions() {
        removeItemsWithoutVisibility();
        return menuOptions;
    }


    /**
     * These are the only three values getUserType produces: 0 for anonymous, 2 for free and 3 for
     * unlimited.
     */
    protected static final int USER_TYPE_FREE = 2;
    protected static final int USER_TYPE_UNLIMITED = 3;
    protected static final int USER_TYPE_ANONYMOUS = 0;

    /**
     * Checks run in order, so an anonymous user who is also on a preview counts as anonymous.
     * Anyone who is neither anonymous nor on a preview falls through to unlimited.
     */
    private static int getUserType() {
        int userType = USER_TYPE_UNLIMITED;
        if (LoginRegisterReq.isAnonymous(MyApplication.getAppContext())) {
            userType = USER_TYPE_ANONYMOUS;
        } else if (MySubscription.isPreview(MyApplication.getAppContext())) {
            userType = USER_TYPE_FREE;
        }
        return userType;
    }

    /**
     * Maps the user type to the matching key in optionVisibility and returns the metadata string
     * for that key. The result is an empty string if the type matches no case.
     */
    private static String getString(int userType, String option, MenuOption.OptionVisibility optionVisibility) {
        String visibility = "";
        switch (userType) {
            case USER_TYPE_FREE:
                visibility = ApaManager.getInstance().getMetadata().getString(optionVisibility.getGratis());
                break;
            case USER_TYPE_UNLIMITED:
                visibility = ApaManager.getInstance().getMetadata().getString(optionVisibility.getIlimitado());
                break;
            case USER_TYPE_ANONYMOUS:
                visibility = ApaManager.getInstance().getMetadata().getString(optionVisibility.getAnonimo());
                break;
        }
        return visibility;
    }

    /**
     * Does nothing on a null or empty list. Hidden options are collected first and removed after
     * the index loop, so the list is never shrunk while it is being walked.
     */
    private void removeItemsWithoutVisibility() {
        if (menuOptions != null && !menuOptions.isEmpty()) {
            int userType = getUserType();
            // Both promo flags are read once before the loop, so every option is judged against
            // the same state.
            boolean isPromotion = Boolean.parseBoolean(ApaManager.getInstance().getMetadata().getString("visibility_menu_promo"));
            boolean isPlanDia = MySubscription.isPlanPromo(MyApplication.getAppContext());
            List<MenuOption> menuOptionsWithoutVisibility = new ArrayList<>();
            for (int i = 0; i < menuOptions.size(); i++) {
                MenuOption.OptionVisibility visibility = menuOptions.get(i).getVisibility();
                boolean option;
                String title = menuOptions.get(i).getTitle();
                String visibilityValue = getString(userType, title, visibility);
                // Only "true", ignoring case, gives true, so a null, empty or "1" value hides the
                // option.
                option = Boolean.parseBoolean(visibilityValue);
                // The option titled "title_promo" is forced visible when metadata
                // "visibility_menu_promo" is true and the user is on a promo plan. For example, if
                // its per-type value is "false" but both flags hold, it is kept. The title is only
                // dereferenced when both flags are true.
                if (isPromotion && isPlanDia && title.equals("title_promo")) {
                    option = true;
                }

                if (!option) {
                    menuOptionsWithoutVisibility.add(menuOptions.get(i));
                }
            }
            // MenuOption shows no equals override, so removeAll matches by identity and removes
            // exactly the collected entries.
            menuOptions.removeAll(menuOptionsWithoutVisibility);
        }
    }

    /**
     * Encuentra menu segun su titulo
     */
    public static boolean findMenu(List<MenuOption> menuOptions, String title) {
        // Matches a case-insensitive substring and returns on the first hit: "PROMO" matches
        // "title_promo". An empty list gives false, and an empty search title matches any option.
        for (int i = 0; i < menuOptions.size(); i++) {
            if (menuOptions.get(i).getTitle().toLowerCase().contains(title.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    // endregion

}

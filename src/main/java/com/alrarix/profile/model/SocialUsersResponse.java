/*
 * Holds the user list that Gson parses from follower and following responses.
 */
package com.alrarix.profile.model;

import java.util.List;

public class SocialUsersResponse {
    private List<UserProfile> users;

    public List<UserProfile> getUsers() {
        return users;
    }


}

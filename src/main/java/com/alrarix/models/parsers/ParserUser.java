/*
 * Builds a user view object from a loosely typed map. Lookups go through ValidateHashMap, and the
 * values are converted with the ParserGeneral helpers.
 */
package com.alrarix.models.parsers;

import com.alrarix.models.UserVO;
import com.alrarix.models.parsers.utils.ValidateHashMap;

import java.util.HashMap;

public class ParserUser extends ParserGeneral<HashMap, UserVO> {

    @Override
    public UserVO parse(HashMap poData) {

        UserVO userVO = new UserVO();
        ValidateHashMap valueHash = new ValidateHashMap(poData);
        userVO.setId(valueHash.getValue("user_id"));
        userVO.setFirstName(valueHash.getValue("user_first_name"));
        userVO.setLastName(valueHash.getValue("user_last_name"));
        // getBoolean treats only "true" in any case or "1" as true, and getInt turns missing or
        // non-numeric counts into 0.
        userVO.setPublic(getBoolean(valueHash.getValue("isPublic")));
        userVO.setFollowers(getInt(valueHash.getValue("followers")));
        userVO.setFollowing(getInt(valueHash.getValue("followings")));
        userVO.setUserPhoto(valueHash.getValue("user_photo"));
        userVO.setEmail(valueHash.getValue("email"));
        userVO.setIdSocial(getInt(valueHash.getValue("id_social")));
        userVO.setFollowing(getBoolean(valueHash.getValue("isFollowing")));

        return userVO;
    }
}

/*
 * Checks UserUtils' singleton under Robolectric: a user parsed from JSON gives back its token and
 * nickname, removeUser clears both, and setToken alone stores a token with no user.
 */
package com.mm.common.shareutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.mm.common.bean.WxgetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user and token survive in the preferences until sign-out. */
@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void keepsTheUserAndTokenUntilRemoved() {
        UserUtils users = UserUtils.getInstance();
        // Before any set call the store is empty: no user, and the token reads as an empty string
        // rather than null.
        assertNull(users.getUser());
        assertEquals("", users.getToken());

        WxgetBean.DataBean user = new Gson().fromJson("{\"token\":\"tk1\",\"nickname\":\"小明\",\"score\":\"300\"}", WxgetBean.DataBean.class);
        users.setUser(user);
        assertEquals("tk1", users.getToken());
        assertEquals("小明", users.getUser().getNickname());

        users.removeUser();
        assertNull(users.getUser());
        assertEquals("", users.getToken());

        // a token alone (browser sign-in) keeps no user
        users.setToken("tk2");
        assertEquals("tk2", users.getToken());
        assertNull(users.getUser());
    }
}

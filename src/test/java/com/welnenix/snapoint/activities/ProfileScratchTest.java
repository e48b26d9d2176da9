package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.model.User;
import org.junit.Test;

public class ProfileScratchTest extends AppTestCase {
    @Test
    public void debug() {
        String me = uniqueName("zed");
        MainActivity main = signIn(me + "@example.com", me);
        int id = main.mAccountManager.getUser().getId();
        main.mAccountManager.saveUser(new User());
        sBackend.dropSessions();
        System.out.println("DBG user email=" + main.mAccountManager.getUser().getEmail());
        try {
            System.out.println("DBG got " + main.mApi.getProfile(id).toBlocking().first().getNickname());
        } catch (Throwable t) {
            System.out.println("DBG threw " + t);
            t.printStackTrace(System.out);
        }
    }
}

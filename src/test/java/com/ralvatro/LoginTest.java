package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServiceTestBase {
    @Test
    public void loginOpensHomeWithNameAndBalance() {
        HomePage home = login("demo", "demo123");
        String shown = ((TextView) home.findViewById(R.id.txt_fname)).getText().toString();
        assertTrue(shown, shown.contains("Demo Mobile Shop"));
    }

    @Test
    public void wrongPasswordShowsServiceMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etusername, "demo");
        type(login, R.id.edtpassword, "wrong");
        click(login, R.id.btn);
        assertEquals("Invalid User ID or Password", awaitMessage());
    }
}

package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The launcher shows the splash, which hands over to the login form after its 5 s. */
@RunWith(AppTestRunner.class)
public class StartTest {
  @Test
  public void splashLandsOnLogin() throws Exception {
    Activity screen = StartApp.land();
    assertEquals("BelmeTix.LoginActivity", screen.getClass().getName());
    assertNotNull(screen.findViewById(R.id.et_empID));
  }
}

package com.daldania.appexamzkt;

import android.app.Activity;

import com.daldania.appexamzkt.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches WelcomeActivity under Robolectric, the host, accepts the
 * agreement and the permissions, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity screen = AppTestCase.next(AppTestCase.start(), LoginActivity.class);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		System.out.println("Texts: " + AppTestCase.texts(screen.getWindow().getDecorView()));
	}
}

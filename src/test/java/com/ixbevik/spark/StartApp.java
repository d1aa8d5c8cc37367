package com.ixbevik.spark;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app as Android's launcher would, under Robolectric.
 * MainApplication, then SplashActivity with the launcher intent (or the deep link given as
 * -Dlink=...), then the activity it hands on to; prints the visible views with their texts and
 * writes target/screens/start.png. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Screens.PHONE)
public class StartApp {

    @Test
    public void start() throws Throwable {
        String link = System.getProperty("link");
        Intent launch = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Activity shown = Screens.INSTANCE.start(launch);
        System.out.println("Screen of " + shown.getClass().getName() + " with " + shown.getIntent().getExtras() + ":");
        View root = shown.getWindow().getDecorView();
        Screens.INSTANCE.print(root, "  ");
        Screens.INSTANCE.picture(root, "start");
        System.out.println("Screenshot: target/screens/start.png");
    }
}

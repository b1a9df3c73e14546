package com.zaldevo.administrator.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs a screen in its host, Robolectric, against the stub backend, and prints what it
 * shows. Surefire leaves it out unless asked for (see README):
 * mvn -q test -Dtest=RunApp -Dhotel_id=5 [-Dscreen=RoomSingle -Drooms_id=101] [-Duser_id=7 -Dmobile=9876543210]
 * and the other search extras room, adults, child, f_date, t_date, city.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RunApp {

    @Test
    public void run() throws InterruptedException {
        if (System.getProperty("user_id") != null && System.getProperty("mobile") != null) {
            Screens.storeUser(System.getProperty("user_id"), System.getProperty("mobile"));
        }
        boolean single = "RoomSingle".equals(System.getProperty("screen"));
        Class<? extends Activity> screenClass = single ? RoomSingle.class : RoomsList.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass);
        for (String extra : new String[]{"hotel_id", "rooms_id", "room", "adults", "child", "f_date", "t_date", "city"}) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        intent.putExtra("adult", intent.getStringExtra("adults"));
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        // The loading dialogs close when the backend has answered; the header's answer comes beside them.
        long start = System.currentTimeMillis();
        Screens.waitFor(() -> System.currentTimeMillis() > start + 1500
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println(text);
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
    }

    /** Collects the texts that the view shows, a list's rows and the drawer's header each as one text. */
    private static void texts(View view, List<String> texts) {
        if (view instanceof NavigationView) {
            view = ((NavigationView) view).getHeaderView(0);
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
                List<String> rowTexts = new ArrayList<>();
                texts(list.getAdapter().getView(row, null, list), rowTexts);
                texts.add("row " + row + ": " + String.join(" | ", rowTexts));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText().toString());
        }
    }
}

package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.user.manager.UserManager;

/** Steps the VIP offer and ad tests share: a new guest's start, the offer dialogs and the ad page. */
final class OfferSteps {

    private OfferSteps() {
    }

    /** Starts the app as a new guest: the stored user is dropped (as on a forced re-login). */
    static MainActivity startAsNewGuest() {
        AppHost.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserManager.getInstance().clearUser();
        Robolectric.buildActivity(StartActivity.class).setup();
        return AppHost.follow(MainActivity.class);
    }

    static Dialog shownDialog(Class<? extends Dialog> cls) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(cls, dialog == null ? null : dialog.getClass());
        return dialog;
    }

    static String label(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_submit)).getText().toString();
    }

    /** Taps submit on an offer dialog, plays the reward video it starts, and waits for the new count. */
    static Intent watchOneVideo(final Dialog dialog) {
        dialog.findViewById(R.id.btn_submit).performClick();
        Intent ad = playAd();
        AppHost.waitFor("the profile read again", () -> !label(dialog).startsWith("查询中"));
        return ad;
    }

    /** Builds the ad page the app started, lets it play to its end and destroys it; its intent. */
    static Intent playAd() {
        final Intent[] started = new Intent[1];
        AppHost.waitFor("the ad page started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && HVideoAdActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        ActivityController<HVideoAdActivity> ad = Robolectric.buildActivity(HVideoAdActivity.class, started[0]).setup();
        AppHost.waitFor("the ad played", () -> ad.get().isFinishing());
        ad.pause().stop().destroy();
        return started[0];
    }

    /** Earns the cartoon VIP through the offer: the server's three reward videos. */
    static void becomeCartoonVip(MainActivity main) {
        main.showVipOpenDialog("1", false);
        shownDialog(app.cartoon.dialog.CartoonUserDialog.class).findViewById(R.id.btn_submit).performClick();
        Dialog offer = shownDialog(app.cartoon.dialog.CartoonVipDialog.class);
        for (int i = 0; i < 3; i++) {
            watchOneVideo(offer);
        }
        AppHost.waitFor("the cartoon VIP", () -> UserManager.getInstance().isBookVip());
    }
}

package com.io.faceapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.net.ApiConfig;
import example.server.ApiServer;

/** Steps the start and shell job tests share: the start, dialogs, and other servers. */
final class ShellSteps {

    private ShellSteps() {
    }

    /**
     * Runs the start with the phone-state permission granted until it opens the main screen, and
     * builds that screen; its controller lets a test leave and return as the user would.
     */
    static ActivityController<MainActivity> startToMain() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(StartActivity.class).setup();
        final Intent[] main = new Intent[1];
        AppHost.waitFor("MainActivity", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                main[0] = shadowOf(app).getNextStartedActivity();
                return true;
            }
            AppHost.startNext();
            return false;
        });
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup();
    }

    /** Runs the app until it has started an activity; returns its intent, left unbuilt. */
    static Intent nextStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        AppHost.waitFor("an activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The shown dialog whose content or title holds the text; null when there is none. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && (text(dialog, R.id.tv_content).contains(text) || text(dialog, R.id.tv_title).contains(text))) {
                return dialog;
            }
        }
        return null;
    }

    static int countDialogsWith(String text) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (text(dialog, R.id.tv_content).contains(text)) {
                n++;
            }
        }
        return n;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** A base url on which nothing listens. */
    static String closedBaseUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        }
    }

    /** Points the app at the given server until restore() is called. */
    static void use(ApiServer server) {
        ApiConfig.getInstance().baseUrl = server.getHost() + "/api/";
    }

    static void restore() {
        ApiConfig.getInstance().baseUrl = AppHost.server().getHost() + "/api/";
    }

    /** Starts a fresh server on the data set with config.ad_code_config.<slot>.ad_source changed. */
    static ApiServer serverWithAdSource(String slot, String source) throws IOException {
        File data = new File(System.getProperty(ApiServer.DATA_PROPERTY, "stubs/example/server/data.json"));
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        root.getAsJsonObject("config").getAsJsonObject("ad_code_config").getAsJsonObject(slot).addProperty("ad_source", source);
        File dir = Files.createTempDirectory("t8-data").toFile();
        File copy = new File(dir, "data.json");
        Files.write(copy.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        copy.deleteOnExit();
        dir.deleteOnExit();
        return freshServer(copy.getPath());
    }

    /** Starts a server with fresh state on the given data file (null: the usual one). */
    static ApiServer freshServer(String dataFile) {
        String before = System.getProperty(ApiServer.DATA_PROPERTY);
        if (dataFile != null) {
            System.setProperty(ApiServer.DATA_PROPERTY, dataFile);
        }
        try {
            return ApiServer.start();
        } finally {
            if (before == null) {
                System.clearProperty(ApiServer.DATA_PROPERTY);
            } else {
                System.setProperty(ApiServer.DATA_PROPERTY, before);
            }
        }
    }
}

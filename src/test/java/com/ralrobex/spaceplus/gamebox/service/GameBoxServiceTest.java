/*
 * Drives GameBoxService the way the platform would, but on the test thread. Each static starter
 * only queues an intent. The test pops that intent with getNextStartedService and passes it to
 * onHandleIntent itself, so all work is done when the call returns. The server base URL is stored
 * in shared preferences and points at a local StubServer. Four installed apps cover each outcome:
 * a game-category app, an undefined-category app, a productivity app and a system game. A
 * registered Listener counts the ScanFinishedEvent posts.
 */
package com.ralrobex.spaceplus.gamebox.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.ralrobex.spaceplus.base.config.ServerConfig;
import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameBoxServiceTest {

    /**
     * Counts scan-finished events. The instance is registered in setUp and unregistered in
     * tearDown, so each test sees only its own scans.
     */
    public static class Listener {
        int scans;

        @Subscribe
        public void onScan(GameBoxService.ScanFinishedEvent event) {
            scans++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Listener listener = new Listener();
    private StubServer server;
    private GameBoxService service;
    private MyGameDao dao;

    @Before
    public void setUp() throws Exception {
        GameBoxTests.resetDatabase();
        dao = MyGameDao.getInstance(app);
        server = new StubServer(0);
        server.start();
        // The port is read back from the running server rather than fixed. The URL is stored
        // before any scan, so every request goes to this server.
        setBaseUrl("http://localhost:" + server.getPort() + "/");
        service = Robolectric.buildService(GameBoxService.class).create().get();
        EventBus.getDefault().register(listener);
        GameBoxTests.install("com.example.puzzle", "Puzzle", ApplicationInfo.CATEGORY_GAME, false);
        GameBoxTests.install("com.roblox.client", "Roblox", ApplicationInfo.CATEGORY_UNDEFINED, false);
        GameBoxTests.install("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY, false);
        GameBoxTests.install("com.example.system", "System game", ApplicationInfo.CATEGORY_GAME, true);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        server.stop();
    }

    private void setBaseUrl(String url) {
        // commit writes synchronously, so the new URL is already stored when the next service call
        // reads it; apply would only schedule the write.
        app.getSharedPreferences(ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString(ServerConfig.KEY_BASE_URL, url).commit();
    }

    /**
     * startScan only queues an intent; running it here keeps the results in the DAO by the time
     * scan returns.
     */
    private void scan() {
        GameBoxService.startScan(app);
        service.onHandleIntent(shadowOf(app).getNextStartedService());
    }

    @Test
    public void scanSavesGamesByTheFilterAndTheServersVerdict() {
        scan();

        // The game-category app gets state 1 from the local filter. The undefined-category app
        // gets state 2 from the server. The notes app is recorded but not listed as a game. The
        // system app is never stored.
        assertEquals(1, dao.getAllGames().get(0).getState());
        assertEquals("com.example.puzzle", dao.getAllGames().get(0).getId());
        assertEquals("com.roblox.client", dao.getAllGames().get(1).getId());
        assertEquals("Roblox", dao.getAllGames().get(1).getName());
        assertEquals(2, dao.getAllGames().get(1).getState());
        assertEquals(2, dao.getAllGames().size());
        assertTrue(dao.exists("com.example.notes"));
        assertFalse(dao.exists("com.example.system"));
        assertEquals(1, listener.scans);
    }

    @Test
    public void uploadedPackagesCountAsGamesOnTheServer() {
        // Uploads two packages. com.example.notes is installed, so the later scan lists it;
        // com.example.other is not installed, so it never appears.
        GameBoxService.addPackagesToServer(app, new ArrayList<>(Arrays.asList("com.example.notes", "com.example.other")));
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_ADD_PKG_TO_SERVER", upload.getAction());
        service.onHandleIntent(upload);

        scan();

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < dao.getAllGames().size(); i++) {
            ids.add(dao.getAllGames().get(i).getId());
        }
        // The uploaded package is listed after the two games the scan found on its own.
        assertEquals(Arrays.asList("com.example.puzzle", "com.roblox.client", "com.example.notes"), ids);
    }

    @Test
    public void scanAndUploadSurviveAServerThatCannotBeReached() {
        // With the server down, the scan still finishes and posts one event. Only the filter's
        // game is saved, and the notes app is not recorded at all.
        server.stop();
        scan();
        assertEquals(1, dao.getAllGames().size());
        assertFalse(dao.exists("com.example.notes"));
        assertEquals(1, listener.scans);

        // An unparseable base URL must not make the upload handler throw; the test passes as long
        // as onHandleIntent returns.
        setBaseUrl("not a url");
        GameBoxService.addPackagesToServer(app, new ArrayList<>(Arrays.asList("com.example.notes")));
        service.onHandleIntent(shadowOf(app).getNextStartedService());
    }
}

package com.tordafen.stickers.love.affection.friendship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric with real image decoding. The app keeps its state in statics,
 * which outlive one test's Application: they are cleared after each test, so that the next
 * Application starts the app afresh, and so do the libraries' caches of its folders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetApp() throws Exception {
        setStatic(Utilidades.class, "context", null);
        setStatic(GetAllPacksHelper.class, "arrayListPacotes", null);
        // FileProvider keeps the roots it found, and each test has other folders.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        Confs.anunciosAtivos = true;
        AppUpdateManagerFactory.create(app).setUpdateAvailable(false);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper and lets time pass, as the system would. */
    protected static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
    }

    protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(10);
            Thread.sleep(10);
        }
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static View page(ActivityPrincipal principal, Class<? extends Fragment> kind) {
        for (Fragment fragment : principal.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

package com.tordafen.stickers.love.affection.friendship;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appsserver.AppsServer;

/**
 * The host's part of starting the app under Robolectric: launches ActivitySplash as the launcher
 * intent does, starts what it opens, prints what the main screen holds and saves a screenshot of it
 * to target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        HttpServer server = AppsServer.start(Confs.urlJsonApps);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), ActivitySplash.class);
            Robolectric.buildActivity(ActivitySplash.class, launcher).setup();
            Intent[] next = new Intent[1];
            runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            ActivityPrincipal principal = Robolectric.buildActivity(ActivityPrincipal.class, next[0]).setup().visible().get();
            RecyclerView apps = page(principal, FragmentApps.class).findViewById(R.id.recyclerview_lista_midias);
            runUntil(() -> apps.getAdapter().getItemCount() > 0);
            runFor(3000);

            System.out.println("== " + principal.getSupportActionBar().getTitle() + " ==");
            SmartTabLayout tabs = principal.findViewById(R.id.smartTabLayoutPrincipal);
            for (int i = 0; i < 3; i++) {
                System.out.println("tab: " + ((TextView) tabs.getTabAt(i)).getText());
            }
            RecyclerView packs = page(principal, FragmentListaPacotes.class).findViewById(R.id.recyclerViewListaPacotes);
            for (int i = 0; i < packs.getChildCount(); i++) {
                View card = packs.getChildAt(i);
                System.out.println("pack: " + text(card, R.id.textViewListaPacote) + " - " + text(card, R.id.textViewQtdStickerListaPacote));
            }
            for (int i = 0; i < apps.getChildCount(); i++) {
                View app = apps.getChildAt(i);
                System.out.println("app: " + text(app, R.id.textViewListaPacote) + " - " + text(app, R.id.textViewDescApp));
            }

            View screen = principal.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Fresco fades an image in from its first draw: draw once, let the fade run, then draw.
            screen.draw(new Canvas(bitmap));
            runFor(1000);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("screenshot: target/main-screen.png");
        } finally {
            server.stop(0);
        }
    }

    private static View page(ActivityPrincipal principal, Class<? extends Fragment> kind) {
        for (Fragment fragment : principal.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new IllegalStateException("no page " + kind.getSimpleName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, as the system would, until the condition holds (60 s at most). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the app did not get there in 60 s");
            }
            runFor(50);
        }
    }

    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}

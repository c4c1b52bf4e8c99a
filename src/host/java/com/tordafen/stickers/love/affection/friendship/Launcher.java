/*
 * Starts the apps server, launches the splash screen with a launcher intent, follows the intent it
 * fires to the main screen and waits for the more-apps list. It then prints the title, the tab
 * titles and the pack and app rows on screen, and saves a PNG of the window. The helpers run,
 * runUntil, nextStarted, page and text come from AppTestBase. The server is stopped in the finally
 * block even if a step throws.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

import appsserver.AppsServer;

/**
 * The host's part of starting the app under Robolectric: launches ActivitySplash as the launcher
 * intent does, starts what it opens, prints what the main screen holds and saves a screenshot of it
 * to target/main-screen.png. Run it with the README's start command.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Started before any screen so that the app's request for the apps list finds it listening
        // at the configured address.
        HttpServer server = AppsServer.start(Confs.urlJsonApps);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, ActivitySplash.class);
            Robolectric.buildActivity(ActivitySplash.class, launcher).setup();
            Intent[] next = new Intent[1];
            // The splash may start the next screen only after a delay, so the started-activity
            // queue is polled; the one-element array lets the lambda hand the intent out.
            runUntil(() -> (next[0] = nextStarted()) != null);
            ActivityPrincipal principal = Robolectric.buildActivity(ActivityPrincipal.class, next[0]).setup().visible().get();
            RecyclerView apps = page(principal, FragmentApps.class).findViewById(R.id.recyclerview_lista_midias);
            runUntil(() -> apps.getAdapter().getItemCount() > 0);
            // Three more seconds for images and layout to settle before anything is read.
            run(3000);

            System.out.println("== " + principal.getSupportActionBar().getTitle() + " ==");
            SmartTabLayout tabs = principal.findViewById(R.id.smartTabLayoutPrincipal);
            for (int i = 0; i < 3; i++) {
                System.out.println("tab: " + ((TextView) tabs.getTabAt(i)).getText());
            }
            RecyclerView packs = page(principal, FragmentListaPacotes.class).findViewById(R.id.recyclerViewListaPacotes);
            // Only rows attached as children are printed, which are the ones laid out on screen,
            // not every adapter item.
            for (int i = 0; i < packs.getChildCount(); i++) {
                View card = packs.getChildAt(i);
                System.out.println("pack: " + text(card, R.id.textViewListaPacote) + " - " + text(card, R.id.textViewQtdStickerListaPacote));
            }
            for (int i = 0; i < apps.getChildCount(); i++) {
                View row = apps.getChildAt(i);
                System.out.println("app: " + text(row, R.id.textViewListaPacote) + " - " + text(row, R.id.textViewDescApp));
            }

            View screen = principal.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Fresco fades an image in from its first draw: draw once, let the fade run, then draw.
            screen.draw(new Canvas(bitmap));
            run(1000);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory; the target folder must already exist
            // or the stream fails to open.
            try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("screenshot: target/main-screen.png");
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Seeds a user and a published song, opens the guide, and follows the intent it starts to the main
 * screen, waiting until the seeded title shows in the feed. readGuide clicks through the pages in
 * order, checking that the pager follows each click, and show renders the window at a fixed 1080
 * by 1920 using native graphics. The other tests check that a guide already read finishes at once
 * on the next start, and that the agreement spans start their pages.
 */
package com.rendara.keji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.guide.GuideActivity;
import com.rendara.keji.home.view.DrawwerSlidingActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher (the first-run guide) with the server's replacement up, then the main screen that the
 * guide leads to. Prints what each screen shows and draws it to target/start/*.png (README: the start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void guideLeadsToTheMainScreenWithTheServersFeeds() throws Exception {
        Seed seed = new Seed(server);
        String number = seed.register("13800000001", "secret1");
        // The wait on the main screen looks for this title, so the feed must come from the server
        // data seeded here.
        seed.publish(number, "secret1", "晚风", "林一");

        GuideActivity guide = open(GuideActivity.class, null);
        show("guide", guide);
        readGuide(guide);
        Intent next = started(guide);
        assertEquals(DrawwerSlidingActivity.class.getName(), next.getComponent().getClassName());

        final DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, next);
        waitFor("the feed to show the published song", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(main.getWindow().getDecorView()).contains("晚风");
            }
        });
        show("main", main);
    }

    @Test
    public void secondStartSkipsTheGuide() throws Exception {
        // Reading the guide once leaves state behind that makes the next start finish at once and
        // go straight to the main screen.
        readGuide(open(GuideActivity.class, null));
        GuideActivity second = open(GuideActivity.class, null);
        assertTrue(second.isFinishing());
        assertEquals(DrawwerSlidingActivity.class.getName(), started(second).getComponent().getClassName());
    }

    @Test
    public void theGuidesAgreementLinksOpenTheirPagesAndCloseEndsIt() {
        GuideActivity guide = open(GuideActivity.class, null);
        ((ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(3);
        idle();
        TextView agreements = (TextView) guide.findViewById(R.id.tv_guide_5_content);
        // Exactly two clickable spans are expected: the first starts a page carrying a title
        // extra, the second one carrying a web_url extra.
        ClickableSpan[] links = ((Spanned) agreements.getText()).getSpans(0, agreements.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(agreements);
        assertEquals("用户服务协议", started(guide).getStringExtra("title"));
        links[1].onClick(agreements);
        assertEquals("http://www.app-terms.example/docs/tk3.html", started(guide).getStringExtra("web_url"));
        guide.findViewById(R.id.tv_colse).performClick();
        assertTrue(guide.isFinishing());
    }

    /** Taps "continue" on each of the guide's four pages, as a first-time user does. */
    static void readGuide(GuideActivity guide) throws Exception {
        // Reads the private continueTextViews array by reflection, so renaming that field breaks
        // this helper only at run time.
        Field pages = GuideActivity.class.getDeclaredField("continueTextViews");
        pages.setAccessible(true);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
        for (TextView next : (TextView[]) pages.get(guide)) {
            // Before each click the pager must already show that view's page, so a click that does
            // not advance the pager fails here.
            assertEquals(Arrays.asList((TextView[]) pages.get(guide)).indexOf(next), pager.getCurrentItem());
            next.performClick();
            idle();
        }
    }

    /** Prints the screen's visible texts and draws it to target/start/NAME.png. */
    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + dump(root));
        // A fixed measure and layout give the view tree a size, so the bitmap draw has something
        // to paint.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs simply returns false when the
        // folder already exists.
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

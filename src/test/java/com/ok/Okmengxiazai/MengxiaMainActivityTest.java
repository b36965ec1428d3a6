/*
 * Builds the download-manager screen through create, start and resume, then checks its view tree.
 * The first JazzyViewPager found must report two pages, and the visible-text dump must contain the
 * empty-cache text at least twice.
 */
package com.ok.Okmengxiazai;

import android.view.View;
import android.view.ViewGroup;

import com.ok.sfanyexiaoguom.JazzyViewPager;
import com.rendara.keji.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The other program's download-manager screen opens from its manifest entry with its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MengxiaMainActivityTest {

    @Test
    public void opensWithItsTwoEmptyTabs() {
        MengxiaMainActivity screen = Robolectric.buildActivity(MengxiaMainActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        JazzyViewPager pager = find(root, JazzyViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        String shown = AppTest.dump(root);
        // A split limit of -1 keeps trailing empty pieces, so the piece count minus one is the
        // exact number of occurrences; text ending in the phrase twice gives 3 pieces, which is a
        // count of 2.
        assertTrue(shown, shown.split("暂无缓存内容", -1).length - 1 >= 2);
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null; a
     * null makes the pager line throw.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Checks the shape of GameTables' grouped tables. Every per-group table has one entry per group,
 * counting groups by widths. Each group's spriteRects holds 16 rects, and its last three take the
 * group's width with heights 213, 227 and 264. Each animation row holds 9 or 7 entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTablesTest {
    // The rules that GameTables' comments state for its grouped tables.
    @Test
    public void groupedTablesKeepTheirRules() {
        int groups = GameTables.widths.length;
        int[] heights = { 213, 227, 264 };
        assertEquals(groups, GameTables.frameBoxes.length);
        assertEquals(groups, GameTables.anchors.length);
        assertEquals(groups, GameTables.altAnchors.length);
        assertEquals(groups, GameTables.animations.length);
        assertEquals(groups, GameTables.spriteRects.length);
        for (int g = 0; g < groups; g++) {
            short[][] rects = GameTables.spriteRects[g];
            assertEquals(16, rects.length);
            // Rects 13, 14 and 15 pair with heights[0], heights[1] and heights[2].
            for (int i = 0; i < 3; i++) {
                assertEquals(GameTables.widths[g], rects[13 + i][0]);
                assertEquals(heights[i], rects[13 + i][1]);
            }
            for (int r = 0; r < GameTables.animations[g].length; r++) {
                int length = GameTables.animations[g][r].length;
                assertTrue("group " + g + " row " + r, length == 9 || length == 7);
            }
        }
    }
}

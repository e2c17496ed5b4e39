import static org.junit.Assert.*;

import org.junit.Test;

/** 御膳房: cooking practice with the basic recipe and with own ingredients. */
public class CookingTest {
    /** From the place map into practice, up to the recipe choice (1502); the dice pick recipe 0 (鱼脯, a fish). */
    static Game practice(Game g) throws Exception {
        while (g.c.place != 4) g.keys("8");
        g.keys("55").roll(0).keys("#");
        assertEquals(1501, g.c.phase);
        assertEquals(0, g.c.dishCombo.current);
        return g.keys("5555");
    }

    static Game.Check cooked(final Game g) {
        return new Game.Check() { public boolean ok() { return g.c.phase == 1530; } };
    }

    @Test
    public void basicRecipeAddsDishAndCookingSkill() throws Exception {
        Game.deleteSave();
        Game g = practice(Game.title().keys("55"));
        assertEquals(1502, g.c.phase);
        g.keys("5").wait(cooked(g));
        assertTrue(g.drawn().contains("成功了吗."));
        assertArrayEquals(new int[] {8, 0, 2}, g.c.entries[0]);
        g.keys("55");
        assertEquals(1000, g.c.phase);
        assertEquals(30 + 2 + 7, g.c.stats[0]);
        assertEquals(33, g.c.stats[2]);
        assertEquals(2, g.c.week);
        assertEquals(2, Game.save()[15]);
    }

    @Test
    public void ownIngredientsAreJudgedByTheRecipe() throws Exception {
        Game g = practice(Game.continueFrom(Game.record(new int[] {30, 15, 40, 40, 0}, 3, 5, 1,
                new int[] {8, -2, 2}, new int[] {0, -2, 4})));
        g.keys("65");                   // 材料选择: the item grid
        assertEquals(1520, g.c.phase);
        g.keys("5").wait(cooked(g));    // 鲤鱼 suits 鱼脯
        assertTrue(g.drawn().contains("成功了."));
        assertArrayEquals(new int[] {8, 0, 4}, g.c.entries[0]);   // twice the recipe's 2
        g.keys("55");
        assertEquals(1000, g.c.phase);

        g = practice(g);
        g.keys("5").keys("65").wait(cooked(g));    // 材料选择 stays chosen; 兔子 does not suit
        assertTrue(g.drawn().contains("失败了."));
        g.keys("55");
        assertArrayEquals(new int[] {8, 0, 4}, g.c.entries[0]);
        assertEquals(-2, g.c.entries[1][0]);
    }
}

/*
 * Checks RenderGame's grid and placement helpers, and Language's choice of texts, on a game
 * started through Harness. A cell (x,y) has its centre at world (50x+50, 25y+25), and only cells
 * whose x+y is even exist, which the grid tests rely on. The vanity and editor tests reach
 * placement through taps.
 */
package com.wf.happyi;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

/**
 * The rules the game's jobs rest on: the cell grid, habitat shapes, placement gates, removal and
 * the language texts.
 */
public class RulesTest {

	@Test
	public void translateTileFindsTheDiamondUnderAPoint() {
		RenderGame g = new Harness().start().g();
		// Each case is a point and its expected cell: (150,75) is the centre of (2,2), and (190,5)
		// lies below row 0 near the centre (200,0) of (3,-1), so negative rows come back
		// unclamped.
		int[][] cases = {{150, 75, 2, 2}, {105, 55, 1, 1}, {190, 45, 3, 1}, {190, 5, 3, -1}, {110, 5, 1, -1}};
		for (int[] c : cases) {
			int[] t = g.translateTile(c[0], c[1]);
			assertEquals(c[2], t[0]);
			assertEquals(c[3], t[1]);
		}
		// Over 1000 seeded points, every result has even x+y, and the centre of the cell found
		// maps back to the same column.
		Random r = new Random(7);
		for (int i = 0; i < 1000; i++) {
			int[] t = g.translateTile(r.nextFloat() * 3000, r.nextFloat() * 3000);
			assertEquals(0, Math.floorMod(t[0] + t[1], 2));
			assertEquals(t[0], g.translateTile(t[0] * 50 + 50, t[1] * 25 + 25)[0]);
		}
	}

	@Test
	public void habitatGridIsADiamondOfSizeSquaredCells() {
		RenderGame g = new Harness().start().g();
		// Size 2 gives four cells as flat x,y pairs offset from the anchor: (0,0), (-1,1), (1,1),
		// (0,2).
		assertArrayEquals(new int[]{0, 0, -1, 1, 1, 1, 0, 2}, g.getHabitatGrid(2));
		int[] grid = g.getHabitatGrid(8);
		Set<String> cells = new HashSet<String>();
		for (int i = 0; i < grid.length; i += 2) {
			cells.add(grid[i] + "," + grid[i + 1]);
			assertEquals(0, Math.floorMod(grid[i] + grid[i + 1], 2));
		}
		// Size 8 gives 64 distinct cells, all with even x+y.
		assertEquals(64, cells.size());
	}

	@Test
	public void extrasMustFitOnTheGridAndFreeCells() {
		RenderGame g = new Harness().start().g();
		boolean[][] occupied = new boolean[RenderGame.WIDTH][RenderGame.HEIGHT];
		// With no extras array, any anchor fits.
		assertTrue(g.extrasGotSpace(0, 0, null, occupied));
		// Offset (-1,1) from column 0 and (0,2) from row 118 fall off the grid, as does (1,1) from
		// column 57; from 56 it reaches (57,3) and fits until that cell is marked.
		assertFalse(g.extrasGotSpace(0, 0, new int[]{-1, 1}, occupied));
		assertFalse(g.extrasGotSpace(10, 118, new int[]{0, 2}, occupied));
		assertFalse(g.extrasGotSpace(57, 2, new int[]{1, 1}, occupied));
		assertTrue(g.extrasGotSpace(56, 2, new int[]{1, 1}, occupied));
		occupied[57][3] = true;
		assertFalse(g.extrasGotSpace(56, 2, new int[]{1, 1}, occupied));
	}

	@Test
	public void aLargeVanityIsRefusedWhereItsCellsAreTaken() {
		Harness h = new Harness().played();
		RenderGame g = h.g();
		// Level 20 and 10000 coins keep level and price from refusing the item.
		g.level = 20;
		g.coins = 10000;
		GameJobsTest.menu(h, GameJobsTest.VANITY_SHOP);
		for (int i = 0; i < 3; i++) h.tapGui(644, 117);
		h.tapGui(357, 254);
		assertEquals(13, g.vanityToPlace);
		h.seconds(0.5f);
		// Vanity 13 covers (12,10), offset (0,2) from (12,8), so marking that cell refuses the
		// placement.
		g.tileOccupied[12][10] = true;
		h.tapTile(12, 8);
		h.tapTile(12, 8);
		assertEquals(0, h.count(RenderGame.VANITY));
		h.tapTile(5, 5);
		// The tap on (5,5) leaves the chosen spot at column 12.
		assertEquals(12, g.toPlaceX);
		h.tapTile(14, 4);
		h.tapTile(14, 4);
		assertEquals(1, h.count(RenderGame.VANITY));
		// At (14,4) the cells marked are offsets (-1,1), (1,1) and (0,2), the size-2 diamond.
		assertTrue(g.tileOccupied[13][5] && g.tileOccupied[15][5] && g.tileOccupied[14][6]);
	}

	@Test
	public void editorItemsMustFitInsideTheHabitat() {
		Harness h = new Harness().played();
		GameJobsTest.habitat(h, new float[]{746, 393}, 12, 6);
		HabitatHelper editor = h.g().habitatHelper;
		int[] large = h.g().getExtraSizeArray(28, HabitatObject.EXTRA_LARGE);
		assertTrue(editor.extrasGotSpace(12, 6, large));
		// (12,6) fits inside the new habitat; (12,12) does not.
		assertFalse(editor.extrasGotSpace(12, 12, large));
		editor.habitat.placeObject(0, 12, 8, 1);
		// An object at (12,8) blocks the large item at (12,6); the large item placed at (12,10)
		// then marks (11,11) and (12,12) in the habitat's own grid.
		assertFalse(editor.extrasGotSpace(12, 6, large));
		editor.habitat.placeObject(28, 12, 10, 1);
		assertTrue(editor.habitat.tileOccupied[11][11] && editor.habitat.tileOccupied[12][12]);

		h.tapGui(357, 142);
		GameJobsTest.habitat(h, new float[]{746, 393}, 3, 11);
		// The same editor now serves a second habitat at (3,11), where the large item at (0,14)
		// does not fit.
		assertFalse(editor.extrasGotSpace(0, 14, large));
	}

	@Test
	public void removingAHabitatFreesItsCellsButTheEntranceStays() {
		Harness h = new Harness().played();
		Habitat hab = GameJobsTest.habitat(h, new float[]{746, 193}, 20, 10);
		h.tapGui(357, 142);
		RenderGame g = h.g();
		// Removing the habitat leaves only cells with x+y ≤ 4 taken.
		g.removeTile(hab);
		for (int x = 0; x < RenderGame.WIDTH; x++)
			for (int y = 0; y < RenderGame.HEIGHT; y++)
				if (g.tileOccupied[x][y]) assertTrue(x + y <= 4);
		// Removing an entrance road tile is refused: ten remain.
		g.removeTile(h.find(RenderGame.ENTRANCE_ROAD));
		assertEquals(10, h.count(RenderGame.ENTRANCE_ROAD));
	}

	@Test
	public void languageTakesTheFirstCodeFound() {
		// With two codes the first one found decides, so pt-es gives the Portuguese exit text; an
		// unknown code such as fr falls back text by text, exit to one starting with 想要 and
		// notif_0 to the English line.
		assertTrue(new Language("pt-es").exit.startsWith("Gostaria"));
		assertTrue(new Language("es").notif_0.startsWith("Vuelve"));
		Language other = new Language("fr");
		assertTrue(other.exit.startsWith("想要"));
		assertEquals("Come back to your Zoo!", other.notif_0);
	}
}

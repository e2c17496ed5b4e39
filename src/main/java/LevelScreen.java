// Draws and scrolls the level maps and handles moving between connected maps
class LevelScreen {
	/**
	 * Visible columns of map cells, set once by the constructor and used as the viewport width by
	 * scroll, the drawing code and the map-change scroll limits.
	 */
	int cols = 0;
	/**
	 * Visible rows of map cells, set once by the constructor and used as the viewport height in
	 * the same places as cols.
	 */
	int rows = 0;
	/**
	 * Pixel origin of whatever was drawn last. drawLayer, drawTileAt and drawGrid each recompute
	 * offX and offY before drawing, and drawOverlay only reads them, so an overlay lines up only
	 * when it is drawn after the matching drawLayer call.
	 */
	int offX = 0;
	int offY = 0;
	/**
	 * Number of the map currently loaded into tiles and dims. checkTrigger switches on it,
	 * getDigSpot matches entries against it, and the cell drawing picks an underlay image by it.
	 */
	int levelNo = 0;
	BattleCanvas game;
	/**
	 * Scroll offsets in cells: the map cell shown in the top-left viewport slot is (scrollX,
	 * scrollY). scroll keeps them between 0 and dims minus cols or rows, and checkTrigger sets
	 * them when the map changes.
	 */
	int scrollX;
	int scrollY;

	int[] tileFlags = { 0, 1, 1, 2, 1, 1, 1, 1, 1, 3, 8, 255, 255, 8, 255, 255, 255, 255, 255, 8, 8, 255, 255, 7, 1,
			1, 3, 255, 255, 8, 7, 1, 1, 6, 255, 255, 8, 255, 255, 8, 8, 255, 255, 255, 255, 255, 8, 255, 255, 8, 4, 1,
			1, 1, 9, 1, 5, 1, 9, 6 };
	// Icon offsets used by overlay kind 1000, as (x, y) pairs
	int[] overlayPos = { 27, 7, 46, 9, 83, 7, 96, 11, 34, 46, 61, 47, 99, 47 };
	/**
	 * Cell ids of the current map, packed four to an int and filled by loadLevel; getTile reloads
	 * the current map when this is null.
	 */
	int[] tiles;
	/**
	 * Width and height of the current map in cells, so a cell index is y * dims[0] + x.
	 */
	int[] dims = { 0, 0 };
	/**
	 * getDigSpot reads each entry as cell, value, active flag (1 means active) and level, in that
	 * order.
	 */
	int[][] digSpots = { { 0, 0 } };
	/**
	 * When true, the next loadLevel also reloads digSpots for the current game month and then
	 * clears this flag.
	 */
	boolean reload = false;

	/**
	 * The viewport size depends on the canvas, so the canvas must already report its width and
	 * height when this runs.
	 */
	public LevelScreen(BattleCanvas game) {
		this.game = game;

		// One column per 16 pixels of width: a 176-pixel-wide canvas gives 11 columns, and a
		// 240-pixel one gives 15, which is also the cap.
		this.cols = game.getWidth() / 16;
		// 12 pixels of height are left out and one more row is dropped. A 208-pixel-high canvas
		// gives 196 / 16 = 12, minus 1 is 11, which the cap below lowers to 10.
		this.rows = (game.getHeight() - 12) / 16 - 1;
		if (this.cols > 15) {
			this.cols = 15;
		}

		if (this.rows > 10) {
			this.rows = 10;
		}

	}

	/**
	 * Replaces the cell table and size for the given level. digSpots is reloaded only when reload
	 * is set, and reload is then cleared, so digSpots otherwise persists across map changes.
	 */
	public void loadLevel(int level) {
		// The old table is dropped and collection requested before RecipeData builds the new one,
		// so both tables need not be held at once.
		this.tiles = null;
		System.gc();
		this.levelNo = level;
		// A fresh RecipeData is made for each load and released at the end of the method.
		RecipeData recipes = new RecipeData();
		this.tiles = recipes.getTiles(this.levelNo);
		// Index 0 is the width and index 1 the height in cells, which checkTrigger, scroll and
		// resetScroll read right after a load.
		this.dims[0] = recipes.getMapSize(this.levelNo, 0);
		this.dims[1] = recipes.getMapSize(this.levelNo, 1);
		if (this.reload) {
			this.digSpots = recipes.getDigSpots(level, this.game.month);
			this.reload = false;
		}

		recipes = null;
		System.gc();
	}

	/**
	 * x and y are not range-checked. An x past the map width reads into the next row, and an index
	 * outside the table comes back from getTile as id 0, which is group 1 and so not walkable.
	 */
	public boolean isWalkable(int x, int y) {
		boolean flag = false;
		int tile = this.getTile(this.levelNo, y * this.dims[0] + x);
		// Tile ids split into a group (id / 16 + 1) and an index (id % 16). For example, id 112 is
		// group 8, index 0, which is walkable, while id 116 is group 8, index 4, which is not.
		// Groups not listed are never walkable.
		int group = tile / 16 + 1;
		int index = tile % 16;
		if (group == 8) {
			if (index == 0 || index == 5) {
				flag = true;
			}
		} else if (group == 9) {
			if (index == 4 || index == 5 || index == 6 || index == 7) {
				flag = true;
			}
		} else if (group == 11) {
			if (index == 2 || index == 3 || index == 4 || index == 5 || index == 6) {
				flag = true;
			}
		} else if (group == 12) {
			if (index == 2) {
				flag = true;
			}
		} else if (group == 13) {
			if (index == 4 || index == 5 || index == 6 || index == 7) {
				flag = true;
			}
		} else if (group == 14) {
			if (index == 4 || index == 5) {
				flag = true;
			}
		} else if (group == 15) {
			if (index == 1) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Direction 0 is up, 1 down, 2 left and 3 right, matching how scroll moves the view. When the
	 * player stands on an exit cell of the current map, this loads the linked map, places the
	 * player and the view there, and returns true. Maps 9 and 10 are linked like 5 and 6, and map
	 * 10 also leads right into map 11. The downward exits of maps 5 and 9 start a new phase
	 * instead and return false.
	 */
	public boolean checkTrigger(int direction) {
		boolean flag = false;
		if (this.levelNo == 5) {
			if (direction == 0) {
				if (this.game.position[1] == 0 && (this.game.position[0] == 2 || this.game.position[0] == 3)) {
					// The new position is set after loadLevel because it reads the new map's dims.
					// For example, leaving map 5 upward from x 2 puts the player at x 7 on the
					// bottom row of map 6, with the view 5 columns in and scrolled to the bottom.
					this.loadLevel(6);
					this.game.position[1] = this.dims[1] - 1;
					this.game.position[0] += 5;
					this.scrollX = 5;
					this.scrollY = this.dims[1] - this.rows;
					flag = true;
				}
			} else if (direction == 1) {
				// Standing on (3, 14) and moving down leaves the map without loading another one.
				// The calls below run in this order, and flag stays false, so the position
				// bookkeeping at the end is skipped.
				if (this.game.position[1] == 14 && this.game.position[0] == 3) {
					this.game.fullRedraw = true;
					this.game.stats[2] = this.game.party[0][2];
					this.game.loadPhase(1000, "16:36:43:46:47:", true);
					this.game.advanceWeek();
					this.game.initLayout(1000);
					this.game.resetFrameState();
				}
			}
		} else if (this.levelNo == 6) {
			if (direction == 0) {
				// The top exits of map 6 span x 5 to 9 and lead into the bottom row 29 of map 7,
				// two columns further right. scrollX moves by the same 2, so the player keeps the
				// same screen column; for example, x 5 becomes x 7.
				if (this.game.position[1] == 0 && this.game.position[0] >= 5 && this.game.position[0] <= 9) {
					this.loadLevel(7);
					this.game.position[1] = 29;
					this.game.position[0] += 2;
					this.scrollX += 2;
					this.scrollY = this.dims[1] - this.rows;
					flag = true;
				}
			} else if (direction == 1) {
				// Both x 7 and x 8 land on the same cell, (2, 0) of map 5, with the view reset to
				// the top-left corner.
				if (this.game.position[1] == 9 && (this.game.position[0] == 7 || this.game.position[0] == 8)) {
					this.loadLevel(5);
					this.game.position[1] = 0;
					this.game.position[0] = 2;
					this.scrollX = 0;
					this.scrollY = 0;
					flag = true;
				}
			} else if (direction == 2) {
				// The left exit at (0, 5) leads to the right edge of map 8 at row 5 + 16 = 21,
				// with the view at the right end and scrolled 15 rows further down.
				if (this.game.position[1] == 5 && this.game.position[0] == 0) {
					this.loadLevel(8);
					this.game.position[1] += 16;
					this.game.position[0] = this.dims[0] - 1;
					this.scrollX = this.dims[0] - this.cols;
					this.scrollY += 15;
					flag = true;
				}
			}
		} else if (this.levelNo == 7) {
			if (direction == 1) {
				// This mirrors the upward move out of map 6: x 7 to 11 map back to x 5 to 9.
				if (this.game.position[1] == 29 && (this.game.position[0] >= 7 && this.game.position[0] <= 11)) {
					this.loadLevel(6);
					this.game.position[1] = 0;
					this.game.position[0] -= 2;
					this.scrollX -= 2;
					this.scrollY = 0;
					flag = true;
				}
			}
		} else if (this.levelNo == 8) {
			if (direction == 3) {
				// This mirrors the left exit of map 6: (14, 21) leads back to (0, 5), which is row
				// 21 - 16, with the view 15 rows higher.
				if (this.game.position[1] == 21 && this.game.position[0] == 14) {
					this.loadLevel(6);
					this.game.position[1] -= 16;
					this.game.position[0] = 0;
					this.scrollX = 0;
					this.scrollY -= 15;
					flag = true;
				}
			}
		} else if (this.levelNo == 9) {
			if (direction == 0) {
				// Same layout as map 5: exits on row 0 at x 2 or 3 lead into the bottom row of map
				// 10, 5 columns further right.
				if (this.game.position[1] == 0 && (this.game.position[0] == 2 || this.game.position[0] == 3)) {
					this.loadLevel(10);
					this.game.position[1] = this.dims[1] - 1;
					this.game.position[0] += 5;
					this.scrollX = 5;
					this.scrollY = this.dims[1] - this.rows;
					flag = true;
				}
			} else if (direction == 1) {
				// Same as the downward exit of map 5, including the phase change and the false
				// result.
				if (this.game.position[1] == 14 && this.game.position[0] == 3) {
					this.game.fullRedraw = true;
					this.game.stats[2] = this.game.party[0][2];
					this.game.loadPhase(1000, "16:36:43:46:47:", true);
					this.game.advanceWeek();
					this.game.initLayout(1000);
					this.game.resetFrameState();
				}
			}
		} else if (this.levelNo == 10) {
			if (direction == 1) {
				// This mirrors the upward exit of map 9, landing on (2, 0).
				if (this.game.position[1] == 9 && (this.game.position[0] == 7 || this.game.position[0] == 8)) {
					this.loadLevel(9);
					this.game.position[1] = 0;
					this.game.position[0] = 2;
					this.scrollX = 0;
					this.scrollY = 0;
					flag = true;
				}
			} else if (direction == 3) {
				// The right exit at (14, 5) leads to the left edge of map 11 at row 5 + 15 = 20,
				// with the view scrolled 15 rows further down.
				if (this.game.position[1] == 5 && this.game.position[0] == 14) {
					this.loadLevel(11);
					this.game.position[1] += 15;
					this.game.position[0] = 0;
					this.scrollX = 0;
					this.scrollY += 15;
					flag = true;
				}
			}
		} else if (this.levelNo == 11) {
			if (direction == 2) {
				// This mirrors the right exit of map 10: (0, 20) leads back to row 5 on the right
				// edge of map 10.
				if (this.game.position[1] == 20 && this.game.position[0] == 0) {
					this.loadLevel(10);
					this.game.position[1] -= 15;
					this.game.position[0] = this.dims[0] - 1;
					this.scrollX = this.dims[0] - this.cols;
					this.scrollY -= 15;
					flag = true;
				}
			}
		}
		// After any map change, the new position is copied into encounterOrigin and into position
		// slots 2 and 3, and a full redraw is requested.
		if (flag) {
			this.game.encounterOrigin[0] = this.game.position[0];
			this.game.encounterOrigin[1] = this.game.position[1];
			this.game.position[2] = this.game.position[0];
			this.game.position[3] = this.game.position[1];
			this.game.fullRedraw = true;
		}
		return flag;
	}

	/**
	 * Moves the view in steps of 3 cells once the player is near an edge of the viewport and more
	 * map lies beyond it, clamping at the map edge; each move sets fullRedraw. Nothing changes
	 * when the player is away from the edge or the view is already at the end.
	 */
	public void scroll(int direction) {
		if (direction == 0) {
			// Triggers within 1 row of the top. Example: scrollY 2 and player row 3 give 3 - 2 =
			// 1, and 2 is less than 3, so scrollY becomes 0 instead of going negative.
			if (this.game.position[1] - this.scrollY <= 1 && this.scrollY > 0) {
				if (this.scrollY >= 3) {
					this.scrollY -= 3;
				} else {
					this.scrollY = 0;
				}
				this.game.fullRedraw = true;
			}
		} else if (direction == 1) {
			// Triggers within the last two visible rows. Example with rows 10 and a 30-row map:
			// scrollY 15 and player row 23 give 8, and 15 + 10 + 3 = 28 < 30, so scrollY becomes
			// 18. From scrollY 19 and row 27 the step would pass the end, so scrollY is clamped to
			// 30 - 10 = 20.
			if (this.game.position[1] - this.scrollY >= this.rows - 2 && this.scrollY + this.rows < this.dims[1]) {
				// Using < here and <= in the matching column test gives the same outcome, because
				// when the sum equals the size the else branch assigns that very value.
				if (this.scrollY + this.rows + 3 < this.dims[1]) {
					this.scrollY += 3;
				} else {
					this.scrollY = this.dims[1] - this.rows;
				}
				this.game.fullRedraw = true;
			}
		} else if (direction == 2) {
			// Same rule as the upward case, applied to columns.
			if (this.game.position[0] - this.scrollX <= 1 && this.scrollX > 0) {
				if (this.scrollX >= 3) {
					this.scrollX -= 3;
				} else {
					this.scrollX = 0;
				}
				this.game.fullRedraw = true;
			}
		} else if (direction == 3) {
			// Same rule as the downward case, applied to columns and cols.
			if (this.game.position[0] - this.scrollX >= this.cols - 2 && this.scrollX + this.cols < this.dims[0]) {
				if (this.scrollX + this.cols + 3 <= this.dims[0]) {
					this.scrollX += 3;
				} else {
					this.scrollX = this.dims[0] - this.cols;
				}
				this.game.fullRedraw = true;
			}
		}
	}

	/**
	 * Puts the view at the left edge and bottom of the current map, so it must run after loadLevel
	 * has set dims.
	 */
	public void resetScroll() {
		this.scrollX = 0;
		this.scrollY = this.dims[1] - this.rows;
	}

	/**
	 * kind is not read. The clip set here stays in force for later drawing until drawFrame widens
	 * it again to the whole screen.
	 */
	public void drawBlankTile(int kind, int x, int y) {
		this.game.graphics.setClip(x, y, 16, 16);
		this.game.graphics.setColor(0xb69255);
		this.game.graphics.fillRect(x, y, 16, 16);
	}

	/**
	 * Paints fixed patches over the panel drawn by drawLayer, positioned from offX and offY; kind
	 * 1000 is placed from cx and cy instead. Kinds and subs not listed draw nothing.
	 */
	public void drawOverlay(int kind, int sub, int cx, int cy) {
		if (kind == 0) {
			this.game.graphics.setColor(0);
			this.game.graphics.fillRect(this.offX + 11, this.offY + 21, 5, 10);
			this.game.graphics.setColor(0xb59252);
			this.game.graphics.fillRect(this.offX + 16, this.offY + 16, 13, 19);
		} else if (kind == 1) {
			// Columns 1 to 5 cover x offsets 16 to 80, and each of the four rows from 16 to 64
			// gets one image per column.
			for (int col = 1; col < 6; col++) {
				this.game.drawImageRegion(this.offX + 16 * col, this.offY + 16, this.game.mapTile4Image, 16, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 16 * col, this.offY + 32, this.game.mapTile4Image, 48, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 16 * col, this.offY + 48, this.game.mapTile1Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 16 * col, this.offY + 64, this.game.mapTile1Image, 0, 0, 16, 16);
			}
		} else if (kind == 3) {
			if (sub == 0) {
				this.game.drawImageRegion(this.offX + 16, this.offY + 48, this.game.mapTile6Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 32, this.offY + 48, this.game.mapTile6Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 16, this.offY + 64, this.game.mapTile6Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 32, this.offY + 64, this.game.mapTile6Image, 0, 0, 16, 16);
			} else if (sub == 1) {
				for (int col = 1; col < 6; col++) {
					this.game.drawImageRegion(this.offX + col * 16, this.offY + 32, this.game.mapTile4Image, 48, 0, 16,
							16);
					this.game.drawImageRegion(this.offX + col * 16, this.offY + 48, this.game.mapTile6Image, 0, 0, 16,
							16);
					this.game.drawImageRegion(this.offX + col * 16, this.offY + 64, this.game.mapTile6Image, 0, 0, 16,
							16);
				}
			} else if (sub == 2) {
				this.game.drawImageRegion(this.offX + 64, this.offY + 16, this.game.mapTile4Image, 16, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 80, this.offY + 16, this.game.mapTile4Image, 16, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 64, this.offY + 32, this.game.mapTile4Image, 48, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 80, this.offY + 32, this.game.mapTile4Image, 48, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 16, this.offY + 48, this.game.mapTile6Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 32, this.offY + 48, this.game.mapTile6Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 16, this.offY + 64, this.game.mapTile6Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 32, this.offY + 64, this.game.mapTile6Image, 0, 0, 16, 16);
			} else if (sub == 3) {
				for (int col = 1; col < 6; col++) {
					this.game.drawImageRegion(this.offX + col * 16, this.offY + 16, this.game.mapTile4Image, 16, 0, 16,
							16);
					this.game.drawImageRegion(this.offX + col * 16, this.offY + 32, this.game.mapTile4Image, 48, 0, 16,
							16);
					this.game.drawImageRegion(this.offX + col * 16, this.offY + 48, this.game.mapTile6Image, 0, 0, 16,
							16);
					this.game.drawImageRegion(this.offX + col * 16, this.offY + 64, this.game.mapTile6Image, 0, 0, 16,
							16);
				}
			}
		} else if (kind == 4) {
			// Kind 4 always draws these six cells; subs 0 and 3 add a further 3 by 2 block to
			// their right.
			this.game.drawImageRegion(this.offX + 16, this.offY + 32, this.game.mapTile2Image, 32, 0, 16, 16);
			this.game.drawImageRegion(this.offX + 80, this.offY + 32, this.game.mapTile2Image, 32, 0, 16, 16);
			this.game.drawImageRegion(this.offX + 16, this.offY + 48, this.game.mapTile2Image, 80, 0, 16, 16);
			this.game.drawImageRegion(this.offX + 32, this.offY + 48, this.game.mapTile2Image, 80, 0, 16, 16);
			this.game.drawImageRegion(this.offX + 16, this.offY + 64, this.game.mapTile2Image, 80, 0, 16, 16);
			this.game.drawImageRegion(this.offX + 32, this.offY + 64, this.game.mapTile2Image, 80, 0, 16, 16);
			if (sub == 0 || sub == 3) {
				this.game.drawImageRegion(this.offX + 48, this.offY + 48, this.game.mapTile2Image, 80, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 64, this.offY + 48, this.game.mapTile2Image, 80, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 80, this.offY + 48, this.game.mapTile2Image, 80, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 48, this.offY + 64, this.game.mapTile2Image, 80, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 64, this.offY + 64, this.game.mapTile2Image, 80, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 80, this.offY + 64, this.game.mapTile2Image, 80, 0, 16, 16);
			}
		} else if (kind == 1000) {
			// overlayPos holds (x, y) pairs. Here index 6 and 7 give (96, 11) and index 12 and 13
			// give (99, 47); sub 1 uses (61, 47) from index 10 and 11, and sub 3 uses (27, 7) from
			// index 0 and 1.
			if (sub == 0) {
				this.game.graphics.setColor(0xdbdbab);
				// A 22 by 27 patch is filled in a light colour before the icon is drawn over it.
				this.game.graphics.fillRect(cx + 85, cy + 21, 22, 27);
				this.game.drawImageRegion(cx + 87, cy + 24, this.game.iconImage, 0, 19, 23, 23);
				this.game.drawImageRegion(cx + this.overlayPos[6], cy + this.overlayPos[7], this.game.newMapImage, 120,
						0, 12, 12);
				this.game.drawImageRegion(cx + this.overlayPos[12], cy + this.overlayPos[13], this.game.newMapImage, 120,
						0, 12, 12);
			} else if (sub == 1) {
				this.game.drawImageRegion(cx + 48, cy + 24, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + 60, cy + 24, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + 47, cy + 35, this.game.iconImage, 0, 42, 24, 16);
				this.game.drawImageRegion(cx + this.overlayPos[10], cy + this.overlayPos[11], this.game.newMapImage, 120,
						0, 12, 12);
			} else if (sub == 2) {
				this.game.drawImageRegion(cx, cy + 36, this.game.newMapImage, 84, 0, 12, 12);
				this.game.drawImageRegion(cx + 12, cy + 36, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + 24, cy + 36, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + 10, cy + 17, this.game.iconImage, 0, 58, 19, 19);
				this.game.drawImageRegion(cx + 10, cy + 40, this.game.iconImage, 0, 0, 25, 19);
			} else if (sub == 3) {
				this.game.drawImageRegion(cx, cy, this.game.newMapImage, 0, 0, 12, 12);
				this.game.drawImageRegion(cx + 12, cy, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + 24, cy, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + this.overlayPos[0], cy + this.overlayPos[1], this.game.newMapImage, 120,
						0, 12, 12);
				this.game.drawImageRegion(cx + 10, cy + 17, this.game.iconImage, 0, 58, 19, 19);
			} else if (sub == 4) {
				this.game.drawImageRegion(cx + 60, cy - 4, this.game.mountainImage, 10, 27, 18, 4);
				this.game.drawImageRegion(cx + 60, cy, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + 72, cy, this.game.newMapImage, 12, 0, 12, 12);
				this.game.drawImageRegion(cx + 59, cy + 7, this.game.iconImage, 0, 42, 24, 16);
			}
		} else if (kind == 1030) {
			// Subs 0 and 1 draw the same patch: a black strip 32 by 16 at the panel top, then
			// three tiles over it.
			if (sub == 0) {
				this.game.graphics.setColor(0);
				this.game.graphics.fillRect(this.offX + 32, this.offY, 32, 16);
				this.game.drawImageRegion(this.offX + 48, this.offY, this.game.mapTile5Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 32, this.offY + 16, this.game.mapTile5Image, 80, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 48, this.offY + 16, this.game.mapTile5Image, 96, 0, 16, 16);
			} else if (sub == 1) {
				this.game.graphics.setColor(0);
				this.game.graphics.fillRect(this.offX + 32, this.offY, 32, 16);
				this.game.drawImageRegion(this.offX + 48, this.offY, this.game.mapTile5Image, 0, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 32, this.offY + 16, this.game.mapTile5Image, 80, 0, 16, 16);
				this.game.drawImageRegion(this.offX + 48, this.offY + 16, this.game.mapTile5Image, 96, 0, 16, 16);
			}
		}
	}

	/**
	 * Layer 2 draws on a 112 by 112 panel and the other layers on a 112 by 96 panel, centred on
	 * the canvas. An id of 255 leaves the cell undrawn and 254 gives a plain filled cell. Any
	 * other id picks column id % 16 of the layer's tile strip, so id 37 uses source x 80.
	 */
	public void drawLayer(int layer) {
		if (layer == 2) {
			this.offX = (this.game.getWidth() - 112) / 2;
			this.offY = (this.game.getHeight() - 112) / 2;
			for (int tile = 0; tile < (this.dims[0] * this.dims[1]); tile++) {
				// Only the first 28 cells are read from the table; every later cell up to dims[0]
				// * dims[1] gets the same filler tile at source x 144.
				if (tile < 28) {
					// getTile ignores the level argument and reads whatever map loadLevel last
					// loaded.
					int id = this.getTile(2, tile);
					if (id != 255) {
						if (id == 254) {
							this.drawBlankTile(0, this.offX + tile % this.dims[0] * 16,
									this.offY + tile / this.dims[0] * 16);
						} else {
							this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
									this.offY + tile / this.dims[0] * 16, this.game.mapTile5Image, id % 16 * 16, 0, 16,
									16);
						}
					}
				} else {
					this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
							this.offY + tile / this.dims[0] * 16, this.game.mapTile5Image, 144, 0, 16, 16);
				}
			}
			this.drawFrame(1, this.offX, this.offY);
		} else {
			this.offX = (this.game.getWidth() - 112) / 2;
			this.offY = (this.game.getHeight() - 96) / 2;
			for (int tile = 0; tile < (this.dims[0] * this.dims[1]); tile++) {
				// Here only the first 21 cells come from the table. Layers 0, 1, 3 and 4 each have
				// their own image for ids and filler, while other layer numbers draw only the 254
				// cells.
				if (tile < 21) {
					int id = this.getTile(0, tile);
					if (id != 255) {
						if (id == 254) {
							this.drawBlankTile(0, this.offX + tile % this.dims[0] * 16,
									this.offY + tile / this.dims[0] * 16);
						} else if (layer == 0) {
							this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
									this.offY + tile / this.dims[0] * 16, this.game.mapTile3Image, id % 16 * 16, 0, 16,
									16);
						} else if (layer == 1 || layer == 3) {
							this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
									this.offY + tile / this.dims[0] * 16, this.game.mapTile4Image, id % 16 * 16, 0, 16,
									16);
						} else if (layer == 4) {
							this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
									this.offY + tile / this.dims[0] * 16, this.game.mapTile2Image, id % 16 * 16, 0, 16,
									16);
						}
					}
				} else if (layer == 0 || layer == 1) {
					this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
							this.offY + tile / this.dims[0] * 16, this.game.mapTile1Image, 0, 0, 16, 16);
				} else if (layer == 3) {
					this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
							this.offY + tile / this.dims[0] * 16, this.game.mapTile6Image, 0, 0, 16, 16);
				} else if (layer == 4) {
					this.game.drawImageRegion(this.offX + tile % this.dims[0] * 16,
							this.offY + tile / this.dims[0] * 16, this.game.mapTile2Image, 48, 0, 16, 16);
				}
			}
			// Frame kind 0 puts the bar at y + 80, just below five rows of 16, while kind 1 puts
			// it at y + 96 for the taller panel.
			this.drawFrame(0, this.offX, this.offY);
		}
	}

	public void drawFrame(int kind, int x, int y) {
		// Widens the clip back to the whole screen, undoing the 16 by 16 clip that drawBlankTile
		// may have left.
		this.game.graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
		if (kind == 0) {
			this.game.graphics.setColor(0);
			this.game.graphics.setColor(0x844100);
			// Draws a 112 by 7 bar in the brown set just before it.
			this.game.graphics.fillRect(x, y + 80, 112, 7);
		} else if (kind == 1) {
			this.game.graphics.setColor(0);
			this.game.graphics.setColor(0x844100);
			this.game.graphics.fillRect(x, y + 96, 112, 7);
		}
	}

	// Tiles are packed four bytes to an int, most significant byte first
	public int getTile(int level, int cell) {
		// On any failure id stays 0, so cells outside the table read as 0, as do negative cells.
		int id = 0;
		try {
			if (this.tiles == null) {
				// The level argument is not used; a null table is refilled from levelNo.
				loadLevel(this.levelNo);
			}
			if (cell >= 0) {
				id = this.tiles[cell / 4];
				if (cell % 4 == 0) {
					// Unsigned shifts keep each id in 0 to 255. Example: if tiles[1] is
					// 0x0A0B0C0D, cell 6 reads tiles[1], and 6 % 4 is 2. Shifting left 16 gives
					// 0x0C0D0000, and shifting right 24 then gives 0x0C, which is 12.
					id = id >>> 24;
				} else {
					if (cell % 4 == 1) {
						id = id << 8 >>> 24;
					} else if (cell % 4 == 2) {
						id = id << 16 >>> 24;
					} else if (cell % 4 == 3) {
						id = id << 24 >>> 24;
					}

				}
			}
		} catch (Exception e) {
		}
		return id;
	}

	public void drawTileByType(int cx, int cy, int tt, int pos) {
		// tt picks the sheet numbered tt + 1, and pos picks the 16-pixel column in it. Example: id
		// 37 gives tt 2 and pos 5, so source x 80 of mapTile3Image. Types outside 0 to 15 draw
		// nothing.
		if (tt == 0) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile1Image, pos * 16, 0, 16, 16);
		} else if (tt == 1) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile2Image, pos * 16, 0, 16, 16);
		} else if (tt == 2) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile3Image, pos * 16, 0, 16, 16);
		} else if (tt == 3) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile4Image, pos * 16, 0, 16, 16);
		} else if (tt == 4) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile5Image, pos * 16, 0, 16, 16);
		} else if (tt == 5) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile6Image, pos * 16, 0, 16, 16);
		} else if (tt == 6) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile7Image, pos * 16, 0, 16, 16);
		} else if (tt == 7) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile8Image, pos * 16, 0, 16, 16);
		} else if (tt == 8) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile9Image, pos * 16, 0, 16, 16);
		} else if (tt == 9) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile10Image, pos * 16, 0, 16, 16);
		} else if (tt == 10) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile11Image, pos * 16, 0, 16, 16);
		} else if (tt == 11) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile12Image, pos * 16, 0, 16, 16);
		} else if (tt == 12) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile13Image, pos * 16, 0, 16, 16);
		} else if (tt == 13) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile14Image, pos * 16, 0, 16, 16);
		} else if (tt == 14) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile15Image, pos * 16, 0, 16, 16);
		} else if (tt == 15) {
			this.game.drawImageRegion(cx, cy, this.game.mapTile16Image, pos * 16, 0, 16, 16);
		}
	}

	/**
	 * Redraws a single viewport slot. A negative row gives the top border above that column, a
	 * negative col or a col at or past cols gives the left or right border piece for that row, and
	 * any other slot gives the map cell under it plus its dig spot marker. offX and offY are
	 * recomputed the same way as in drawGrid, so single-cell redraws line up with a full redraw.
	 */
	public void drawTileAt(int col, int row) {
		this.offX = (this.game.screenWidth - this.cols * 16) / 2;
		this.offY = (this.game.height - 12 - this.rows * 16) / 2;
		if (row < 0) {
			this.game.drawImageRegion(col * 16, 0, this.game.mapTile3Image, 0, 0, 16, this.offY - 4);
			this.game.drawImageRegion(col * 16 + this.offX, this.offY - 4, this.game.mapTile3Image, 32, 0, 8, 4);
			this.game.drawImageRegion(col * 16 + 8 + this.offX, this.offY - 4, this.game.mapTile3Image, 32, 0, 8, 4);
		} else if (col < 0) {
			this.game.drawImageRegion(this.offX - 4, row * 16 + this.offY - 4, this.game.mapTile3Image, 32, 4, 4, 8);
			this.game.drawImageRegion(this.offX - 4, row * 16 + 4 + this.offY, this.game.mapTile3Image, 32, 4, 4, 8);
		} else if (col >= (this.cols)) {
			this.game.drawImageRegion(this.offX + col * 16, row * 16 + this.offY - 4, this.game.mapTile3Image, 36, 4,
					4, 8);
			this.game.drawImageRegion(this.offX + col * 16, row * 16 + 4 + this.offY, this.game.mapTile3Image, 36, 4, 4,
					8);
			this.game.drawImageRegion(this.offX + col * 16, row * 16 + 12 + this.offY, this.game.mapTile3Image, 36, 4,
					4, 8);
		} else {
			// Maps a viewport slot to a map cell. Example: with scroll (5, 20) on a 15-wide map,
			// slot (2, 3) reads cell 7 + 15 * 23 = 352.
			int cell = col + this.scrollX + this.dims[0] * (row + this.scrollY);
			int tile = this.getTile(this.levelNo, cell);
			// Type 3 is drawn here rather than through drawTileByType so that ids 48 and 50 can
			// get their underlay; the tile itself comes from the same sheet, mapTile4Image.
			int tileType = tile / 16;
			// Ids 48 and 50 first get an underlay, from mapTile13Image for level 9 onwards and
			// from mapTile8Image before that. The tile is then drawn over it.
			if (tileType == 3) {
				if (tile == 50 || tile == 48) {
					if (this.levelNo >= 9) {
						this.game.drawImageRegion(this.offX + col * 16, this.offY + row * 16, this.game.mapTile13Image,
								96, 0, 16, 16);
					} else {
						this.game.drawImageRegion(this.offX + col * 16, this.offY + row * 16, this.game.mapTile8Image, 0, 0,
								16, 16);
					}
				}
				this.game.drawImageRegion(this.offX + col * 16, this.offY + row * 16, this.game.mapTile4Image,
						tile % 16 * 16, 0, 16, 16);
			} else {
				this.drawTileByType(this.offX + col * 16, this.offY + row * 16, tileType, tile % 16);
			}
			// A dig spot value of 10 draws one marker, and values of 100 or more draw another.
			// Other values, including 0 for no entry, draw none.
			int digSpot = this.getDigSpot(cell);
			if (digSpot == 10) {
				this.game.drawImageRegion(this.offX + col * 16 + 1, this.offY + row * 16 + 3, this.game.samImage, 14, 0,
						14, 12);
			} else if (digSpot >= 100) {
				this.game.drawImageRegion(this.offX + col * 16 + 1, this.offY + row * 16 + 1, this.game.samImage, 0, 0,
						14, 14);
			}
		}
	}

	/**
	 * Does a full redraw: the background, border strips every 8 pixels around the rows by cols
	 * viewport, then every visible cell. The per-cell drawing repeats drawTileAt's, so a change to
	 * one must be made to both.
	 */
	public void drawGrid() {
		this.game.drawBackground();
		this.offX = (this.game.screenWidth - this.cols * 16) / 2;
		this.offY = (this.game.height - 12 - this.rows * 16) / 2;
		for (int x = 0; x < this.cols * 16; x += 8) {
			this.game.drawImageRegion(x + this.offX, this.offY - 4, this.game.mapTile3Image, 32, 0, 8, 4);
			this.game.drawImageRegion(x + this.offX, this.offY + this.rows * 16, this.game.mapTile3Image, 32, 12, 8, 4);
		}
		// The <= bound draws one more side segment than the rows alone need, so the sides reach
		// down to meet the bottom strip.
		for (int y = 0; y <= this.rows * 16; y += 8) {
			this.game.drawImageRegion(this.offX - 4, y + this.offY - 4, this.game.mapTile3Image, 32, 4, 4, 8);
			this.game.drawImageRegion(this.offX + this.cols * 16, y + this.offY - 4, this.game.mapTile3Image, 36, 4, 4,
					8);
		}
		for (int gr = 0; gr < this.rows; gr++) {
			for (int gc = 0; gc < this.cols; gc++) {
				// Uses the same slot-to-cell mapping as drawTileAt.
				int tileCell = gc + this.scrollX + this.dims[0] * (gr + this.scrollY);
				int tileId = this.getTile(this.levelNo, tileCell);
				int tTypeAtCell = tileId / 16;
				if (tTypeAtCell == 3) {
					if (tileId == 50 || tileId == 48) {
						if (this.levelNo >= 9) {
							this.game.drawImageRegion(this.offX + gc * 16, this.offY + gr * 16, this.game.mapTile13Image,
									96, 0, 16, 16);
						} else {
							this.game.drawImageRegion(this.offX + gc * 16, this.offY + gr * 16, this.game.mapTile8Image, 0, 0,
									16, 16);
						}
					}
					this.game.drawImageRegion(this.offX + gc * 16, this.offY + gr * 16, this.game.mapTile4Image,
							tileId % 16 * 16, 0, 16, 16);
				} else {
					this.drawTileByType(this.offX + gc * 16, this.offY + gr * 16, tTypeAtCell, tileId % 16);
				}
				int annotation = this.getDigSpot(tileCell);
				if (annotation == 10) {
					this.game.drawImageRegion(this.offX + gc * 16 + 1, this.offY + gr * 16 + 3, this.game.samImage, 14,
							0, 14, 12);
				} else if (annotation >= 100) {
					this.game.drawImageRegion(this.offX + gc * 16 + 1, this.offY + gr * 16 + 1, this.game.samImage, 0,
							0, 14, 14);
				}
			}
		}
	}

	// Returns the value stored for this cell of the current level in the digSpots
	// table, or 0 when there is no active entry
	public int getDigSpot(int cell) {
		int index = 0;
		// Entries are checked in order, and the first one matching level, cell and active flag
		// wins; inactive entries and entries for other levels are passed over.
		for (int i = 0; i < this.digSpots.length; i++) {
			if (this.digSpots[i][3] == this.levelNo && this.digSpots[i][0] == cell && this.digSpots[i][2] == 1) {
				index = this.digSpots[i][1];
				break;
			}
		}
		return index;
	}
}

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the map panel, status bars and cooking screens. Every method draws through the
 * shared graphics field, so clip and color carry over between calls; most methods reset the clip
 * to the full screen before drawing.
 */
class BattleCanvas extends Canvas implements Runnable {
    LevelScreen mapView;
    DialogText playerPanel;
    DishCombo battle;
    Graphics graphics;
    boolean firstVisit = true;
    int phase2 = 0;
    int frame2 = 0;
    int frameLimit = 3001;
    int screenWidth;
    int height;
    int offsetY = 0;
    String[] messages = {"", ""};
    boolean[] flags2 = {true, true, true};
    int phase = 0;
    boolean alive = true;
    boolean active2 = true;
    /**
     * The first four entries are read as clip x, y, width and height right after drawTextBox.
     */
    int[] boxRect = {0, 0, 0, 0, 0};
    byte chapter = 3;
    byte month = 1;
    byte soundLevel = 1;
    /**
     * Only indexes 1, 2 and 3 are read in this file; they pick animation frames, labels and
     * offsets.
     */
    byte[] counters = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    Random random;
    /**
     * Indexed by phase, in step with layout.
     */
    String[] locationNames = {"\u5bab\u4eba\u4f4f\u5904", "\u5983\u5b50\u8bad\u7ec3\u573a", "\u6bd4\u8d5b\u573a\u5730", "\u83dc\u7530", "\u5fa1\u81b3\u623f"};
    /**
     * Three ints per phase: arrow x, shared y, label x, all relative to the panel origin. Phase 1
     * gives arrow x 49, y 52, label x 22. Its length of 15 matches the five locationNames, so
     * phase must stay in 0..4.
     */
    int[] layout = {88, 44, 74, 49, 52, 22, 11, 56, 10, 10, 31, 1, 60, 20, 51};

    Image arrowImage;
    Image charImage2;
    Image iconImage;
    Image decorImage;
    Image backgroundTile;
    Image mapTile5Image;
    Image mapTile7Image;
    Image imageSprite;
    Image iconImage2;
    Image cursorImage;
    Image cardImage;
    Image bodyImage;
    Image faceImage2;
    Image cellImage;
    Image imageEffect;
    Image numberImage;
    Image hanjaImage;
    Image backgroundImage;
    Image cloudImage;
    Image longImage;
    Image axeSprite;
    Image bannerIcon = null;

    /* ── 面板, 场景, 状态栏, 下方区, 结果, 选择器 ── */
    public void drawPanel() {
        // Centers the 120-pixel-wide panel, e.g. screenWidth 176 gives originX 28.
        int originX = (this.screenWidth - 120) / 2;
        // The full static layer is painted only once. The flag is cleared first, and later calls
        // repaint just the map overlay. reset() sets it again to force a full repaint.
        if (this.firstVisit) {
            this.firstVisit = false;
            drawBackground();
            this.graphics.setClip(originX, this.offsetY, 120, 108);
            this.graphics.setColor(14408619);
            this.graphics.fillRect(originX, this.offsetY, 120, 108);
            drawImageRegion(originX + 3,   this.offsetY + 8,  this.cloudImage,    0, 0, 46, 31);
            drawImageRegion(originX + 34,  this.offsetY + 1,  this.cloudImage,    0, 0, 46, 31);
            drawImageRegion(originX + 40,  this.offsetY + 3,  this.cloudImage,    0, 0, 46, 31);
            drawImageRegion(originX + 55,  this.offsetY + 5,  this.cloudImage,    0, 0, 46, 31);
            drawImageRegion(originX + 86,  this.offsetY + 7,  this.cloudImage,    0, 0, 46, 31);
            drawImageRegion(originX + 110, this.offsetY + 12, this.cloudImage,    0, 0, 46, 31);
            drawImageRegion(originX,       this.offsetY + 16, this.backgroundImage, 0, 0, 46, 31);
            drawImageRegion(originX + 30,  this.offsetY + 9,  this.backgroundImage, 0, 0, 46, 31);
            drawImageRegion(originX + 50,  this.offsetY + 5,  this.backgroundImage, 0, 0, 46, 31);
            drawImageRegion(originX + 77,  this.offsetY + 12, this.backgroundImage, 0, 0, 46, 31);
            // 60 cells form a 10 by 6 grid of 12-pixel tiles: 120 by 72 pixels from offsetY+36
            // down to offsetY+108. tileFlags needs at least 60 entries, and each value selects a
            // 12-pixel-wide frame.
            for (int ix = 0; ix < 60; ix++) {
                drawImageRegion(originX + (ix % 10) * 12, this.offsetY + 36 + (ix / 10) * 12,
                                this.cellImage, this.mapView.tileFlags[ix] * 12, 0, 12, 12);
            }
            drawImageRegion(originX + 10, this.offsetY + 53, this.cardImage,  0, 58, 19, 19);
            drawImageRegion(originX + 59, this.offsetY + 43, this.cardImage,  0, 42, 24, 16);
            drawImageRegion(originX + 87, this.offsetY + 60, this.cardImage,  0, 19, 23, 23);
            drawImageRegion(originX + 47, this.offsetY + 71, this.cardImage,  0, 42, 24, 16);
            drawImageRegion(originX + 10, this.offsetY + 76, this.cardImage,  0,  0, 25, 19);
            // overlayPos holds 7 x,y pairs relative to the grid origin. All seven use the frame at
            // x 120 of cellImage.
            for (int ix = 0; ix < 7; ix++) {
                drawImageRegion(originX + this.mapView.overlayPos[ix * 2],
                                this.offsetY + 36 + this.mapView.overlayPos[ix * 2 + 1],
                                this.cellImage, 120, 0, 12, 12);
            }
            // 15 pieces 8 pixels wide span exactly the 120-pixel panel, above at offsetY-4 and
            // below at offsetY+108.
            for (int ix = 0; ix < 15; ix++) {
                drawImageRegion(originX + ix * 8, this.offsetY - 4,   this.backgroundTile, 32, 0, 8, 4);
                drawImageRegion(originX + ix * 8, this.offsetY + 108, this.backgroundTile, 32, 12, 8, 4);
                // The side columns sit 4 pixels outside the panel, so they are drawn only when the
                // screen is wider than 120. The last piece is 4 tall: offsetY-4+14*8 =
                // offsetY+108, so it ends flush with the bottom border row at offsetY+112.
                if (this.screenWidth > 120) {
                    if (ix == 14) {
                        drawImageRegion(originX - 4,   this.offsetY - 4 + ix * 8, this.backgroundTile, 32, 4, 4, 4);
                        drawImageRegion(originX + 120, this.offsetY - 4 + ix * 8, this.backgroundTile, 36, 4, 4, 4);
                    } else {
                        drawImageRegion(originX - 4,   this.offsetY - 4 + ix * 8, this.backgroundTile, 32, 4, 4, 8);
                        drawImageRegion(originX + 120, this.offsetY - 4 + ix * 8, this.backgroundTile, 36, 4, 4, 8);
                    }
                }
            }
            this.flags2[0] = false;
        } else {
            this.mapView.drawOverlay(1000, this.phase, originX, this.offsetY + 36);
        }
        drawOutlinedText(this.locationNames[this.phase],
                         originX + this.layout[this.phase * 3 + 2],
                         this.offsetY + this.layout[this.phase * 3 + 1], 0, 16777215);
        // flags2[1] chooses how the 19x27 arrow is drawn. When it is false, the top 21 rows are
        // shifted down one pixel and the bottom 6 rows stay in place.
        if (this.flags2[1]) {
            drawImageRegion(originX + this.layout[this.phase * 3],
                            this.offsetY + 14 + this.layout[this.phase * 3 + 1],
                            this.arrowImage, 20, 0, 19, 27);
        } else {
            drawImageRegion(originX + this.layout[this.phase * 3],
                            this.offsetY + 14 + this.layout[this.phase * 3 + 1] + 1,
                            this.arrowImage, 20, 0, 19, 21);
            drawImageRegion(originX + this.layout[this.phase * 3],
                            this.offsetY + 14 + this.layout[this.phase * 3 + 1] + 21,
                            this.arrowImage, 20, 21, 19, 6);
        }
    }

    public void drawScene(int state) {
        int originX = (this.screenWidth - 120) / 2;
        if (this.firstVisit) {
            drawPanel();
            this.firstVisit = false;
        } else {
            this.mapView.drawOverlay(1000, this.phase, originX, this.offsetY + 36);
            if (this.flags2[1]) {
                drawImageRegion(originX + this.layout[this.phase * 3],
                                this.offsetY + 14 + this.layout[this.phase * 3 + 1],
                                this.arrowImage, 20, 0, 19, 27);
            } else {
                drawImageRegion(originX + this.layout[this.phase * 3],
                                this.offsetY + 14 + this.layout[this.phase * 3 + 1] + 1,
                                this.arrowImage, 20, 0, 19, 21);
                drawImageRegion(originX + this.layout[this.phase * 3],
                                this.offsetY + 14 + this.layout[this.phase * 3 + 1] + 21,
                                this.arrowImage, 20, 21, 19, 6);
            }
        }
        // drawPanel leaves the clip on the panel, so it is widened before the text box is drawn.
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        // State 1 shows a two-line message box when checkCondition(-1) holds. State 3 shows its
        // message box unless month is 10 and soundLevel is 1. Every other case falls through to
        // the full redraw below.
        if (state == 1 && checkCondition(-1)) {
            drawOutlinedText(this.locationNames[this.phase],
                             originX + this.layout[this.phase * 3 + 2],
                             this.offsetY + this.layout[this.phase * 3 + 1], 0, 16777215);
            drawTextBox(4);
            this.graphics.setClip(this.boxRect[0], this.boxRect[1], this.boxRect[2], this.boxRect[3]);
            this.graphics.setColor(0);
            Graphics g = this.graphics;
            String s1 = "\u73b0\u5728\u4e0d\u662f";
            // Text lines start 3 pixels inside the box and are 17 pixels apart.
            int tx1 = this.boxRect[0] + 3;
            int ty1 = this.boxRect[1] + 3;
            Graphics g2 = this.graphics;
            Graphics g3 = this.graphics;
            g.drawString(s1, tx1, ty1, g2.TOP | g3.LEFT);
            Graphics g4 = this.graphics;
            String s2 = "\u53ef\u4ee5\u4f11\u606f\u7684\u65f6\u5019";
            int tx2 = this.boxRect[0] + 3;
            int ty2 = this.boxRect[1] + 20;
            Graphics g5 = this.graphics;
            Graphics g6 = this.graphics;
            g4.drawString(s2, tx2, ty2, g5.TOP | g6.LEFT);
        } else if (state == 3 && !(this.month == 10 && this.soundLevel == 1)) {
            drawOutlinedText(this.locationNames[this.phase],
                             originX + this.layout[this.phase * 3 + 2],
                             this.offsetY + this.layout[this.phase * 3 + 1], 0, 16777215);
            drawTextBox(2);
            this.graphics.setClip(this.boxRect[0], this.boxRect[1], this.boxRect[2], this.boxRect[3]);
            this.graphics.setColor(0);
            Graphics g7 = this.graphics;
            String s3 = "\u53ea\u670910\u6708\u7b2c\u4e00\u5468";
            int tx3 = this.boxRect[0] + 3;
            int ty3 = this.boxRect[1] + 3;
            Graphics g8 = this.graphics;
            Graphics g9 = this.graphics;
            g7.drawString(s3, tx3, ty3, g8.TOP | g9.LEFT);
            Graphics g10 = this.graphics;
            String s4 = "\u624d\u53ef\u4ee5\u8fdb\u53bb";
            int tx4 = this.boxRect[0] + 3;
            int ty4 = this.boxRect[1] + 20;
            Graphics g11 = this.graphics;
            Graphics g12 = this.graphics;
            g10.drawString(s4, tx4, ty4, g11.TOP | g12.LEFT);
        } else {
            // firstVisit is already false here, so this call repaints only the overlay, label and
            // arrow.
            drawPanel();
            drawStatusBar(true);
            drawBottomBar();
            this.graphics.setClip(0, 0, this.screenWidth, this.height);
            this.graphics.setColor(0);
            if (state == 1) {
                drawTextLines(this.locationNames[this.phase], "\u4f11\u606f\u7684\u5730\u65b9");
            } else if (state == 2) {
                drawTextLines(this.locationNames[this.phase], "\u4fee\u70bc\u793c\u8282\u7684\u5730\u65b9");
            } else if (state == 3) {
                drawTextLines(this.locationNames[this.phase], "\u4e3e\u529e\u6599\u7406\u7ade\u8d5b\u7684\u5730\u65b9");
            } else if (state == 4) {
                drawTextLines(this.locationNames[this.phase], "\u8015\u7530\u7684\u5730\u65b9");
            } else if (state == 5) {
                drawTextLines(this.locationNames[this.phase], "\u4fee\u70bc\u6599\u7406\u7684\u5730\u65b9");
            }
        }
    }

    public void drawStatusBar(boolean wide) {
        if (wide) {
            // An 82x35 box flush with the right edge. The black outer rect and each inner fill are
            // inset by one pixel to form a border. The two darker bands cover rows 6-21 and 23-36.
            int x = this.screenWidth - 82;
            this.graphics.setClip(0, 0, this.screenWidth, this.height);
            this.graphics.setColor(0);
            this.graphics.fillRect(x, 4, 82, 35);
            this.graphics.setColor(13009408);
            this.graphics.fillRect(x + 1, 5, 80, 33);
            this.graphics.setColor(8667392);
            this.graphics.fillRect(x + 2, 6, 78, 16);
            this.graphics.fillRect(x + 2, 23, 78, 14);
            drawImageRegion(x + 9, 6, this.hanjaImage, 0, 0, 14, 15);
            drawImageRegion(x + 25, 6, this.hanjaImage, 14, 0, 13, 16);
            drawImageRegion(x + 58, 8, this.hanjaImage, 27, 0, 13, 13);
            drawImageRegion(x + 33, 24, this.hanjaImage, 40, 0, 10, 12);
            drawImageRegion(x + 61, 24, this.hanjaImage, 50, 0, 13, 12);
            // Glyphs are 13 pixels apart and chapter n uses frame n-1, e.g. chapter 3 starts at x
            // 26. Chapter must be at least 1.
            drawImageRegion(x + 43, 8, this.numberImage, (this.chapter - 1) * 13, 0, 13, 13);
            // Months above 10 take two glyphs: frame 9 (x 117) in front, then frame (month-1)%10.
            // Month 12 uses frames 9 and 1. Months 1..10 use the single frame month-1, so month
            // must be at least 1.
            if (this.month > 10) {
                drawImageRegion(x + 7, 24, this.numberImage, 117, 0, 13, 13);
                drawImageRegion(x + 19, 24, this.numberImage, ((this.month - 1) % 10) * 13, 0, 13, 13);
            } else {
                drawImageRegion(x + 19, 24, this.numberImage, (this.month - 1) * 13, 0, 13, 13);
            }
            drawImageRegion(x + 46, 24, this.numberImage, (this.soundLevel - 1) * 13, 0, 13, 13);
        } else {
            int x2 = this.screenWidth - 43;
            this.graphics.setClip(0, 0, this.screenWidth, this.height);
            this.graphics.setColor(0);
            this.graphics.fillRect(x2, 4, 43, 20);
            this.graphics.setColor(13009408);
            this.graphics.fillRect(x2 + 1, 5, 41, 18);
            this.graphics.setColor(8667392);
            this.graphics.fillRect(x2 + 2, 6, 39, 16);
            drawImageRegion(x2 + 25, 8, this.hanjaImage, 63, 0, 9, 13);
            // counters[1] is used directly as the frame index, with no -1 offset.
            drawImageRegion(x2 + 10, 8, this.numberImage, this.counters[1] * 13, 0, 13, 16);
        }
    }

    public void drawBottomBar() {
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(0);
        // Nested fills shrink by one pixel per layer to form the outline. The end posts start one
        // row higher and are two rows taller than the band, so they frame it.
        this.graphics.fillRect(0, this.height - 50, this.screenWidth, 37);
        this.graphics.setColor(16761732);
        this.graphics.fillRect(0, this.height - 49, this.screenWidth, 35);
        this.graphics.setColor(16774020);
        this.graphics.fillRect(0, this.height - 48, this.screenWidth, 33);
        this.graphics.setColor(0);
        this.graphics.fillRect(0, this.height - 51, 10, 39);
        this.graphics.fillRect(this.screenWidth - 10, this.height - 51, 10, 39);
        this.graphics.setColor(16749141);
        this.graphics.fillRect(1, this.height - 50, 8, 37);
        this.graphics.fillRect(this.screenWidth - 9, this.height - 50, 8, 37);
        this.graphics.setColor(16758357);
        this.graphics.fillRect(2, this.height - 50, 5, 37);
        this.graphics.fillRect(this.screenWidth - 8, this.height - 50, 5, 37);
        this.graphics.setColor(16777045);
        this.graphics.fillRect(4, this.height - 49, 1, 25);
        this.graphics.fillRect(this.screenWidth - 6, this.height - 49, 1, 35);
    }

    public void fillScreen(int color) {
        this.graphics.setColor(color);
        this.graphics.fillRect(0, 0, this.screenWidth, this.height);
    }

    public void reset() {
        // The order matters. Images are released first, then firstVisit is set so the next
        // drawPanel repaints the static layer, then layout and frame state are reinitialised.
        releaseImages(10000);
        this.firstVisit = true;
        setPassword(1000, "16:36:43:44:45:46:47:", true);
        initLayout(1000);
        resetFrameState();
    }

    public void onPause() {}

    public void drawCookingScene() {
        switchScreen(4);
        drawHats();
        // (height-108)/2 centers a 108-pixel-tall scene vertically, the same height as the map
        // panel.
        drawImageRegion(this.screenWidth / 2 + 14, (this.height - 108) / 2 + 60, this.decorImage, 0, 0, 33, 25);
        drawBottomBar();
        // Only the values 0 and 1 draw the character. Any other value leaves it out.
        // counters[2]%5*5 shifts it sideways by 0..20 pixels.
        if (this.counters[3] == 0) {
            drawImageRegion(this.screenWidth / 2 - 38 + this.counters[2] % 5 * 5,
                            (this.height - 108) / 2 + 55, this.charImage2, 0, 0, 23, 27);
        } else if (this.counters[3] == 1) {
            drawImageRegion(this.screenWidth / 2 - 38 + this.counters[2] % 5 * 5,
                            (this.height - 108) / 2 + 55, this.charImage2, 23, 0, 26, 27);
        }
        drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
        drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        drawSelectorButtons();
        // battle.active picks slots 0..2 or 3..5, and a negative slot means empty. costs holds
        // pairs, and the odd entry of a pair is the icon's x offset in iconImage. Icons sit 15
        // pixels apart, one pixel inside the selector boxes at -47, -32 and -17.
        if (this.battle.active) {
            for (int ix = 0; ix < 3; ix++) {
                if (this.battle.slots[ix] >= 0) {
                    drawImageRegion(this.screenWidth / 2 - 46 + ix * 15, this.height - 33,
                                    this.iconImage, this.battle.costs[this.battle.slots[ix] * 2 + 1], 0, 12, 12);
                }
            }
        } else {
            for (int ix = 0; ix < 3; ix++) {
                if (this.battle.slots[ix + 3] >= 0) {
                    drawImageRegion(this.screenWidth / 2 - 46 + ix * 15, this.height - 33,
                                    this.iconImage, this.battle.costs[this.battle.slots[ix + 3] * 2 + 1], 0, 12, 12);
                }
            }
        }
    }

    public void drawIdleScene() {
        switchScreen(4);
        drawHats();
        drawImageRegion(this.screenWidth / 2 + 14, (this.height - 108) / 2 + 60, this.decorImage, 0, 0, 33, 25);
        drawBottomBar();
        // The parity of counters[1] alternates between the two character frames.
        if (this.counters[1] % 2 == 0) {
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 55, this.charImage2, 0, 0, 23, 27);
        } else {
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 55, this.charImage2, 23, 0, 25, 27);
        }
        drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
        drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        drawSelectorButtons();
    }

    public void drawResult() {
        drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 55, this.charImage2, 0, 0, 23, 27);
        // The unsigned shift clears the sign bit, so the remainder is always in 0..8 and never
        // negative.
        if (this.counters[1] == 0) {
            this.battle.selectCombo((this.random.nextInt() >>> 2) % 9);
        }
        drawTextBox(4);
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(0);
        if (this.phase2 == 1501) {
            if (this.counters[1] == 3) {
                Graphics g = this.graphics;
                String s1 = this.playerPanel.getLabel(3, true);
                int tx1 = this.boxRect[0] + 3;
                int ty1 = this.boxRect[1] + 2;
                Graphics g2a = this.graphics;
                Graphics g2b = this.graphics;
                g.drawString(s1, tx1, ty1, g2a.TOP | g2b.LEFT);
                Graphics g2 = this.graphics;
                String s2 = this.playerPanel.getLabel(4, true);
                int tx2 = this.boxRect[0] + 3;
                int ty2 = this.boxRect[1] + 19;
                Graphics g2c = this.graphics;
                Graphics g2d = this.graphics;
                g2.drawString(s2, tx2, ty2, g2c.TOP | g2d.LEFT);
            } else {
                Graphics g3 = this.graphics;
                String s3 = this.playerPanel.getLabel(this.counters[1], true);
                int tx3 = this.boxRect[0] + 3;
                int ty3 = this.boxRect[1] + 2;
                Graphics g3a = this.graphics;
                Graphics g3b = this.graphics;
                g3.drawString(s3, tx3, ty3, g3a.TOP | g3b.LEFT);
            }
        } else {
            if (this.counters[1] == 3) {
                Graphics g4 = this.graphics;
                String s4 = this.playerPanel.getLabel(3, false);
                int tx4 = this.boxRect[0] + 3;
                int ty4 = this.boxRect[1] + 2;
                Graphics g4a = this.graphics;
                Graphics g4b = this.graphics;
                g4.drawString(s4, tx4, ty4, g4a.TOP | g4b.LEFT);
                Graphics g4c = this.graphics;
                String s5 = this.playerPanel.getLabel(4, false);
                int tx5 = this.boxRect[0] + 3;
                int ty5 = this.boxRect[1] + 19;
                Graphics g4d = this.graphics;
                Graphics g4e = this.graphics;
                g4c.drawString(s5, tx5, ty5, g4d.TOP | g4e.LEFT);
            } else {
                Graphics g5 = this.graphics;
                String s6 = this.playerPanel.getLabel(this.counters[1], false);
                int tx6 = this.boxRect[0] + 3;
                int ty6 = this.boxRect[1] + 2;
                Graphics g5a = this.graphics;
                Graphics g5b = this.graphics;
                g5.drawString(s6, tx6, ty6, g5a.TOP | g5b.LEFT);
            }
            drawImageRegion(this.screenWidth / 2 + 14, (this.height - 108) / 2 + 60, this.decorImage, 0, 0, 33, 25);
            drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
            drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        }
        drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
        drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        drawBottomBar();
    }

    public void drawHats() {
        // Residue 0 draws the left trio of decorations and residue 2 draws the right trio. Residue
        // 1 draws neither.
        if (this.counters[2] % 3 == 0) {
            drawImageRegion(this.screenWidth / 2 - 46, (this.height - 108) / 2 + 20, this.decorImage, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 12, this.decorImage, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 - 29, (this.height - 108) / 2 + 21, this.decorImage, 45, 13, 8, 10);
        } else if (this.counters[2] % 3 == 2) {
            drawImageRegion(this.screenWidth / 2 + 18, (this.height - 108) / 2 + 20, this.decorImage, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 + 26, (this.height - 108) / 2 + 12, this.decorImage, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 + 35, (this.height - 108) / 2 + 21, this.decorImage, 45, 13, 8, 10);
        } else if (this.counters[2] % 3 == 4) {
            drawImageRegion(this.screenWidth / 2 - 46, (this.height - 108) / 2 + 20, this.decorImage, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 12, this.decorImage, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 - 29, (this.height - 108) / 2 + 21, this.decorImage, 45, 13, 8, 10);
            drawImageRegion(this.screenWidth / 2 + 18, (this.height - 108) / 2 + 20, this.decorImage, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 + 26, (this.height - 108) / 2 + 12, this.decorImage, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 + 35, (this.height - 108) / 2 + 21, this.decorImage, 45, 13, 8, 10);
        }
        // Residues 1, 3 and 4 of counters[2]%5 add the pair of items at y+41.
        if (this.counters[2] % 5 == 1 || this.counters[2] % 5 == 3 || this.counters[2] % 5 == 4) {
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 41, this.decorImage, 33, 0, 12, 13);
            drawImageRegion(this.screenWidth / 2 + 26, (this.height - 108) / 2 + 41, this.decorImage, 33, 0, 12, 13);
        }
    }

    public void drawTextLines(String line1, String line2) {
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(0);
        Graphics g = this.graphics;
        int y1 = this.height - 48;
        Graphics g2a = this.graphics;
        Graphics g2b = this.graphics;
        g.drawString(line1, 14, y1, g2a.TOP | g2b.LEFT);
        Graphics g3 = this.graphics;
        int y2 = this.height - 31;
        Graphics g3a = this.graphics;
        Graphics g3b = this.graphics;
        g3.drawString(line2, 14, y2, g3a.TOP | g3b.LEFT);
    }

    public void drawSelectorButtons() {
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(16777215);
        // Three 13x13 boxes, 15 pixels apart, are filled white and then outlined. drawRect covers
        // 14 pixels, so neighbouring outlines stay 1 pixel apart.
        this.graphics.fillRect(this.screenWidth / 2 - 47, this.height - 34, 13, 13);
        this.graphics.fillRect(this.screenWidth / 2 - 32, this.height - 34, 13, 13);
        this.graphics.fillRect(this.screenWidth / 2 - 17, this.height - 34, 13, 13);
        this.graphics.setColor(0);
        this.graphics.drawRect(this.screenWidth / 2 - 47, this.height - 34, 13, 13);
        this.graphics.drawRect(this.screenWidth / 2 - 32, this.height - 34, 13, 13);
        this.graphics.drawRect(this.screenWidth / 2 - 17, this.height - 34, 13, 13);
        drawOutlinedText("\u57fa\u672c\u6599\u7406", this.screenWidth / 2, this.height - 49, 16777131, 0);
        drawOutlinedText("\u6750\u6599\u9009\u62e9", this.screenWidth / 2, this.height - 30, 16777131, 0);
        // The red highlight frames the upper label row when battle.active is true, otherwise the
        // lower one. The clip is left on this region when the method returns.
        this.graphics.setColor(16711680);
        this.graphics.setClip(this.screenWidth / 2 - 1, this.height - 49, 66, 40);
        if (this.battle.active) {
            this.graphics.drawRect(this.screenWidth / 2 - 1, this.height - 50, 65, 19);
        } else {
            this.graphics.drawRect(this.screenWidth / 2 - 1, this.height - 31, 65, 19);
        }
    }

    // Draws the text four times offset by one pixel in the outline color, then once on top.
    public void drawOutlinedText(String text, int x, int y, int textColor, int shadowColor) {
        // On return, the current color is textColor, not the caller's earlier color.
        this.graphics.setColor(shadowColor);
        Graphics g = this.graphics;
        Graphics g2a = this.graphics;
        Graphics g2b = this.graphics;
        g.drawString(text, x, y + 1, g2a.TOP | g2b.LEFT);
        Graphics g3 = this.graphics;
        Graphics g3a = this.graphics;
        Graphics g3b = this.graphics;
        g3.drawString(text, x, y - 1, g3a.TOP | g3b.LEFT);
        Graphics g4 = this.graphics;
        Graphics g4a = this.graphics;
        Graphics g4b = this.graphics;
        g4.drawString(text, x + 1, y, g4a.TOP | g4b.LEFT);
        Graphics g5 = this.graphics;
        Graphics g5a = this.graphics;
        Graphics g5b = this.graphics;
        g5.drawString(text, x - 1, y, g5a.TOP | g5b.LEFT);
        this.graphics.setColor(textColor);
        Graphics g6 = this.graphics;
        Graphics g6a = this.graphics;
        Graphics g6b = this.graphics;
        g6.drawString(text, x, y, g6a.TOP | g6b.LEFT);
    }
}

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BattleCanvas extends Canvas implements Runnable {
    Jangum midlet;
    LevelScreen mapView;
    DialogText playerPanel;
    KeyHandler inputHandler;
    ConditionChecker dice;
    DishCombo battle;
    Graphics graphics;

    String host = "portal.example";

    boolean firstVisit = true;

    int phase2 = 0;
    int subState = 0;
    boolean[] flags = {false, false};
    int[] counters2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int frame2 = 0;
    byte[] passwordBytes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int bonus = 0;
    int screenWidth;
    int height;

    int offsetX = 0;
    int offsetY = 0;
    int[] levels = {1, 1, 1, 0};
    int aboutPage = 0;
    String[] messages = {"", ""};

    boolean[] flags2 = {true, true, true};
    boolean paused = false;
    int[] blinkFrame = {0, 0};
    int[] animState = {0, 0, 0};
    boolean active2 = true;
    boolean busy = false;
    int[] scores = {0, 0};
    int[] boxRect = new int[5]; // text box geometry: [0]=x,[1]=y,[2]=w,[3]=h
    byte[] counters = new byte[9];
    int bonusTemp = 0;
    byte hasText = 0;
    int frame = 0;
    Random random;
    String[] menuItems = {"开始游戏", "继续游戏", "游戏方法", "环境设置", "关于我们", "结束游戏"};

    boolean lastActionOk = true;
    boolean[] pressed = {true, true};
    Image arrowImage;
    Image charImage2;
    Image charImage3;
    Image charImage4;
    Image charImage5;
    Image logoImage;
    Image corpImage;
    Image panelImage;
    Image iconImage;
    Image buttonIcons;
    Image decorImage;
    Image arrowIcon;
    Image mapTile1Image;
    Image mapTile2Image;
    Image backgroundTile;
    Image mapTile4Image;
    Image mapTile5Image;
    Image imageBackground;
    Image mapTile7Image;
    Image hudImage;
    Image imageSprite;
    Image mapTile10Image;
    Image imageLane;
    Image iconImage2;
    Image mapTile13Image;
    Image cursorImage;
    Image frameImage;
    Image fontImage;
    Image cardImage;
    Image icon1Image;
    Image cornerImage;
    Image ceramicImage;
    Image bodyImage;
    Image nameImage;
    Image eziImage;
    Image faceImage1;
    Image faceImage2;
    Image faceImage3;
    Image sleepImage;
    Image emoticonImage;
    Image balloonImage;
    Image cellImage;
    Image subCharImage1;
    Image imageEffect;
    Image numberImage;
    Image hanjaImage;
    Image backgroundImage;
    Image cloudImage;
    Image characterSheet;
    Image subCharImage3;
    Image actionIcon;
    Image emptySlotImage;
    Image longImage;
    Image axeSprite;
    Image charImage;
    Image caseImage;
    Image actionImage;
    Image badgeIcon;
    Image textImage;
    Image number1Image;
    Image headSprite;
    Image keyHelpImage;
    Image samImage;

    int commandType = 0;

    boolean showingLogo = true;
    int frameDelay = 31;
    Image currentImage;
    boolean loading = false;
    String hint = "";
    String line2 = "";
    int bonus3 = 0;
    Image backdrop = null;
    Image bgImage = null;
    Image backgroundImage2 = null;
    Image bannerIcon = null;
    int animFrame = 0;
    int portraitX = 20;

    byte chapter = 3;

    int[] config = {30, 15, 40, 40, 0, 0};
    int[] animalState = {-1, -1, -1, -1, -1, -1, -1, -1};
    int[] position = {0, 0, 0, 0}; // cursor pos + old pos (for redraw)
    int choice = 0; // facing direction of the player sprite
    byte attackerIndex = -1;
    int[][] bonus2 = {{0, 0, 100, 0, 0}, {0, 0, 50, 0, 0}};
    String[] characterNames = {"长今", "姜一道", "闵政浩"};
    byte charIndex = 0;
    int activeSlot = 0;
    boolean alive = true;
    int stage = 0;
    int[][] choices = {{-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}};
    String[] ranks = {"宫女", "下内人", "中内人", "上内人", "尚宫", "最高尚宫"};

    public void paint(Graphics graphics) {
        this.graphics = graphics;
        if (loading) {
            this.graphics.setColor(0x000000);
            this.graphics.fillRect(0, 0, 176, 208);
            if (bonus3 <= 24) {
                this.graphics.setClip(0, 0, 176, 183);
                if (backgroundImage2 != null) this.graphics.drawImage(backgroundImage2, 0, 0, 20);
                if (currentImage != null) this.graphics.drawImage(currentImage, (176 - currentImage.getWidth()) >> 1, (183 - currentImage.getHeight()) >> 1, 20);
                drawBottomBar();
                drawTextLines(hint, line2);
                if (backdrop != null) {
                    this.graphics.setClip(portraitX, 80, 20, 28);
                    this.graphics.drawImage(backdrop, portraitX - animFrame % 3 * 20, 80, 20);
                }
                if (bgImage != null) {
                    this.graphics.setClip(0, 0, 176, 208);
                    this.graphics.drawImage(bgImage, 90, 80, 20);
                }
            } else if (bannerIcon != null) {
                this.graphics.drawImage(bannerIcon, (176 - bannerIcon.getWidth()) >> 1, -((bonus3 - 25) << 4), 20);
            }
            requestRepaint();
            return;
        }
        if (showingLogo) {
            this.graphics.setColor(0xffffff);
            this.graphics.fillRect(0, 0, 176, 183);
            if (currentImage != null) this.graphics.drawImage(currentImage, (176 - currentImage.getWidth()) >> 1, (183 - currentImage.getHeight()) >> 1, 20);
            requestRepaint();
            return;
        }
        if (paused) {
            drawFrame((screenWidth - 80) / 2, (height - 34) / 2, 80, 34);
            this.graphics.setColor(0xffffff);
            this.graphics.drawString("暂停", screenWidth / 2, height / 2 - 6, Graphics.TOP | Graphics.HCENTER);
        } else if (busy) {
            if (!inputHandler.inMenu) {
                drawMenu();
                drawSoftKeys(4);
            } else {
                this.graphics.setColor(0x000000);
                this.graphics.setClip(0, 0, screenWidth, height);
                this.graphics.fillRect(0, 0, screenWidth, height);
                drawHelp(true);
            }
        } else {
            if (phase2 == 999) {
                drawLoadingScreen();
            } else if (phase2 == 777) {
                if (flags[1]) {
                    this.graphics.setColor(0x000000);
                    this.graphics.fillRect(0, 0, screenWidth, height);
                    this.graphics.setColor(0x888888);
                    this.graphics.drawString("载入中..", (screenWidth - 50) / 2 + 2, (height - 14) / 2 + 2, Graphics.TOP | Graphics.LEFT);
                    this.graphics.setColor(0xffffff);
                    this.graphics.drawString("载入中..", (screenWidth - 50) / 2, (height - 14) / 2, Graphics.TOP | Graphics.LEFT);
                }
                counters2[0] = 0; counters2[1] = 0; counters2[2] = 0; counters2[3] = 0; counters2[4] = 0; counters2[5] = 0;
                counters2[6] = 0; counters2[7] = 0; counters2[8] = 0; counters2[9] = 0; counters2[10] = 0;
                // load every listed image id up to the -1 terminator
                for (byte i = 0; i < passwordBytes.length; i++) {
                    if (passwordBytes[i] == -1) {
                        break;
                    }
                    this.frame = 0;
                    try {
                        if (passwordBytes[i] == 0) {
                            if (this.mapTile2Image == null) this.mapTile1Image = Image.createImage("/img/mapTile01.png");
                        } else if (passwordBytes[i] == 1) {
                            if (this.mapTile2Image == null) this.mapTile2Image = Image.createImage("/img/mapTile02.png");
                        } else if (passwordBytes[i] == 2) {
                            if (this.backgroundTile == null) this.backgroundTile = Image.createImage("/img/mapTile03.png");
                        } else if (passwordBytes[i] == 3) {
                            if (this.mapTile4Image == null) this.mapTile4Image = Image.createImage("/img/mapTile04.png");
                        } else if (passwordBytes[i] == 4) {
                            if (this.mapTile5Image == null) this.mapTile5Image = Image.createImage("/img/mapTile05.png");
                        } else if (passwordBytes[i] == 5) {
                            if (this.imageBackground == null) this.imageBackground = Image.createImage("/img/mapTile06.png");
                        } else if (passwordBytes[i] == 6) {
                            if (this.mapTile7Image == null) this.mapTile7Image = Image.createImage("/img/mapTile07.png");
                        } else if (passwordBytes[i] == 7) {
                            if (this.hudImage == null) this.hudImage = Image.createImage("/img/mapTile08.png");
                        } else if (passwordBytes[i] == 8) {
                            if (this.imageSprite == null) this.imageSprite = Image.createImage("/img/mapTile09.png");
                        } else if (passwordBytes[i] == 9) {
                            if (this.mapTile10Image == null) this.mapTile10Image = Image.createImage("/img/mapTile10.png");
                        } else if (passwordBytes[i] == 10) {
                            if (this.imageLane == null) this.imageLane = Image.createImage("/img/mapTile11.png");
                        } else if (passwordBytes[i] == 11) {
                            if (this.iconImage2 == null) this.iconImage2 = Image.createImage("/img/mapTile12.png");
                        } else if (passwordBytes[i] == 12) {
                            if (this.mapTile13Image == null) this.mapTile13Image = Image.createImage("/img/mapTile13.png");
                        } else if (passwordBytes[i] == 13) {
                            if (this.cursorImage == null) this.cursorImage = Image.createImage("/img/mapTile14.png");
                        } else if (passwordBytes[i] == 14) {
                            if (this.frameImage == null) this.frameImage = Image.createImage("/img/mapTile15.png");
                        } else if (passwordBytes[i] == 15) {
                            if (this.imageEffect == null) this.imageEffect = Image.createImage("/img/mapTile16.png");
                        } else if (passwordBytes[i] == 16) {
                            if (this.arrowImage == null) this.arrowImage = Image.createImage("/img/character001.png");
                        } else if (passwordBytes[i] == 17) {
                            if (this.charImage2 == null) this.charImage2 = Image.createImage("/img/character002.png");
                        } else if (passwordBytes[i] == 18) {
                            if (this.charImage3 == null) this.charImage3 = Image.createImage("/img/character003.png");
                        } else if (passwordBytes[i] == 19) {
                            if (this.charImage4 == null) this.charImage4 = Image.createImage("/img/character004.png");
                        } else if (passwordBytes[i] == 20) {
                            if (this.iconImage == null) this.iconImage = Image.createImage("/img/item01.png");
                        } else if (passwordBytes[i] == 21) {
                            if (this.buttonIcons == null) this.buttonIcons = Image.createImage("/img/item02.png");
                        } else if (passwordBytes[i] == 22) {
                            if (this.decorImage == null) this.decorImage = Image.createImage("/img/item03.png");
                        } else if (passwordBytes[i] == 23) {
                            if (this.arrowIcon == null) this.arrowIcon = Image.createImage("/img/item04.png");
                        } else if (passwordBytes[i] == 24) {
                            if (this.faceImage1 == null) this.faceImage1 = Image.createImage("/img/characterFace001.png");
                        } else if (passwordBytes[i] == 25) {
                            if (this.faceImage2 == null) this.faceImage2 = Image.createImage("/img/characterFace002.png");
                        } else if (passwordBytes[i] == 26) {
                            if (this.subCharImage1 == null) this.subCharImage1 = Image.createImage("/img/subCharacter001.png");
                        } else if (passwordBytes[i] == 27) {
                            if (this.characterSheet == null) this.characterSheet = Image.createImage("/img/subCharacter002.png");
                        } else if (passwordBytes[i] == 28) {
                            if (this.subCharImage3 == null) this.subCharImage3 = Image.createImage("/img/subCharacter003.png");
                        } else if (passwordBytes[i] == 29) {
                            if (this.panelImage == null) this.panelImage = Image.createImage("/img/title.png");
                        } else if (passwordBytes[i] == 30) {
                            if (this.actionIcon == null) this.actionIcon = Image.createImage("/img/mon1.png");
                        } else if (passwordBytes[i] == 31) {
                            if (this.emptySlotImage == null) this.emptySlotImage = Image.createImage("/img/mon2.png");
                        } else if (passwordBytes[i] == 32) {
                            if (this.longImage == null) this.longImage = Image.createImage("/img/mon3.png");
                        } else if (passwordBytes[i] == 33) {
                            if (this.axeSprite == null) this.axeSprite = Image.createImage("/img/mon4.png");
                        } else if (passwordBytes[i] == 34) {
                            if (this.charImage == null) this.charImage = Image.createImage("/img/mon5.png");
                        } else if (passwordBytes[i] == 35) {
                            if (this.caseImage == null) this.caseImage = Image.createImage("/img/mon6.png");
                        } else if (passwordBytes[i] == 36) {
                            if (this.cardImage == null) this.cardImage = Image.createImage("/img/icon.png");
                        } else if (passwordBytes[i] == 37) {
                            if (this.icon1Image == null) this.icon1Image = Image.createImage("/img/icon1.png");
                        } else if (passwordBytes[i] == 38) {
                            if (this.ceramicImage == null) this.ceramicImage = Image.createImage("/img/ceramic.png");
                        } else if (passwordBytes[i] == 39) {
                            if (this.bodyImage == null) this.bodyImage = Image.createImage("/img/body.png");
                        } else if (passwordBytes[i] == 40) {
                            if (this.sleepImage == null) this.sleepImage = Image.createImage("/img/characterSleep.png");
                        } else if (passwordBytes[i] == 41) {
                            if (this.emoticonImage == null) this.emoticonImage = Image.createImage("/img/emoticon.png");
                        } else if (passwordBytes[i] == 42) {
                            if (this.balloonImage == null) this.balloonImage = Image.createImage("/img/balloon.png");
                        } else if (passwordBytes[i] == 43) {
                            if (this.cellImage == null) this.cellImage = Image.createImage("/img/newMap.png");
                        } else if (passwordBytes[i] == 44) {
                            if (this.numberImage == null) this.numberImage = Image.createImage("/img/number.png");
                        } else if (passwordBytes[i] == 45) {
                            if (this.hanjaImage == null) this.hanjaImage = Image.createImage("/img/hanja.png");
                        } else if (passwordBytes[i] == 46) {
                            if (this.backgroundImage == null) this.backgroundImage = Image.createImage("/img/mountain.png");
                        } else if (passwordBytes[i] == 47) {
                            if (this.cloudImage == null) this.cloudImage = Image.createImage("/img/cloud.png");
                        } else if (passwordBytes[i] == 48) {
                            if (this.logoImage == null) this.logoImage = Image.createImage("/img/logo.png");
                        } else if (passwordBytes[i] == 49) {
                            if (this.corpImage == null) this.corpImage = Image.createImage("/img/corp.png");
                        } else if (passwordBytes[i] == 50) {
                            if (this.panelImage == null) this.panelImage = Image.createImage("/img/title.png");
                        } else if (passwordBytes[i] == 51) {
                            if (this.actionImage == null) this.actionImage = Image.createImage("/img/action.png");
                        } else if (passwordBytes[i] == 52) {
                            if (this.badgeIcon == null) this.badgeIcon = Image.createImage("/img/ta.png");
                        } else if (passwordBytes[i] == 53) {
                            if (this.textImage == null) this.textImage = Image.createImage("/img/text.png");
                        } else if (passwordBytes[i] == 54) {
                            if (this.number1Image == null) this.number1Image = Image.createImage("/img/number1.png");
                        } else if (passwordBytes[i] == 55) {
                            if (this.cornerImage == null) this.cornerImage = Image.createImage("/img/icon2.png");
                        } else if (passwordBytes[i] == 56) {
                            if (this.faceImage3 == null) this.faceImage3 = Image.createImage("/img/characterFace003.png");
                        } else if (passwordBytes[i] == 57) {
                            if (this.nameImage == null) this.nameImage = Image.createImage("/img/characterName.png");
                        } else if (passwordBytes[i] == 58) {
                            if (this.headSprite == null) this.headSprite = Image.createImage("/img/characterHunterPack.png");
                        } else if (passwordBytes[i] == 59) {
                            if (this.charImage5 == null) this.charImage5 = Image.createImage("/img/character005.png");
                        } else if (passwordBytes[i] == 60) {
                            if (this.keyHelpImage == null) this.keyHelpImage = Image.createImage("/img/keyHelp.png");
                        } else if (passwordBytes[i] == 61) {
                            if (this.eziImage == null) this.eziImage = Image.createImage("/img/ezi.png");
                        } else if (passwordBytes[i] == 62) {
                            if (this.samImage == null) this.samImage = Image.createImage("/img/sam.png");
                        } else if (passwordBytes[i] == 63) {
                            if (this.fontImage == null) this.fontImage = Image.createImage("/img/hotMenu.png");
                        }
                    } catch (Exception e1) {}
                }
                flags[0] = true;
                requestRepaint();
                System.gc();
            } else if (phase2 == 10) {
                fillScreen(0xffffff);
                int x = (screenWidth - 142) / 2;
                int y = (height - 72) / 2;
                this.graphics.setClip(x, y, 142, 72);
                this.graphics.drawImage(this.logoImage, x, y, 0);
                this.graphics.setClip(0, 0, screenWidth, height);
                midlet.display.callSerially(this);
            } else if (phase2 == 20) {
                drawMenu2();
            } else if (phase2 == 30) {
                fillScreen(0);
                int startX = (screenWidth - 60) / 2;
                int startY = (height - 100) / 2;
                this.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_LARGE));
                this.graphics.setColor(11965013);
                this.graphics.setClip(0, 0, screenWidth, height);
                for (int i = 0; i < this.menuItems.length; i++) {
                    if (i == this.blinkFrame[0]) {
                        this.graphics.setColor(0xffffff);
                    } else {
                        this.graphics.setColor(11965013);
                    }
                    this.graphics.drawString(new StringBuffer().append(i + 1).append(".").append(this.menuItems[i]).toString(), startX, i * 17 + startY, Graphics.TOP | Graphics.LEFT);
                }
                drawFrameImage(startX - 20, this.blinkFrame[0] * 17 + startY, this.faceImage1, 19, 0, 19, 21);
            } else if (phase2 == 100) {
                int startX = (screenWidth - 140) / 2;
                int startY = (height - 116) / 2;
                drawWindow(startX, startY);
                this.graphics.setColor(0xffffff);
                this.graphics.drawString("环境设置", screenWidth / 2, startY + 5, Graphics.TOP | Graphics.HCENTER);
                this.graphics.drawString("声音", startX + 20, startY + 36, Graphics.TOP | Graphics.LEFT);
                if (levels[1] == 0) {
                    this.graphics.drawString("无音", startX + 70, startY + 36, Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < levels[1]; i++) {
                    this.graphics.fillRect(startX + 70 + i * 5, startY + 43 - i * 3, 3, 3 + i * 3);
                }
                this.graphics.drawString("日期", startX + 20, startY + 66, Graphics.TOP | Graphics.LEFT);
                if (levels[3] == 0) {
                    this.graphics.drawString("打开", startX + 70, startY + 66, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.graphics.drawString("关闭", startX + 70, startY + 66, Graphics.TOP | Graphics.LEFT);
                }
                this.graphics.setColor(0xc68200);
                this.graphics.drawRect(startX + 12, startY + 32 + levels[0] * 30, 102, 22);
            } else if (phase2 == 200) {
                int startX = (screenWidth - 140) / 2;
                int startY = (height - 116) / 2;
                drawWindow(startX, startY);
                this.graphics.setColor(0xffffff);
                this.graphics.setClip(0, 0, screenWidth, height);
                this.graphics.drawString("关于我们", screenWidth / 2, startY + 5, Graphics.TOP | Graphics.HCENTER);
                if (aboutPage == 0) {
                    this.graphics.drawString("示例工作室", screenWidth / 2, startY + 20, Graphics.TOP | Graphics.HCENTER);
                    this.graphics.drawString("www.studio.example", screenWidth / 2, startY + 34, Graphics.TOP | Graphics.HCENTER);
                    this.graphics.drawString("tel: 000-00000000", screenWidth / 2, startY + 48, Graphics.TOP | Graphics.HCENTER);
                    this.graphics.drawString("策划：张三 ", screenWidth / 2, startY + 62, Graphics.TOP | Graphics.HCENTER);
                    this.graphics.drawString("美术：李四", screenWidth / 2, startY + 76, Graphics.TOP | Graphics.HCENTER);
                    this.graphics.drawString("开发：王五", screenWidth / 2, startY + 90, Graphics.TOP | Graphics.HCENTER);
                }
            } else if (phase2 == 300) {
                drawWindow((screenWidth - 140) / 2, (height - 116) / 2);
                drawHelp(true);
            } else if (phase2 != 400) {
                if (phase2 == 1000) {
                    drawMainScreen();
                    if (levels[3] == 0) {
                        drawStatusBar(true);
                    }
                    midlet.display.callSerially(this);
                } else if (phase2 == 1001) {
                    drawScene(1);
                    midlet.display.callSerially(this);
                } else if (phase2 == 1002) {
                    drawScene(2);
                    midlet.display.callSerially(this);
                } else if (phase2 == 1003) {
                    drawScene(3);
                    midlet.display.callSerially(this);
                } else if (phase2 == 1004) {
                    drawScene(4);
                    midlet.display.callSerially(this);
                } else if (phase2 == 1005) {
                    drawScene(5);
                    midlet.display.callSerially(this);
                } else if (phase2 != 1010 && phase2 != 1020) {
                    if (phase2 == 1100) {
                        if (firstVisit) {
                            switchScreen(0);
                            drawFrameImage((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            firstVisit = false;
                        }
                        if (counters[1] == 7) {
                            drawFrameImage((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            drawBottomBar();
                            bonus = 10 + (config[3] / 10) * 3;
                            if ((bonus + config[2]) > config[3]) bonus = config[3] - config[2];
                            drawTextLines(new StringBuffer().append("体力 +").append(bonus).toString(), "");
                            if (pressed[0]) {
                                addStat(2, bonus);
                                pressed[0] = false;
                            }
                            clearDeltas();
                        } else {
                            if (counters[3] == 0) {
                                mapView.drawOverlay(0, 0, 0, 0);
                                drawFrameImage((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                                drawFrameImage((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                                drawFrameImage((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                                drawFrameImage((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            } else {
                                drawFrameImage((screenWidth / 2) - 46, (height / 2) - 28, this.balloonImage, 0, 0, 19, 15);
                                drawFrameImage((screenWidth / 2) - 44, (height / 2) - 25, this.emoticonImage, 0, 22, 15, 7);
                            }
                            drawStatusBar(false);
                        }
                        midlet.display.callSerially(this);
                    } else if (phase2 == 1200) {
                        if (firstVisit) {
                            switchScreen(1);
                            firstVisit = false;
                        } else {
                            mapView.drawOverlay(1, 0, 0, 0);
                        }
                        if (counters[1] == 7) {
                            drawFrameImage((screenWidth / 2) - 5, ((height - 108) / 2) + 63, this.bodyImage, 0, 0, 13, 12);
                            drawFrameImage((screenWidth / 2) - 7, ((height - 108) / 2) + 47, this.faceImage1, 19, 0, 19, 21);
                            if (pressed[1]) {
                                bonus = config[2] - 29;
                                if (bonus < 0) bonus = 0;
                                if (bonus > 7) bonus = 7;
                                pressed[1] = false;
                            }
                            drawBottomBar();
                            drawTextLines(new StringBuffer().append("礼节 +").append(bonus).toString(), "料理 -1 体力 -7");
                            if (pressed[0]) {
                                addStat(0, -1);
                                addStat(1, bonus);
                                addStat(2, -7);
                                pressed[0] = false;
                            }
                            clearDeltas();
                        } else {
                            if (counters[2] == 0) lastActionOk = dice.isConditionMet(100);
                            if (lastActionOk) {
                                if (counters[3] == 0) {
                                    if (counters[2] < 6) {
                                        drawFrameImage(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 47, this.arrowImage, 0, 0, 20, 27);
                                    } else {
                                        drawFrameImage((((screenWidth / 2) - 40) + 120) - counters[2] * 10, ((height - 108) / 2) + 47, this.arrowImage, 39, 0, 20, 27);
                                    }
                                } else if (counters[3] == 1) {
                                    if (counters[2] < 6) {
                                        drawFrameImage(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 48, this.arrowImage, 0, 0, 20, 21);
                                        drawFrameImage(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 68, this.arrowImage, 0, 21, 20, 6);
                                    } else {
                                        drawFrameImage((((screenWidth / 2) - 40) + 120) - counters[2] * 10, ((height - 108) / 2) + 48, this.arrowImage, 39, 0, 20, 21);
                                        drawFrameImage((((screenWidth / 2) - 40) + 120) - counters[2] * 10, ((height - 108) / 2) + 68, this.arrowImage, 39, 21, 20, 6);
                                    }
                                }
                                if (counters[2] < 6) {
                                    drawFrameImage(((screenWidth / 2) - 36) + counters[2] * 10, (((height - 108) / 2) + 34) + counters[3] * 2, this.ceramicImage, 0, 0, 13, 15);
                                } else {
                                    drawFrameImage((((screenWidth / 2) - 36) + 120) - counters[2] * 10, (((height - 108) / 2) + 34) + counters[3] * 2, this.ceramicImage, 0, 0, 13, 15);
                                }
                                drawBottomBar();
                                drawTextLines("好辛苦好辛苦", "累死了啊累死了.");
                            } else {
                                if (counters[2] < 4) {
                                    if (counters[3] == 0) {
                                        drawFrameImage(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 47, this.arrowImage, 0, 0, 20, 27);
                                    } else {
                                        drawFrameImage(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 48, this.arrowImage, 0, 0, 20, 21);
                                        drawFrameImage(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 68, this.arrowImage, 0, 21, 20, 6);
                                    }
                                    drawFrameImage(((screenWidth / 2) - 36) + counters[2] * 10, ((height - 108) / 2) + 34, this.ceramicImage, 0, 0, 13, 15);
                                } else {
                                    drawFrameImage((screenWidth / 2) - 7, ((height - 108) / 2) + 47, this.faceImage1, 0, 0, 19, 21);
                                    drawFrameImage((screenWidth / 2) - 5, ((height - 108) / 2) + 63, this.bodyImage, 0, 0, 13, 12);
                                    drawFrameImage((screenWidth / 2) - 6, ((height - 108) / 2) + 70, this.ceramicImage, 13, 6, 19, 9);
                                }
                                drawBottomBar();
                                drawTextLines("今天真的好", "丢脸.");
                            }
                            drawStatusBar(false);
                        }
                        if (counters[1] != 7) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase2 == 1300) {
                        if (counters[7] < 20) {
                            if (firstVisit) switchScreen(4);
                        } else {
                            if (firstVisit) switchScreen(2);
                        }
                        if (counters[7] == 0) {
                            drawLongResult();
                        } else if (counters[7] == 1) {
                            if (firstVisit) switchScreen(4);
                            drawIdleScene();
                        } else if (counters[7] == 10) {
                            if (firstVisit) switchScreen(4);
                            drawCookingScene();
                        } else if (counters[7] == 11) {
                            if (firstVisit) switchScreen(4);
                            drawFrame(offsetX, 2, 120, 100);
                            drawSelectedInfo(37);
                            drawSlots(4);
                            for (int i2 = 0; i2 < 3; i2++) {
                                if (battle.slots[i2 + 3] >= 0) {
                                    drawFrameImage(((screenWidth / 2) - 46) + (i2 * 15), height - 26, this.iconImage, battle.costs[battle.slots[i2 + 3] * 2 + 1], 0, 12, 12);
                                }
                            }
                            drawFrameImage((screenWidth / 2) + 14, ((height - 108) / 2) + 60, this.decorImage, 0, 0, 33, 25);
                            drawFrameImage((screenWidth / 2) - 38, ((height - 108) / 2) + 55, this.charImage2, 0, 0, 23, 27);
                            drawFrameImage((screenWidth / 2) + 38, ((height - 108) / 2) + 71, this.bodyImage, 39, 0, 13, 12);
                            drawFrameImage((screenWidth / 2) + 37, ((height - 108) / 2) + 55, this.faceImage2, 55, 0, 16, 17);
                            drawBottomBar();
                            drawSelectorButtons();
                            if (battle.active) {
                                for (int i2 = 0; i2 < 3; i2++) {
                                    if (battle.slots[i2] >= 0) {
                                        drawFrameImage(((screenWidth / 2) - 46) + (i2 * 15), height - 33, this.iconImage, battle.costs[battle.slots[i2] * 2 + 1], 0, 12, 12);
                                    }
                                }
                            } else {
                                for (int i2 = 0; i2 < 3; i2++) {
                                    if (battle.slots[i2 + 3] >= 0) {
                                        drawFrameImage(((screenWidth / 2) - 46) + (i2 * 15), height - 33, this.iconImage, battle.costs[battle.slots[i2 + 3] * 2 + 1], 0, 12, 12);
                                    }
                                }
                            }
                        } else if (counters[7] == 20) {
                            if (firstVisit) {
                                switchScreen(2);
                                drawFigure();
                            }
                            drawTextBox(1);
                            this.graphics.setClip(boxRect[0] + 3, 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            this.graphics.drawString("恩.. 今天的料理", boxRect[0] + 3, 4, Graphics.TOP | Graphics.LEFT);
                            drawBottomBar();
                            drawTextLines("料理", "审查.");
                        } else if (counters[7] == 21) {
                            if (firstVisit) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawFrameImage(offsetX + 54, offsetY + 35, this.charImage5, 0, 0, 10, 5);
                            drawFrameImage(offsetX + 49, offsetY + 4, this.balloonImage, 0, 0, 19, 15);
                            drawFrameImage(offsetX + 51, offsetY + 6, this.emoticonImage, 0, 14, 15, 8);
                            drawBottomBar();
                            drawTextLines("料理", "审查.");
                        } else if (counters[7] == 22) {
                            if (firstVisit) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawFrameImage(offsetX + 49, offsetY + 4, this.balloonImage, 0, 0, 19, 15);
                            drawFrameImage(offsetX + 51, offsetY + 6, this.emoticonImage, 0, 22, 15, 7);
                            drawBottomBar();
                            drawTextLines("料理", "审查.");
                        } else if (counters[7] == 23) {
                            if (firstVisit) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawFrameImage(offsetX + 55, offsetY + 35, this.charImage5, 10, 0, 9, 7);
                            drawFrameImage(offsetX + 49, offsetY + 4, this.balloonImage, 0, 0, 19, 15);
                            drawFrameImage(offsetX + 51, offsetY + 6, this.emoticonImage, 0, 29, 15, 7);
                            drawBottomBar();
                            drawTextLines("料理", "审查.");
                        } else if (counters[7] == 26) {
                            if (firstVisit) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawFrameImage(offsetX + 54, offsetY + 35, this.charImage5, 0, 0, 10, 5);
                            drawTextBox(1);
                            this.graphics.setClip(boxRect[0] + 3, 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            this.graphics.drawString("你要杀死朕吗?", boxRect[0] + 3, 4, Graphics.TOP | Graphics.LEFT);
                            drawFrameImage(offsetX + 17, offsetY + 66, this.faceImage1, 0, 0, 19, 21);
                            drawFrameImage(offsetX + 19, offsetY + 82, this.bodyImage, 0, 0, 13, 11);
                            config[4]--;
                            if (config[4] < 0) config[4] = 0;
                            drawBottomBar();
                            if (config[4] == 0) {
                                drawTextLines("长今", new StringBuffer().append(ranks[config[4]]).append("成为").toString());
                            } else {
                                drawTextLines("长今", new StringBuffer().append(ranks[config[4]]).append("成为").toString());
                            }
                        } else if (counters[7] == 27) {
                            if (firstVisit) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawTextBox(1);
                            this.graphics.setClip(boxRect[0] + 3, 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            this.graphics.drawString("并不坏啊.", boxRect[0] + 3, 4, Graphics.TOP | Graphics.LEFT);
                            drawFrameImage(offsetX + 17, offsetY + 66, this.faceImage1, 19, 0, 19, 21);
                            drawFrameImage(offsetX + 19, offsetY + 81, this.bodyImage, 13, 0, 13, 12);
                            drawBottomBar();
                            drawTextLines("长今", "没有身份变化");
                        } else if (counters[7] == 28) {
                            if (firstVisit) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawFrameImage(offsetX + 55, offsetY + 35, this.charImage5, 10, 0, 9, 7);
                            drawTextBox(1);
                            this.graphics.setClip(boxRect[0] + 3, 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            this.graphics.drawString("很不错呀!", boxRect[0] + 3, 4, Graphics.TOP | Graphics.LEFT);
                            drawFrameImage(offsetX + 17, offsetY + 66, this.faceImage1, 19, 0, 19, 21);
                            drawFrameImage(offsetX + 19, offsetY + 82, this.bodyImage, 0, 0, 13, 11);
                            config[4]++;
                            if (config[4] > 4) config[4] = 4;
                            drawBottomBar();
                            if (config[4] == 0) {
                                drawTextLines("成今", new StringBuffer().append(ranks[config[4]]).append("成为").toString());
                            } else {
                                drawTextLines("长今", new StringBuffer().append(ranks[config[4]]).append("成为").toString());
                            }
                        }
                        if (counters[7] == 1 || counters[7] == 3 || counters[7] == 10) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase2 == 1400) {
                        if (firstVisit) {
                            switchScreen(3);
                            firstVisit = false;
                        } else {
                            mapView.drawOverlay(3, 0, 0, 0);
                        }
                        if (counters[1] == 0) {
                            drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                            drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                        } else {
                            drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.headSprite, 0, 0, 19, 21);
                            drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.headSprite, 19, 0, 11, 7);
                            drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.headSprite, 19, 7, 13, 5);
                        }
                        drawBottomBar();

                        this.graphics.setColor(0xff0000);
                        if (counters[2] == 0) {
                            this.graphics.setClip(19, height - 35, 16, 16);
                            this.graphics.fillRect(19, height - 35, 16, 16);
                        } else if (counters[2] == 1) {
                            this.graphics.setClip((screenWidth / 2) - 8, height - 35, 16, 16);
                            this.graphics.fillRect((screenWidth / 2) - 8, height - 35, 16, 16);
                        } else if (counters[2] == 2) {
                            this.graphics.setClip(screenWidth - 35, height - 35, 16, 16);
                            this.graphics.fillRect(screenWidth - 35, height - 35, 16, 16);
                        }
                        drawFrameImage(20, height - 34, this.buttonIcons, 0, 0, 14, 14);
                        drawFrameImage((screenWidth / 2) - 7, height - 34, this.buttonIcons, 13, 0, 14, 14);
                        drawFrameImage(screenWidth - 34, height - 34, this.buttonIcons, 26, 0, 14, 14);
                        midlet.display.callSerially(this);
                    } else if (phase2 == 1410) {
                        if (counters[0] == -1) {
                            if (firstVisit) {
                                switchScreen(3);
                                firstVisit = false;
                            } else {
                                mapView.drawOverlay(3, 1, 0, 0);
                            }
                            if (counters[3] == 0) {
                                drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                            } else {
                                drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.headSprite, 19, 0, 11, 7);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.headSprite, 19, 7, 13, 5);
                            }
                            drawBottomBar();
                            drawTextLines("耕田", "增加体力");
                        } else {
                            if (firstVisit) {
                                switchScreen(3);
                                firstVisit = false;
                            } else {
                                mapView.drawOverlay(3, 1, 0, 0);
                            }
                            if (counters[1] == 7) {
                                drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                                if (pressed[0]) {
                                    bonus = config[2] - 29;
                                    if (bonus < 0) bonus = 0;
                                    if (bonus > 7) bonus = 7;
                                    addStat(0, -1);
                                    addStat(2, -7);
                                    addStat(3, bonus);
                                    pressed[0] = false;
                                }
                                drawBottomBar();
                                drawTextLines(new StringBuffer().append("最大体力 +").append(bonus).toString(), " 体力 -7 料理 -1");
                                clearDeltas();
                            } else {
                                if (counters[2] == 0) lastActionOk = dice.isConditionMet(301);
                                if (lastActionOk) {
                                    if (counters[3] == 0) {
                                        drawFrameImage(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.charImage4, 0, 0, 23, 24);
                                    } else {
                                        drawFrameImage(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.charImage4, 23, 0, 27, 24);
                                    }
                                    drawBottomBar();
                                    drawTextLines("今天真是专注于", "修行了");
                                } else {
                                    if (counters[2] > 2) {
                                        if (counters[2] == 3) {
                                            drawFrameImage(((screenWidth - 112) / 2) + 36, ((height - 96) / 2) + 58, this.charImage3, 0, 0, 29, 16);
                                        } else {
                                            drawFrameImage(((screenWidth - 112) / 2) + 46, ((height - 96) / 2) + 54, this.charImage3, 29, 0, 19, 19);
                                            drawFrameImage(((screenWidth - 112) / 2) + 46, ((height - 96) / 2) + 44, this.balloonImage, 0, 0, 19, 15);
                                            drawFrameImage(((screenWidth - 112) / 2) + 48, ((height - 96) / 2) + 47, this.emoticonImage, 0, 0, 15, 6);
                                        }
                                    } else {
                                        if (counters[3] == 0) {
                                            drawFrameImage(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.charImage4, 0, 0, 23, 24);
                                        } else {
                                            drawFrameImage(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.charImage4, 23, 0, 27, 24);
                                        }
                                    }
                                    drawBottomBar();
                                    drawTextLines("今天真是", "丢脸了");
                                }
                                drawStatusBar(false);
                            }
                        }
                        if (counters[1] < 7) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase2 == 1420) {
                        if (counters[0] == -1) {
                            if (firstVisit) {
                                switchScreen(3);
                                firstVisit = false;
                            } else {
                                mapView.drawOverlay(3, 2, 0, 0);
                            }
                            drawFrameImage((screenWidth / 2) + 9, ((height - 96) / 2) + 28, this.subCharImage1, 0, 0, 20, 28);
                            drawFrameImage((screenWidth / 2) + 18, ((height - 96) / 2) + 45, this.subCharImage1, 0, 0, 20, 28);
                            if (counters[3] == 0) {
                                drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                            } else {
                                drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.headSprite, 19, 0, 11, 7);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.headSprite, 19, 7, 13, 5);
                            }
                            drawBottomBar();
                            drawTextLines("越宫", "获取食物材料");
                        } else {
                            if (counters[2] == 0 && counters[1] == 0) lastActionOk = dice.isConditionMet(303);
                            if (firstVisit) {
                                switchScreen(3);
                                firstVisit = false;
                            } else {
                                mapView.drawOverlay(3, 3, 0, 0);
                            }
                            if (!lastActionOk) {
                                if (firstVisit) {
                                    switchScreen(3);
                                    firstVisit = false;
                                } else {
                                    mapView.drawOverlay(3, 1, 0, 0);
                                }
                                drawFrameImage(((screenWidth - 112) / 2) + 27, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 31, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                                drawFrameImage((screenWidth / 2) + 4, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 32);
                                drawTextBox(4);
                                this.graphics.setClip(boxRect[0] + 3, boxRect[1] + 4, boxRect[2], boxRect[3] - 8);
                                this.graphics.setColor(0);
                                this.graphics.drawString("长今，你怎么了？", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                drawBottomBar();
                                drawTextLines("因为没礼貌", "受批评了.");
                            } else {
                                if (firstVisit) {
                                    switchScreen(3);
                                    firstVisit = false;
                                } else {
                                    mapView.drawOverlay(3, 1, 0, 0);
                                }
                                if (counters[1] == 0) {
                                    if (counters[3] == 0) {
                                        drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                        drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                                    } else {
                                        drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.headSprite, 0, 0, 19, 21);
                                        drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.headSprite, 19, 0, 11, 7);
                                        drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.headSprite, 19, 7, 13, 5);
                                    }
                                }
                                int top2 = ((height - 96) / 2) + 28;
                                drawFrameImage((screenWidth / 2) - 21, top2, this.subCharImage1, 0, 0, 20, 28);
                                int top3 = ((height - 96) / 2) + 37;
                                drawFrameImage((screenWidth / 2) - 12, top3, this.subCharImage1, 0, 0, 20, 28);
                            }
                            drawBottomBar();
                            drawTextLines("越宫", "准备好了吗!!");
                        }
                        if (counters[1] < 7) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase2 == 1430) {
                        if (counters[0] == -1) {
                            if (firstVisit) {
                                switchScreen(3);
                                firstVisit = false;
                            } else {
                                mapView.drawOverlay(3, 2, 0, 0);
                            }
                            drawFrameImage((screenWidth / 2) + 9, ((height - 96) / 2) + 29, this.subCharImage1, 0, 0, 20, 28);
                            drawFrameImage((screenWidth / 2) + 18, ((height - 96) / 2) + 45, this.subCharImage1, 0, 0, 20, 28);
                            if (counters[3] == 0) {
                                drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                            } else {
                                drawFrameImage(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.headSprite, 19, 0, 11, 7);
                                drawFrameImage(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.headSprite, 19, 7, 13, 5);
                                if (counters[4] == 0) {
                                    drawFrameImage((screenWidth / 2) + 20, ((height - 96) / 2) + 24, this.icon1Image, 0, 0, 11, 11);
                                } else {
                                    drawFrameImage((screenWidth / 2) + 26, ((height - 96) / 2) + 40, this.icon1Image, 0, 0, 11, 11);
                                }
                            }
                            drawBottomBar();
                            drawTextLines("恋爱", "提高亲密度.");
                            midlet.display.callSerially(this);
                        } else if (counters[1] == 7) {
                            if (firstVisit) {
                                switchScreen(3);
                                firstVisit = false;
                            } else {
                                switchScreen(3);
                            }
                            if (lastActionOk) {
                                int bonus4 = 0;
                                if (bonus2[charIndex][2] <= 30) {
                                    bonus4 = 5;
                                } else if (bonus2[charIndex][2] > 30 && bonus2[charIndex][2] <= 50) {
                                    bonus4 = 10;
                                } else if (bonus2[charIndex][2] > 50 && bonus2[charIndex][2] <= 150) {
                                    bonus4 = 8;
                                } else if (bonus2[charIndex][2] > 150 && bonus2[charIndex][2] <= 250) {
                                    bonus4 = 6;
                                } else if (bonus2[charIndex][2] > 250) {
                                    bonus4 = 4;
                                }
                                if (pressed[0]) {
                                    addBonus(charIndex, 2, bonus4);
                                    pressed[0] = false;
                                }
                                drawBottomBar();
                                drawTextLines(new StringBuffer().append(getLabel(charIndex)).append("情义 +").append(bonus4).toString(), "剩余情义 -1");
                            } else {
                                drawBottomBar();
                                drawTextLines(new StringBuffer().append(getLabel(charIndex)).append("情义 +0").toString(), "剩余情义 -1");
                            }
                            if (charIndex == 0) {
                                if (pressed[0]) {
                                    addBonus(1, 2, -1);
                                    pressed[0] = false;
                                }
                            } else if (charIndex == 1) {
                                if (pressed[0]) {
                                    addBonus(0, 2, -1);
                                    pressed[0] = false;
                                }
                            }
                            if (counters[3] == 0) {
                                drawFrameImage(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                            } else {
                                drawFrameImage(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 49, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 64, this.headSprite, 19, 0, 11, 7);
                                drawFrameImage(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 70, this.headSprite, 19, 7, 13, 5);
                            }
                        } else {
                            if (counters[2] == 0 && counters[1] == 0) lastActionOk = dice.isConditionMet(302);
                            if (lastActionOk) {
                                if (firstVisit) {
                                    switchScreen(3);
                                    firstVisit = false;
                                } else {
                                    mapView.drawOverlay(3, 3, 0, 0);
                                }
                                int j = bonus2[charIndex][2];
                                if (counters[3] == 0) {
                                    drawFrameImage(((screenWidth - 112) / 2) + 27, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                    drawFrameImage(((screenWidth - 112) / 2) + 31, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                                    drawFrameImage((screenWidth / 2) + 4, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 32);
                                    drawFrameImage(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 40, this.balloonImage, 0, 0, 19, 15);
                                    drawFrameImage(((screenWidth - 112) / 2) + 28, ((height - 96) / 2) + 43, this.emoticonImage, 0, 36, 15, 8);
                                } else {
                                    drawFrameImage(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 49, this.headSprite, 0, 0, 19, 21);
                                    drawFrameImage(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 64, this.headSprite, 19, 0, 11, 7);
                                    drawFrameImage(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 70, this.headSprite, 19, 7, 13, 5);
                                    drawFrameImage((screenWidth / 2) + 5, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 28);
                                    drawFrameImage((screenWidth / 2) + 5, ((height - 96) / 2) + 40, this.balloonImage, 0, 0, 19, 15);
                                    if (j < 30) {
                                        drawFrameImage((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 14, 15, 8);
                                    } else if (j > 30 && j <= 50) {
                                        drawFrameImage((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 0, 15, 6);
                                    } else if (j > 50 && j <= 150) {
                                        drawFrameImage((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 22, 15, 7);
                                    } else if (j > 150 && j <= 250) {
                                        drawFrameImage((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 29, 15, 7);
                                    } else if (j > 250) {
                                        drawFrameImage((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 36, 15, 8);
                                    }
                                }
                                drawBottomBar();
                                drawTextLines("恋爱", "提高亲密度.");
                            } else {
                                if (firstVisit) {
                                    switchScreen(3);
                                    firstVisit = false;
                                } else {
                                    mapView.drawOverlay(3, 1, 0, 0);
                                }
                                drawFrameImage(((screenWidth - 112) / 2) + 27, ((height - 96) / 2) + 48, this.headSprite, 0, 0, 19, 21);
                                drawFrameImage(((screenWidth - 112) / 2) + 31, ((height - 96) / 2) + 63, this.headSprite, 19, 0, 13, 12);
                                drawFrameImage((screenWidth / 2) + 4, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 32);
                                drawTextBox(4);
                                this.graphics.setClip(boxRect[0] + 3, boxRect[1] + 4, boxRect[2], boxRect[3] - 8);
                                this.graphics.setColor(0);
                                this.graphics.drawString("长今，你怎么了?", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                drawBottomBar();
                                drawTextLines("因为没有礼貌", "受批评了.");
                            }
                            drawStatusBar(false);
                            midlet.display.callSerially(this);
                        }
                    } else if (phase2 == 1500) {
                        switchScreen(4);
                        if (counters[1] != 7) {
                            drawHats();
                            if (counters[2] == 0) {
                                lastActionOk = dice.isConditionMet(400);
                                if ((config[2] - counters[1]) >= 30) {
                                    lastActionOk = true;
                                } else {
                                    lastActionOk = false;
                                }
                            }
                            drawFrameImage((screenWidth / 2) + 14, ((height - 108) / 2) + 60, this.decorImage, 0, 0, 33, 25);
                            if (lastActionOk) {
                                if (counters[3] == 0) {
                                    drawFrameImage(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.charImage2, 0, 0, 23, 27);
                                } else if (counters[3] == 1) {
                                    drawFrameImage(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.charImage2, 23, 0, 26, 27);
                                }
                                drawBottomBar();
                                drawTextLines("今天真是非常专注于", "修炼了.");
                            } else {
                                if (counters[2] < 2) {
                                    if (counters[3] == 0) {
                                        drawFrameImage(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.charImage2, 0, 0, 23, 27);
                                    } else if (counters[3] == 1) {
                                        drawFrameImage(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.charImage2, 23, 0, 26, 27);
                                    }
                                } else if (counters[2] == 2) {
                                    drawFrameImage((screenWidth - 112) / 2 + 36, ((height - 96) / 2) + 58, this.charImage3, 0, 0, 29, 16);
                                    drawFrameImage(screenWidth / 2, ((height - 96) / 2) + 67, this.mapTile2Image, 64, 0, 15, 7);
                                } else {
                                    drawFrameImage((screenWidth - 112) / 2 + 41, ((height - 96) / 2) + 54, this.charImage3, 29, 0, 19, 19);
                                    drawFrameImage(screenWidth / 2, ((height - 96) / 2) + 67, this.mapTile2Image, 64, 0, 15, 7);
                                }
                                drawBottomBar();
                                drawTextLines("今天好", "丢脸啊.");
                            }
                            drawStatusBar(false);
                            drawFrameImage((screenWidth / 2) + 38, ((height - 108) / 2) + 71, this.bodyImage, 39, 0, 13, 12);
                            drawFrameImage((screenWidth / 2) + 37, ((height - 108) / 2) + 55, this.faceImage2, 55, 0, 16, 17);
                        }
                        midlet.display.callSerially(this);
                    } else if (phase2 == 1501) {
                        switchScreen(4);
                        drawLongResult();
                    } else if (phase2 == 1502) {
                        switchScreen(4);
                        drawIdleScene();
                        midlet.display.callSerially(this);
                    } else if (phase2 == 1510) {
                        switchScreen(4);
                        drawCookingScene();
                        midlet.display.callSerially(this);
                    } else if (phase2 == 1520) {
                        if (firstVisit) {
                            switchScreen(4);
                        }
                        drawFrame(offsetX, 2, 120, 60);
                        drawSelectedInfo(37);
                        drawSlots(4);
                        drawFrameImage((screenWidth / 2) - 38, ((height - 108) / 2) + 55, this.charImage2, 0, 0, 23, 27);
                        drawFrameImage((screenWidth / 2) + 14, ((height - 108) / 2) + 60, this.decorImage, 0, 0, 33, 25);
                        drawFrameImage((screenWidth / 2) + 38, ((height - 108) / 2) + 71, this.bodyImage, 39, 0, 13, 12);
                        drawFrameImage((screenWidth / 2) + 37, ((height - 108) / 2) + 55, this.faceImage2, 55, 0, 16, 17);
                        drawBottomBar();
                        drawSelectorButtons();

                        for (int i = 0; i < 3; i++) {
                            if (battle.slots[i + 3] >= 0) {
                                drawFrameImage(((screenWidth / 2) - 46) + (i * 15), height - 33, this.iconImage, battle.costs[battle.slots[i + 3] * 2 + 1], 0, 12, 12);
                            }
                        }
                    } else if (phase2 == 1530) {
                        if (firstVisit) {
                            switchScreen(4);
                            drawCookingScene();
                            firstVisit = false;
                        }
                        if (counters[2] == 0) {
                            drawTextBox(4);
                            drawBottomBar();
                            this.graphics.setClip(boxRect[0] + 3, boxRect[1] + 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            if (battle.active) {
                                bonusTemp = 0;
                                this.graphics.drawString("似乎有了点长进", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                String sVar = "";
                                if (battle.current == 5 || battle.current == 7) {
                                    sVar = battle.suffixes[battle.current];
                                    if (pressed[1]) {
                                        addEntry(-1, battle.current, battle.totalCost());
                                        pressed[1] = false;
                                    }
                                } else {
                                    sVar = new StringBuffer().append(battle.prefixes[battle.slots[0]]).append(battle.suffixes[battle.current]).toString();
                                    if (pressed[1]) {
                                        addEntry(battle.slots[0], battle.current, battle.totalCost());
                                        pressed[1] = false;
                                    }
                                }
                                drawTextLines(sVar, "成功了吗.");
                                if (config[2] - 29 > 7) {
                                    bonusTemp = battle.totalCost() + 7;
                                } else if (config[2] - 29 > 7) {
                                    bonusTemp = battle.totalCost() + 7;
                                } else {
                                    bonusTemp = battle.totalCost() + (config[2] - 29);
                                }
                            } else if (dice.isConditionMet(1500)) {
                                this.graphics.drawString("似乎有了点长进", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                String sVar2 = "";
                                if (battle.current == 5 || battle.current == 7) {
                                    sVar2 = battle.suffixes[battle.current];
                                    if (pressed[1]) {
                                        addEntry(-1, battle.current, battle.totalCost() * 2);
                                        pressed[1] = false;
                                    }
                                } else {
                                    sVar2 = new StringBuffer().append(battle.prefixes[battle.slots[0]]).append(battle.suffixes[battle.current]).toString();
                                    if (pressed[1]) {
                                        addEntry(battle.slots[0], battle.current, battle.totalCost() * 2);
                                        pressed[1] = false;
                                    }
                                }
                                drawTextLines(sVar2, "成功了.");
                                if (config[2] - 29 > 7) {
                                    bonusTemp = battle.totalCost() + 7;
                                } else {
                                    bonusTemp = battle.totalCost() + (config[2] - 29);
                                }
                            } else {
                                this.graphics.drawString("失败了.", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                drawTextLines("料理", "失败了.");
                                bonusTemp = 0;
                            }
                        } else if (counters[2] == 1) {
                            drawIdleScene();
                            drawBottomBar();
                            this.graphics.setColor(0);
                            this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                            drawTextLines(new StringBuffer().append("料理 +").append(bonusTemp).toString(), "体力 -7");
                            if (pressed[0]) {
                                addStat(0, bonusTemp);
                                addStat(2, -7);
                                pressed[0] = false;
                            }
                            clearDeltas();
                        }
                        midlet.display.callSerially(this);
                    } else if (phase2 == 2000) {
                        if (firstVisit) {
                            mapView.drawGrid();
                            position[2] = position[0];
                            position[3] = position[1];
                            firstVisit = false;
                        } else {
                            mapView.drawTileAt(position[0] - mapView.scrollX, position[1] - mapView.scrollY);
                            mapView.drawTileAt((position[0] - mapView.scrollX) - 1, position[1] - mapView.scrollY);
                            mapView.drawTileAt((position[0] - mapView.scrollX) + 1, position[1] - mapView.scrollY);
                            mapView.drawTileAt(position[0] - mapView.scrollX, (position[1] - mapView.scrollY) - 1);
                            mapView.drawTileAt((position[0] - mapView.scrollX) - 1, (position[1] - mapView.scrollY) - 1);
                            mapView.drawTileAt((position[0] - mapView.scrollX) + 1, (position[1] - mapView.scrollY) - 1);
                            mapView.drawTileAt(position[2] - mapView.scrollX, position[3] - mapView.scrollY);
                            mapView.drawTileAt((position[2] - mapView.scrollX) - 1, position[3] - mapView.scrollY);
                            mapView.drawTileAt((position[2] - mapView.scrollX) + 1, position[3] - mapView.scrollY);
                            mapView.drawTileAt(position[2] - mapView.scrollX, (position[3] - mapView.scrollY) - 1);
                            mapView.drawTileAt((position[2] - mapView.scrollX) - 1, (position[3] - mapView.scrollY) - 1);
                            mapView.drawTileAt((position[2] - mapView.scrollX) + 1, (position[3] - mapView.scrollY) - 1);
                            position[2] = position[0];
                            position[3] = position[1];
                        }
                        int offX = ((position[0] - mapView.scrollX) * 16) + mapView.offX;
                        int offY = (((position[1] - mapView.scrollY) * 16) - 11) + mapView.offY;
                        if (counters[3] == 0) {
                            if (choice == 0) {
                                drawFrameImage(offX, offY, this.arrowImage, 59, 0, 17, 27);
                            } else if (choice == 1) {
                                drawFrameImage(offX, offY, this.arrowImage, 20, 0, 19, 27);
                            } else if (choice == 2) {
                                drawFrameImage(offX, offY, this.arrowImage, 39, 0, 20, 27);
                            } else if (choice == 3) {
                                drawFrameImage(offX, offY, this.arrowImage, 0, 0, 20, 27);
                            }
                        } else if (choice == 0) {
                            drawFrameImage(offX, offY + 1, this.arrowImage, 59, 0, 17, 21);
                            drawFrameImage(offX, offY + 21, this.arrowImage, 59, 21, 17, 6);
                        } else if (choice == 1) {
                            drawFrameImage(offX, offY + 1, this.arrowImage, 20, 0, 19, 21);
                            drawFrameImage(offX, offY + 21, this.arrowImage, 20, 21, 19, 6);
                        } else if (choice == 2) {
                            drawFrameImage(offX, offY + 1, this.arrowImage, 39, 0, 20, 21);
                            drawFrameImage(offX, offY + 21, this.arrowImage, 39, 21, 20, 6);
                        } else if (choice == 3) {
                            drawFrameImage(offX, offY + 1, this.arrowImage, 0, 0, 20, 21);
                            drawFrameImage(offX, offY + 21, this.arrowImage, 0, 21, 20, 6);
                        }
                        if (hasText > 0) {
                            drawBottomBar();
                            drawTextLines(messages[0], messages[1]);
                        }
                        midlet.display.callSerially(this);
                    } else if (phase2 == 2500) {
                        this.graphics.setColor(0);
                        this.graphics.fillRect(0, offsetY, screenWidth, 110);
                        this.graphics.setColor(33535);
                        this.graphics.fillRect(0, offsetY + 2, screenWidth, 10);
                        this.graphics.setColor(8713215);
                        this.graphics.fillRect(0, offsetY + 12, screenWidth, 15);
                        this.graphics.setColor(13041663);
                        this.graphics.fillRect(0, offsetY + 27, screenWidth, 81);
                        int i = screenWidth / 16;
                        for (int i3 = 0; i3 < 7; i3++) {
                            drawFrameImage(offsetX + (i3 * 16), offsetY + 31, this.imageEffect, 0, 0, 16, 16);
                            drawFrameImage(offsetX + (i3 * 16), offsetY + 47, this.imageEffect, 0, 0, 16, 16);
                            drawFrameImage(offsetX + (i3 * 16), offsetY + 63, this.imageEffect, 0, 0, 16, 16);
                        }
                        this.graphics.setClip(0, 0, screenWidth, height);
                        int[] leftXs = {offsetX, 23 + offsetX, offsetX};
                        int[] leftYs = {31 + offsetY, 31 + offsetY, 79 + offsetY};
                        int[] rightXs = {88 + offsetX, offsetX + 115, offsetX + 115, offsetX + 112};
                        int[] rightYs = {31 + offsetY, 31 + offsetY, 79 + offsetY, 79 + offsetY};
                        this.graphics.setColor(0x800000);
                        this.graphics.setClip(offsetX + 1, 79 + offsetY, 110, 8);
                        this.graphics.fillRect(offsetX + 1, 79 + offsetY, 110, 8);
                        drawFrameImage(30 + offsetX, 7 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawFrameImage(28 + offsetX, 20 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawFrameImage(30 + offsetX, 10 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawFrameImage(32 + offsetX, 14 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawFrameImage(36 + offsetX, 12 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawFrameImage(60 + offsetX, 22 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawFrameImage(70 + offsetX, 13 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawFrameImage(offsetX + 100, 10 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        if (this.stage == 0) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(true);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.stage == 1) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(true);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.stage == 2) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(false);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.stage == 3) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.stage == 4) {
                            drawCharacters();
                            boolean z = false;
                            if (this.counters[3] == 0) {
                                z = true;
                            }
                            if (this.counters[5] == 0) {
                                this.attackerIndex = (byte) ((this.random.nextInt() >>> 2) % 3);
                                // skip to the next attacker that still has stamina left
                                if (this.choices[this.attackerIndex][2] <= 0) {
                                    this.attackerIndex++;
                                    this.attackerIndex %= 3;
                                    if (this.choices[this.attackerIndex][2] <= 0) {
                                        this.attackerIndex++;
                                        this.attackerIndex %= 3;
                                    }
                                }
                                drawUnitIcons(this.animalState[0], this.animalState[4], z);
                            } else if (this.counters[5] == 1) {
                                if (this.activeSlot == 0) {
                                    drawEffect(this.animalState[0], this.attackerIndex);
                                    drawUnitIcons(100, this.animalState[4], z);
                                } else {
                                    drawEffect(this.animalState[4], this.attackerIndex);
                                    drawUnitIcons(this.animalState[0], 100, z);
                                }
                            } else {
                                drawUnitIcons(this.animalState[0], this.animalState[4], z);
                            }
                            drawInfoPanel();
                        } else if (this.stage == 6) {
                            drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.stage == 7) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(true);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.stage == 8) {
                            drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            drawCharacters();
                            drawInfoPanel();
                        }
                        if (hasText > 0) {
                            drawBottomBar();
                            drawTextLines(messages[0], messages[1]);
                        }
                        midlet.display.callSerially(this);
                    } else if (phase2 != 3000 && phase2 == 5000) {
                        this.graphics.setColor(0);
                        this.graphics.fillRect(0, 0, screenWidth, height);
                        if (this.scores[0] == 0) {
                            int facePortraitX = (screenWidth - 120) / 2;
                            int facePortraitY = (height - 60) / 2;
                            drawFrame(facePortraitX, facePortraitY, 120, 60);
                            this.graphics.setColor(0);
                            this.graphics.drawRect(facePortraitX + 8, facePortraitY + 8, 13, 13);
                            this.graphics.drawRect(facePortraitX + 8, facePortraitY + 28, 13, 13);
                            drawOutlinedText("长今的状态", facePortraitX + 25, facePortraitY + 8, 0xffffff, 0);
                            drawOutlinedText("伙伴的状态", facePortraitX + 25, facePortraitY + 28, 0xffffff, 0);
                            this.graphics.setColor(0xffe300);
                            this.graphics.drawRect(facePortraitX + 6, facePortraitY + 6 + (scores[1] * 20), 108, 22);
                            drawFrameImage(facePortraitX + 9, facePortraitY + 9, this.faceImage3, 0, 0, 12, 12);
                            drawFrameImage(facePortraitX + 9, facePortraitY + 29, this.faceImage3, 12, 0, 12, 12);
                        } else if (this.scores[0] == 1) {
                            int j = (screenWidth - 120) / 2;
                            int facePortraitY = offsetY;
                            drawFrame(j, facePortraitY, 120, 116);
                            this.graphics.drawRect(j + 6, facePortraitY + 6, 31, 35);
                            this.graphics.setColor(0xc68200);
                            this.graphics.drawRect(j + 7, facePortraitY + 7, 29, 33);
                            this.graphics.setColor(0xffffff);
                            this.graphics.fillRect(j + 8, facePortraitY + 8, 28, 32);
                            this.graphics.fillRect(j + 61, facePortraitY + 7, 53, 12);
                            this.graphics.fillRect(j + 61, facePortraitY + 20, 53, 12);
                            this.graphics.fillRect(j + 61, facePortraitY + 33, 53, 12);
                            this.graphics.setColor(0);
                            this.graphics.drawRect(j + 91, facePortraitY + 8, 21, 9);
                            this.graphics.drawRect(j + 91, facePortraitY + 21, 21, 9);
                            this.graphics.drawRect(j + 91, facePortraitY + 34, 21, 9);
                            int i4 = (this.config[0] * 20) / 999;
                            this.graphics.setColor(255);
                            this.graphics.fillRect(j + 92, facePortraitY + 9, i4, 8);
                            int i5 = 0;
                            if (subState == 2000) {
                                i5 = (this.choices[0][2] * 20) / this.config[3];
                            } else {
                                i5 = (this.config[2] * 20) / this.config[3];
                            }
                            this.graphics.setColor(0xff0000);
                            this.graphics.fillRect(j + 92, facePortraitY + 22, i5, 8);
                            int i6 = (this.config[1] * 20) / 999;
                            this.graphics.setColor(33280);
                            this.graphics.fillRect(j + 92, facePortraitY + 35, i6, 8);
                            drawOutlinedText(this.ranks[this.config[4]], j + 61, facePortraitY + 46, 0xffffff, 0);
                            if (this.flags2[0]) {
                                drawFrameImage(j + 13, facePortraitY + 11, this.arrowImage, 20, 0, 19, 27);
                            } else {
                                drawFrameImage(j + 13, facePortraitY + 12, this.arrowImage, 20, 0, 19, 21);
                                drawFrameImage(j + 13, facePortraitY + 32, this.arrowImage, 20, 21, 19, 6);
                            }
                            drawFrameImage(j + 6, facePortraitY + 42, this.backgroundTile, 0, 0, 16, 16);
                            drawFrameImage(j + 22, facePortraitY + 42, this.backgroundTile, 0, 0, 16, 16);
                            drawFrameImage(j + 39, facePortraitY + 7, this.textImage, 0, 0, 21, 12);
                            drawFrameImage(j + 39, facePortraitY + 20, this.textImage, 21, 0, 21, 12);
                            drawFrameImage(j + 39, facePortraitY + 33, this.textImage, 42, 0, 21, 12);
                            drawFrameImage(j + 39, facePortraitY + 46, this.textImage, 63, 0, 21, 12);
                            drawFrameImage(j + 62, facePortraitY + 8, this.number1Image, (this.config[0] / 100) * 8, 0, 8, 10);
                            drawFrameImage(j + 72, facePortraitY + 8, this.number1Image, ((this.config[0] / 10) % 10) * 8, 0, 8, 10);
                            drawFrameImage(j + 82, facePortraitY + 8, this.number1Image, (this.config[0] % 10) * 8, 0, 8, 10);
                            if (subState == 2000) {
                                drawFrameImage(j + 62, facePortraitY + 21, this.number1Image, (this.choices[0][2] / 100) * 8, 0, 8, 10);
                                drawFrameImage(j + 72, facePortraitY + 21, this.number1Image, ((this.choices[0][2] / 10) % 10) * 8, 0, 8, 10);
                                drawFrameImage(j + 82, facePortraitY + 21, this.number1Image, (this.choices[0][2] % 10) * 8, 0, 8, 10);
                            } else {
                                drawFrameImage(j + 62, facePortraitY + 21, this.number1Image, (this.config[2] / 100) * 8, 0, 8, 10);
                                drawFrameImage(j + 72, facePortraitY + 21, this.number1Image, ((this.config[2] / 10) % 10) * 8, 0, 8, 10);
                                drawFrameImage(j + 82, facePortraitY + 21, this.number1Image, (this.config[2] % 10) * 8, 0, 8, 10);
                            }
                            drawFrameImage(j + 62, facePortraitY + 34, this.number1Image, (this.config[1] / 100) * 8, 0, 8, 10);
                            drawFrameImage(j + 72, facePortraitY + 34, this.number1Image, ((this.config[1] / 10) % 10) * 8, 0, 8, 10);
                            drawFrameImage(j + 82, facePortraitY + 34, this.number1Image, (this.config[1] % 10) * 8, 0, 8, 10);
                            drawSelectedInfo(facePortraitY + 60);
                            drawSlots(facePortraitY + 82);
                        } else if (this.scores[0] == 2) {
                            int j = (screenWidth - 120) / 2;
                            int facePortraitY = offsetY;
                            drawFrame(j, facePortraitY, 120, 106);
                            drawCardStats();
                            for (int i7 = 0; i7 < 2; i7++) {
                                this.graphics.setClip(0, 0, screenWidth, height);
                                this.graphics.setColor(0xffe384);
                                this.graphics.drawRect(j + 7, facePortraitY + 12 + (i7 * 46), 26, 33);
                                this.graphics.setColor(0xffffff);
                                this.graphics.fillRect(j + 8, facePortraitY + 13 + (i7 * 46), 25, 32);
                                this.graphics.fillRect(j + 60, facePortraitY + 13 + (i7 * 46), 53, 12);
                                this.graphics.fillRect(j + 60, facePortraitY + 26 + (i7 * 46), 53, 12);
                                this.graphics.fillRect(j + 61, facePortraitY + 40 + (i7 * 46), 27, 4);
                                this.graphics.setColor(0);
                                this.graphics.drawRect(j + 90, facePortraitY + 14 + (i7 * 46), 21, 9);
                                this.graphics.drawRect(j + 90, facePortraitY + 27 + (i7 * 46), 21, 9);
                                this.graphics.drawRect(j + 60, facePortraitY + 39 + (i7 * 46), 28, 5);
                                this.graphics.setClip(0, 0, screenWidth, height);
                                int i8 = (this.bonus2[i7][0] * 20) / this.bonus2[i7][3];
                                this.graphics.setColor(0xff0000);
                                this.graphics.fillRect(j + 91, facePortraitY + 15 + (i7 * 46), i8, 8);
                                int i9 = (this.bonus2[i7][1] * 20) / 999;
                                this.graphics.setColor(65280);
                                this.graphics.fillRect(j + 91, facePortraitY + 28 + (i7 * 46), i9, 8);
                                int i10 = (this.bonus2[i7][2] * 27) / 999;
                                this.graphics.setColor(0xff00ff);
                                this.graphics.fillRect(j + 61, facePortraitY + 40 + (i7 * 46), i10, 4);
                                drawFrameImage(j + 37, facePortraitY + 13 + (i7 * 46), this.textImage, 84, 0, 21, 11);
                                drawFrameImage(j + 37, facePortraitY + 25 + (i7 * 46), this.textImage, 105, 0, 21, 12);
                                if (subState == 2000) {
                                    drawFrameImage(j + 61, facePortraitY + 14 + (i7 * 46), this.number1Image, ((this.choices[i7 + 1][2] / 100) % 10) * 8, 0, 8, 10);
                                    drawFrameImage(j + 71, facePortraitY + 14 + (i7 * 46), this.number1Image, ((this.choices[i7 + 1][2] / 10) % 10) * 8, 0, 8, 10);
                                    drawFrameImage(j + 81, facePortraitY + 14 + (i7 * 46), this.number1Image, (this.choices[i7 + 1][2] % 10) * 8, 0, 8, 10);
                                } else {
                                    drawFrameImage(j + 61, facePortraitY + 14 + (i7 * 46), this.number1Image, ((this.bonus2[i7][0] / 100) % 10) * 8, 0, 8, 10);
                                    drawFrameImage(j + 71, facePortraitY + 14 + (i7 * 46), this.number1Image, ((this.bonus2[i7][0] / 10) % 10) * 8, 0, 8, 10);
                                    drawFrameImage(j + 81, facePortraitY + 14 + (i7 * 46), this.number1Image, (this.bonus2[i7][0] % 10) * 8, 0, 8, 10);
                                }
                                drawFrameImage(j + 61, facePortraitY + 27 + (i7 * 46), this.number1Image, ((this.bonus2[i7][1] / 100) % 10) * 8, 0, 8, 10);
                                drawFrameImage(j + 71, facePortraitY + 27 + (i7 * 46), this.number1Image, ((this.bonus2[i7][1] / 10) % 10) * 8, 0, 8, 10);
                                drawFrameImage(j + 81, facePortraitY + 27 + (i7 * 46), this.number1Image, (this.bonus2[i7][1] % 10) * 8, 0, 8, 10);
                                drawFrameImage(j + 47, facePortraitY + 37 + (i7 * 46), this.cornerImage, 9, 0, 9, 8);
                                if (i7 == 2) {
                                    drawFrameImage(j + 13, facePortraitY + 13 + (i7 * 46), this.subCharImage1, 20, 0, 15, 32);
                                } else {
                                    drawFrameImage(j + 10, facePortraitY + 15 + (i7 * 46), this.subCharImage1, 0, 0, 20, 28);
                                }
                                drawFrameImage(j + 10, facePortraitY + 34 + (i7 * 46), this.nameImage, i7 * 18, 0, 18, 11);
                            }
                        }
                        midlet.display.callSerially(this);
                    }
                } else if (animState[0] == 0) {
                    String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                    if (dialogText1 == "-_-" || dialogText1.trim() == "") {
                        initLayout(1000);
                        releaseImages(1000);
                        setPassword(1000, "16:36:43:44:45:46:47:", true);
                        requestRepaint();
                    } else {
                        switchScreen(0);
                        if (animState[1] == 3) {
                            drawFrameImage((screenWidth / 2) - 10, (height / 2), this.arrowImage, 20, 0, 19, 27);
                        } else {
                            drawFrameImage((screenWidth / 2) - 40, height / 2, this.faceImage2, 18, 0, 19, 21);
                            drawFrameImage((screenWidth / 2) - 36, (height / 2) + 15, this.bodyImage, 26, 0, 13, 12);
                            drawFrameImage((screenWidth / 2) + 24, (height / 2) - 1, this.faceImage2, 55, 0, 16, 18);
                            drawFrameImage((screenWidth / 2) + 25, (height / 2) + 16, this.bodyImage, 39, 0, 13, 12);
                        }
                        drawTextBox(commandType);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                        this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (animState[0] == 1) {
                    if (animState[1] == 0) {
                        if (animState[2] < 0) {
                            switchScreen(0);
                            drawFrameImage((screenWidth / 2) - 39, (height / 2) - 6, this.sleepImage, 59, 0, 20, 16);
                            drawFrameImage((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                            drawFrameImage((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            if (animState[2] == -2 || animState[2] == -1) {
                                drawFrameImage((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -3) {
                                drawFrameImage((screenWidth / 2) - 20, (height / 2) - 15, this.arrowImage, 20, 0, 19, 27);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -4) {
                                drawFrameImage((screenWidth / 2) - 10, (height / 2) - 10, this.arrowImage, 20, 0, 19, 21);
                                drawFrameImage((screenWidth / 2) - 10, (height / 2) + 10, this.arrowImage, 20, 21, 19, 6);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -5) {
                                drawFrameImage((screenWidth / 2) - 10, (height / 2) - 6, this.arrowImage, 20, 0, 19, 27);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -6) {
                                drawFrameImage((screenWidth / 2) - 10, (height / 2) - 2, this.arrowImage, 20, 0, 19, 21);
                                drawFrameImage((screenWidth / 2) - 10, (height / 2) + 18, this.arrowImage, 20, 21, 19, 6);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -7) {
                                drawFrameImage((screenWidth / 2) - 10, height / 2, this.arrowImage, 20, 0, 19, 27);
                                midlet.display.callSerially(this);
                            }
                        } else {
                            String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                            if (dialogText1 == "" || dialogText1 == "-_-") {
                                releaseImages(10000);
                                mapView.loadLevel(4);
                                setPassword(1010, "01:17:18:23:42:41:39:24:25:", true);
                                setAnimState(1, 1, -1);
                                requestRepaint();
                            } else {
                                drawTextBox(3);
                                this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                                this.graphics.setColor(0);
                                this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                                String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                                this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    } else if (animState[1] == 1) {
                        if (animState[2] < 0) {
                            switchScreen(4);
                            if (animState[2] == -1) {
                                drawFrameImage((screenWidth / 2) - 43, (height / 2) - 5, this.charImage2, 23, 0, 25, 27);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -2) {
                                drawFrameImage((screenWidth / 2) - 30, (height / 2) + 6, this.charImage3, 0, 0, 29, 16);
                                drawFrameImage((screenWidth / 2) + 10, (height / 2) + 11, this.mapTile2Image, 64, 0, 15, 7);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -3) {
                                drawFrameImage((screenWidth / 2) - 20, (height / 2) + 3, this.charImage3, 29, 0, 19, 19);
                                drawFrameImage((screenWidth / 2) + 10, (height / 2) + 11, this.mapTile2Image, 64, 0, 15, 7);
                                drawFrameImage((screenWidth / 2) - 15, (height / 2) - 15, this.balloonImage, 0, 0, 19, 15);
                                drawFrameImage((screenWidth / 2) - 13, (height / 2) - 12, this.emoticonImage, 0, 0, 15, 6);
                                midlet.display.callSerially(this);
                            }
                        } else {
                            if (animState[2] == 0) {
                                switchScreen(4);
                                drawFrameImage((screenWidth / 2) - 20, (height / 2) + 3, this.charImage3, 29, 0, 19, 19);
                                drawFrameImage((screenWidth / 2) + 10, height / 2, this.mapTile2Image, 64, 0, 15, 7);
                            }
                            String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                            if (dialogText1 == "" || dialogText1 == "-_-") {
                                setAnimState(1, 2, 0);
                                requestRepaint();
                            } else {
                                drawTextBox(commandType);
                                this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                                this.graphics.setColor(0);
                                this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                                String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                                this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    } else if (animState[1] == 2) {
                        switchScreen(4);
                        drawFrameImage((screenWidth / 2) - 43, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) - 39, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                        drawFrameImage((screenWidth / 2) + 24, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) + 26, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            setAnimState(1, 3, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(commandType);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 3) {
                        switchScreen(4);
                        drawFrameImage((screenWidth / 2) - 43, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) - 39, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                        drawFrameImage((screenWidth / 2) + 24, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) + 26, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            setAnimState(1, 4, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(commandType);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 4) {
                        switchScreen(4);
                        drawFrameImage((screenWidth / 2) - 43, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) - 39, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                        drawFrameImage((screenWidth / 2) + 24, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) + 26, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            setAnimState(1, 5, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(commandType);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 5) {
                        switchScreen(4);
                        drawFrameImage((screenWidth / 2) - 8, (height / 2) - 3, this.faceImage1, 19, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) - 6, (height / 2) + 12, this.bodyImage, 0, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            this.playerPanel.lines = null;
                            setAnimState(1, 6, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(commandType);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 6) {
                        switchScreen(4);
                        drawFrameImage((screenWidth / 2) - 8, (height / 2) - 3, this.faceImage1, 19, 0, 19, 21);
                        drawFrameImage((screenWidth / 2) - 6, (height / 2) + 12, this.bodyImage, 0, 0, 13, 12);
                        drawBottomBar();
                        if (pressed[0]) {
                            addStat(0, 3);
                            pressed[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                } else if (animState[0] == 4) {
                    switchScreen(4);
                    drawFrameImage((screenWidth / 2) - 34, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                    drawFrameImage((screenWidth / 2) - 30, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                    drawFrameImage((screenWidth / 2) + 13, (height / 2) - 5, this.faceImage2, 55, 0, 16, 18);
                    drawFrameImage((screenWidth / 2) + 14, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                    if (animState[1] == 0) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("下周一", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        this.graphics.drawString("有御膳竞赛", boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 1) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("崔尚宫的侄女 金英", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        this.graphics.drawString("这孩子简直像个魔术师", boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 2) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("听说很出众呢", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        this.graphics.drawString("刻苦努力吧.", boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 3) {
                        drawBottomBar();
                        if (pressed[0]) {
                            addStat(0, 3);
                            pressed[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                } else if (animState[0] == 5) {
                    switchScreen(4);
                    drawFrameImage((screenWidth / 2) - 34, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                    drawFrameImage((screenWidth / 2) - 30, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                    drawFrameImage((screenWidth / 2) + 13, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                    drawFrameImage((screenWidth / 2) + 15, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                    this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                    this.graphics.setColor(0);
                    if (animState[1] == 0) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("准备下月御膳竞赛", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        this.graphics.drawString("王妃做得好吗?", boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 1) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("这是我在学习中的", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        this.graphics.drawString("这是本书，能有帮助的", boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 2) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("的", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 3) {
                        drawBottomBar();
                        if (pressed[0]) {
                            addStat(0, 3);
                            pressed[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                } else if (animState[0] == 6) {
                    switchScreen(3);
                    drawFrameImage((screenWidth / 2) - 34, (height / 2) - 3, this.headSprite, 0, 0, 19, 21);
                    drawFrameImage((screenWidth / 2) - 30, (height / 2) + 12, this.headSprite, 19, 0, 13, 12);
                    drawFrameImage((screenWidth / 2) + 13, (height / 2) - 4, this.subCharImage1, 0, 0, 20, 28);
                    this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                    this.graphics.setColor(0);
                    if (animState[1] == 0) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("长今，接这个.", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 1) {
                        drawTextBox(2);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("这是什么?", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 2) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("这是我母亲亲手做的", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        this.graphics.drawString("这是料理秘方。10月", boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 3) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("第一周是御膳竞赛", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        this.graphics.drawString("啊. 考试时", boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 4) {
                        drawTextBox(4);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("悄悄地看着做", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 5) {
                        drawTextBox(2);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString("谢..谢谢.", boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                    } else if (animState[1] == 6) {
                        drawBottomBar();
                        if (pressed[0]) {
                            addStat(0, 3);
                            pressed[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                }
            }
            // soft key labels for the in-game screens
            if (phase2 >= 1000) {
                if (phase2 >= 1001 && phase2 <= 1005 || phase2 == 5000 || phase2 == 1520) {
                    drawSoftKeys(0);
                } else if (phase2 >= 1410 && phase2 <= 1430) {
                    if (counters[0] == -1) {
                        drawSoftKeys(0);
                    } else if (counters[1] == 7) {
                        drawSoftKeys(3);
                    } else {
                        drawSoftKeys(2);
                    }
                } else if (phase2 >= 1501 && phase2 <= 1530) {
                    drawSoftKeys(3);
                } else if (phase2 != 1000 && phase2 != 2000) {
                    if (phase2 != 1010 && phase2 != 1020) {
                        if (phase2 == 1100 && counters[1] == 7) {
                            drawSoftKeys(3);
                        } else if (phase2 == 1200 && counters[1] == 7) {
                            drawSoftKeys(3);
                        } else if (phase2 == 1300) {
                            drawSoftKeys(3);
                        } else if (phase2 == 1400) {
                            drawSoftKeys(3);
                        } else if (phase2 == 2500) {
                            drawSoftKeys(3);
                        } else {
                            drawSoftKeys(2);
                        }
                    } else {
                        drawSoftKeys(3);
                    }
                } else {
                    drawSoftKeys(1);
                }
            }
        }
        if (this.phase2 > 10 && this.phase2 != 777) {
            drawFrameImage((screenWidth - 21) / 2, height - 10, this.eziImage, 0, 0, 21, 11);
        }
    }
}

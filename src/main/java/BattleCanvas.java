/*
 * Runs the whole game on one Canvas that both draws and ticks. paint draws whatever the integer
 * phase selects, and run advances that phase's counters, sleeps and repaints; the two stay in step
 * through display.callSerially and requestRepaint. Every scene change goes through loadPhase,
 * which parks the game in phase 777 with a list of two-digit image ids; the next paint loads those
 * images and sets loaderFlags[0], and the next tick moves to nextPhase. Progress lives in stats,
 * partners, entries and the year, month and week bytes, which saveGame and loadGame pack into one
 * 47-byte record. Battles in phase 2500 share party, animalState, battleState and counters, and
 * the ending slices its pictures out of a downloaded archive.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Every drawing helper writes through the graphics field that paint stores, so a helper only has
 * an effect while a paint call is running. run does one tick of work per call and never loops by
 * itself. It runs again only after paint or requestRepaint hands this object to callSerially, so a
 * paint branch that leaves that call out stops the ticking from that branch. Most state is kept in
 * small int and byte arrays that paint and run both read and write.
 */
class BattleCanvas extends Canvas implements Runnable {
    /**
     * Used only for its display. display.callSerially queues run to be called after the pending
     * repaint has been serviced, which is how paint and run take turns without a loop thread.
     */
    Jangum midlet;
    /**
     * Built in the constructor with a back reference to this canvas. This class reads its levelNo,
     * dims, scrollX, scrollY, offX, offY, tileFlags and overlayPos, and writes its tiles and
     * reload fields. switchScreen keeps the order loadLevel first and drawLayer second.
     */
    LevelScreen mapView;
    /**
     * Source of the scripted dialog. readDialogLine pulls segments from it by scene, row and
     * position, and drawResult asks it for labels. Its lines are set to null before a new scripted
     * scene starts, so the next scene reads its own script.
     */
    DialogText dialogText;
    /**
     * Every key code is passed to this handler. Its helpOpen flag decides whether the busy overlay
     * shows the pause menu or the help pages.
     */
    KeyHandler inputHandler;
    /**
     * Answers numbered checks: 100 in phase 1200, 301 in phase 1410, 303 in phases 1420 and before
     * a hunting stage, 400 in phase 1500, and 1500 for cooking quality and the contest score. The
     * answer decides which animation and which reward the paint branches show.
     */
    ConditionChecker conditions;
    /**
     * Holds the current dish choice: slots 0 to 5 with a negative value meaning empty, costs as
     * pairs, prefixes and suffixes for names, current for the chosen dish, and basicChosen for
     * which half of the slots is active. It is created here and again in the contest check if it
     * is ever null.
     */
    DishCombo dishCombo;
    /**
     * Created on the first playMusic and kept afterwards. While it is null, music has never
     * started and stopMusic has nothing to do.
     */
    SoundPlayer midi_mgr;
    /**
     * Open only during getRecordSize, saveGame and loadGame. saveGame and loadGame open it when
     * null and set it back to null after closing; getRecordSize leaves an opened store open for
     * its caller.
     */
    RecordStore recordStore;
    /**
     * Assigned at the top of paint and read by every draw helper. The clip stays wherever the last
     * helper left it, and drawImageRegion narrows it on each call, which is why most helpers reset
     * the clip before filling or writing text.
     */
    Graphics graphics;
    /**
     * Sent in the X-Online-Host header by download, so it names the server that should answer the
     * request.
     */
    String host = "download.example";
    /**
     * Prepended to every name passed to download; loadResources asks for one archive under it.
     */
    String pathPrefix = "dcj/";
    /**
     * Name of the record store; record 1 inside it holds the 47-byte save.
     */
    String recordStoreName = "JSAVE";
    /**
     * When true, the next paint of a scene redraws its static background (map, panel or room) and
     * most branches then clear it. When false, only moving parts and overlays are drawn over the
     * previous frame, so any code that changes the scene must set it or stale pixels remain on
     * screen.
     */
    boolean fullRedraw = true;
    /**
     * Selects what paint draws and what run does per tick. Values handled here include 10, 20 and
     * 30 for the opening screens, 100, 200 and 300 for the settings, about and help windows, 777
     * while images load, 999 after the ending archive is requested, 1000 to 1005 for the place
     * map, 1010 and 1020 for scripted scenes, 1100 to 1530 for activities, 2000 for walking, 2500
     * for battle and 5000 for the status screen.
     */
    int phase = 0;
    /**
     * Phase to enter once the pending image list has been loaded. run copies it into phase on the
     * first tick after paint sets loaderFlags[0].
     */
    int nextPhase = 0;
    /**
     * Only ever compared with 2000 here. When it equals 2000, the status screen takes stamina from
     * party rows instead of stats[2] and partners[x][0], so battle damage is visible there.
     */
    int callerPhase = 0;
    /**
     * -2 marks an empty pick, and clearGrid restores it.
     */
    int[][] pickedEntries = {{-2, -2, -2, -2}, {-2, -2, -2, -2}, {-2, -2, -2, -2}};
    /**
     * Index 0 turns true when paint has finished the load pass, which lets run switch to
     * nextPhase. Index 1 decides whether that pass first paints a black screen with the loading
     * text and its shadow.
     */
    boolean[] loaderFlags = {false, false};
    /**
     * All eleven entries are zeroed at the start of every load pass in phase 777.
     */
    int[] counters2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int frame2 = 0;
    /**
     * Save buffer layout: bytes 0-15 hold stats, both partners[x][2] values and three status
     * bytes, 16-45 hold the 30 entries cells, and 46 holds flagsSaved[0], so 16 + 30 + 1 = 47
     * bytes.
     */
    byte[] saveRecord = new byte[47];
    /**
     * Ids for the next load pass, two decimal digits each as parsed by loadPhase. The loader stops
     * at the first -1, so the initial all -1 array loads nothing at all.
     */
    byte[] imageIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Last computed gain. It lives in a field so the value worked out on the reward frame is the
     * same value printed on every later repaint of that frame.
     */
    int bonus = 0;
    int screenWidth; // 屏幕的设置
    int height;
    /**
     * offsetX and offsetY centre a 112 by 150 area used by the battle and judging scenes. On a 176
     * by 208 screen they are (176 - 112) / 2 = 32 and (208 - 150) / 2 = 29. They are fixed in the
     * constructor, so the layout assumes the canvas size never changes afterwards.
     */
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Opening fade, stepped by run in phase 10. Index 0 is the stage (0 rising, 1 holding, 2
     * falling) and index 1 the level, moved 64 per tick between 0 and 256.
     */
    int[] fadeState = {0, 0};
    /**
     * settings[1] holds the music volume, and 0 means silent.
     */
    int[] settings = {1, 1, 1, 0};
    int aboutPage = 0;
    int helpPage = 0;
    String count_text = "5";
    /**
     * Two lines shown in the bottom bar while messageTicks is above zero. run empties both when
     * the count runs out, and the battle start empties them too.
     */
    String[] messages = {"", ""};
    /**
     * Index 0 picks the status-screen sprite pose and is flipped each tick in phase 5000. Index 1
     * is the map arrow bob, flipped each tick in phases 1000 to 1005 and read by drawPanel and
     * drawScene.
     */
    boolean[] bob = {true, true, true};
    /**
     * While true, paint shows only the centred pause box and run does no phase work, so every
     * timer freezes.
     */
    boolean paused = false;
    int status = 0;
    /**
     * Index 0 is the highlighted title menu row; index 1 flips between 0 and 1 every 500 ms in
     * phase 30.
     */
    int[] titleMenu = {0, 0};
    /**
     * Script position as scene, stage and tick, written through setAnimState. readDialogLine moves
     * the tick forward on every read, and run counts negative ticks down to play short animations
     * before the dialog of a stage starts.
     */
    int[] animState = {0, 0, 0};
    /**
     * Set true each time a hunting stage starts after a successful outing check.
     */
    boolean offeringReady = true;
    int time = 0;
    /**
     * While true, the pause overlay or the help pages are drawn over the current frame and run
     * skips phase work, so the scene below is frozen exactly where it was.
     */
    boolean busy = false;
    /**
     * Row highlighted in the pause overlay, 0 to 4.
     */
    int pause_index = 0;
    /**
     * The five rows of the pause overlay; row 2 also prints the current settings[1] in brackets.
     */
    String[] pause_items = {"\u7ee7\u7eed", "\u6e38\u620f\u65b9\u6cd5", "\u97f3\u91cf", "\u4e3b\u83dc\u5355",
            "\u6e38\u620f\u7ed3\u675f"};
    /**
     * Index 0 is the status page (0 the choice box, 1 own stats, 2 partners) and index 1 the
     * highlighted row on page 0, whose frame moves 20 px per row.
     */
    int[] statusMenu = {0, 0};
    int screen = 0;
    /**
     * Text box geometry: the first four entries are read as clip x, y, width and height right
     * after drawTextBox.
     */
    int[] boxRect = {0, 0, 0, 0, 0};
    /**
     * A single saved value kept in a one-element array; saveGame writes it to byte 46 and
     * resetGame clears it.
     */
    int[] flagsSaved = {0};
    /**
     * Animation counters whose meaning depends on the phase: index 1 is usually the step that ends
     * at 7, index 2 a sub-step, index 3 a two-frame toggle, index 4 a member choice, index 5 the
     * battle sub-step and index 7 the contest sub-scene. resetFrameState clears indices 0 to 7 and
     * leaves index 8.
     */
    byte[] counters = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Cooking gain worked out on the outcome frame of phase 1530 and added to stats[0] on the next
     * sub-step, so both frames print the same number.
     */
    int cookingGain = 0;
    /**
     * Countdown in ticks for the bottom-bar messages. A spawn sets 16; in phase 2000 run counts it
     * down and at 10, six ticks later, starts the battle, while in phase 2500 it only clears the
     * messages at 0. While it is above zero the battle logic in run waits.
     */
    byte messageTicks = 0;
    boolean backgroundTiled = true;
    int frame = 0;
    /**
     * Shared generator. Values are taken as (nextInt() >>> 2) % n; the unsigned shift clears the
     * sign bit, so the remainder always falls in 0 to n - 1.
     */
    Random random;
    String[] menuItems = {"\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u65b9\u6cd5",
            "\u73af\u5883\u8bbe\u7f6e", "\u5173\u4e8e\u6211\u4eec", "\u7ed3\u675f\u6e38\u620f"};
    /**
     * Indexed by place, in step with layout.
     */
    String[] locationNames = {"\u5bab\u4eba\u4f4f\u5904", "\u5983\u5b50\u8bad\u7ec3\u573a", "\u6bd4\u8d5b\u573a\u5730",
            "\u83dc\u7530", "\u5fa1\u81b3\u623f"};
    /**
     * Three ints per place: arrow x, shared y, label x, all relative to the panel origin. Place 1
     * gives arrow x 49, y 52, label x 22. Its length of 15 matches the five locationNames, so
     * place must stay in 0..4.
     */
    int[] layout = {88, 44, 74, 49, 52, 22, 11, 56, 10, 10, 31, 1, 60, 20, 51};
    /**
     * Index of the highlighted place, 0 to 4, used directly into locationNames and in steps of
     * three into layout.
     */
    int place = 0;
    /**
     * Result of the last condition check of an activity. It is kept across frames because the
     * check runs only on the first sub-step of a step, while every later frame of that step still
     * needs it to choose the animation.
     */
    boolean lastActionOk = true;
    /**
     * Two one-shot guards. paint repaints reward frames many times, so each stat change is applied
     * only while its flag is true and the flag is cleared right after applying; index 1 also
     * guards the dish entry and the bonus calculation of some activities.
     */
    boolean[] rewardPending = {true, true};
    /**
     * The image fields are filled by the load pass from ids 0 to 63, each only if still null, and
     * releaseImages clears most of them before a new scene. Each scene's id list must therefore
     * name every image its paint branch draws.
     */
    Image character1Image;
    Image character2Image;
    Image character3Image;
    Image character4Image;
    Image character5Image;
    Image logoImage;
    Image corpImage;
    Image titleImage;
    Image item1Image;
    Image item2Image;
    Image item3Image;
    Image item4Image;
    Image mapTile1Image;
    Image mapTile2Image;
    Image mapTile3Image;
    Image mapTile4Image;
    Image mapTile5Image;
    Image mapTile6Image;
    Image mapTile7Image;
    Image mapTile8Image;
    Image mapTile9Image;
    Image mapTile10Image;
    Image mapTile11Image;
    Image mapTile12Image;
    Image mapTile13Image;
    Image mapTile14Image;
    Image mapTile15Image;
    Image hotMenuImage;
    Image iconImage;
    Image icon1Image;
    Image icon2Image;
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
    Image newMapImage;
    Image subCharImage1;
    Image mapTile16Image;
    Image numberImage;
    Image hanjaImage;
    Image mountainImage;
    Image cloudImage;
    Image subCharImage2;
    Image subCharImage3;
    Image mon1Image;
    Image mon2Image;
    Image mon3Image;
    Image mon4Image;
    Image mon5Image;
    Image mon6Image;
    Image actionImage;
    Image taImage;
    Image textImage;
    Image number1Image;
    Image hunterPackImage;
    Image keyHelpImage;
    Image samImage;
    /**
     * Arrow style for the next dialog text box. readDialogLine sets it from the leading digit of a
     * segment, and a segment without one keeps the previous style.
     */
    int boxStyle = 0;
    String message = "";
    /**
     * While true, run and paint show only the two logo images on white, before any phase work
     * begins.
     */
    boolean showingLogo = true;
    /**
     * Counts down from 31 in run while the logo shows; the images change at 30 and 15 and the logo
     * ends at 0.
     */
    int logoTicks = 31;
    /**
     * Centred picture drawn in the logo and ending sequences; run swaps it as steps pass.
     */
    Image currentImage;
    /**
     * Makes the first showNotify skip playMusic; every later return to the screen resumes the
     * music.
     */
    boolean firstShow = true;
    /**
     * Ten pictures cut from frameData by createFrame and shown by the ending sequence in a fixed
     * order.
     */
    Image[] frames;
    /**
     * While true, run and paint handle only the ending sequence and nothing else.
     */
    boolean endingPlaying = false;
    /**
     * Two text lines of up to 8 characters shown under the ending picture.
     */
    String endingLine1 = "";
    String endingLine2 = "";
    /**
     * Tick count for the ending; a step happens whenever the decremented value is a multiple of
     * 15.
     */
    int endingTicks = 3001;
    /**
     * Ending step: 0 first picture, 1 rank line, 2 the closing text, 3 the walking portrait, 4 to
     * 20 the dialogue lines, 21 to 23 the final pictures, 24 to 27 the rising banner, and 28 ends
     * the sequence.
     */
    int endingStep = 0;
    /**
     * Character offset into the text being paged, advanced by 8 per line and reset to 0 when a
     * text is finished.
     */
    int endingOffset = 0;
    /**
     * Entries 0 to 3 are the closing texts chosen by rank, and entries 4 to 20 are shown one per
     * step while endingStep runs from 4 to 20, so the array needs at least 21 entries.
     */
    String[] ending_lines = {"\u89c9\u5f97\u5fc3\u7070\u610f\u51b7\uff0c\u6ca1\u6709\u8fbe\u5230\u4e4b\u524d\u8fdb\u5bab\u524d\u7684\u5b8f\u5927\u613f\u671b\uff0c\u4f46\u552f\u4e00\u503c\u5f97\u6b23\u6170\u7684\u662f\u8ba4\u8bc6\u4e86\u95f5\u653f\u6d69\u4e00\u4e2a\u7ea2\u989c\u77e5\u5df1\u3002\u957f\u4eca\u51b3\u5b9a\u79bb\u5f00\u7687\u5bab\u56de\u5230\u4e61\u4e0b",
            "\u6b64\u65f6\u5bab\u5916\u4f20\u6765\u53d4\u53d4\u75c5\u91cd\u7684\u6d88\u606f\uff0c\u51b3\u5b9a\u79bb\u5f00\u7687\u5bab\uff0c\u56de\u4e61\u4e0b\u7167\u987e\u53d4\u53d4",
            "\u975e\u5e38\u7684\u9ad8\u5174\uff0c\u4f46\u56e0\u7687\u5bab\u4e2d\u7684\u5c14\u865e\u6211\u8bc8\u4e0d\u662f\u81ea\u5df1\u6240\u559c\u6b22\u7684\uff0c\u51b3\u5b9a\u56de\u5230\u4e61\u4e0b\uff0c\u552f\u4e00\u503c\u5f97\u6b23\u6170\u7684\u662f\u8ba4\u8bc6\u4e86\u95f5\u653f\u6d69\u4e00\u4e2a\u7ea2\u989c\u77e5\u5df1\u4f7f\u81ea\u5df1\u6709\u4e9b\u4e0d\u80fd\u5272\u820d",
            "\u8fd9\u662f\u7687\u5e1d\u9881\u53d1\u7684\u6700\u9ad8\u8363\u8a89\uff0c\u957f\u4eca\u89c9\u5f97\u79f0\u53f7\u5bf9\u81ea\u5df1\u6ca1\u6709\u4efb\u4f55\u53ef\u5938\u8000\u7684\u8d44\u672c\uff0c\u81ea\u5df1\u771f\u6b63\u60f3\u8981\u662f\u56de\u5230\u6c11\u95f4\uff0c\u56de\u5230\u4e61\u4e0b\uff0c\u56de\u5230\u53d4\u53d4\u548c\u963f\u59e8\u7684\u8eab\u8fb9\uff0c\u597d\u597d\u7167\u987e\u4ed6\u4eec\uff0c\u5728\u8fd9\u7687\u5bab\u7684\u516d\u5e74\u751f\u6daf\u4e2d\u9664\u4e86\u81ea\u5df1\u7684\u53d4\u53d4\u963f\u59e8\u5916\u8fd8\u6709\u4e00\u4e2a\u53ef\u4ee5\u7275\u80a0\u6302\u809a\u7684\u5c31\u662f\u95f5\u653f\u6d69\uff0c\u79bb\u5f00\u4e86\u7687\u5bab\u90a3\u4e5f\u5c31\u770b\u4e0d\u5230\u95f5\u653f\u6d69\u3002\u957f\u4eca\u51b3\u5b9a\u5c06\u5bf9\u95f5\u653f\u6d69\u7684\u601d\u5ff5\u7559\u5728\u5fc3\u4e2d\uff0c\u8fd8\u662f\u6bc5\u7136\u79bb\u5f00\u7687\u5bab\u56de\u4e61\u4e0b",
            "\u8be5\u56de\u5bb6\u770b\u770b\u53d4\u53d4\u4e86\uff0c\u522b\u4e86\u95f5\u653f\u6d69\uff0c\u6211\u4f1a\u8bb0\u4f4f\u4f60\u7684\u3002\u957f\u4eca\u2026\u2026\u957f\u4eca",
            "\u90a3\u4e2a\u58f0\u97f3\u90a3\u4e48\u719f\u6089\uff0c\u90a3\u4e0d\u662f\u95f5\u653f\u6d69\u5417\uff0c\u4ed6\u600e\u4e48\u4f1a\u6765\u4e86\u2026\u2026",
            "\u554a\uff0c\u679c\u7136\u662f\u95f5\u653f\u6d69",
            "\u547c\u2026\u547c\u2026\u603b\u7b97\u627e\u5230\u4e86\uff0c\u4f60\u4e00\u58f0\u4e0d\u542d\u7684\u600e\u4e48\u4e86",
            "\u554a\uff01\u5305\u88b1\uff0c\u957f\u4eca.....\u96be\u9053\u4f60\u60f3\u79bb\u5f00\u7687\u5bab\uff1f",
            "\u55ef\uff0c\u662f\u554a\uff0c\u6765\u7687\u5bab\u6211\u62a5\u7740\u5f88\u5927\u7684\u7406\u60f3\uff0c\u4f46\u516d\u5e74\u4e86\uff0c\u6700\u7ec8\u6211\u7684\u79f0\u53f7\u53ea\u662f\u4e00\u4e2a\u5bab\u5973\uff0c\u6211\u65e0\u6cd5\u5bf9\u5f97\u8d77\u81ea\u5df1\u5f53\u521d\u8fdb\u5bab\u524d\u7684\u7406\u60f3\uff0c\u6211\u53ea\u80fd\u56de\u5bb6\u4e86\uff0c\u56de\u5bb6\u770b\u770b\u5927\u53d4\u548c\u5927\u5a76",
            "\u662f\u554a\uff0c\u4f60\u6765\u7687\u5bab\u4e5f\u516d\u5e74\u4e86\uff0c\u8981\u662f......\u8981\u662f....\u4f60.....",
            "\u95f5\u653f\u6d69\u4f60\u600e\u4e48\u4e86\u554a\uff0c\u5e73\u65f6\u8bf4\u8bdd\u5f88\u76f4\u723d\u7684\uff0c\u600e\u4e48\u4eca\u5929\u5374\u541e\u541e\u5410\u5410\u7684\uff0c\u60f3\u8bf4\u4ec0\u4e48\u5c31\u8bf4\u554a",
            "\u957f\u4eca.....\u6211.....\u6211\u60f3\u8bf4\u4f60\u8981\u662f\u56de\u4e61\u4e0b\u8bdd\uff0c\u6211\u60f3\u966a\u4f60\u4e00\u8d77\u53bb\uff0c\u4e0d\u77e5\u9053......",
            "\u4f60\u548c\u6211\u4e00\u8d77\u56de\u4e61\u4e0b\uff1f",
            "\u55ef\uff0c\u56e0\u4e3a\uff0c\u56e0\u4e3a\u6211\u559c\u6b22\u4f60",
            "\u5982\u679c\u53ef\u4ee5\u7684\u8bdd\u6211\u60f3\u7167\u987e\u4f60\u4e00\u8f88\u5b50",
            "\u95f5\u653f\u6d69\u5176\u5b9e\u6211.....\u6211\u4e5f\u5f88...\u60f3\u548c\u4f60\u5728\u4e00\u8d77\uff0c\u4f46\u662f\u4f60\u539f\u610f\u653e\u5f03\u4f60\u73b0\u5728\u7684\u5b98\u804c\u5417\uff1f",
            "\u6211\u539f\u610f\uff0c\u53ea\u8981\u80fd\u548c\u4f60\u5728\u4e00\u8d77\uff0c\u6211\u4ec0\u4e48\u90fd\u539f\u610f\uff0c\u56e0\u4e3a\u4f60\u662f\u6211\u7684\u5168\u90e8",
            "\u4e61\u4e0b\u5f88\u82e6\u5662",
            "\u957f\u4eca\u4e0d\u8981\u8bf4\u4e86\uff0c\u53ea\u8981\u80fd\u548c\u4f60\u5728\u4e00\u8d77\u7684\u8bdd\uff0c\u4ec0\u4e48\u90fd\u82e6\u6211\u90fd\u539f\u610f\uff0c\u7b54\u5e94\u6211\u5427\uff0c\u6211\u548c\u4f60\u4e00\u8d77\u56de\u4e61\u4e0b",
            "\u55ef!\u597d\u5427"};
    /**
     * Strip of three 20-pixel frames side by side; paint shows one of them, chosen by animFrame %
     * 3, at portraitX.
     */
    Image backdrop = null;
    Image bgImage = null;
    Image endingBackground = null;
    Image bannerIcon = null;
    /**
     * Advanced once per tick during ending step 3 to pick the portrait frame.
     */
    int animFrame = 0;
    /**
     * Portrait x, moved 4 px per tick during step 3 from 20 until it reaches 140, then fixed at 70
     * for steps 21 to 23.
     */
    int portraitX = 20;
    /**
     * Whole downloaded archive. It stays null until a download succeeds, and once set,
     * loadResources does not fetch it again.
     */
    byte[] frameData;
    /**
     * Ten {offset, length} pairs into frameData, one per ending picture; createFrame skips 4 bytes
     * before each offset.
     */
    int[][] frameOffsets = {{6821, 4607}, {17474, 1459}, {11432, 6038}, {4900, 1410}, {3496, 1400}, {1778, 1714}, {1217, 557},
            {6314, 323}, {6641, 176}, {0, 1213}};
    /**
     * Ten slots holding {prefix index, suffix index, amount}. A first value of -2 marks an empty
     * slot, which is then neither drawn nor described.
     * Ten rows of three give the 30 cells that saveGame walks as n / 3 for the row and n % 3 for
     * the column. -2 is stored as byte 0 after the +2 shift.
     */
    int[][] entries = {{-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2},
            {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}};
    /**
     * Highlighted entries slot, 0 to 9; drawSlots shows it at column cursor % 5 and row cursor /
     * 5.
     */
    int cursor = 0;
    int target = -1;
    /**
     * Type and target of the item reported in battle state 8; run resets both to -2 when that
     * state ends.
     */
    int[] usedItem = {-1, -1};
    /**
     * Date as bytes: year from 3, month 1 to 12, week 1 to 4. drawStatusBar turns each into a
     * glyph offset as value - 1, and saveGame stores each in one byte.
     */
    byte year = 3;
    byte month = 1;
    byte week = 1;
    /**
     * stats[4] indexes ranks and selects story text, so it must stay within 0..5.
     */
    int[] stats = {30, 15, 40, 40, 0, 0};
    /**
     * Pairs of {full value, damage} per enemy kind: kind k uses entries 2k and 2k + 1, so kind 3
     * gets 200 and 20. Kind 19 would lie outside the array, so setAnimal maps it to entries 16 and
     * 17.
     */
    int[] animalStats = {50, 5, 70, 7, 80, 8, 100, 10, 200, 20, 400, 40, 300, 30, 500, 50, 350, 35};
    /**
     * Two enemy slots of four ints each: kind, current value, damage and full value. Slot 0 uses
     * indices 0 to 3 and slot 1 indices 4 to 7; a current value of 0 or less counts as gone.
     */
    int[] animalState = {-1, -1, -1, -1, -1, -1, -1, -1};
    int[] position = {0, 0, 0, 0}; // cursor pos + old pos (for redraw)
    /**
     * Tile where the current stage started or the last battle took place; maybeSpawn measures the
     * walking distance from here.
     */
    int[] encounterOrigin = {0, 0};
    int facing = 0; // facing direction of the player sprite
    /**
     * Party member hit in battle state 4, chosen at random in paint among members with stamina
     * left.
     */
    byte attackerIndex = -1;
    /**
     * Changes made by addStat since the last clearDeltas, one per stats index 0 to 4.
     */
    int[] statDeltas = {0, 0, 0, 0, 0};
    /**
     * Two partner rows. Column 2 is affection, the only saved column; updatePartners rebuilds
     * column 0 (stamina), 1 (attack) and 3 (maximum) from it, and column 4 is set to 1 when an
     * outing succeeds.
     */
    int[][] partners = {{0, 0, 100, 0, 0}, {0, 0, 50, 0, 0}};
    /**
     * Index 0 is the player; 1 and 2 are the partners, which partnerName reaches as index + 1.
     */
    String[] characterNames = {"\u957f\u4eca", "\u59dc\u4e00\u9053", "\u95f5\u653f\u6d69"};
    boolean is_win = false;
    /**
     * Active party member in battle, 0 to 2. Phase 1430 reuses it as the partner index 0 or 1 into
     * partners.
     */
    byte charIndex = 0;
    /**
     * Enemy slot being attacked or attacking, 0 or 1.
     */
    int activeSlot = 0;
    /**
     * Highlighted command, 0 to 2, in battle state 1; its icon and red frame sit 17 px further
     * right per step.
     */
    int actionIndex = 0;
    boolean alive = true;
    int battleState = 0;
    /**
     * One row per party member, in characterNames order. Column 1 is the attack used in combos, 2
     * current stamina, 3 maximum stamina and 4 a pose code read by drawCharacters. Field [2] is
     * the value reduced in state 4 and field [4] is the status (10, 11, 12, 16).
     */
    int[][] party = {{-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}};
    /**
     * Hits in the current combo: -1 while none is running, 0 for a miss, otherwise the number
     * multiplied by the member's attack.
     */
    int comboCount = -1;
    int[] pos = {0, 0};
    /**
     * Six rank titles indexed by stats[4].
     */
    String[] ranks = {"\u5bab\u5973", "\u4e0b\u5185\u4eba", "\u4e2d\u5185\u4eba", "\u4e0a\u5185\u4eba", "\u5c1a\u5bab",
            "\u6700\u9ad8\u5c1a\u5bab"};

    /**
     * Sizes the layout from the canvas, builds the helpers that point back here and queues the
     * logo load. Partner columns are derived first, so the status screen has values even before
     * any save is loaded.
     */
    public BattleCanvas(Jangum jangum) {
        this.midlet = jangum;
        this.screenWidth = this.getWidth();
        this.height = this.getHeight();
        // A screen narrower than 112 or lower than 150 gives a negative offset, and the play area
        // is then clipped at the edges.
        this.offsetX = (this.screenWidth - 112) / 2;
        this.offsetY = (this.height - 150) / 2;
        // These helpers receive this canvas; dishCombo and random are created without a back
        // reference.
        this.mapView = new LevelScreen(this);
        this.dialogText = new DialogText(this);
        this.inputHandler = new KeyHandler(this);
        this.conditions = new ConditionChecker(this);
        this.dishCombo = new DishCombo();
        this.random = new Random();
        // With the default affections 100 and 50, partner 0 gets stamina 100 / 2 + 50 = 100 and
        // attack 25, partner 1 gets 50 * 2 + 100 = 200 and attack 50.
        this.updatePartners();
        this.repaint();
        // Must follow the size reads above because the text box row is derived from height.
        this.initLayout(0);
        this.resetGame();
        // Runs last, so phase ends as 777 and nextPhase as 10 once construction finishes.
        this.loadPhase(10, "63:48:61:", false);
    }

    /**
     * Five rows, 17 px apart, in a 78 by 85 box anchored 97 px above the bottom. With height 208
     * the first row sits at y 112 and the last at 180, and the highlighted row is drawn in a
     * different colour from the others.
     */
    public void drawPauseMenu() {
        this.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(11936768);
        this.graphics.fillRect(0, this.height - 97, 78, 85);
        for (int n = 0; n < this.pause_items.length; n++) {
            if (this.pause_index == n) {
                this.graphics.setColor(16732644);
            } else {
                this.graphics.setColor(16777215);
            }
            // the volume entry also shows the current volume level
            if (n == 2) {
                String string = new StringBuffer().append(n + 1).append(".").append(this.pause_items[n]).append("[")
                        .append(this.settings[1]).append("]").toString();
                this.graphics.drawString(string, 2, this.height - 96 + n * 17, Graphics.TOP | Graphics.LEFT);
            } else {
                String string = new StringBuffer().append(n + 1).append(".").append(this.pause_items[n]).toString();
                this.graphics.drawString(string, 2, this.height - 96 + n * 17, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Returns the size of record n, or -1 when the store or the record cannot be read. It opens
     * the store, creating it if missing, when none is open and leaves it open, so the caller
     * closes it.
     */
    public int getRecordSize(int n) {
        int recordSize;
        try {
            if (this.recordStore == null) {
                this.recordStore = RecordStore.openRecordStore(this.recordStoreName, true);
            }
            recordSize = this.recordStore.getRecordSize(n);
        }
        catch (Exception ex) {
            recordSize = -1;
        }
        return recordSize;
    }

    /**
     * Packs progress into saveRecord and writes it as record 1. Every failure is swallowed, so a
     * failed save keeps the previous record without any message to the player.
     */
    public void saveGame() {
        try {
            // Saving is skipped only when year is 9, month is 10 and week is 1 at the same
            // time.
            if (this.year != 9 || this.month != 10 || this.week != 1) {
                if (this.recordStore == null) {
                    this.recordStore = RecordStore.openRecordStore(this.recordStoreName, true);
                }
                // values are stored split into base-16 digit pairs
                this.saveRecord[0] = (byte)(this.stats[0] / 16);
                // Example: stats[0] = 30 becomes bytes 1 and 14, and loadGame rebuilds 1 * 16 + 14
                // = 30. The high byte holds value / 16, so a value above 2047 no longer fits a
                // signed byte and loads back changed.
                this.saveRecord[1] = (byte)(this.stats[0] % 16);
                this.saveRecord[2] = (byte)(this.stats[1] / 16);
                this.saveRecord[3] = (byte)(this.stats[1] % 16);
                this.saveRecord[4] = (byte)(this.stats[2] / 16);
                this.saveRecord[5] = (byte)(this.stats[2] % 16);
                this.saveRecord[6] = (byte)(this.stats[3] / 16);
                this.saveRecord[7] = (byte)(this.stats[3] % 16);
                // stats[4] is stored whole in one byte, so it must stay within -128 to 127 to
                // load back unchanged.
                this.saveRecord[8] = (byte)this.stats[4];
                this.saveRecord[9] = (byte)(this.partners[0][2] / 16);
                this.saveRecord[10] = (byte)(this.partners[0][2] % 16);
                this.saveRecord[11] = (byte)(this.partners[1][2] / 16);
                this.saveRecord[12] = (byte)(this.partners[1][2] % 16);
                // The date fields are already bytes and are copied as they are.
                this.saveRecord[13] = this.year;
                this.saveRecord[14] = this.month;
                this.saveRecord[15] = this.week;
                int n = 0;
                while (n < 30) {
                    // The +2 shift makes the empty marker -2 and the placeholder -1 non-negative:
                    // -2 becomes 0, -1 becomes 1, and a prefix of 19 becomes 21.
                    this.saveRecord[n + 16] = (byte)(this.entries[n / 3][n % 3] + 2);
                    ++n;
                }
                // Cast to a byte, so only values from -128 to 127 load back unchanged.
                this.saveRecord[46] = (byte)this.flagsSaved[0];
                // getRecordSize gives -1 while record 1 does not exist, so the first save adds the
                // record (a new store numbers its first record 1) and every later save overwrites
                // it in place.
                if (this.getRecordSize(1) < 1) {
                    this.recordStore.addRecord(this.saveRecord, 0, this.saveRecord.length);
                } else {
                    this.recordStore.setRecord(1, this.saveRecord, 0, this.saveRecord.length);
                }
                // Closed and cleared on the normal path so the next call opens a fresh handle.
                this.recordStore.closeRecordStore();
                this.recordStore = null;
            }
        }
        catch (Exception ex) {}
        finally {
            // Closes the store when an exception skipped the normal close. After a normal close
            // the field is already null, so this call throws and the exception is ignored.
            try {
                this.recordStore.closeRecordStore();
                this.recordStore = null;
            }
            catch (Exception ex3) {}
        }
    }

    /**
     * Has an effect only while recordStore is open from an earlier call; any failure, including no
     * open store, is ignored.
     */
    public void deleteRecord(int n) {
        try {
            this.recordStore.deleteRecord(n);
        }
        catch (Exception ex) {}
    }

    /**
     * Restores progress from record 1. The store is opened without creating it, so with no save
     * the open fails and every field keeps its current value.
     */
    public void loadGame() {
        try {
            if (this.recordStore == null) {
                this.recordStore = RecordStore.openRecordStore(this.recordStoreName, false);
            }
            // Reads into the existing 47-byte buffer; a longer record throws and aborts the load
            // before any field changes.
            this.recordStore.getRecord(1, this.saveRecord, 0);
            // Each split value is rebuilt as high * 16 + low, the reverse of saveGame.
            this.stats[0] = this.saveRecord[0] * 16 + this.saveRecord[1];
            this.stats[1] = this.saveRecord[2] * 16 + this.saveRecord[3];
            this.stats[2] = this.saveRecord[4] * 16 + this.saveRecord[5];
            this.stats[3] = this.saveRecord[6] * 16 + this.saveRecord[7];
            this.stats[4] = this.saveRecord[8];
            this.partners[0][2] = this.saveRecord[9] * 16 + this.saveRecord[10];
            this.partners[1][2] = this.saveRecord[11] * 16 + this.saveRecord[12];
            this.year = this.saveRecord[13];
            this.month = this.saveRecord[14];
            this.week = this.saveRecord[15];
            int n = 0;
            while (n < 30) {
                // Undoes the +2 shift, so byte 0 restores the empty marker -2 and byte 1 restores
                // -1.
                this.entries[n / 3][n % 3] = this.saveRecord[n + 16] - 2;
                ++n;
            }
            this.flagsSaved[0] = this.saveRecord[46];
            // Partner stamina, attack and maximum are not saved; they are rebuilt here from the
            // affection just loaded.
            this.updatePartners();
            this.recordStore.closeRecordStore();
            this.recordStore = null;
        }
        catch (Exception ex) {}
        finally {
            try {
                this.recordStore.closeRecordStore();
                this.recordStore = null;
            }
            catch (Exception ex3) {}
        }
    }

    /**
     * Plays the background music at the volume in settings[1], creating the player on first use. A
     * volume of 0 stops any music that is playing instead of starting it.
     */
    public void playMusic(String name, boolean loop) {
        if (this.midi_mgr == null) {
            this.midi_mgr = new SoundPlayer(1);
        }
        // settings[1] is the volume shown in the pause menu. At 0 playback is stopped instead of
        // started.
        if (this.settings[1] != 0) {
            this.midi_mgr.setVolume(this.settings[1]);
            this.midi_mgr.play(true);
        } else {
            this.stopMusic();
        }
    }

    /**
     * Stops and rewinds the player when one exists, then asks for a garbage collection; without a
     * player it does nothing.
     */
    public void stopMusic() {
        if (this.midi_mgr != null) {
            this.midi_mgr.stop();
            this.midi_mgr.rewind();
            System.gc();
        }
    }

    /**
     * Mode 0 places the dialog text box from the screen size; mode 1000 sets bob[0] before the
     * place map is reloaded.
     */
    public void initLayout(int n) {
        if (n == 0) {
            this.boxRect[0] = 2;
            // A height of 208 gives (208 - 108) / 2 + 9 = 59. Values of n other than 0 and 1000
            // change nothing, and boxRect[4] is never set here.
            this.boxRect[1] = (this.height - 108) / 2 + 9;
            // The 2-pixel left edge and a width of screenWidth - 4 leave the same 2-pixel margin
            // on both sides.
            this.boxRect[2] = this.screenWidth - 4;
            this.boxRect[3] = 39;
        } else if (n == 1000) {
            this.bob[0] = true;
        }
    }

    /**
     * Restores the stats defaults and the status bytes, but leaves entries, partners and settings
     * unchanged.
     */
    public void resetGame() {
        // Forces the first scene after a reset to redraw its whole background.
        this.fullRedraw = true;
        this.aboutPage = 0;
        this.status = 0;
        this.titleMenu[0] = 0;
        this.titleMenu[1] = 0;
        this.animState[0] = 0;
        this.animState[1] = 0;
        this.animState[2] = 0;
        this.busy = false;
        this.pause_index = 0;
        this.flagsSaved[0] = 0;
        // Clears the activity counters so no animation resumes half-way after a new game.
        this.resetFrameState();
        this.cursor = 0;
        this.target = -1;
        // A new game starts in year 3, month 3, week 1, not the month 1 the field is declared
        // with.
        this.year = 3;
        this.month = 3;
        this.week = 1;
        this.stats[0] = 30;
        this.stats[1] = 15;
        this.stats[2] = 40;
        this.stats[3] = 40;
        this.stats[4] = 0;
    }

    /**
     * Sets phase to 777 and remembers next in nextPhase.
     */
    public void loadPhase(int next, String imageList, boolean showLoading) {
        this.phase = 777;
        // Cleared so run keeps waiting in phase 777 until paint has actually loaded the new list.
        this.loaderFlags[0] = false;
        this.loaderFlags[1] = showLoading;
        this.nextPhase = next;
        // A null list keeps the current imageIds and only resets phase and loaderFlags.
        if (imageList != null) {
            // The old array is dropped and a collection requested before the new one is allocated,
            // which keeps both from being held at the same time.
            this.imageIds = null;
            System.gc();
            // each entry takes three characters: two digits and a separator
            this.imageIds = new byte[imageList.length() / 3];
            int n2 = 0;
            while (n2 < imageList.length() / 3) {
                // Only the two digits of each entry are parsed, so the separator may be any
                // character. Example: 63:48:61: has length 9 and gives the three ids 63, 48 and
                // 61; without the trailing separator, 63:48 has length 5 and gives only 63.
                this.imageIds[n2] = Byte.parseByte(imageList.substring(n2 * 3, n2 * 3 + 2));
                ++n2;
            }
        }
    }

    protected void keyPressed(int n) {
        this.inputHandler.handleKey(n);
    }

    /**
     * Drops image references so the garbage collector can reclaim them. mapTile3Image, hotMenuImage,
     * icon2Image, eziImage, currentImage, frames and the backdrop images stay loaded. mapView must
     * be set, or the first assignment throws and nothing else is cleared.
     */
    public void releaseImages(int n) {
        try {
            // A collection before and after the clearing gives the runtime two chances to reclaim
            // the released images.
            System.gc();
            this.mapView.tiles = null;
            this.character1Image = null;
            this.character2Image = null;
            this.character3Image = null;
            this.character4Image = null;
            this.character5Image = null;
            this.logoImage = null;
            this.corpImage = null;
            this.titleImage = null;
            this.item1Image = null;
            this.item2Image = null;
            this.item3Image = null;
            this.item4Image = null;
            this.mapTile1Image = null;
            this.mapTile2Image = null;
            this.mapTile4Image = null;
            this.mapTile5Image = null;
            this.mapTile6Image = null;
            this.mapTile7Image = null;
            this.mapTile8Image = null;
            this.mapTile9Image = null;
            this.mapTile10Image = null;
            this.mapTile11Image = null;
            this.mapTile12Image = null;
            this.mapTile13Image = null;
            this.mapTile14Image = null;
            this.mapTile15Image = null;
            this.iconImage = null;
            this.icon1Image = null;
            this.ceramicImage = null;
            this.bodyImage = null;
            this.nameImage = null;
            this.faceImage1 = null;
            this.faceImage2 = null;
            this.faceImage3 = null;
            this.sleepImage = null;
            this.emoticonImage = null;
            this.balloonImage = null;
            this.newMapImage = null;
            this.subCharImage1 = null;
            this.mapTile16Image = null;
            this.numberImage = null;
            this.hanjaImage = null;
            this.mountainImage = null;
            this.cloudImage = null;
            this.subCharImage2 = null;
            this.subCharImage3 = null;
            this.mon1Image = null;
            this.mon2Image = null;
            this.mon3Image = null;
            this.mon4Image = null;
            this.mon5Image = null;
            this.mon6Image = null;
            this.actionImage = null;
            this.taImage = null;
            this.textImage = null;
            this.number1Image = null;
            this.hunterPackImage = null;
            this.keyHelpImage = null;
            this.samImage = null;
            System.gc();
        }
        catch (Exception ex) {
        }
    }
    /**
     * Draws one frame. The ending and the logo return early; otherwise the pause box, the busy
     * overlay or the phase branch is drawn, then the soft-key labels for phases from 1000 up, and
     * last the small picture at the bottom centre for phases above 10 other than 777.
     */
    public void paint(Graphics graphics) {
        // Stored so the many draw helpers can use it without taking a parameter.
        this.graphics = graphics;
        if (endingPlaying) {
            this.graphics.setColor(0x000000);
            // The ending uses a fixed 176 by 208 layout regardless of screenWidth and height.
            this.graphics.fillRect(0, 0, 176, 208);
            // Up to step 24 the picture, text bar and portraits are shown; later steps show only
            // the banner.
            if (endingStep <= 24) {
                this.graphics.setClip(0, 0, 176, 183);
                if (endingBackground != null) this.graphics.drawImage(endingBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The current picture is centred in the 176 by 183 area above the text bar.
                if (currentImage != null) this.graphics.drawImage(currentImage, (176 - currentImage.getWidth()) >> 1, (183 - currentImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
                drawBottomBar();
                drawTextLines(endingLine1, endingLine2);
                if (backdrop != null) {
                    // The clip limits the strip to one 20 by 28 frame: with animFrame 4 the strip
                    // is shifted left by 4 % 3 * 20 = 20 and its second frame shows.
                    this.graphics.setClip(portraitX, 80, 20, 28);
                    this.graphics.drawImage(backdrop, portraitX - animFrame % 3 * 20, 80, Graphics.TOP | Graphics.LEFT);
                }
                if (bgImage != null) {
                    this.graphics.setClip(0, 0, 176, 208);
                    this.graphics.drawImage(bgImage, 90, 80, Graphics.TOP | Graphics.LEFT);
                }
            } else if (bannerIcon != null) {
                // After step 24 the banner rises 16 px per step: step 25 places it at y 0, step 26
                // at -16, step 27 at -32.
                this.graphics.drawImage(bannerIcon, (176 - bannerIcon.getWidth()) >> 1, -((endingStep - 25) << 4), Graphics.TOP | Graphics.LEFT);
            }
            // Each ending frame queues the next tick itself, because run does not loop.
            requestRepaint();
            return;
        }
        // The logo screen fills only the upper 183 rows white and leaves the bottom strip as it
        // was.
        if (showingLogo) {
            this.graphics.setColor(0xffffff);
            this.graphics.fillRect(0, 0, 176, 183);
            if (currentImage != null) this.graphics.drawImage(currentImage, (176 - currentImage.getWidth()) >> 1, (183 - currentImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
            requestRepaint();
            return;
        }
        if (paused) {
            // An 80 by 34 frame centred on screen; nothing else is redrawn while paused, so the
            // last frame stays behind it.
            drawFrame((screenWidth - 80) / 2, (height - 34) / 2, 80, 34);
            this.graphics.setColor(0xffffff);
            this.graphics.drawString("暂停", screenWidth / 2, height / 2 - 6, Graphics.TOP | Graphics.HCENTER);
        } else if (busy) {
            // The soft-key bar with type 4 draws only the bar, with no labels.
            if (!inputHandler.helpOpen) {
                drawPauseMenu();
                drawSoftKeyBar(4);
            } else {
                this.graphics.setColor(0x000000);
                this.graphics.setClip(0, 0, screenWidth, height);
                this.graphics.fillRect(0, 0, screenWidth, height);
                drawHelp(true);
            }
        } else {
            // Phase 999 is reached after the contest judging asks for the ending archive.
            if (phase == 999) {
                drawLoadingScreen();
            } else if (phase == 777) {
                // The loading text is drawn twice, a grey copy 2 px down and right first, which
                // gives it a shadow.
                if (loaderFlags[1]) {
                    this.graphics.setColor(0x000000);
                    this.graphics.fillRect(0, 0, screenWidth, height);
                    this.graphics.setColor(0x888888);
                    this.graphics.drawString("载入中..", (screenWidth - 50) / 2 + 2, (height - 14) / 2 + 2, Graphics.TOP | Graphics.LEFT);
                    this.graphics.setColor(0xffffff);
                    this.graphics.drawString("载入中..", (screenWidth - 50) / 2, (height - 14) / 2, Graphics.TOP | Graphics.LEFT);
                }
                // Clears the eleven counters2 entries before each load pass.
                counters2[0] = 0; counters2[1] = 0; counters2[2] = 0; counters2[3] = 0; counters2[4] = 0; counters2[5] = 0;
                counters2[6] = 0; counters2[7] = 0; counters2[8] = 0; counters2[9] = 0; counters2[10] = 0;
                // load every listed image id up to the -1 terminator
                for (byte i = 0; i < imageIds.length; i++) {
                    if (imageIds[i] == -1) {
                        break;
                    }
                    // frame is reset for each id that is processed.
                    this.frame = 0;
                    // Each image is created only if its field is still null, so an id repeated in
                    // the list, or an image kept from the previous scene, costs nothing. A failed
                    // load leaves that field null and the loop goes on to the next id.
                    try {
                        if (imageIds[i] == 0) {
                            if (this.mapTile1Image == null) this.mapTile1Image = Image.createImage("/img/mapTile01.png");
                        } else if (imageIds[i] == 1) {
                            if (this.mapTile2Image == null) this.mapTile2Image = Image.createImage("/img/mapTile02.png");
                        } else if (imageIds[i] == 2) {
                            if (this.mapTile3Image == null) this.mapTile3Image = Image.createImage("/img/mapTile03.png");
                        } else if (imageIds[i] == 3) {
                            if (this.mapTile4Image == null) this.mapTile4Image = Image.createImage("/img/mapTile04.png");
                        } else if (imageIds[i] == 4) {
                            if (this.mapTile5Image == null) this.mapTile5Image = Image.createImage("/img/mapTile05.png");
                        } else if (imageIds[i] == 5) {
                            if (this.mapTile6Image == null) this.mapTile6Image = Image.createImage("/img/mapTile06.png");
                        } else if (imageIds[i] == 6) {
                            if (this.mapTile7Image == null) this.mapTile7Image = Image.createImage("/img/mapTile07.png");
                        } else if (imageIds[i] == 7) {
                            if (this.mapTile8Image == null) this.mapTile8Image = Image.createImage("/img/mapTile08.png");
                        } else if (imageIds[i] == 8) {
                            if (this.mapTile9Image == null) this.mapTile9Image = Image.createImage("/img/mapTile09.png");
                        } else if (imageIds[i] == 9) {
                            if (this.mapTile10Image == null) this.mapTile10Image = Image.createImage("/img/mapTile10.png");
                        } else if (imageIds[i] == 10) {
                            if (this.mapTile11Image == null) this.mapTile11Image = Image.createImage("/img/mapTile11.png");
                        } else if (imageIds[i] == 11) {
                            if (this.mapTile12Image == null) this.mapTile12Image = Image.createImage("/img/mapTile12.png");
                        } else if (imageIds[i] == 12) {
                            if (this.mapTile13Image == null) this.mapTile13Image = Image.createImage("/img/mapTile13.png");
                        } else if (imageIds[i] == 13) {
                            if (this.mapTile14Image == null) this.mapTile14Image = Image.createImage("/img/mapTile14.png");
                        } else if (imageIds[i] == 14) {
                            if (this.mapTile15Image == null) this.mapTile15Image = Image.createImage("/img/mapTile15.png");
                        } else if (imageIds[i] == 15) {
                            if (this.mapTile16Image == null) this.mapTile16Image = Image.createImage("/img/mapTile16.png");
                        } else if (imageIds[i] == 16) {
                            if (this.character1Image == null) this.character1Image = Image.createImage("/img/character001.png");
                        } else if (imageIds[i] == 17) {
                            if (this.character2Image == null) this.character2Image = Image.createImage("/img/character002.png");
                        } else if (imageIds[i] == 18) {
                            if (this.character3Image == null) this.character3Image = Image.createImage("/img/character003.png");
                        } else if (imageIds[i] == 19) {
                            if (this.character4Image == null) this.character4Image = Image.createImage("/img/character004.png");
                        } else if (imageIds[i] == 20) {
                            if (this.item1Image == null) this.item1Image = Image.createImage("/img/item01.png");
                        } else if (imageIds[i] == 21) {
                            if (this.item2Image == null) this.item2Image = Image.createImage("/img/item02.png");
                        } else if (imageIds[i] == 22) {
                            if (this.item3Image == null) this.item3Image = Image.createImage("/img/item03.png");
                        } else if (imageIds[i] == 23) {
                            if (this.item4Image == null) this.item4Image = Image.createImage("/img/item04.png");
                        } else if (imageIds[i] == 24) {
                            if (this.faceImage1 == null) this.faceImage1 = Image.createImage("/img/characterFace001.png");
                        } else if (imageIds[i] == 25) {
                            if (this.faceImage2 == null) this.faceImage2 = Image.createImage("/img/characterFace002.png");
                        } else if (imageIds[i] == 26) {
                            if (this.subCharImage1 == null) this.subCharImage1 = Image.createImage("/img/subCharacter001.png");
                        } else if (imageIds[i] == 27) {
                            if (this.subCharImage2 == null) this.subCharImage2 = Image.createImage("/img/subCharacter002.png");
                        } else if (imageIds[i] == 28) {
                            if (this.subCharImage3 == null) this.subCharImage3 = Image.createImage("/img/subCharacter003.png");
                        } else if (imageIds[i] == 29) {
                            // Ids 29 and 50 both load the same title image into the same field.
                            if (this.titleImage == null) this.titleImage = Image.createImage("/img/title.png");
                        } else if (imageIds[i] == 30) {
                            if (this.mon1Image == null) this.mon1Image = Image.createImage("/img/mon1.png");
                        } else if (imageIds[i] == 31) {
                            if (this.mon2Image == null) this.mon2Image = Image.createImage("/img/mon2.png");
                        } else if (imageIds[i] == 32) {
                            if (this.mon3Image == null) this.mon3Image = Image.createImage("/img/mon3.png");
                        } else if (imageIds[i] == 33) {
                            if (this.mon4Image == null) this.mon4Image = Image.createImage("/img/mon4.png");
                        } else if (imageIds[i] == 34) {
                            if (this.mon5Image == null) this.mon5Image = Image.createImage("/img/mon5.png");
                        } else if (imageIds[i] == 35) {
                            if (this.mon6Image == null) this.mon6Image = Image.createImage("/img/mon6.png");
                        } else if (imageIds[i] == 36) {
                            if (this.iconImage == null) this.iconImage = Image.createImage("/img/icon.png");
                        } else if (imageIds[i] == 37) {
                            if (this.icon1Image == null) this.icon1Image = Image.createImage("/img/icon1.png");
                        } else if (imageIds[i] == 38) {
                            if (this.ceramicImage == null) this.ceramicImage = Image.createImage("/img/ceramic.png");
                        } else if (imageIds[i] == 39) {
                            if (this.bodyImage == null) this.bodyImage = Image.createImage("/img/body.png");
                        } else if (imageIds[i] == 40) {
                            if (this.sleepImage == null) this.sleepImage = Image.createImage("/img/characterSleep.png");
                        } else if (imageIds[i] == 41) {
                            if (this.emoticonImage == null) this.emoticonImage = Image.createImage("/img/emoticon.png");
                        } else if (imageIds[i] == 42) {
                            if (this.balloonImage == null) this.balloonImage = Image.createImage("/img/balloon.png");
                        } else if (imageIds[i] == 43) {
                            if (this.newMapImage == null) this.newMapImage = Image.createImage("/img/newMap.png");
                        } else if (imageIds[i] == 44) {
                            if (this.numberImage == null) this.numberImage = Image.createImage("/img/number.png");
                        } else if (imageIds[i] == 45) {
                            if (this.hanjaImage == null) this.hanjaImage = Image.createImage("/img/hanja.png");
                        } else if (imageIds[i] == 46) {
                            if (this.mountainImage == null) this.mountainImage = Image.createImage("/img/mountain.png");
                        } else if (imageIds[i] == 47) {
                            if (this.cloudImage == null) this.cloudImage = Image.createImage("/img/cloud.png");
                        } else if (imageIds[i] == 48) {
                            if (this.logoImage == null) this.logoImage = Image.createImage("/img/logo.png");
                        } else if (imageIds[i] == 49) {
                            if (this.corpImage == null) this.corpImage = Image.createImage("/img/corp.png");
                        } else if (imageIds[i] == 50) {
                            if (this.titleImage == null) this.titleImage = Image.createImage("/img/title.png");
                        } else if (imageIds[i] == 51) {
                            if (this.actionImage == null) this.actionImage = Image.createImage("/img/action.png");
                        } else if (imageIds[i] == 52) {
                            if (this.taImage == null) this.taImage = Image.createImage("/img/ta.png");
                        } else if (imageIds[i] == 53) {
                            if (this.textImage == null) this.textImage = Image.createImage("/img/text.png");
                        } else if (imageIds[i] == 54) {
                            if (this.number1Image == null) this.number1Image = Image.createImage("/img/number1.png");
                        } else if (imageIds[i] == 55) {
                            if (this.icon2Image == null) this.icon2Image = Image.createImage("/img/icon2.png");
                        } else if (imageIds[i] == 56) {
                            if (this.faceImage3 == null) this.faceImage3 = Image.createImage("/img/characterFace003.png");
                        } else if (imageIds[i] == 57) {
                            if (this.nameImage == null) this.nameImage = Image.createImage("/img/characterName.png");
                        } else if (imageIds[i] == 58) {
                            if (this.hunterPackImage == null) this.hunterPackImage = Image.createImage("/img/characterHunterPack.png");
                        } else if (imageIds[i] == 59) {
                            if (this.character5Image == null) this.character5Image = Image.createImage("/img/character005.png");
                        } else if (imageIds[i] == 60) {
                            if (this.keyHelpImage == null) this.keyHelpImage = Image.createImage("/img/keyHelp.png");
                        } else if (imageIds[i] == 61) {
                            if (this.eziImage == null) this.eziImage = Image.createImage("/img/ezi.png");
                        } else if (imageIds[i] == 62) {
                            if (this.samImage == null) this.samImage = Image.createImage("/img/sam.png");
                        } else if (imageIds[i] == 63) {
                            if (this.hotMenuImage == null) this.hotMenuImage = Image.createImage("/img/hotMenu.png");
                        }
                    } catch (Exception e1) {}
                }
                // Marks the pass done; requestRepaint then queues run, which sees the flag and
                // moves on to nextPhase.
                loaderFlags[0] = true;
                requestRepaint();
                System.gc();
            } else if (phase == 10) {
                fillScreen(0xffffff);
                // With a 176-pixel width the logo starts at x (176 - 142) / 2 = 17.
                int x = (screenWidth - 142) / 2;
                int y = (height - 72) / 2;
                this.graphics.setClip(x, y, 142, 72);
                this.graphics.drawImage(this.logoImage, x, y, 0);
                this.graphics.setClip(0, 0, screenWidth, height);
                midlet.display.callSerially(this);
            } else if (phase == 20) {
                drawSplash();
            } else if (phase == 30) {
                fillScreen(0);
                int startX = (screenWidth - 60) / 2;
                int startY = (height - 100) / 2;
                this.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_LARGE));
                this.graphics.setColor(11965013);
                this.graphics.setClip(0, 0, screenWidth, height);
                for (int i = 0; i < this.menuItems.length; i++) {
                    if (i == this.titleMenu[0]) {
                        this.graphics.setColor(0xffffff);
                    } else {
                        this.graphics.setColor(11965013);
                    }
                    this.graphics.drawString(new StringBuffer().append(i + 1).append(".").append(this.menuItems[i]).toString(), startX, i * 17 + startY, Graphics.TOP | Graphics.LEFT);
                }
                // The small face marks the highlighted row, 20 px left of its text.
                drawImageRegion(startX - 20, this.titleMenu[0] * 17 + startY, this.faceImage1, 19, 0, 19, 21);
            } else if (phase == 100) {
                int startX = (screenWidth - 140) / 2;
                int startY = (height - 116) / 2;
                drawWindow(startX, startY);
                this.graphics.setColor(0xffffff);
                this.graphics.drawString("环境设置", screenWidth / 2, startY + 5, Graphics.TOP | Graphics.HCENTER);
                this.graphics.drawString("声音", startX + 20, startY + 36, Graphics.TOP | Graphics.LEFT);
                if (settings[1] == 0) {
                    this.graphics.drawString("无音", startX + 70, startY + 36, Graphics.TOP | Graphics.LEFT);
                }
                // One bar per volume step, each 5 px further right and 3 px taller: volume 3 draws
                // bars of height 3, 6 and 9, all ending at startY + 46.
                for (int i = 0; i < settings[1]; i++) {
                    this.graphics.fillRect(startX + 70 + i * 5, startY + 43 - i * 3, 3, 3 + i * 3);
                }
                this.graphics.drawString("日期", startX + 20, startY + 66, Graphics.TOP | Graphics.LEFT);
                // settings[3] 0 shows the first label; the same value makes the place map show the
                // date panel.
                if (settings[3] == 0) {
                    this.graphics.drawString("打开", startX + 70, startY + 66, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.graphics.drawString("关闭", startX + 70, startY + 66, Graphics.TOP | Graphics.LEFT);
                }
                this.graphics.setColor(0xc68200);
                // The highlight frame moves 30 px per row and follows settings[0].
                this.graphics.drawRect(startX + 12, startY + 32 + settings[0] * 30, 102, 22);
            } else if (phase == 200) {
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
            } else if (phase == 300) {
                drawWindow((screenWidth - 140) / 2, (height - 116) / 2);
                drawHelp(true);
            } else if (phase != 400) {
                if (phase == 1000) {
                    drawPanel();
                    // The date panel is shown only when settings[3] is 0.
                    if (settings[3] == 0) {
                        drawStatusBar(true);
                    }
                    midlet.display.callSerially(this);
                } else if (phase == 1001) {
                    drawScene(1);
                    midlet.display.callSerially(this);
                } else if (phase == 1002) {
                    drawScene(2);
                    midlet.display.callSerially(this);
                } else if (phase == 1003) {
                    drawScene(3);
                    midlet.display.callSerially(this);
                } else if (phase == 1004) {
                    drawScene(4);
                    midlet.display.callSerially(this);
                } else if (phase == 1005) {
                    drawScene(5);
                    midlet.display.callSerially(this);
                } else if (phase != 1010 && phase != 1020) {
                    // Rest activity: the room is drawn once per full redraw, the resting figures
                    // again on each frame, and counters[1] reaching 7 shows and applies the
                    // reward.
                    if (phase == 1100) {
                        if (fullRedraw) {
                            switchScreen(0);
                            drawImageRegion((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            fullRedraw = false;
                        }
                        if (counters[1] == 7) {
                            drawImageRegion((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            drawBottomBar();
                            // Stamina gain is 10 plus 3 per 10 points of maximum, cut so stamina
                            // stops at the maximum. With maximum 40 it is 10 + 4 * 3 = 22, and at
                            // stamina 30 it is cut to 40 - 30 = 10.
                            bonus = 10 + (stats[3] / 10) * 3;
                            if ((bonus + stats[2]) > stats[3]) bonus = stats[3] - stats[2];
                            drawTextLines(new StringBuffer().append("体力 +").append(bonus).toString(), "");
                            // Applied once although the frame repaints; statDeltas is cleared
                            // right after because the text already shows the amount.
                            if (rewardPending[0]) {
                                addStat(2, bonus);
                                rewardPending[0] = false;
                            }
                            clearDeltas();
                        } else {
                            // counters[3] alternates the resting figures with a balloon and face
                            // on every other tick.
                            if (counters[3] == 0) {
                                mapView.drawOverlay(0, 0, 0, 0);
                                drawImageRegion((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                                drawImageRegion((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                                drawImageRegion((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                                drawImageRegion((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            } else {
                                drawImageRegion((screenWidth / 2) - 46, (height / 2) - 28, this.balloonImage, 0, 0, 19, 15);
                                drawImageRegion((screenWidth / 2) - 44, (height / 2) - 25, this.emoticonImage, 0, 22, 15, 7);
                            }
                            drawStatusBar(false);
                        }
                        // The rest branch always queues the next tick, including on the result
                        // frame.
                        midlet.display.callSerially(this);
                    } else if (phase == 1200) {
                        if (fullRedraw) {
                            switchScreen(1);
                            fullRedraw = false;
                        } else {
                            mapView.drawOverlay(1, 0, 0, 0);
                        }
                        if (counters[1] == 7) {
                            drawImageRegion((screenWidth / 2) - 5, ((height - 108) / 2) + 63, this.bodyImage, 0, 0, 13, 12);
                            drawImageRegion((screenWidth / 2) - 7, ((height - 108) / 2) + 47, this.faceImage1, 19, 0, 19, 21);
                            if (rewardPending[1]) {
                                // The bonus is stamina minus 29, kept within 0 to 7: stamina 33
                                // gives 4, stamina 40 gives 11 cut to 7, and stamina 25 gives 0.
                                bonus = stats[2] - 29;
                                if (bonus < 0) bonus = 0;
                                if (bonus > 7) bonus = 7;
                                rewardPending[1] = false;
                            }
                            drawBottomBar();
                            drawTextLines(new StringBuffer().append("礼节 +").append(bonus).toString(), "料理 -1 体力 -7");
                            if (rewardPending[0]) {
                                // Changes applied once: stats[0] - 1, stats[1] + bonus and
                                // stats[2] - 7.
                                addStat(0, -1);
                                addStat(1, bonus);
                                addStat(2, -7);
                                rewardPending[0] = false;
                            }
                            clearDeltas();
                        } else {
                            // Checked only on sub-step 0, so a single answer decides every frame
                            // of that step.
                            if (counters[2] == 0) lastActionOk = conditions.isConditionMet(100);
                            if (lastActionOk) {
                                if (counters[3] == 0) {
                                    // Success path: sub-steps 0 to 5 move right 10 px each and 6
                                    // to 12 move back; at sub-step 6 x is base + 120 - 60 = base +
                                    // 60, and at 12 it is back at base. The object above the head
                                    // follows 4 px to the right.
                                    if (counters[2] < 6) {
                                        drawImageRegion(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 47, this.character1Image, 0, 0, 20, 27);
                                    } else {
                                        drawImageRegion((((screenWidth / 2) - 40) + 120) - counters[2] * 10, ((height - 108) / 2) + 47, this.character1Image, 39, 0, 20, 27);
                                    }
                                } else if (counters[3] == 1) {
                                    if (counters[2] < 6) {
                                        drawImageRegion(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 48, this.character1Image, 0, 0, 20, 21);
                                        drawImageRegion(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 68, this.character1Image, 0, 21, 20, 6);
                                    } else {
                                        drawImageRegion((((screenWidth / 2) - 40) + 120) - counters[2] * 10, ((height - 108) / 2) + 48, this.character1Image, 39, 0, 20, 21);
                                        drawImageRegion((((screenWidth / 2) - 40) + 120) - counters[2] * 10, ((height - 108) / 2) + 68, this.character1Image, 39, 21, 20, 6);
                                    }
                                }
                                if (counters[2] < 6) {
                                    drawImageRegion(((screenWidth / 2) - 36) + counters[2] * 10, (((height - 108) / 2) + 34) + counters[3] * 2, this.ceramicImage, 0, 0, 13, 15);
                                } else {
                                    drawImageRegion((((screenWidth / 2) - 36) + 120) - counters[2] * 10, (((height - 108) / 2) + 34) + counters[3] * 2, this.ceramicImage, 0, 0, 13, 15);
                                }
                                drawBottomBar();
                                drawTextLines("好辛苦好辛苦", "累死了啊累死了.");
                            } else {
                                // Failure path: four sub-steps of walking, then a fixed pose with
                                // the object shown lower down.
                                if (counters[2] < 4) {
                                    if (counters[3] == 0) {
                                        drawImageRegion(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 47, this.character1Image, 0, 0, 20, 27);
                                    } else {
                                        drawImageRegion(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 48, this.character1Image, 0, 0, 20, 21);
                                        drawImageRegion(((screenWidth / 2) - 40) + counters[2] * 10, ((height - 108) / 2) + 68, this.character1Image, 0, 21, 20, 6);
                                    }
                                    drawImageRegion(((screenWidth / 2) - 36) + counters[2] * 10, ((height - 108) / 2) + 34, this.ceramicImage, 0, 0, 13, 15);
                                } else {
                                    drawImageRegion((screenWidth / 2) - 7, ((height - 108) / 2) + 47, this.faceImage1, 0, 0, 19, 21);
                                    drawImageRegion((screenWidth / 2) - 5, ((height - 108) / 2) + 63, this.bodyImage, 0, 0, 13, 12);
                                    drawImageRegion((screenWidth / 2) - 6, ((height - 108) / 2) + 70, this.ceramicImage, 13, 6, 19, 9);
                                }
                                drawBottomBar();
                                drawTextLines("今天真的好", "丢脸.");
                            }
                            // The small step counter panel is drawn on every non-result frame.
                            drawStatusBar(false);
                        }
                        // No tick is queued once step 7 is reached, so the result frame stays as
                        // drawn.
                        if (counters[1] != 7) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase == 1300) {
                        if (counters[7] < 20) {
                            if (fullRedraw) switchScreen(4);
                        } else {
                            if (fullRedraw) switchScreen(2);
                        }
                        // Sub-scene 0 draws the dish prompt; drawResult picks a random dish on
                        // step 0.
                        if (counters[7] == 0) {
                            drawResult();
                        } else if (counters[7] == 1) {
                            if (fullRedraw) switchScreen(4);
                            drawIdleScene();
                        } else if (counters[7] == 10) {
                            if (fullRedraw) switchScreen(4);
                            drawCookingScene();
                        } else if (counters[7] == 11) {
                            if (fullRedraw) switchScreen(4);
                            drawFrame(offsetX, 2, 120, 100);
                            drawSelectedInfo(37);
                            drawSlots(4);
                            for (int i = 0; i < 3; i++) {
                                // The lower row of icons shows slots 3 to 5; the upper row repeats
                                // the half chosen by basicChosen.
                                if (dishCombo.slots[i + 3] >= 0) {
                                    drawImageRegion(((screenWidth / 2) - 46) + (i * 15), height - 26, this.item1Image, dishCombo.costs[dishCombo.slots[i + 3] * 2 + 1], 0, 12, 12);
                                }
                            }
                            drawImageRegion((screenWidth / 2) + 14, ((height - 108) / 2) + 60, this.item3Image, 0, 0, 33, 25);
                            drawImageRegion((screenWidth / 2) - 38, ((height - 108) / 2) + 55, this.character2Image, 0, 0, 23, 27);
                            drawImageRegion((screenWidth / 2) + 38, ((height - 108) / 2) + 71, this.bodyImage, 39, 0, 13, 12);
                            drawImageRegion((screenWidth / 2) + 37, ((height - 108) / 2) + 55, this.faceImage2, 55, 0, 16, 17);
                            drawBottomBar();
                            drawSelectorButtons();
                            if (dishCombo.basicChosen) {
                                for (int i = 0; i < 3; i++) {
                                    if (dishCombo.slots[i] >= 0) {
                                        drawImageRegion(((screenWidth / 2) - 46) + (i * 15), height - 33, this.item1Image, dishCombo.costs[dishCombo.slots[i] * 2 + 1], 0, 12, 12);
                                    }
                                }
                            } else {
                                for (int i = 0; i < 3; i++) {
                                    if (dishCombo.slots[i + 3] >= 0) {
                                        drawImageRegion(((screenWidth / 2) - 46) + (i * 15), height - 33, this.item1Image, dishCombo.costs[dishCombo.slots[i + 3] * 2 + 1], 0, 12, 12);
                                    }
                                }
                            }
                        } else if (counters[7] == 20) {
                            if (fullRedraw) {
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
                            if (fullRedraw) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawImageRegion(offsetX + 54, offsetY + 35, this.character5Image, 0, 0, 10, 5);
                            drawImageRegion(offsetX + 49, offsetY + 4, this.balloonImage, 0, 0, 19, 15);
                            drawImageRegion(offsetX + 51, offsetY + 6, this.emoticonImage, 0, 14, 15, 8);
                            drawBottomBar();
                            drawTextLines("料理", "审查.");
                        } else if (counters[7] == 22) {
                            if (fullRedraw) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawImageRegion(offsetX + 49, offsetY + 4, this.balloonImage, 0, 0, 19, 15);
                            drawImageRegion(offsetX + 51, offsetY + 6, this.emoticonImage, 0, 22, 15, 7);
                            drawBottomBar();
                            drawTextLines("料理", "审查.");
                        } else if (counters[7] == 23) {
                            if (fullRedraw) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawImageRegion(offsetX + 55, offsetY + 35, this.character5Image, 10, 0, 9, 7);
                            drawImageRegion(offsetX + 49, offsetY + 4, this.balloonImage, 0, 0, 19, 15);
                            drawImageRegion(offsetX + 51, offsetY + 6, this.emoticonImage, 0, 29, 15, 7);
                            drawBottomBar();
                            drawTextLines("料理", "审查.");
                        } else if (counters[7] == 26) {
                            if (fullRedraw) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawImageRegion(offsetX + 54, offsetY + 35, this.character5Image, 0, 0, 10, 5);
                            drawTextBox(1);
                            this.graphics.setClip(boxRect[0] + 3, 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            this.graphics.drawString("你要杀死朕吗?", boxRect[0] + 3, 4, Graphics.TOP | Graphics.LEFT);
                            drawImageRegion(offsetX + 17, offsetY + 66, this.faceImage1, 0, 0, 19, 21);
                            drawImageRegion(offsetX + 19, offsetY + 82, this.bodyImage, 0, 0, 13, 11);
                            // Rank drops by one, not below 0.
                            stats[4]--;
                            if (stats[4] < 0) stats[4] = 0;
                            drawBottomBar();
                            if (stats[4] == 0) {
                                drawTextLines("长今", new StringBuffer().append(ranks[stats[4]]).append("成为").toString());
                            } else {
                                drawTextLines("长今", new StringBuffer().append(ranks[stats[4]]).append("成为").toString());
                            }
                        } else if (counters[7] == 27) {
                            if (fullRedraw) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawTextBox(1);
                            this.graphics.setClip(boxRect[0] + 3, 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            this.graphics.drawString("并不坏啊.", boxRect[0] + 3, 4, Graphics.TOP | Graphics.LEFT);
                            drawImageRegion(offsetX + 17, offsetY + 66, this.faceImage1, 19, 0, 19, 21);
                            drawImageRegion(offsetX + 19, offsetY + 81, this.bodyImage, 13, 0, 13, 12);
                            drawBottomBar();
                            drawTextLines("长今", "没有身份变化");
                        } else if (counters[7] == 28) {
                            if (fullRedraw) {
                                switchScreen(2);
                                drawFigure();
                            } else {
                                mapView.drawOverlay(1300, 0, 0, 0);
                            }
                            drawImageRegion(offsetX + 55, offsetY + 35, this.character5Image, 10, 0, 9, 7);
                            drawTextBox(1);
                            this.graphics.setClip(boxRect[0] + 3, 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            this.graphics.drawString("很不错呀!", boxRect[0] + 3, 4, Graphics.TOP | Graphics.LEFT);
                            drawImageRegion(offsetX + 17, offsetY + 66, this.faceImage1, 19, 0, 19, 21);
                            drawImageRegion(offsetX + 19, offsetY + 82, this.bodyImage, 0, 0, 13, 11);
                            // Rank rises by one, not above 4 in this sub-scene.
                            stats[4]++;
                            if (stats[4] > 4) stats[4] = 4;
                            drawBottomBar();
                            if (stats[4] == 0) {
                                drawTextLines("成今", new StringBuffer().append(ranks[stats[4]]).append("成为").toString());
                            } else {
                                drawTextLines("长今", new StringBuffer().append(ranks[stats[4]]).append("成为").toString());
                            }
                        }
                        // Only sub-scenes 1, 3 and 10 keep the tick going; the others queue none.
                        if (counters[7] == 1 || counters[7] == 3 || counters[7] == 10) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase == 1400) {
                        if (fullRedraw) {
                            switchScreen(3);
                            fullRedraw = false;
                        } else {
                            mapView.drawOverlay(3, 0, 0, 0);
                        }
                        if (counters[1] == 0) {
                            drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                            drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                        } else {
                            drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.hunterPackImage, 0, 0, 19, 21);
                            drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.hunterPackImage, 19, 0, 11, 7);
                            drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.hunterPackImage, 19, 7, 13, 5);
                        }
                        drawBottomBar();

                        this.graphics.setColor(0xff0000);
                        // Each red square is 16 by 16, one pixel larger than the 14-pixel icon
                        // drawn over it.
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
                        drawImageRegion(20, height - 34, this.item2Image, 0, 0, 14, 14);
                        drawImageRegion((screenWidth / 2) - 7, height - 34, this.item2Image, 13, 0, 14, 14);
                        drawImageRegion(screenWidth - 34, height - 34, this.item2Image, 26, 0, 14, 14);
                        midlet.display.callSerially(this);
                    } else if (phase == 1410) {
                        // counters[0] of -1 shows the intro text before the activity starts; 0 or
                        // more runs the activity itself.
                        if (counters[0] == -1) {
                            if (fullRedraw) {
                                switchScreen(3);
                                fullRedraw = false;
                            } else {
                                mapView.drawOverlay(3, 1, 0, 0);
                            }
                            if (counters[3] == 0) {
                                drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                            } else {
                                drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.hunterPackImage, 19, 0, 11, 7);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.hunterPackImage, 19, 7, 13, 5);
                            }
                            drawBottomBar();
                            drawTextLines("耕田", "增加体力");
                        } else {
                            if (fullRedraw) {
                                switchScreen(3);
                                fullRedraw = false;
                            } else {
                                mapView.drawOverlay(3, 1, 0, 0);
                            }
                            if (counters[1] == 7) {
                                drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                                // Maximum stamina rises by the same stamina-based bonus, 0 to 7,
                                // while stamina drops 7 and stats[0] drops 1, all once.
                                if (rewardPending[0]) {
                                    bonus = stats[2] - 29;
                                    if (bonus < 0) bonus = 0;
                                    if (bonus > 7) bonus = 7;
                                    addStat(0, -1);
                                    addStat(2, -7);
                                    addStat(3, bonus);
                                    rewardPending[0] = false;
                                }
                                drawBottomBar();
                                drawTextLines(new StringBuffer().append("最大体力 +").append(bonus).toString(), " 体力 -7 料理 -1");
                                clearDeltas();
                            } else {
                                // Condition 301 decides success; it is asked again on each step's
                                // first sub-step.
                                if (counters[2] == 0) lastActionOk = conditions.isConditionMet(301);
                                if (lastActionOk) {
                                    if (counters[3] == 0) {
                                        drawImageRegion(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.character4Image, 0, 0, 23, 24);
                                    } else {
                                        drawImageRegion(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.character4Image, 23, 0, 27, 24);
                                    }
                                    drawBottomBar();
                                    drawTextLines("今天真是专注于", "修行了");
                                } else {
                                    // On failure the walk stops after sub-step 2: sub-step 3 shows
                                    // the first fall frame, later ones the second with a balloon.
                                    if (counters[2] > 2) {
                                        if (counters[2] == 3) {
                                            drawImageRegion(((screenWidth - 112) / 2) + 36, ((height - 96) / 2) + 58, this.character3Image, 0, 0, 29, 16);
                                        } else {
                                            drawImageRegion(((screenWidth - 112) / 2) + 46, ((height - 96) / 2) + 54, this.character3Image, 29, 0, 19, 19);
                                            drawImageRegion(((screenWidth - 112) / 2) + 46, ((height - 96) / 2) + 44, this.balloonImage, 0, 0, 19, 15);
                                            drawImageRegion(((screenWidth - 112) / 2) + 48, ((height - 96) / 2) + 47, this.emoticonImage, 0, 0, 15, 6);
                                        }
                                    } else {
                                        if (counters[3] == 0) {
                                            drawImageRegion(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.character4Image, 0, 0, 23, 24);
                                        } else {
                                            drawImageRegion(((screenWidth - 112) / 2) + 16 + (counters[2] * 10), ((height - 96) / 2) + 49, this.character4Image, 23, 0, 27, 24);
                                        }
                                    }
                                    drawBottomBar();
                                    drawTextLines("今天真是", "丢脸了");
                                }
                                drawStatusBar(false);
                            }
                        }
                        // Ticks continue only until step 7.
                        if (counters[1] < 7) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase == 1420) {
                        if (counters[0] == -1) {
                            if (fullRedraw) {
                                switchScreen(3);
                                fullRedraw = false;
                            } else {
                                mapView.drawOverlay(3, 2, 0, 0);
                            }
                            drawImageRegion((screenWidth / 2) + 9, ((height - 96) / 2) + 28, this.subCharImage1, 0, 0, 20, 28);
                            drawImageRegion((screenWidth / 2) + 18, ((height - 96) / 2) + 45, this.subCharImage1, 0, 0, 20, 28);
                            if (counters[3] == 0) {
                                drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                            } else {
                                drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.hunterPackImage, 19, 0, 11, 7);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.hunterPackImage, 19, 7, 13, 5);
                            }
                            drawBottomBar();
                            drawTextLines("越宫", "获取食物材料");
                        } else {
                            if (counters[2] == 0 && counters[1] == 0) lastActionOk = conditions.isConditionMet(303);
                            if (fullRedraw) {
                                switchScreen(3);
                                fullRedraw = false;
                            } else {
                                mapView.drawOverlay(3, 3, 0, 0);
                            }
                            // Failure shows a text box from the partner and a two-line message in
                            // the bottom bar.
                            if (!lastActionOk) {
                                if (fullRedraw) {
                                    switchScreen(3);
                                    fullRedraw = false;
                                } else {
                                    mapView.drawOverlay(3, 1, 0, 0);
                                }
                                drawImageRegion(((screenWidth - 112) / 2) + 27, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 31, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                                drawImageRegion((screenWidth / 2) + 4, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 32);
                                drawTextBox(4);
                                this.graphics.setClip(boxRect[0] + 3, boxRect[1] + 4, boxRect[2], boxRect[3] - 8);
                                this.graphics.setColor(0);
                                this.graphics.drawString("长今，你怎么了？", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                drawBottomBar();
                                drawTextLines("因为没礼貌", "受批评了.");
                            } else {
                                if (fullRedraw) {
                                    switchScreen(3);
                                    fullRedraw = false;
                                } else {
                                    mapView.drawOverlay(3, 1, 0, 0);
                                }
                                if (counters[1] == 0) {
                                    if (counters[3] == 0) {
                                        drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                        drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                                    } else {
                                        drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.hunterPackImage, 0, 0, 19, 21);
                                        drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.hunterPackImage, 19, 0, 11, 7);
                                        drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.hunterPackImage, 19, 7, 13, 5);
                                    }
                                }
                                drawImageRegion((screenWidth / 2) - 21, ((height - 96) / 2) + 28, this.subCharImage1, 0, 0, 20, 28);
                                drawImageRegion((screenWidth / 2) - 12, ((height - 96) / 2) + 37, this.subCharImage1, 0, 0, 20, 28);
                            }
                            drawBottomBar();
                            drawTextLines("越宫", "准备好了吗!!");
                        }
                        if (counters[1] < 7) {
                            midlet.display.callSerially(this);
                        }
                    } else if (phase == 1430) {
                        if (counters[0] == -1) {
                            if (fullRedraw) {
                                switchScreen(3);
                                fullRedraw = false;
                            } else {
                                mapView.drawOverlay(3, 2, 0, 0);
                            }
                            drawImageRegion((screenWidth / 2) + 9, ((height - 96) / 2) + 29, this.subCharImage1, 0, 0, 20, 28);
                            drawImageRegion((screenWidth / 2) + 18, ((height - 96) / 2) + 45, this.subCharImage1, 0, 0, 20, 28);
                            if (counters[3] == 0) {
                                drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                            } else {
                                drawImageRegion(((screenWidth - 112) / 2) + 16, ((height - 96) / 2) + 49, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 64, this.hunterPackImage, 19, 0, 11, 7);
                                drawImageRegion(((screenWidth - 112) / 2) + 20, ((height - 96) / 2) + 70, this.hunterPackImage, 19, 7, 13, 5);
                                if (counters[4] == 0) {
                                    drawImageRegion((screenWidth / 2) + 20, ((height - 96) / 2) + 24, this.icon1Image, 0, 0, 11, 11);
                                } else {
                                    drawImageRegion((screenWidth / 2) + 26, ((height - 96) / 2) + 40, this.icon1Image, 0, 0, 11, 11);
                                }
                            }
                            drawBottomBar();
                            drawTextLines("恋爱", "提高亲密度.");
                            midlet.display.callSerially(this);
                        } else if (counters[1] == 7) {
                            if (fullRedraw) {
                                switchScreen(3);
                                fullRedraw = false;
                            } else {
                                switchScreen(3);
                            }
                            if (lastActionOk) {
                                // Gain shrinks as affection grows: up to 30 gives 5, 31 to 50
                                // gives 10, 51 to 150 gives 8, 151 to 250 gives 6 and above 250
                                // gives 4. Affection 100 therefore gains 8.
                                int gain = 0;
                                if (partners[charIndex][2] <= 30) {
                                    gain = 5;
                                } else if (partners[charIndex][2] > 30 && partners[charIndex][2] <= 50) {
                                    gain = 10;
                                } else if (partners[charIndex][2] > 50 && partners[charIndex][2] <= 150) {
                                    gain = 8;
                                } else if (partners[charIndex][2] > 150 && partners[charIndex][2] <= 250) {
                                    gain = 6;
                                } else if (partners[charIndex][2] > 250) {
                                    gain = 4;
                                }
                                if (rewardPending[0]) {
                                    addPartnerStat(charIndex, 2, gain);
                                }
                                drawBottomBar();
                                drawTextLines(new StringBuffer().append(partnerName(charIndex)).append("情义 +").append(gain).toString(), "剩余情义 -1");
                            } else {
                                drawBottomBar();
                                drawTextLines(new StringBuffer().append(partnerName(charIndex)).append("情义 +0").toString(), "剩余情义 -1");
                            }
                            // The other partner loses 1 affection and only this step clears
                            // rewardPending[0], so the gain above and this loss are applied
                            // together once.
                            if (charIndex == 0) {
                                if (rewardPending[0]) {
                                    addPartnerStat(1, 2, -1);
                                    rewardPending[0] = false;
                                }
                            } else if (charIndex == 1) {
                                if (rewardPending[0]) {
                                    addPartnerStat(0, 2, -1);
                                    rewardPending[0] = false;
                                }
                            }
                            if (counters[3] == 0) {
                                drawImageRegion(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                            } else {
                                drawImageRegion(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 49, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 64, this.hunterPackImage, 19, 0, 11, 7);
                                drawImageRegion(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 70, this.hunterPackImage, 19, 7, 13, 5);
                            }
                        } else {
                            if (lastActionOk) {
                                if (fullRedraw) {
                                    switchScreen(3);
                                    fullRedraw = false;
                                } else {
                                    mapView.drawOverlay(3, 3, 0, 0);
                                }
                                // The face in the balloon follows the same affection brackets as
                                // the gain table.
                                int affection = partners[charIndex][2];
                                if (counters[3] == 0) {
                                    drawImageRegion(((screenWidth - 112) / 2) + 27, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                    drawImageRegion(((screenWidth - 112) / 2) + 31, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                                    drawImageRegion((screenWidth / 2) + 4, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 32);
                                    drawImageRegion(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 40, this.balloonImage, 0, 0, 19, 15);
                                    drawImageRegion(((screenWidth - 112) / 2) + 28, ((height - 96) / 2) + 43, this.emoticonImage, 0, 36, 15, 8);
                                } else {
                                    drawImageRegion(((screenWidth - 112) / 2) + 26, ((height - 96) / 2) + 49, this.hunterPackImage, 0, 0, 19, 21);
                                    drawImageRegion(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 64, this.hunterPackImage, 19, 0, 11, 7);
                                    drawImageRegion(((screenWidth - 112) / 2) + 30, ((height - 96) / 2) + 70, this.hunterPackImage, 19, 7, 13, 5);
                                    drawImageRegion((screenWidth / 2) + 5, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 28);
                                    drawImageRegion((screenWidth / 2) + 5, ((height - 96) / 2) + 40, this.balloonImage, 0, 0, 19, 15);
                                    if (affection < 30) {
                                        drawImageRegion((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 14, 15, 8);
                                    } else if (affection > 30 && affection <= 50) {
                                        drawImageRegion((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 0, 15, 6);
                                    } else if (affection > 50 && affection <= 150) {
                                        drawImageRegion((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 22, 15, 7);
                                    } else if (affection > 150 && affection <= 250) {
                                        drawImageRegion((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 29, 15, 7);
                                    } else if (affection > 250) {
                                        drawImageRegion((screenWidth / 2) + 7, ((height - 96) / 2) + 43, this.emoticonImage, 0, 36, 15, 8);
                                    }
                                }
                                drawBottomBar();
                                drawTextLines("恋爱", "提高亲密度.");
                            } else {
                                if (fullRedraw) {
                                    switchScreen(3);
                                    fullRedraw = false;
                                } else {
                                    mapView.drawOverlay(3, 1, 0, 0);
                                }
                                drawImageRegion(((screenWidth - 112) / 2) + 27, ((height - 96) / 2) + 48, this.hunterPackImage, 0, 0, 19, 21);
                                drawImageRegion(((screenWidth - 112) / 2) + 31, ((height - 96) / 2) + 63, this.hunterPackImage, 19, 0, 13, 12);
                                drawImageRegion((screenWidth / 2) + 4, ((height - 96) / 2) + 47, this.subCharImage1, 0, 0, 20, 32);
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
                    } else if (phase == 1500) {
                        switchScreen(4);
                        if (counters[1] != 7) {
                            drawHats();
                            if (counters[2] == 0) {
                                lastActionOk = conditions.isConditionMet(400);
                                // Success needs stamina minus the current step to reach 30: with
                                // stamina 33, steps up to 3 pass (33 - 3 = 30) and step 4 fails.
                                if ((stats[2] - counters[1]) >= 30) {
                                    lastActionOk = true;
                                } else {
                                    lastActionOk = false;
                                }
                            }
                            drawImageRegion((screenWidth / 2) + 14, ((height - 108) / 2) + 60, this.item3Image, 0, 0, 33, 25);
                            if (lastActionOk) {
                                if (counters[3] == 0) {
                                    drawImageRegion(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.character2Image, 0, 0, 23, 27);
                                } else if (counters[3] == 1) {
                                    drawImageRegion(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.character2Image, 23, 0, 26, 27);
                                }
                                drawBottomBar();
                                drawTextLines("今天真是非常专注于", "修炼了.");
                            } else {
                                // On failure the cook moves for sub-steps 0 and 1, then shows two
                                // fall frames.
                                if (counters[2] < 2) {
                                    if (counters[3] == 0) {
                                        drawImageRegion(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.character2Image, 0, 0, 23, 27);
                                    } else if (counters[3] == 1) {
                                        drawImageRegion(((screenWidth / 2) - 38) + (counters[2] * 5), ((height - 108) / 2) + 55, this.character2Image, 23, 0, 26, 27);
                                    }
                                } else if (counters[2] == 2) {
                                    drawImageRegion((screenWidth - 112) / 2 + 36, ((height - 96) / 2) + 58, this.character3Image, 0, 0, 29, 16);
                                    drawImageRegion(screenWidth / 2, ((height - 96) / 2) + 67, this.mapTile2Image, 64, 0, 15, 7);
                                } else {
                                    drawImageRegion((screenWidth - 112) / 2 + 41, ((height - 96) / 2) + 54, this.character3Image, 29, 0, 19, 19);
                                    drawImageRegion(screenWidth / 2, ((height - 96) / 2) + 67, this.mapTile2Image, 64, 0, 15, 7);
                                }
                                drawBottomBar();
                                drawTextLines("今天好", "丢脸啊.");
                            }
                            drawStatusBar(false);
                            drawImageRegion((screenWidth / 2) + 38, ((height - 108) / 2) + 71, this.bodyImage, 39, 0, 13, 12);
                            drawImageRegion((screenWidth / 2) + 37, ((height - 108) / 2) + 55, this.faceImage2, 55, 0, 16, 17);
                        }
                        midlet.display.callSerially(this);
                    } else if (phase == 1501) {
                        switchScreen(4);
                        drawResult();
                    } else if (phase == 1502) {
                        switchScreen(4);
                        drawIdleScene();
                        midlet.display.callSerially(this);
                    } else if (phase == 1510) {
                        switchScreen(4);
                        drawCookingScene();
                        midlet.display.callSerially(this);
                    } else if (phase == 1520) {
                        if (fullRedraw) {
                            switchScreen(4);
                        }
                        drawFrame(offsetX, 2, 120, 60);
                        drawSelectedInfo(37);
                        drawSlots(4);
                        drawImageRegion((screenWidth / 2) - 38, ((height - 108) / 2) + 55, this.character2Image, 0, 0, 23, 27);
                        drawImageRegion((screenWidth / 2) + 14, ((height - 108) / 2) + 60, this.item3Image, 0, 0, 33, 25);
                        drawImageRegion((screenWidth / 2) + 38, ((height - 108) / 2) + 71, this.bodyImage, 39, 0, 13, 12);
                        drawImageRegion((screenWidth / 2) + 37, ((height - 108) / 2) + 55, this.faceImage2, 55, 0, 16, 17);
                        drawBottomBar();
                        drawSelectorButtons();

                        for (int i = 0; i < 3; i++) {
                            if (dishCombo.slots[i + 3] >= 0) {
                                drawImageRegion(((screenWidth / 2) - 46) + (i * 15), height - 33, this.item1Image, dishCombo.costs[dishCombo.slots[i + 3] * 2 + 1], 0, 12, 12);
                            }
                        }
                    } else if (phase == 1530) {
                        if (fullRedraw) {
                            switchScreen(4);
                            drawCookingScene();
                            fullRedraw = false;
                        }
                        if (counters[2] == 0) {
                            drawTextBox(4);
                            drawBottomBar();
                            this.graphics.setClip(boxRect[0] + 3, boxRect[1] + 4, boxRect[2], boxRect[3] - 8);
                            this.graphics.setColor(0);
                            // A basic dish always succeeds; a chosen-ingredient dish needs
                            // condition 1500, and its entry then gets twice the cost.
                            if (dishCombo.basicChosen) {
                                cookingGain = 0;
                                this.graphics.drawString("似乎有了点长进", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                String dishName = "";
                                // Dishes 5 and 7 take no prefix and are stored with prefix -1; the
                                // others take the prefix of slot 0.
                                if (dishCombo.current == 5 || dishCombo.current == 7) {
                                    dishName = dishCombo.suffixes[dishCombo.current];
                                    if (rewardPending[1]) {
                                        addEntry(-1, dishCombo.current, dishCombo.totalCost());
                                        rewardPending[1] = false;
                                    }
                                } else {
                                    dishName = new StringBuffer().append(dishCombo.prefixes[dishCombo.slots[0]]).append(dishCombo.suffixes[dishCombo.current]).toString();
                                    if (rewardPending[1]) {
                                        addEntry(dishCombo.slots[0], dishCombo.current, dishCombo.totalCost());
                                        rewardPending[1] = false;
                                    }
                                }
                                drawTextLines(dishName, "成功了吗.");
                                // Gain is the dish cost plus the stamina bonus capped at 7 but
                                // without a floor: cost 6 at stamina 33 gives 6 + 4 = 10, at
                                // stamina 20 gives 6 - 9 = -3, which lowers stats[0] and addStat
                                // stops at 0.
                                if (stats[2] - 29 > 7) {
                                    cookingGain = dishCombo.totalCost() + 7;
                                } else if (stats[2] - 29 > 7) {
                                    cookingGain = dishCombo.totalCost() + 7;
                                } else {
                                    cookingGain = dishCombo.totalCost() + (stats[2] - 29);
                                }
                            } else if (conditions.isConditionMet(1500)) {
                                this.graphics.drawString("似乎有了点长进", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                String dishName = "";
                                if (dishCombo.current == 5 || dishCombo.current == 7) {
                                    dishName = dishCombo.suffixes[dishCombo.current];
                                    if (rewardPending[1]) {
                                        addEntry(-1, dishCombo.current, dishCombo.totalCost() * 2);
                                        rewardPending[1] = false;
                                    }
                                } else {
                                    dishName = new StringBuffer().append(dishCombo.prefixes[dishCombo.slots[0]]).append(dishCombo.suffixes[dishCombo.current]).toString();
                                    if (rewardPending[1]) {
                                        addEntry(dishCombo.slots[0], dishCombo.current, dishCombo.totalCost() * 2);
                                        rewardPending[1] = false;
                                    }
                                }
                                drawTextLines(dishName, "成功了.");
                                if (stats[2] - 29 > 7) {
                                    cookingGain = dishCombo.totalCost() + 7;
                                } else {
                                    cookingGain = dishCombo.totalCost() + (stats[2] - 29);
                                }
                            } else {
                                this.graphics.drawString("失败了.", boxRect[0] + 3, boxRect[1] + 7, Graphics.TOP | Graphics.LEFT);
                                this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                                drawTextLines("料理", "失败了.");
                                cookingGain = 0;
                            }
                        } else if (counters[2] == 1) {
                            drawIdleScene();
                            drawBottomBar();
                            this.graphics.setColor(0);
                            this.graphics.setClip(14, height - 29, screenWidth - 28, 29);
                            drawTextLines(new StringBuffer().append("料理 +").append(cookingGain).toString(), "体力 -7");
                            if (rewardPending[0]) {
                                addStat(0, cookingGain);
                                addStat(2, -7);
                                rewardPending[0] = false;
                            }
                            clearDeltas();
                        }
                        midlet.display.callSerially(this);
                    } else if (phase == 2000) {
                        if (fullRedraw) {
                            mapView.drawGrid();
                            position[2] = position[0];
                            position[3] = position[1];
                            fullRedraw = false;
                        } else {
                            // Each position repaints its tile, the tiles to its left and right,
                            // and the three above, because the 27-pixel sprite reaches into the
                            // row above its own tile.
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
                            // The current position becomes the old one for the next frame.
                            position[2] = position[0];
                            position[3] = position[1];
                        }
                        // The sprite sits 16 px per tile relative to the scroll and is raised 11
                        // px so the 27-pixel sprite stands on its 16-pixel tile (27 - 16 = 11).
                        int offX = ((position[0] - mapView.scrollX) * 16) + mapView.offX;
                        int offY = (((position[1] - mapView.scrollY) * 16) - 11) + mapView.offY;
                        // counters[3] 0 draws the standing pose; 1 draws the same frame split into
                        // 21 top rows lowered by 1 px and 6 foot rows, giving a step.
                        if (counters[3] == 0) {
                            if (facing == 0) {
                                drawImageRegion(offX, offY, this.character1Image, 59, 0, 17, 27);
                            } else if (facing == 1) {
                                drawImageRegion(offX, offY, this.character1Image, 20, 0, 19, 27);
                            } else if (facing == 2) {
                                drawImageRegion(offX, offY, this.character1Image, 39, 0, 20, 27);
                            } else if (facing == 3) {
                                drawImageRegion(offX, offY, this.character1Image, 0, 0, 20, 27);
                            }
                        } else if (facing == 0) {
                            drawImageRegion(offX, offY + 1, this.character1Image, 59, 0, 17, 21);
                            drawImageRegion(offX, offY + 21, this.character1Image, 59, 21, 17, 6);
                        } else if (facing == 1) {
                            drawImageRegion(offX, offY + 1, this.character1Image, 20, 0, 19, 21);
                            drawImageRegion(offX, offY + 21, this.character1Image, 20, 21, 19, 6);
                        } else if (facing == 2) {
                            drawImageRegion(offX, offY + 1, this.character1Image, 39, 0, 20, 21);
                            drawImageRegion(offX, offY + 21, this.character1Image, 39, 21, 20, 6);
                        } else if (facing == 3) {
                            drawImageRegion(offX, offY + 1, this.character1Image, 0, 0, 20, 21);
                            drawImageRegion(offX, offY + 21, this.character1Image, 0, 21, 20, 6);
                        }
                        // Messages cover the bottom of the map while messageTicks is above zero.
                        if (messageTicks > 0) {
                            drawBottomBar();
                            drawTextLines(messages[0], messages[1]);
                        }
                        midlet.display.callSerially(this);
                    } else if (phase == 2500) {
                        this.graphics.setColor(0);
                        this.graphics.fillRect(0, offsetY, screenWidth, 110);
                        this.graphics.setColor(33535);
                        this.graphics.fillRect(0, offsetY + 2, screenWidth, 10);
                        this.graphics.setColor(8713215);
                        this.graphics.fillRect(0, offsetY + 12, screenWidth, 15);
                        this.graphics.setColor(13041663);
                        this.graphics.fillRect(0, offsetY + 27, screenWidth, 81);
                        // With offsetX 32 the ground tiles cover x 32 to 143.
                        for (int col = 0; col < 7; col++) {
                            drawImageRegion(offsetX + (col * 16), offsetY + 31, this.mapTile16Image, 0, 0, 16, 16);
                            drawImageRegion(offsetX + (col * 16), offsetY + 47, this.mapTile16Image, 0, 0, 16, 16);
                            drawImageRegion(offsetX + (col * 16), offsetY + 63, this.mapTile16Image, 0, 0, 16, 16);
                        }
                        this.graphics.setClip(0, 0, screenWidth, height);
                        this.graphics.setColor(0x800000);
                        this.graphics.setClip(offsetX + 1, 79 + offsetY, 110, 8);
                        this.graphics.fillRect(offsetX + 1, 79 + offsetY, 110, 8);
                        drawImageRegion(30 + offsetX, 7 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawImageRegion(28 + offsetX, 20 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawImageRegion(30 + offsetX, 10 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawImageRegion(32 + offsetX, 14 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawImageRegion(36 + offsetX, 12 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawImageRegion(60 + offsetX, 22 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawImageRegion(70 + offsetX, 13 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        drawImageRegion(offsetX + 100, 10 + offsetY, this.cloudImage, 0, 0, 14, 7);
                        // States 0, 1 and 7 put the large pointer on the party member and state 2
                        // the small one on the enemy slot; counters[3] 0 draws the enemies in
                        // their split pose instead.
                        if (this.battleState == 0) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(true);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.battleState == 1) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(true);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.battleState == 2) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(false);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.battleState == 3) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.battleState == 4) {
                            drawCharacters();
                            // fast selects the split enemy pose on even ticks.
                            boolean fast = false;
                            if (this.counters[3] == 0) {
                                fast = true;
                            }
                            if (this.counters[5] == 0) {
                                // Random member 0 to 2 as the enemy's target.
                                this.attackerIndex = (byte) ((this.random.nextInt() >>> 2) % 3);
                                // skip to the next attacker that still has stamina left
                                if (this.party[this.attackerIndex][2] <= 0) {
                                    this.attackerIndex++;
                                    this.attackerIndex %= 3;
                                    if (this.party[this.attackerIndex][2] <= 0) {
                                        this.attackerIndex++;
                                        this.attackerIndex %= 3;
                                    }
                                }
                                drawUnitIcons(this.animalState[0], this.animalState[4], fast);
                            } else if (this.counters[5] == 1) {
                                // Sub-step 1 shows the hit effect on the attacked member and hides
                                // the attacking enemy by passing kind 100, which matches no
                                // sprite.
                                if (this.activeSlot == 0) {
                                    drawEffect(this.animalState[0], this.attackerIndex);
                                    drawUnitIcons(100, this.animalState[4], fast);
                                } else {
                                    drawEffect(this.animalState[4], this.attackerIndex);
                                    drawUnitIcons(this.animalState[0], 100, fast);
                                }
                            } else {
                                drawUnitIcons(this.animalState[0], this.animalState[4], fast);
                            }
                            drawInfoPanel();
                        } else if (this.battleState == 6) {
                            drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.battleState == 7) {
                            if (this.counters[3] == 0) {
                                drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            } else {
                                drawCursor(true);
                                drawUnitIcons(this.animalState[0], this.animalState[4], false);
                            }
                            drawCharacters();
                            drawInfoPanel();
                        } else if (this.battleState == 8) {
                            drawUnitIcons(this.animalState[0], this.animalState[4], true);
                            drawCharacters();
                            drawInfoPanel();
                        }
                        if (messageTicks > 0) {
                            drawBottomBar();
                            drawTextLines(messages[0], messages[1]);
                        }
                        midlet.display.callSerially(this);
                    } else if (phase != 3000 && phase == 5000) {
                        this.graphics.setColor(0);
                        this.graphics.fillRect(0, 0, screenWidth, height);
                        // Page 0: two rows with icons, the frame following statusMenu[1].
                        if (this.statusMenu[0] == 0) {
                            int boxX = (screenWidth - 120) / 2;
                            int boxY = (height - 60) / 2;
                            drawFrame(boxX, boxY, 120, 60);
                            this.graphics.setColor(0);
                            this.graphics.drawRect(boxX + 8, boxY + 8, 13, 13);
                            this.graphics.drawRect(boxX + 8, boxY + 28, 13, 13);
                            drawOutlinedText("长今的状态", boxX + 25, boxY + 8, 0xffffff, 0);
                            drawOutlinedText("伙伴的状态", boxX + 25, boxY + 28, 0xffffff, 0);
                            this.graphics.setColor(0xffe300);
                            this.graphics.drawRect(boxX + 6, boxY + 6 + (statusMenu[1] * 20), 108, 22);
                            drawImageRegion(boxX + 9, boxY + 9, this.faceImage3, 0, 0, 12, 12);
                            drawImageRegion(boxX + 9, boxY + 29, this.faceImage3, 12, 0, 12, 12);
                        } else if (this.statusMenu[0] == 1) {
                            int boxX = (screenWidth - 120) / 2;
                            int boxY = offsetY;
                            drawFrame(boxX, boxY, 120, 116);
                            this.graphics.drawRect(boxX + 6, boxY + 6, 31, 35);
                            this.graphics.setColor(0xc68200);
                            this.graphics.drawRect(boxX + 7, boxY + 7, 29, 33);
                            this.graphics.setColor(0xffffff);
                            this.graphics.fillRect(boxX + 8, boxY + 8, 28, 32);
                            this.graphics.fillRect(boxX + 61, boxY + 7, 53, 12);
                            this.graphics.fillRect(boxX + 61, boxY + 20, 53, 12);
                            this.graphics.fillRect(boxX + 61, boxY + 33, 53, 12);
                            this.graphics.setColor(0);
                            this.graphics.drawRect(boxX + 91, boxY + 8, 21, 9);
                            this.graphics.drawRect(boxX + 91, boxY + 21, 21, 9);
                            this.graphics.drawRect(boxX + 91, boxY + 34, 21, 9);
                            // Bars are 20 px for 999: stats[0] = 500 gives 500 * 20 / 999 = 10 px.
                            int cookingBar = (this.stats[0] * 20) / 999;
                            this.graphics.setColor(255);
                            this.graphics.fillRect(boxX + 92, boxY + 9, cookingBar, 8);
                            int staminaBar = 0;
                            // The stamina bar is relative to the maximum: 30 of 40 gives 15 px.
                            if (callerPhase == 2000) {
                                staminaBar = (this.party[0][2] * 20) / this.stats[3];
                            } else {
                                staminaBar = (this.stats[2] * 20) / this.stats[3];
                            }
                            this.graphics.setColor(0xff0000);
                            this.graphics.fillRect(boxX + 92, boxY + 22, staminaBar, 8);
                            int mannersBar = (this.stats[1] * 20) / 999;
                            this.graphics.setColor(33280);
                            this.graphics.fillRect(boxX + 92, boxY + 35, mannersBar, 8);
                            // stats[4] indexes ranks, so it must be 0 to 5 whenever this page is
                            // shown.
                            drawOutlinedText(this.ranks[this.stats[4]], boxX + 61, boxY + 46, 0xffffff, 0);
                            if (this.bob[0]) {
                                drawImageRegion(boxX + 13, boxY + 11, this.character1Image, 20, 0, 19, 27);
                            } else {
                                drawImageRegion(boxX + 13, boxY + 12, this.character1Image, 20, 0, 19, 21);
                                drawImageRegion(boxX + 13, boxY + 32, this.character1Image, 20, 21, 19, 6);
                            }
                            drawImageRegion(boxX + 6, boxY + 42, this.mapTile3Image, 0, 0, 16, 16);
                            drawImageRegion(boxX + 22, boxY + 42, this.mapTile3Image, 0, 0, 16, 16);
                            drawImageRegion(boxX + 39, boxY + 7, this.textImage, 0, 0, 21, 12);
                            drawImageRegion(boxX + 39, boxY + 20, this.textImage, 21, 0, 21, 12);
                            drawImageRegion(boxX + 39, boxY + 33, this.textImage, 42, 0, 21, 12);
                            drawImageRegion(boxX + 39, boxY + 46, this.textImage, 63, 0, 21, 12);
                            // Three digits from number1Image, 8 px per glyph: 123 takes offsets 8,
                            // 16 and 24. The hundreds digit is not reduced modulo 10, so values
                            // from 1000 reach past the tenth glyph.
                            drawImageRegion(boxX + 62, boxY + 8, this.number1Image, (this.stats[0] / 100) * 8, 0, 8, 10);
                            drawImageRegion(boxX + 72, boxY + 8, this.number1Image, ((this.stats[0] / 10) % 10) * 8, 0, 8, 10);
                            drawImageRegion(boxX + 82, boxY + 8, this.number1Image, (this.stats[0] % 10) * 8, 0, 8, 10);
                            if (callerPhase == 2000) {
                                drawImageRegion(boxX + 62, boxY + 21, this.number1Image, (this.party[0][2] / 100) * 8, 0, 8, 10);
                                drawImageRegion(boxX + 72, boxY + 21, this.number1Image, ((this.party[0][2] / 10) % 10) * 8, 0, 8, 10);
                                drawImageRegion(boxX + 82, boxY + 21, this.number1Image, (this.party[0][2] % 10) * 8, 0, 8, 10);
                            } else {
                                drawImageRegion(boxX + 62, boxY + 21, this.number1Image, (this.stats[2] / 100) * 8, 0, 8, 10);
                                drawImageRegion(boxX + 72, boxY + 21, this.number1Image, ((this.stats[2] / 10) % 10) * 8, 0, 8, 10);
                                drawImageRegion(boxX + 82, boxY + 21, this.number1Image, (this.stats[2] % 10) * 8, 0, 8, 10);
                            }
                            drawImageRegion(boxX + 62, boxY + 34, this.number1Image, (this.stats[1] / 100) * 8, 0, 8, 10);
                            drawImageRegion(boxX + 72, boxY + 34, this.number1Image, ((this.stats[1] / 10) % 10) * 8, 0, 8, 10);
                            drawImageRegion(boxX + 82, boxY + 34, this.number1Image, (this.stats[1] % 10) * 8, 0, 8, 10);
                            drawSelectedInfo(boxY + 60);
                            drawSlots(boxY + 82);
                        } else if (this.statusMenu[0] == 2) {
                            int boxX = (screenWidth - 120) / 2;
                            int boxY = offsetY;
                            drawFrame(boxX, boxY, 120, 106);
                            drawCardStats();
                            // Two partner cards, 46 px apart.
                            for (int p = 0; p < 2; p++) {
                                this.graphics.setClip(0, 0, screenWidth, height);
                                this.graphics.setColor(0xffe384);
                                this.graphics.drawRect(boxX + 7, boxY + 12 + (p * 46), 26, 33);
                                this.graphics.setColor(0xffffff);
                                this.graphics.fillRect(boxX + 8, boxY + 13 + (p * 46), 25, 32);
                                this.graphics.fillRect(boxX + 60, boxY + 13 + (p * 46), 53, 12);
                                this.graphics.fillRect(boxX + 60, boxY + 26 + (p * 46), 53, 12);
                                this.graphics.fillRect(boxX + 61, boxY + 40 + (p * 46), 27, 4);
                                this.graphics.setColor(0);
                                this.graphics.drawRect(boxX + 90, boxY + 14 + (p * 46), 21, 9);
                                this.graphics.drawRect(boxX + 90, boxY + 27 + (p * 46), 21, 9);
                                this.graphics.drawRect(boxX + 60, boxY + 39 + (p * 46), 28, 5);
                                this.graphics.setClip(0, 0, screenWidth, height);
                                // partners[p][3] equals partners[p][0] right after updatePartners,
                                // so the bar is then the full 20 px.
                                int staminaBar = (this.partners[p][0] * 20) / this.partners[p][3];
                                this.graphics.setColor(0xff0000);
                                this.graphics.fillRect(boxX + 91, boxY + 15 + (p * 46), staminaBar, 8);
                                int attackBar = (this.partners[p][1] * 20) / 999;
                                this.graphics.setColor(65280);
                                this.graphics.fillRect(boxX + 91, boxY + 28 + (p * 46), attackBar, 8);
                                // The affection bar is 27 px for 999: affection 100 gives 2 px.
                                int affectionBar = (this.partners[p][2] * 27) / 999;
                                this.graphics.setColor(0xff00ff);
                                this.graphics.fillRect(boxX + 61, boxY + 40 + (p * 46), affectionBar, 4);
                                drawImageRegion(boxX + 37, boxY + 13 + (p * 46), this.textImage, 84, 0, 21, 11);
                                drawImageRegion(boxX + 37, boxY + 25 + (p * 46), this.textImage, 105, 0, 21, 12);
                                if (callerPhase == 2000) {
                                    // During a battle a partner's stamina comes from party row p +
                                    // 1.
                                    drawImageRegion(boxX + 61, boxY + 14 + (p * 46), this.number1Image, ((this.party[p + 1][2] / 100) % 10) * 8, 0, 8, 10);
                                    drawImageRegion(boxX + 71, boxY + 14 + (p * 46), this.number1Image, ((this.party[p + 1][2] / 10) % 10) * 8, 0, 8, 10);
                                    drawImageRegion(boxX + 81, boxY + 14 + (p * 46), this.number1Image, (this.party[p + 1][2] % 10) * 8, 0, 8, 10);
                                } else {
                                    drawImageRegion(boxX + 61, boxY + 14 + (p * 46), this.number1Image, ((this.partners[p][0] / 100) % 10) * 8, 0, 8, 10);
                                    drawImageRegion(boxX + 71, boxY + 14 + (p * 46), this.number1Image, ((this.partners[p][0] / 10) % 10) * 8, 0, 8, 10);
                                    drawImageRegion(boxX + 81, boxY + 14 + (p * 46), this.number1Image, (this.partners[p][0] % 10) * 8, 0, 8, 10);
                                }
                                drawImageRegion(boxX + 61, boxY + 27 + (p * 46), this.number1Image, ((this.partners[p][1] / 100) % 10) * 8, 0, 8, 10);
                                drawImageRegion(boxX + 71, boxY + 27 + (p * 46), this.number1Image, ((this.partners[p][1] / 10) % 10) * 8, 0, 8, 10);
                                drawImageRegion(boxX + 81, boxY + 27 + (p * 46), this.number1Image, (this.partners[p][1] % 10) * 8, 0, 8, 10);
                                drawImageRegion(boxX + 47, boxY + 37 + (p * 46), this.icon2Image, 9, 0, 9, 8);
                                if (p == 2) {
                                    drawImageRegion(boxX + 13, boxY + 13 + (p * 46), this.subCharImage1, 20, 0, 15, 32);
                                } else {
                                    drawImageRegion(boxX + 10, boxY + 15 + (p * 46), this.subCharImage1, 0, 0, 20, 28);
                                }
                                // Name strip, 18 px per partner.
                                drawImageRegion(boxX + 10, boxY + 34 + (p * 46), this.nameImage, p * 18, 0, 18, 11);
                            }
                        }
                        midlet.display.callSerially(this);
                    }
                } else if (animState[0] == 0) {
                    // Each readDialogLine call advances the script, so the two calls on one frame
                    // consume two segments.
                    String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                    // An end marker or blank line ends the scene: images are released and the
                    // place map loads with its id list.
                    if (dialogText1 == "-_-" || dialogText1.trim() == "") {
                        initLayout(1000);
                        releaseImages(1000);
                        loadPhase(1000, "16:36:43:44:45:46:47:", true);
                        requestRepaint();
                    } else {
                        switchScreen(0);
                        // Stage 3 shows the player alone; other stages show two figures.
                        if (animState[1] == 3) {
                            drawImageRegion((screenWidth / 2) - 10, (height / 2), this.character1Image, 20, 0, 19, 27);
                        } else {
                            drawImageRegion((screenWidth / 2) - 40, height / 2, this.faceImage2, 18, 0, 19, 21);
                            drawImageRegion((screenWidth / 2) - 36, (height / 2) + 15, this.bodyImage, 26, 0, 13, 12);
                            drawImageRegion((screenWidth / 2) + 24, (height / 2) - 1, this.faceImage2, 55, 0, 16, 18);
                            drawImageRegion((screenWidth / 2) + 25, (height / 2) + 16, this.bodyImage, 39, 0, 13, 12);
                        }
                        // The text box uses the arrow style taken from the segment just read.
                        drawTextBox(boxStyle);
                        this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                        this.graphics.setColor(0);
                        this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                        String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                        this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (animState[0] == 1) {
                    if (animState[1] == 0) {
                        // Stage 0 ticks -1 to -7 show a short sequence of poses; run steps them
                        // down and wraps -7 to 0, where the dialog begins.
                        if (animState[2] < 0) {
                            switchScreen(0);
                            drawImageRegion((screenWidth / 2) - 39, (height / 2) - 6, this.sleepImage, 59, 0, 20, 16);
                            drawImageRegion((screenWidth / 2) - 50, (height / 2) + 11, this.sleepImage, 0, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) + 13, (height / 2) - 8, this.sleepImage, 29, 0, 30, 19);
                            drawImageRegion((screenWidth / 2) + 20, (height / 2) + 11, this.sleepImage, 29, 0, 30, 19);
                            if (animState[2] == -2 || animState[2] == -1) {
                                drawImageRegion((screenWidth / 2) - 43, (height / 2) - 8, this.sleepImage, 0, 0, 30, 19);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -3) {
                                drawImageRegion((screenWidth / 2) - 20, (height / 2) - 15, this.character1Image, 20, 0, 19, 27);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -4) {
                                drawImageRegion((screenWidth / 2) - 10, (height / 2) - 10, this.character1Image, 20, 0, 19, 21);
                                drawImageRegion((screenWidth / 2) - 10, (height / 2) + 10, this.character1Image, 20, 21, 19, 6);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -5) {
                                drawImageRegion((screenWidth / 2) - 10, (height / 2) - 6, this.character1Image, 20, 0, 19, 27);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -6) {
                                drawImageRegion((screenWidth / 2) - 10, (height / 2) - 2, this.character1Image, 20, 0, 19, 21);
                                drawImageRegion((screenWidth / 2) - 10, (height / 2) + 18, this.character1Image, 20, 21, 19, 6);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -7) {
                                drawImageRegion((screenWidth / 2) - 10, height / 2, this.character1Image, 20, 0, 19, 27);
                                midlet.display.callSerially(this);
                            }
                        } else {
                            String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                            // End of stage 0 dialog: loads screen 4 and phase 1010 with stage 1 at
                            // tick -1, starting the next animation.
                            if (dialogText1 == "" || dialogText1 == "-_-") {
                                releaseImages(10000);
                                mapView.loadLevel(4);
                                loadPhase(1010, "01:17:18:23:42:41:39:24:25:", true);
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
                        // Stage 1 ticks -1 to -3 are animation frames; run moves to stage 2 after
                        // -3.
                        if (animState[2] < 0) {
                            switchScreen(4);
                            if (animState[2] == -1) {
                                drawImageRegion((screenWidth / 2) - 43, (height / 2) - 5, this.character2Image, 23, 0, 25, 27);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -2) {
                                drawImageRegion((screenWidth / 2) - 30, (height / 2) + 6, this.character3Image, 0, 0, 29, 16);
                                drawImageRegion((screenWidth / 2) + 10, (height / 2) + 11, this.mapTile2Image, 64, 0, 15, 7);
                                midlet.display.callSerially(this);
                            } else if (animState[2] == -3) {
                                drawImageRegion((screenWidth / 2) - 20, (height / 2) + 3, this.character3Image, 29, 0, 19, 19);
                                drawImageRegion((screenWidth / 2) + 10, (height / 2) + 11, this.mapTile2Image, 64, 0, 15, 7);
                                drawImageRegion((screenWidth / 2) - 15, (height / 2) - 15, this.balloonImage, 0, 0, 19, 15);
                                drawImageRegion((screenWidth / 2) - 13, (height / 2) - 12, this.emoticonImage, 0, 0, 15, 6);
                                midlet.display.callSerially(this);
                            }
                        } else {
                            // Tick 0 redraws the scene before the first line is read.
                            if (animState[2] == 0) {
                                switchScreen(4);
                                drawImageRegion((screenWidth / 2) - 20, (height / 2) + 3, this.character3Image, 29, 0, 19, 19);
                                drawImageRegion((screenWidth / 2) + 10, height / 2, this.mapTile2Image, 64, 0, 15, 7);
                            }
                            String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                            if (dialogText1 == "" || dialogText1 == "-_-") {
                                // The end marker moves to the next stage and repaints at once.
                                setAnimState(1, 2, 0);
                                requestRepaint();
                            } else {
                                drawTextBox(boxStyle);
                                this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                                this.graphics.setColor(0);
                                this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                                String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                                this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    } else if (animState[1] == 2) {
                        switchScreen(4);
                        drawImageRegion((screenWidth / 2) - 43, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) - 39, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                        drawImageRegion((screenWidth / 2) + 24, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) + 26, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            setAnimState(1, 3, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(boxStyle);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 3) {
                        switchScreen(4);
                        drawImageRegion((screenWidth / 2) - 43, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) - 39, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                        drawImageRegion((screenWidth / 2) + 24, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) + 26, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            setAnimState(1, 4, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(boxStyle);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 4) {
                        switchScreen(4);
                        drawImageRegion((screenWidth / 2) - 43, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) - 39, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                        drawImageRegion((screenWidth / 2) + 24, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) + 26, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            setAnimState(1, 5, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(boxStyle);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 5) {
                        switchScreen(4);
                        drawImageRegion((screenWidth / 2) - 8, (height / 2) - 3, this.faceImage1, 19, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) - 6, (height / 2) + 12, this.bodyImage, 0, 0, 13, 12);
                        String dialogText1 = readDialogLine(animState[0], animState[1], animState[2]);
                        if (dialogText1 == "" || dialogText1 == "-_-") {
                            // Stage 6 reads no dialog, so the loaded lines are dropped before it.
                            this.dialogText.lines = null;
                            setAnimState(1, 6, 0);
                            requestRepaint();
                        } else {
                            drawTextBox(boxStyle);
                            this.graphics.setClip(boxRect[0], boxRect[1], boxRect[2], boxRect[3]);
                            this.graphics.setColor(0);
                            this.graphics.drawString(dialogText1, boxRect[0] + 3, boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                            String dialogText2 = readDialogLine(animState[0], animState[1], animState[2]);
                            this.graphics.drawString(dialogText2, boxRect[0] + 3, boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (animState[1] == 6) {
                        switchScreen(4);
                        drawImageRegion((screenWidth / 2) - 8, (height / 2) - 3, this.faceImage1, 19, 0, 19, 21);
                        drawImageRegion((screenWidth / 2) - 6, (height / 2) + 12, this.bodyImage, 0, 0, 13, 12);
                        drawBottomBar();
                        if (rewardPending[0]) {
                            addStat(0, 3);
                            rewardPending[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                } else if (animState[0] == 4) {
                    switchScreen(4);
                    drawImageRegion((screenWidth / 2) - 34, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                    drawImageRegion((screenWidth / 2) - 30, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                    drawImageRegion((screenWidth / 2) + 13, (height / 2) - 5, this.faceImage2, 55, 0, 16, 18);
                    drawImageRegion((screenWidth / 2) + 14, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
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
                        if (rewardPending[0]) {
                            addStat(0, 3);
                            rewardPending[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                } else if (animState[0] == 5) {
                    switchScreen(4);
                    drawImageRegion((screenWidth / 2) - 34, (height / 2) - 3, this.faceImage2, 18, 0, 19, 21);
                    drawImageRegion((screenWidth / 2) - 30, (height / 2) + 12, this.bodyImage, 26, 0, 13, 12);
                    drawImageRegion((screenWidth / 2) + 13, (height / 2) - 3, this.faceImage2, 0, 0, 19, 21);
                    drawImageRegion((screenWidth / 2) + 15, (height / 2) + 12, this.bodyImage, 39, 0, 13, 12);
                    // The clip and colour set here are set again by each stage branch.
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
                        if (rewardPending[0]) {
                            addStat(0, 3);
                            rewardPending[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                } else if (animState[0] == 6) {
                    // Scene 6 uses screen 3 and its own id list.
                    switchScreen(3);
                    drawImageRegion((screenWidth / 2) - 34, (height / 2) - 3, this.hunterPackImage, 0, 0, 19, 21);
                    drawImageRegion((screenWidth / 2) - 30, (height / 2) + 12, this.hunterPackImage, 19, 0, 13, 12);
                    drawImageRegion((screenWidth / 2) + 13, (height / 2) - 4, this.subCharImage1, 0, 0, 20, 28);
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
                        if (rewardPending[0]) {
                            addStat(0, 3);
                            rewardPending[0] = false;
                        }
                        drawTextLines("料理 +3", "");
                    }
                }
            }
            // soft key labels for the in-game screens
            if (phase >= 1000) {
                // Soft-key label type: 0 for place information, the status screen and ingredient
                // choice, 1 for the place map and walking, 2 or 3 for activities depending on
                // whether the result frame is showing.
                if (phase >= 1001 && phase <= 1005 || phase == 5000 || phase == 1520) {
                    drawSoftKeyBar(0);
                } else if (phase >= 1410 && phase <= 1430) {
                    if (counters[0] == -1) {
                        drawSoftKeyBar(0);
                    } else if (counters[1] == 7) {
                        drawSoftKeyBar(3);
                    } else {
                        drawSoftKeyBar(2);
                    }
                } else if (phase >= 1501 && phase <= 1530) {
                    drawSoftKeyBar(3);
                } else if (phase != 1000 && phase != 2000) {
                    if (phase != 1010 && phase != 1020) {
                        if (phase == 1100 && counters[1] == 7) {
                            drawSoftKeyBar(3);
                        } else if (phase == 1200 && counters[1] == 7) {
                            drawSoftKeyBar(3);
                        } else if (phase == 1300) {
                            drawSoftKeyBar(3);
                        } else if (phase == 1400) {
                            drawSoftKeyBar(3);
                        } else if (phase == 2500) {
                            drawSoftKeyBar(3);
                        } else {
                            drawSoftKeyBar(2);
                        }
                    } else {
                        drawSoftKeyBar(3);
                    }
                } else {
                    drawSoftKeyBar(1);
                }
            }
        }
        // The small picture at the bottom centre appears on every screen after the logo except the
        // loading pass.
        if (this.phase > 10 && this.phase != 777) {
            drawImageRegion((screenWidth - 21) / 2, height - 10, this.eziImage, 0, 0, 21, 11);
        }
    }

  /**
   * Help pages 0 to 10 centred on screen; with textOnly false it first blacks the screen and draws
   * the window. The arrows appear only when a previous or a next page exists.
   */
  public void drawHelp(boolean textOnly)
  {
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    int offsetX = this.screenWidth / 2;
    int offsetY = (this.height - 106) / 2;
    if (!textOnly)
    {
      this.graphics.setColor(0);
      this.graphics.fillRect(0, 0, this.screenWidth, this.height); //黑色背景
      this.drawWindow((this.screenWidth - 120) / 2, (this.height - 106) / 2);
    }
    this.graphics.setColor(16777215); //白色
    this.graphics.drawString("游戏方法", offsetX, offsetY + 5, Graphics.HCENTER|Graphics.TOP);
    if (this.helpPage == 0)
    {
      try
      {
        // The key image may have been released with the previous scene, so it is reloaded here
        // when missing; a failed load is ignored.
        if (this.keyHelpImage == null) {
      	  this.keyHelpImage = Image.createImage("/img/keyHelp.png");
        }
      }
      catch (Exception e ) {}
      this.graphics.drawImage(this.keyHelpImage, offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 1)
    {
      this.graphics.drawString("保存:过一周", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("自动保存.", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("越宫中", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("无法保存.", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 2)
    {
      this.graphics.drawString("料理大会:每年10月", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("要举办御膳竞赛.", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("用材料,料理,礼节", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("综合评价.", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 3)
    {
      this.graphics.drawString("材料收集:菜田里", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("选择越宫", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("通过打猎可以", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("采集食物材料.", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 4)
    {
      this.graphics.drawString("强化同伴:在菜田", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("选择恋爱", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("根据情义", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("体力、武力上升.", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 5)
    {
      this.graphics.drawString("上/2 下/8 左/4 右/6", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("标题界面：", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("按右软键或导航键", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("中键进入", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 6)
    {
      this.graphics.drawString("游戏中：", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("右软键 菜单", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("左软键 返回/暂停", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("*号--菜单", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 7)
    {
      this.graphics.drawString("#号--状态/返回", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("如发生外部事件后", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("出现白屏请按*键", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("选继续游戏即可", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 8)
    {
      this.graphics.drawString("游戏攻略：", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("手机访问", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("games.acme.example", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 9)
    {
      this.graphics.drawString("内容提供:", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("示例数码娱乐", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("工作室", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("acme代理发行", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    else if (this.helpPage == 10)
    {
      this.graphics.drawString("客服联系人:王明", offsetX, offsetY + 30, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("电话:12345678", offsetX, offsetY + 45, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("email:", offsetX, offsetY + 60, Graphics.HCENTER|Graphics.TOP);
      this.graphics.drawString("sms@acme.example", offsetX, offsetY + 75, Graphics.HCENTER|Graphics.TOP);
    }
    // Page 0 has no previous page and page 10 no next page.
    if (this.helpPage != 0) {
  	  this.graphics.drawString("<<", offsetX - 51, offsetY + 90, Graphics.TOP|Graphics.LEFT);
    }
    if (this.helpPage != 10) {
  	  this.graphics.drawString(">>", offsetX + 50, offsetY + 90, Graphics.TOP|Graphics.RIGHT);
    }
  }

  /**
   * Resets only pickedEntries. entries and cursor keep their values.
   */
  public void clearGrid()
  {
    for (int base = 0; base < 3; base++)
    {
      for (int r = 0; r < 4; r++) {
    	  this.pickedEntries[base][r] = -2;
      }
    }
  }

  /**
   * Item grid of ten slots in two rows of five, 18 px apart across and 16 px down, with the cursor
   * frame and each filled slot's icon.
   */
  public void drawSlots(int top)  //画格子
  {
    int x = (this.screenWidth - 120) / 2;
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    // Each cell is a white 12 by 12 square inside a 13 by 13 black outline.
    for (int n = 0; n < 5; n++)
    {
      this.graphics.setColor(16777215); 
      this.graphics.fillRect(x + 18 + n * 18, top + 2, 12, 12);  //画格子
      this.graphics.fillRect(x + 18 + n * 18, top + 18, 12, 12);
      this.graphics.setColor(0); //一黑大方框
      this.graphics.drawRect(x + 17 + n * 18, top + 1, 13, 13);
      this.graphics.drawRect(x + 17 + n * 18, top + 17, 13, 13);
    }
    this.graphics.setColor(16769792); //选定是格子
    // Highlight frame for the selected slot: column is cursor % 5, row is cursor / 5 with 16 px
    // between rows. Cursor 7 gives column 2, row 1, so the frame sits at x+52, top+16, one pixel
    // outside that slot's outline.
    this.graphics.drawRect(x + 16 + this.cursor % 5 * 18, top + this.cursor / 5 * 16, 15, 15);
    
    // 图标偏移在循环间保留，未匹配时沿用上一格的值
    int y = 0;
    for (int i = 0; i < 10; i++) //画格子里面的内容
    {
      if (entries[i][0] > -2)
      {
        // A slot with a suffix takes its icon from the suffix; a raw item takes it from the range
        // its prefix falls in.
        if (entries[i][1] > -1)
        {
          if (entries[i][1] == 0) {
            y = 12;
          } else if (this.entries[i][1] == 1) {
            y = 12;
          } else if (this.entries[i][1] == 2) {
            y = 72;
          } else if (this.entries[i][1] == 3) {
            y = 12;
          } else if (this.entries[i][1] == 4) {
            y = 84;
          } else if (this.entries[i][1] == 5) {
            y = 96;
          } else if (this.entries[i][1] == 6) {
            y = 108;
          } else if (this.entries[i][1] == 7) {
            y = 120;
          } else if (this.entries[i][1] == 8) {
            y = 132;
          }
        } 
        else if (((this.entries[i][0] >= 0) && (this.entries[i][0] <= 7)) || (this.entries[i][0] == 19)) {
          y = 0;
        } else if ((this.entries[i][0] >= 8) && (this.entries[i][0] <= 10)) {
          // For example, prefix 9 falls in 8 to 10 and uses the icon at x 12.
          y = 12;
        } else if ((this.entries[i][0] >= 11) && (this.entries[i][0] <= 13)) {
          y = 24;
        } else if (this.entries[i][0] == 14) {
          y = 36;
        } else if (this.entries[i][0] == 15) {
          y = 48;
        } else if ((this.entries[i][0] >= 16) && (this.entries[i][0] <= 18)) {
          y = 60;
        }
        // The icon position matches the cell layout above. Slot 6 lands at x+36, top+18.
        this.drawImageRegion(x + 18 + i % 5 * 18,top + 2 + i / 5 * 16, this.item1Image, y, 0, 12, 12);
      }
    }
  }

  /**
   * Prints the name and amount of the item under the cursor at row top; an empty slot prints
   * nothing.
   */
  public void drawSelectedInfo(int top)
  {
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    if (this.entries[this.cursor][0] > -2)
    {
      this.graphics.setColor(16777215);
      
      String str = "";
      // The name is prefix plus suffix. Without a suffix, prefixes 6 and 7 add one fixed word, 8
      // to 18 add nothing, and prefixes below 6, including -1, or 19 add another fixed word; the
      // result is trimmed.
      if (this.entries[this.cursor][0] >= 0) {
        str = str + this.dishCombo.prefixes[this.entries[this.cursor][0]]; //类别前缀
      }
      if (this.entries[this.cursor][1] >= 0) { //食物名称
        str = str + this.dishCombo.suffixes[this.entries[this.cursor][1]];
      } else if (((this.entries[this.cursor][0] >= 6)) && (this.entries[this.cursor][0] != 19)) {
        if ((this.entries[this.cursor][0] == 6) || (this.entries[this.cursor][0] == 7)) {
          str = str + "脚掌";
        }
      } else {
        str = str + "肉";
      }
      str = str.trim();
      this.graphics.drawString(str, this.offsetX + 6, top, Graphics.TOP|Graphics.LEFT);
      // The amount is right-aligned 114 px from offsetX with a plus sign.
      this.graphics.drawString("+" + this.entries[this.cursor][2], this.offsetX + 114, top, Graphics.TOP|Graphics.RIGHT);
    }
  }

  /**
   * Partners' page of the status screen: each partner's affection (partners[i][2]) in digits right
   * of its bar, which the page otherwise shows only as a bar.
   */
  public void drawCardStats()
  {
    int j = (this.screenWidth - 120) / 2;
    for (int i = 0; i < 2; i++)
    {
      // Digits sit on the affection bar row, 36 px below offsetY for the first card and 46 px
      // further for the second.
      int y = this.offsetY + 36 + (i * 46);
      drawImageRegion(j + 91, y, this.number1Image, ((this.partners[i][2] / 100) % 10) * 8, 0, 8, 10);
      drawImageRegion(j + 99, y, this.number1Image, ((this.partners[i][2] / 10) % 10) * 8, 0, 8, 10);
      drawImageRegion(j + 107, y, this.number1Image, (this.partners[i][2] % 10) * 8, 0, 8, 10);
    }
  }

  /**
   * Draws the judging scene around offsetX and offsetY: a central figure, four figures at the
   * sides, a table and two figures in front.
   */
  public void drawFigure()
  {
    this.drawImageRegion(this.offsetX + 48, this.offsetY + 20, this.character5Image, 0, 7, 23, 31);
    this.drawImageRegion(this.offsetX + 24, this.offsetY + 43, this.faceImage2, 71, 0, 16, 17);
    this.drawImageRegion(this.offsetX + 26, this.offsetY + 59, this.bodyImage, 26, 0, 13, 12);
    
    this.drawImageRegion(this.offsetX + 15, this.offsetY + 52, this.faceImage2, 71, 0, 16, 17);
    this.drawImageRegion(this.offsetX + 17, this.offsetY + 68, this.bodyImage, 26, 0, 13, 12);
    
    this.drawImageRegion(this.offsetX + 80, this.offsetY + 43, this.faceImage2, 55, 0, 16, 18);
    this.drawImageRegion(this.offsetX + 81, this.offsetY + 59, this.bodyImage, 39, 0, 13, 12);
    
    this.drawImageRegion(this.offsetX + 89, this.offsetY + 52, this.faceImage2, 55, 0, 16, 18);
    this.drawImageRegion(this.offsetX + 90, this.offsetY + 68, this.bodyImage, 39, 0, 13, 12);

    this.drawImageRegion(this.offsetX + 44, this.offsetY + 68, this.item3Image, 0, 0, 33, 25);
    
    this.drawImageRegion(this.offsetX + 15, this.offsetY + 66, this.faceImage2, 18, 0, 19, 21);
    this.drawImageRegion(this.offsetX + 19, this.offsetY + 80, this.bodyImage, 26, 0, 13, 12);
    this.drawImageRegion(this.offsetX + 82, this.offsetY + 66, this.faceImage2, 0, 0, 19, 21);
    this.drawImageRegion(this.offsetX + 84, this.offsetY + 81, this.bodyImage, 39, 0, 13, 12);
  }

  public void drawSplash()
  {
    fillScreen(0);
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    // The title is 70 by 60 and centred; the subtitle sits 30 px right of and 28 px below its
    // corner.
    this.graphics.drawImage(this.titleImage, (this.screenWidth - 70) / 2, (this.height - 60) / 2, Graphics.TOP|Graphics.LEFT);
    this.graphics.setColor(16767829);
    this.graphics.drawString("御膳房篇", (this.screenWidth - 70) / 2 + 30, (this.height - 60) / 2 + 28, Graphics.TOP|Graphics.LEFT);
    // Menu label at a fixed y of 188, placed for a 208-pixel screen.
    this.graphics.drawString("菜单", 8, 167 + 21, Graphics.TOP|Graphics.LEFT);
    this.drawImageRegion((this.screenWidth - 118) / 2, this.height - 45, this.corpImage, 0, 0, 118, 15);
  }

    /* ── 面板, 场景, 状态栏, 下方区, 结果, 选择器 ── */
    public void drawPanel() {
        // Place map inside a 120 by 108 panel centred horizontally and placed at offsetY.
        int originX = (this.screenWidth - 120) / 2;
        // The static layer is built once per full redraw; later frames repaint only the overlay of
        // the current place.
        if (this.fullRedraw) {
            this.fullRedraw = false;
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
            drawImageRegion(originX,       this.offsetY + 16, this.mountainImage, 0, 0, 46, 31);
            drawImageRegion(originX + 30,  this.offsetY + 9,  this.mountainImage, 0, 0, 46, 31);
            drawImageRegion(originX + 50,  this.offsetY + 5,  this.mountainImage, 0, 0, 46, 31);
            drawImageRegion(originX + 77,  this.offsetY + 12, this.mountainImage, 0, 0, 46, 31);
            // Sixty 12-pixel tiles in ten columns and six rows starting 36 px down, each frame
            // chosen by tileFlags: tile 23 lands at column 3, row 2, that is x + 36 and y + 60
            // below the grid top.
            for (int ix = 0; ix < 60; ix++) {
                drawImageRegion(originX + (ix % 10) * 12, this.offsetY + 36 + (ix / 10) * 12,
                                this.newMapImage, this.mapView.tileFlags[ix] * 12, 0, 12, 12);
            }
            // Five fixed landmarks cut from iconImage.
            drawImageRegion(originX + 10, this.offsetY + 53, this.iconImage,  0, 58, 19, 19);
            drawImageRegion(originX + 59, this.offsetY + 43, this.iconImage,  0, 42, 24, 16);
            drawImageRegion(originX + 87, this.offsetY + 60, this.iconImage,  0, 19, 23, 23);
            drawImageRegion(originX + 47, this.offsetY + 71, this.iconImage,  0, 42, 24, 16);
            drawImageRegion(originX + 10, this.offsetY + 76, this.iconImage,  0,  0, 25, 19);
            // overlayPos holds 7 x,y pairs relative to the grid origin. All seven use the frame at
            // x 120 of newMapImage.
            for (int ix = 0; ix < 7; ix++) {
                drawImageRegion(originX + this.mapView.overlayPos[ix * 2],
                                this.offsetY + 36 + this.mapView.overlayPos[ix * 2 + 1],
                                this.newMapImage, 120, 0, 12, 12);
            }
            // Border: fifteen 8-pixel pieces cover the 120-pixel width at top and bottom; the side
            // pieces are drawn only on screens wider than 120, and the last one is half height.
            for (int ix = 0; ix < 15; ix++) {
                drawImageRegion(originX + ix * 8, this.offsetY - 4,   this.mapTile3Image, 32, 0, 8, 4);
                drawImageRegion(originX + ix * 8, this.offsetY + 108, this.mapTile3Image, 32, 12, 8, 4);
                if (this.screenWidth > 120) {
                    if (ix == 14) {
                        drawImageRegion(originX - 4,   this.offsetY - 4 + ix * 8, this.mapTile3Image, 32, 4, 4, 4);
                        drawImageRegion(originX + 120, this.offsetY - 4 + ix * 8, this.mapTile3Image, 36, 4, 4, 4);
                    } else {
                        drawImageRegion(originX - 4,   this.offsetY - 4 + ix * 8, this.mapTile3Image, 32, 4, 4, 8);
                        drawImageRegion(originX + 120, this.offsetY - 4 + ix * 8, this.mapTile3Image, 36, 4, 4, 8);
                    }
                }
            }
            // Resets the status-screen pose toggle after the full redraw.
            this.bob[0] = false;
        } else {
            this.mapView.drawOverlay(1000, this.place, originX, this.offsetY + 36);
        }
        // The place name uses the third layout entry for x and the second for y; the arrow below
        // uses the first entry and sits 14 px lower.
        drawOutlinedText(this.locationNames[this.place],
                         originX + this.layout[this.place * 3 + 2],
                         this.offsetY + this.layout[this.place * 3 + 1], 0, 16777215);
        // bob[1] chooses how the 19x27 arrow is drawn. When it is false, the top 21 rows are
        // shifted down one pixel and the bottom 6 rows stay in place.
        if (this.bob[1]) {
            drawImageRegion(originX + this.layout[this.place * 3],
                            this.offsetY + 14 + this.layout[this.place * 3 + 1],
                            this.character1Image, 20, 0, 19, 27);
        } else {
            drawImageRegion(originX + this.layout[this.place * 3],
                            this.offsetY + 14 + this.layout[this.place * 3 + 1] + 1,
                            this.character1Image, 20, 0, 19, 21);
            drawImageRegion(originX + this.layout[this.place * 3],
                            this.offsetY + 14 + this.layout[this.place * 3 + 1] + 21,
                            this.character1Image, 20, 21, 19, 6);
        }
    }

    /**
     * Place information screen for states 1 to 5: refreshes the map, then either a refusal box or
     * the date panel and a two-line description of the place.
     */
    public void drawScene(int state) {
        int originX = (this.screenWidth - 120) / 2;
        if (this.fullRedraw) {
            drawPanel();
            this.fullRedraw = false;
        } else {
            // Without a full redraw only the overlay and the arrow are refreshed.
            this.mapView.drawOverlay(1000, this.place, originX, this.offsetY + 36);
            if (this.bob[1]) {
                drawImageRegion(originX + this.layout[this.place * 3],
                                this.offsetY + 14 + this.layout[this.place * 3 + 1],
                                this.character1Image, 20, 0, 19, 27);
            } else {
                drawImageRegion(originX + this.layout[this.place * 3],
                                this.offsetY + 14 + this.layout[this.place * 3 + 1] + 1,
                                this.character1Image, 20, 0, 19, 21);
                drawImageRegion(originX + this.layout[this.place * 3],
                                this.offsetY + 14 + this.layout[this.place * 3 + 1] + 21,
                                this.character1Image, 20, 21, 19, 6);
            }
        }
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        // State 1 shows a two-line message box when isFull(-1) holds. State 3 shows its
        // message box unless month is 10 and week is 1. Every other case falls through to
        // the full redraw below.
        if (state == 1 && isFull(-1)) {
            drawOutlinedText(this.locationNames[this.place],
                             originX + this.layout[this.place * 3 + 2],
                             this.offsetY + this.layout[this.place * 3 + 1], 0, 16777215);
            drawTextBox(4);
            this.graphics.setClip(this.boxRect[0], this.boxRect[1], this.boxRect[2], this.boxRect[3]);
            this.graphics.setColor(0);
            this.graphics.drawString("\u73b0\u5728\u4e0d\u662f", this.boxRect[0] + 3, this.boxRect[1] + 3, Graphics.TOP | Graphics.LEFT);
            this.graphics.drawString("\u53ef\u4ee5\u4f11\u606f\u7684\u65f6\u5019", this.boxRect[0] + 3, this.boxRect[1] + 20, Graphics.TOP | Graphics.LEFT);
        } else if (state == 3 && !(this.month == 10 && this.week == 1)) {
            drawOutlinedText(this.locationNames[this.place],
                             originX + this.layout[this.place * 3 + 2],
                             this.offsetY + this.layout[this.place * 3 + 1], 0, 16777215);
            drawTextBox(2);
            this.graphics.setClip(this.boxRect[0], this.boxRect[1], this.boxRect[2], this.boxRect[3]);
            this.graphics.setColor(0);
            this.graphics.drawString("\u53ea\u670910\u6708\u7b2c\u4e00\u5468", this.boxRect[0] + 3, this.boxRect[1] + 3, Graphics.TOP | Graphics.LEFT);
            this.graphics.drawString("\u624d\u53ef\u4ee5\u8fdb\u53bb", this.boxRect[0] + 3, this.boxRect[1] + 20, Graphics.TOP | Graphics.LEFT);
        } else {
            // fullRedraw is already false here, so this call repaints only the overlay, label and
            // arrow.
            drawPanel();
            // The wide date panel is always shown here, unlike phase 1000, where settings[3]
            // controls it.
            drawStatusBar(true);
            drawBottomBar();
            this.graphics.setClip(0, 0, this.screenWidth, this.height);
            this.graphics.setColor(0);
            if (state == 1) {
                drawTextLines(this.locationNames[this.place], "\u4f11\u606f\u7684\u5730\u65b9");
            } else if (state == 2) {
                drawTextLines(this.locationNames[this.place], "\u4fee\u70bc\u793c\u8282\u7684\u5730\u65b9");
            } else if (state == 3) {
                drawTextLines(this.locationNames[this.place], "\u4e3e\u529e\u6599\u7406\u7ade\u8d5b\u7684\u5730\u65b9");
            } else if (state == 4) {
                drawTextLines(this.locationNames[this.place], "\u8015\u7530\u7684\u5730\u65b9");
            } else if (state == 5) {
                drawTextLines(this.locationNames[this.place], "\u4fee\u70bc\u6599\u7406\u7684\u5730\u65b9");
            }
        }
    }

    /**
     * Wide mode draws the year, month and week panel 82 px wide at the right; narrow mode draws a
     * 43-pixel box showing counters[1].
     */
    public void drawStatusBar(boolean wide) {
        if (wide) {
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
            // Glyphs are 13 pixels apart and year n uses frame n-1, e.g. year 3 starts at x
            // 26. Chapter must be at least 1.
            drawImageRegion(x + 43, 8, this.numberImage, (this.year - 1) * 13, 0, 13, 13);
            // Months 11 and 12 take two glyphs: the one at 117 first, then (month - 1) % 10, so
            // month 11 uses frame 0 and month 12 frame 1. Months up to 10 take one glyph, month 10
            // using frame 9.
            if (this.month > 10) {
                drawImageRegion(x + 7, 24, this.numberImage, 117, 0, 13, 13);
                drawImageRegion(x + 19, 24, this.numberImage, ((this.month - 1) % 10) * 13, 0, 13, 13);
            } else {
                drawImageRegion(x + 19, 24, this.numberImage, (this.month - 1) * 13, 0, 13, 13);
            }
            drawImageRegion(x + 46, 24, this.numberImage, (this.week - 1) * 13, 0, 13, 13);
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
            // Step counter glyph; counters[1] of 7 takes offset 91.
            drawImageRegion(x2 + 10, 8, this.numberImage, this.counters[1] * 13, 0, 13, 16);
        }
    }

    /**
     * Text area 37 px tall from 50 px above the bottom, with framed posts at both ends;
     * drawTextLines writes into it.
     */
    public void drawBottomBar() {
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(0);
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
        this.graphics.fillRect(4, this.height - 49, 1, 35);
        this.graphics.fillRect(this.screenWidth - 6, this.height - 49, 1, 35);
    }

    public void fillScreen(int color) {
        this.graphics.setColor(color);
        this.graphics.fillRect(0, 0, this.screenWidth, this.height);
    }

    /**
     * Returns to the place map after a week that does not open a scripted scene.
     */
    public void reset() {
        // The order matters. Images are released first, then fullRedraw is set so the next
        // drawPanel repaints the static layer, then layout and frame state are reinitialised.
        releaseImages(10000);
        this.fullRedraw = true;
        loadPhase(1000, "16:36:43:44:45:46:47:", true);
        initLayout(1000);
        resetFrameState();
    }

    /**
     * Called on the first sub-step of an enemy attack; its body is empty.
     */
    public void onPause() {}

    /**
     * Cooking animation: counters[2] % 5 moves the cook 0 to 20 px and counters[3] picks its
     * frame.
     */
    public void drawCookingScene() {
        switchScreen(4);
        drawHats();
        drawImageRegion(this.screenWidth / 2 + 14, (this.height - 108) / 2 + 60, this.item3Image, 0, 0, 33, 25);
        drawBottomBar();
        if (this.counters[3] == 0) {
            drawImageRegion(this.screenWidth / 2 - 38 + this.counters[2] % 5 * 5,
                            (this.height - 108) / 2 + 55, this.character2Image, 0, 0, 23, 27);
        } else if (this.counters[3] == 1) {
            drawImageRegion(this.screenWidth / 2 - 38 + this.counters[2] % 5 * 5,
                            (this.height - 108) / 2 + 55, this.character2Image, 23, 0, 26, 27);
        }
        drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
        drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        drawSelectorButtons();
        // dishCombo.basicChosen picks slots 0..2 or 3..5, and a negative slot means empty. costs holds
        // pairs, and the odd entry of a pair is the icon's x offset in item1Image. Icons sit 15
        // pixels apart, one pixel inside the selector boxes at -47, -32 and -17.
        if (this.dishCombo.basicChosen) {
            for (int ix = 0; ix < 3; ix++) {
                if (this.dishCombo.slots[ix] >= 0) {
                    drawImageRegion(this.screenWidth / 2 - 46 + ix * 15, this.height - 33,
                                    this.item1Image, this.dishCombo.costs[this.dishCombo.slots[ix] * 2 + 1], 0, 12, 12);
                }
            }
        } else {
            for (int ix = 0; ix < 3; ix++) {
                if (this.dishCombo.slots[ix + 3] >= 0) {
                    drawImageRegion(this.screenWidth / 2 - 46 + ix * 15, this.height - 33,
                                    this.item1Image, this.dishCombo.costs[this.dishCombo.slots[ix + 3] * 2 + 1], 0, 12, 12);
                }
            }
        }
    }

    /**
     * Idle contest frame: the cook alternates frames by counters[1] parity.
     */
    public void drawIdleScene() {
        switchScreen(4);
        drawHats();
        drawImageRegion(this.screenWidth / 2 + 14, (this.height - 108) / 2 + 60, this.item3Image, 0, 0, 33, 25);
        drawBottomBar();
        if (this.counters[1] % 2 == 0) {
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 55, this.character2Image, 0, 0, 23, 27);
        } else {
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 55, this.character2Image, 23, 0, 25, 27);
        }
        drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
        drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        drawSelectorButtons();
    }

    public void drawResult() {
        drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 55, this.character2Image, 0, 0, 23, 27);
        // A random dish is picked once, on step 0, from nine choices.
        if (this.counters[1] == 0) {
            this.dishCombo.selectCombo((this.random.nextInt() >>> 2) % 9);
        }
        drawTextBox(4);
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(0);
        // Phase 1501 asks for labels with true and the other phases with false; step 3 shows two
        // labels, 3 and 4, and the other steps one.
        if (this.phase == 1501) {
            if (this.counters[1] == 3) {
                this.graphics.drawString(this.dialogText.getLabel(3, true), this.boxRect[0] + 3, this.boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawString(this.dialogText.getLabel(4, true), this.boxRect[0] + 3, this.boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
            } else {
                this.graphics.drawString(this.dialogText.getLabel(this.counters[1], true), this.boxRect[0] + 3, this.boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (this.counters[1] == 3) {
                this.graphics.drawString(this.dialogText.getLabel(3, false), this.boxRect[0] + 3, this.boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawString(this.dialogText.getLabel(4, false), this.boxRect[0] + 3, this.boxRect[1] + 19, Graphics.TOP | Graphics.LEFT);
            } else {
                this.graphics.drawString(this.dialogText.getLabel(this.counters[1], false), this.boxRect[0] + 3, this.boxRect[1] + 2, Graphics.TOP | Graphics.LEFT);
            }
            drawImageRegion(this.screenWidth / 2 + 14, (this.height - 108) / 2 + 60, this.item3Image, 0, 0, 33, 25);
            drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
            drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        }
        drawImageRegion(this.screenWidth / 2 + 38, (this.height - 108) / 2 + 71, this.bodyImage, 39, 0, 13, 12);
        drawImageRegion(this.screenWidth / 2 + 37, (this.height - 108) / 2 + 55, this.faceImage2, 55, 0, 16, 17);
        drawBottomBar();
    }

    /**
     * Small sprites from item3Image around the table, chosen by counters[2]: remainder 0 of 3
     * draws the left group and 2 the right group, and remainders 1, 3 and 4 of 5 add a pair on
     * both sides.
     */
    public void drawHats() {
        if (this.counters[2] % 3 == 0) {
            drawImageRegion(this.screenWidth / 2 - 46, (this.height - 108) / 2 + 20, this.item3Image, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 12, this.item3Image, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 - 29, (this.height - 108) / 2 + 21, this.item3Image, 45, 13, 8, 10);
        } else if (this.counters[2] % 3 == 2) {
            drawImageRegion(this.screenWidth / 2 + 18, (this.height - 108) / 2 + 20, this.item3Image, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 + 26, (this.height - 108) / 2 + 12, this.item3Image, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 + 35, (this.height - 108) / 2 + 21, this.item3Image, 45, 13, 8, 10);
        } else if (this.counters[2] % 3 == 4) {
            drawImageRegion(this.screenWidth / 2 - 46, (this.height - 108) / 2 + 20, this.item3Image, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 12, this.item3Image, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 - 29, (this.height - 108) / 2 + 21, this.item3Image, 45, 13, 8, 10);
            drawImageRegion(this.screenWidth / 2 + 18, (this.height - 108) / 2 + 20, this.item3Image, 33, 13, 11, 11);
            drawImageRegion(this.screenWidth / 2 + 26, (this.height - 108) / 2 + 12, this.item3Image, 45, 5, 8, 8);
            drawImageRegion(this.screenWidth / 2 + 35, (this.height - 108) / 2 + 21, this.item3Image, 45, 13, 8, 10);
        }
        if (this.counters[2] % 5 == 1 || this.counters[2] % 5 == 3 || this.counters[2] % 5 == 4) {
            drawImageRegion(this.screenWidth / 2 - 38, (this.height - 108) / 2 + 41, this.item3Image, 33, 0, 12, 13);
            drawImageRegion(this.screenWidth / 2 + 26, (this.height - 108) / 2 + 41, this.item3Image, 33, 0, 12, 13);
        }
    }

    /**
     * Writes two lines into the bottom bar, 17 px apart and 14 px from the left edge.
     */
    public void drawTextLines(String line1, String line2) {
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(0);
        this.graphics.drawString(line1, 14, this.height - 48, Graphics.TOP | Graphics.LEFT);
        this.graphics.drawString(line2, 14, this.height - 31, Graphics.TOP | Graphics.LEFT);
    }

    public void drawSelectorButtons() {
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(16777215);
        // Three ingredient boxes 15 px apart, left of centre.
        this.graphics.fillRect(this.screenWidth / 2 - 47, this.height - 34, 13, 13);
        this.graphics.fillRect(this.screenWidth / 2 - 32, this.height - 34, 13, 13);
        this.graphics.fillRect(this.screenWidth / 2 - 17, this.height - 34, 13, 13);
        this.graphics.setColor(0);
        this.graphics.drawRect(this.screenWidth / 2 - 47, this.height - 34, 13, 13);
        this.graphics.drawRect(this.screenWidth / 2 - 32, this.height - 34, 13, 13);
        this.graphics.drawRect(this.screenWidth / 2 - 17, this.height - 34, 13, 13);
        // Two labels right of centre, 19 px apart, matching the two highlight rows.
        drawOutlinedText("\u57fa\u672c\u6599\u7406", this.screenWidth / 2, this.height - 49, 16777131, 0);
        drawOutlinedText("\u6750\u6599\u9009\u62e9", this.screenWidth / 2, this.height - 30, 16777131, 0);
        // The red highlight frames the upper label row when dishCombo.basicChosen is true, otherwise the
        // lower one. The clip is left on this region when the method returns.
        this.graphics.setColor(16711680);
        this.graphics.setClip(this.screenWidth / 2 - 1, this.height - 50, 66, 41);
        if (this.dishCombo.basicChosen) {
            this.graphics.drawRect(this.screenWidth / 2 - 1, this.height - 50, 65, 19);
        } else {
            this.graphics.drawRect(this.screenWidth / 2 - 1, this.height - 31, 65, 19);
        }
    }

    // Draws the text four times offset by one pixel in the outline color, then once on top.
    public void drawOutlinedText(String text, int x, int y, int textColor, int shadowColor) {
        this.graphics.setColor(shadowColor);
        this.graphics.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
        this.graphics.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
        this.graphics.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
        this.graphics.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
        this.graphics.setColor(textColor);
        this.graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

  /**
   * Bottom text for the battle; what it shows depends on battleState.
   */
  public void drawInfoPanel() {
    drawBottomBar();

    if (battleState==0 || battleState==7) {
      String str2 = "体力 : ";
      // Stamina below zero prints as 0.
      if (party[charIndex][2] >=0) {
        str2 = str2+party[charIndex][2] + "/"+party[charIndex][3];
      } else {
        str2 = str2+"0" + "/"+party[charIndex][3];
      }
      drawTextLines(characterNames[charIndex],str2);
    } else if (battleState==2) {
      String str2 = "体力 : ";
      str2 = str2+animalState[activeSlot*4+1]+"/"+animalState[activeSlot*4+3];
      drawTextLines(currentName(),str2);
    } else if (battleState==3) {
      String str4;
      // A miss prints a fixed text; otherwise the hits and the total attack, e.g. 3 hits at attack
      // 25 give 75.
      if (comboCount==0)
        str4 = "乱砍了!!";
      else
        str4 = comboCount+"连击, "+party[charIndex][1]*comboCount+"攻击";
      drawTextLines(characterNames[charIndex],str4);
    } else if (battleState==1) {
      String str1 = "";
      if (charIndex==0) {
        drawImageRegion(offsetX + 6, height-33, item2Image, 52,0, 14, 14);
        drawImageRegion(offsetX + 23, height-33, item2Image, 65,0, 14, 14);
        drawImageRegion(offsetX + 40, height-33, item2Image, 78,0, 14, 14);
        if (actionIndex==0) {
          str1 = "防御";
        } else if (actionIndex==1) {
          str1 = "恢复";
        } else if (actionIndex==2) {
          str1 = "回避";
        }
      } else {
        drawImageRegion(offsetX + 6, height-33, item2Image, 13,0, 14, 14);
        drawImageRegion(offsetX + 23, height-33, item2Image, 52,0, 14, 14);
        drawImageRegion(offsetX + 40, height-33, item2Image, 78,0, 14, 14);
        if (actionIndex==0) {
          str1 = "攻击";
        } else if (actionIndex==1) {
          str1 = "防御";
        } else if (actionIndex==2) {
          str1 = "回避";
        }
      }
      graphics.setColor(0xff0000);
      graphics.setClip(0, 0, screenWidth, height);
      // Double red frame around the chosen icon, 17 px per command.
      graphics.drawRect(offsetX + 6+17*actionIndex-1, height-33-1, 15, 15);
      graphics.drawRect(offsetX + 6+17*actionIndex, height-33, 15-2, 15-2);
      graphics.setColor(0xffffff);
      graphics.fillRect(screenWidth - 55, height-40, 39, 23);
      graphics.setColor(0x6b0000);
      graphics.drawRect(screenWidth - 55, height-40, 39-1, 23-1);
      graphics.drawString(str1, screenWidth - 55+16, height-40+4, Graphics.TOP | Graphics.HCENTER);
    } else if (battleState==4) {
      String str2 = "";
      // Status 11 halves the damage shown, matching the halving run applies: damage 20 prints 10.
      if (party[attackerIndex][4]==11)
        str2 = animalState[activeSlot*4+2]/2 +"的损失";
      else
        str2 = animalState[activeSlot*4+2]+"的损失";
      drawTextLines(characterNames[attackerIndex], str2);
    } else if (battleState==6) {
      drawTextLines("回避", "成功");
    } else if (battleState==8) {
      int type = usedItem[0];
      int target = usedItem[1];
      String str1 = dishCombo.formatName(type, target)+"了";
      String str2 = "使用";
      drawTextLines(str1, str2);
    }

  }

  /**
   * Large mode marks the party member at one of three fixed spots; small mode marks enemy slot 0
   * or 1.
   */
  public void drawCursor(boolean large) {
    if (large) {
      if (charIndex==0) {
        drawImageRegion(offsetX + 21, offsetY + 39, icon1Image, 0,0, 29, 16);
      } else if (charIndex==1) {
        drawImageRegion(offsetX + 35, offsetY + 9, icon1Image, 0,0, 29, 16);
      } else if (charIndex==2) {
        drawImageRegion(offsetX + 46, offsetY + 40, icon1Image, 0,0, 29, 16);
      }
    } else {
      if (activeSlot==0) {
        drawImageRegion(offsetX + 78, offsetY + 23, icon1Image, 0,0, 29, 16);
      } else {
        drawImageRegion(offsetX + 91, offsetY + 34, icon1Image, 0,0, 29, 16);
      }
    }
  }

  /**
   * Draws the three members by their column 4 status: 10 ready (bobbing with counters[3]), 11, 12,
   * 13 and 16 as fixed poses, 14 as nothing and 15 as the attack animation at the enemy slot.
   */
  public void drawCharacters() {
    for (int i=0; i<3; i++) {
      if (i==0) {
        if (party[i][4]==10) {
          if (counters[3]==0) {
            drawImageRegion(offsetX + 11, offsetY + 49, hunterPackImage, 0,0, 19,21);
            drawImageRegion(offsetX + 15, offsetY + 64, hunterPackImage, 19*1,0, 13,12);
          } else {
            drawImageRegion(offsetX + 11, offsetY + 49+1, hunterPackImage, 0,0, 19,21);
            drawImageRegion(offsetX + 15, offsetY + 64+1, hunterPackImage, 19*1,0, 13,7);
            drawImageRegion(offsetX + 15, offsetY + 64+1+6, hunterPackImage, 19*1,7, 13,5);
          }
        } else if (party[i][4]==11) {
          drawImageRegion(offsetX + 11, offsetY + 49, hunterPackImage, 0,0, 19,21);
          drawImageRegion(offsetX + 15, offsetY + 64, hunterPackImage, 19*1,12, 16,9);
          drawImageRegion(offsetX + 15+12, offsetY + 49+4, hunterPackImage, 19*1+13,0, 8,11);
        } else if (party[i][4]==12) {
          drawImageRegion(offsetX + 11, offsetY + 49, hunterPackImage, 0,0, 19,21);
          drawImageRegion(offsetX + 15, offsetY + 64, hunterPackImage, 19*1,0, 13,12);
        } else if (party[i][4]==16) {
          drawImageRegion(offsetX + 11, offsetY + 49, hunterPackImage, 0,0, 19,21);
          drawImageRegion(offsetX + 15, offsetY + 64, hunterPackImage, 19*1,0, 13,12);

        }
      } else if (i==1 || i==2) {
        // Members whose column 0 is 2 use a second layout, 10 px right and 27 px lower than the
        // usual one.
        if (party[i][0]==2) {
          if (party[i][4]==10) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27, subCharImage2, 0,0, 21,28);
          } else if (party[i][4]==11) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27+1, subCharImage2, 70,0, 28,28);
          } else if (party[i][4]==12) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27+7, subCharImage2, 47,0, 23,21);
          } else if (party[i][4]==13) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27, subCharImage2, 0,0, 21,28);
          } else if (party[i][4]==14) {
          }
        } else {
          // Member i sits 13 px right and 27 px down per index: member 1 at offsetX + 28, offsetY
          // + 19 and member 2 at offsetX + 41, offsetY + 46.
          if (party[i][4]==10) {
            if (counters[3]==0) {
              drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, subCharImage2, 0,0, 21,28);
            } else {
              drawImageRegion(offsetX + 15+i*13, offsetY - 7+i*27, subCharImage2, 0,0, 21,21);
              drawImageRegion(offsetX + 15+i*13, offsetY + 13+i*27, subCharImage2, 0,21, 21,7);
            }
          } else if (party[i][4]==11) {
            drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, subCharImage2, 3*23+1,0, 28,28);
          } else if (party[i][4]==12) {
            drawImageRegion(offsetX + 15+i*13, offsetY - 1+i*27, subCharImage2, 47,0, 23,21);
          } else if (party[i][4]==13) {
            if (counters[3]==0) {
              drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, subCharImage2, 0,0, 21,28);
            } else {
              drawImageRegion(offsetX + 15+i*13, offsetY - 7+i*27, subCharImage2, 0,0, 21,21);
              drawImageRegion(offsetX + 15+i*13, offsetY + 13+i*27, subCharImage2, 0,21, 21,7);
            }

          } else if (party[i][4]==14) {
          } else if (party[i][4]==15) {
            // the attack animation is drawn at the active enemy slot
            if (counters[5]<2) {
              // Sub-steps 0 and 1 alternate two strike frames; a combo of 0 uses the same pose for
              // both and shows no hit mark. Ranges 2 to 3 and 4 to 5 show the second and third hit
              // marks, and from 6 only the standing pose remains.
              if (comboCount!=0) {
                if (counters[5]%2==0) {
                  drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 21,0, 26,23);
                } else {
                  drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 0,0, 21,28);
                }

                drawImageRegion(offsetX + 75+activeSlot*13, offsetY + 25+activeSlot*27-12, taImage, 0,0, 16,17);
              } else {
                if (counters[5]%2==0) {
                  drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 21,0, 26,23);
                } else {
                  drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 21,0, 26,23);
                }
              }
            } else if (counters[5]>=2 && counters[5]<4) {
              if (counters[5]%2==0) {
                drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 21,0, 26,23);
              } else {
                drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 0,0, 21,28);
              }
              drawImageRegion(offsetX + 75+activeSlot*13, offsetY + 25+activeSlot*27-12, taImage, 16,0, 17,17);
            } else if (counters[5]>=4 && counters[5]<6) {
              if (counters[5]%2==0) {
                drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 21,0, 26,23);
              } else {
                drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 0,0, 21,28);
              }
              drawImageRegion(offsetX + 75+activeSlot*13, offsetY + 25+activeSlot*27-12, taImage, 33,0, 17,17);
            } else {
              drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, subCharImage2, 0,0, 21,28);
            }
          } else if (party[i][4]==16) {
            drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, subCharImage2, 0,0, 21,28);
          }
        }
      }
    }

  }

  /**
   * Hit effect at a party member: member 0 at +25, +54, member 1 at +43, +26 and member 2 at +56,
   * +53 from the battle offsets.
   */
  public void drawEffect(int effect, int member) {
    int x = offsetX;
    int y = offsetY;
    if (member==0) {
      x = x+25;
      y = y+54;
    } else if (member==1) {
      x = x+43;
      y = y+26;
    } else if (member==2) {
      x = x+56;
      y = y+53;
    }

    // The slash frame is drawn first, 12 left and 5 up, so the effect sprite covers it. An unknown
    // effect id draws only the slash, and a member outside 0-2 uses the bare offsets.
    drawImageRegion(x - 12, y - 5, actionImage, 0,11, 24, 26);
    if (effect==0 || effect==1) {
      drawImageRegion(x, y, mon1Image, 12, 0, 17, 20);
    } else if (effect==2) {
      drawImageRegion(x, y, mon2Image, 1*20,0, 26,19);
    } else if (effect==3) {
      drawImageRegion(x, y, mon3Image, 1*28,0, 32,26);
    } else if (effect==19) {
      drawImageRegion(x, y, mon4Image, 1*25,0, 27,21);
    } else if (effect==4  || effect==5) {
      drawImageRegion(x, y, mon5Image, 39,0, 42,25);
    } else if (effect==6  || effect==7) {
      drawImageRegion(x, y, mon6Image, 24,0, 27,24);
    }

  }

  /**
   * Enemies are drawn only while their current value is above 0, slot 1 13 px right and 20 px
   * lower than slot 0.
   */
  public void drawUnitIcons(int firstKind, int secondKind, boolean fast) {
    int kinds[] = new int[2];
    kinds[0] = firstKind;
    kinds[1] = secondKind;
    // fast draws each sprite as a top block one pixel lower than the single-piece pose plus a
    // separate lower strip, giving the second animation pose.
    if (fast) {
      for (int i=0; i<2; i++) {
        if (animalState[i*4+1]>0) {
          if (kinds[i]==0 || kinds[i]==1) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 44+i*20, mon1Image, 0,12, 12, 4);
            drawImageRegion(offsetX + 68+i*13, offsetY + 33+i*20, mon1Image, 0,0, 12, 12);
          } else if (kinds[i]==2) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 43+i*20, mon2Image, 0, 11, 20, 5);
            drawImageRegion(offsetX + 68+i*13, offsetY + 33+i*20, mon2Image, 0,0, 20, 11);
          } else if (kinds[i]==3) {
            drawImageRegion(offsetX + 59+i*13, offsetY + 47+i*20, mon3Image, 0, 26, 28, 5);
            drawImageRegion(offsetX + 59+i*13, offsetY + 22+i*20, mon3Image, 0,0, 28, 26);
          } else if (kinds[i]==19) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 47+i*20, mon4Image, 0,15, 25, 4);
            drawImageRegion(offsetX + 68+i*13, offsetY + 33+i*20, mon4Image, 0,0, 25, 15);
          } else if (kinds[i]==4  || kinds[i]==5) {
            drawImageRegion(offsetX + 58+i*13, offsetY + 51+i*20, mon5Image, 0, 18, 39, 5);
            drawImageRegion(offsetX + 58+i*13, offsetY + 34+i*20, mon5Image, 0,0, 39, 18);
          } else if (kinds[i]==6  || kinds[i]==7) {
            drawImageRegion(offsetX + 65+i*13, offsetY + 47+i*20, mon6Image, 0, 16, 29, 5);
            drawImageRegion(offsetX + 65+i*13, offsetY + 32+i*20, mon6Image, 0,0, 29, 16);
          }
        }
      }
    } else {
      for (int i=0; i<2; i++) {
        if (animalState[i*4+1]>0) {
          if (kinds[i]==0 || kinds[i]==1) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 32+i*20, mon1Image, 0,0, 12, 16);
          } else if (kinds[i]==2) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 32+i*20, mon2Image, 0,0, 20, 16);
          } else if (kinds[i]==3) {
            drawImageRegion(offsetX + 59+i*13, offsetY + 21+i*20, mon3Image, 0,0, 28, 31);
          } else if (kinds[i]==19) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 32+i*20, mon4Image, 0,0, 25, 19);
          } else if (kinds[i]==4  || kinds[i]==5) {
            drawImageRegion(offsetX + 58+i*13, offsetY + 33+i*20, mon5Image, 0,0, 39, 23);
          }  else if (kinds[i]==6  || kinds[i]==7) {
            drawImageRegion(offsetX + 65+i*13, offsetY + 31+i*20, mon6Image, 0,0, 29, 21);
          }
        }
      }
    }
  }

  // A leading digit 1-5 selects the command type and is stripped from the line.
  public String readDialogLine(int dialogIndex, int row, int pos) {
    // Reads the segment at row and position, interprets the markers, and advances animState as a
    // side effect.
    String lineBlock = dialogText.getLineSegment(dialogIndex, row, pos);
    // Marker 1| ends the row: the next row starts at position 0 and an empty string is returned,
    // which callers treat as the end of the stage.
    if (lineBlock=="1|") {
      lineBlock = "";
      setAnimState(dialogIndex, row+1, 0);
    } else if (lineBlock=="2|" || lineBlock=="3|" ) {
      // Markers 2| and 3| return the end marker and leave the position where it is.
      lineBlock = "-_-";
    } else {
      // An empty segment throws here, so getLineSegment must return at least one character. A
      // segment without a leading 1-5 keeps the previous boxStyle.
      if (lineBlock.substring(0,1).equals("1")) {
        boxStyle = 1;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("2")) {
        boxStyle = 2;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("3")) {
        boxStyle = 3;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("4")) {
        boxStyle = 4;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("5")) {
        boxStyle = 5;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      }
      // A normal segment moves the position on by one, so the next call reads the next segment.
      setAnimState(dialogIndex, row, pos+1);
    }
    return lineBlock;
  }

  public void drawTextBox(int style) {
    graphics.setClip(0, 0, screenWidth, height);
    // Style 1 pins the box top at y=1 and ignores boxRect[1]. Styles 2, 3 and 4 put the arrow
    // left, centre and right. Any other style draws the box with no arrow.
    if (style==1) {
      graphics.setColor(0);
      // Three nested rounded rectangles, black, grey and white, each one pixel smaller on every
      // side, form the border.
      graphics.fillRoundRect(boxRect[0], 1, boxRect[2], boxRect[3], 10,10);
      graphics.setColor(0xB6B6AB);
      graphics.fillRoundRect(boxRect[0]+1, 1+1, boxRect[2]-2, boxRect[3]-2, 8,8);
      graphics.setColor(0xFFFFFF);
      graphics.fillRoundRect(boxRect[0]+2, 1+2, boxRect[2]-4, boxRect[3]-4, 6,6);
      // The arrow hangs 2 px below the bottom of the box.
      drawImageRegion(screenWidth/2-4, 1+boxRect[3]-2, item4Image, 1*6,0, 7,9);
    } else {
      graphics.setColor(0);
      graphics.fillRoundRect(boxRect[0], boxRect[1], boxRect[2], boxRect[3], 10,10);
      graphics.setColor(0xB6B6AB);
      graphics.fillRoundRect(boxRect[0]+1, boxRect[1]+1, boxRect[2]-2, boxRect[3]-2, 8,8);
      graphics.setColor(0xFFFFFF);
      graphics.fillRoundRect(boxRect[0]+2, boxRect[1]+2, boxRect[2]-4, boxRect[3]-4, 6,6);
      if (style==2) {
        drawImageRegion(boxRect[0] + 5, boxRect[1]+boxRect[3]-2, item4Image, 0,0, 7,9);
      } else if (style==3) {
        drawImageRegion(screenWidth/2, boxRect[1]+boxRect[3]-2, item4Image, 1*6,0, 7,9);
      } else if (style==4) {
        drawImageRegion(boxRect[0]+boxRect[2]-25, boxRect[1]+boxRect[3]-2, item4Image, 1*6,0, 7,9);
      }
    }
  }

  /**
   * Loads screen n, tiles the floor, clears a 108-pixel band centred vertically and draws that
   * screen's layer into it.
   */
  public void switchScreen(int n) {
    mapView.loadLevel(n);
    drawBackground();
    // With height 208 the band runs from y 50 to 158.
    graphics.setClip(0, (height - 108) / 2, screenWidth, 108);
    graphics.setColor(0);
    graphics.fillRect(0, (height - 108) / 2, screenWidth, 108);
    mapView.drawLayer(n);
  }

  // Window frame with three color rings and a corner piece in each corner.
  public void drawFrame(int x, int y, int w, int h) {
    graphics.setColor(0x000000);
    graphics.drawRect(x, y, w - 1, h - 1);
    graphics.setColor(0xC68200);
    graphics.drawRect(x + 1, y + 1, w - 3, h - 3);
    graphics.setColor(0x844100);
    // Interior fill; the corner pieces are drawn over it afterwards.
    graphics.fillRect(x + 2, y + 2, w - 4, h - 4);
    // Each corner is a 5x5 cut from icon2Image at offsets 0 or 4, so neighbouring cuts share a
    // pixel column or row.
    drawImageRegion(x + 1, y + 1, icon2Image, 0, 0, 5, 5);
    drawImageRegion(x + w - 6, y + 1, icon2Image, 4, 0, 5, 5);
    drawImageRegion(x + 1, y + h - 6, icon2Image, 0, 4, 5, 5);
    drawImageRegion(x + w - 6, y + h - 6, icon2Image, 4, 4, 5, 5);
    graphics.setClip(0, 0, screenWidth, height);
  }

  /**
   * Fixed 139 by 115 window with two one-pixel borders.
   */
  public void drawWindow(int x, int y) {
    graphics.setColor(0xC64100);
    graphics.fillRect(x, y, 139, 115);
    graphics.setColor(0xC68200);
    graphics.fillRect(x + 1, y + 1, 137, 113);
    graphics.setColor(0x840000);
    graphics.fillRect(x + 2, y + 2, 135, 111);
  }

  public void advanceWeek() {
    // week counts 1-4 within a month and month counts 1-12. Going past 4 moves to the next
    // month, and going past 12 moves to the next year.
    week++;
    // At year 9, month 10, week 2, resources are loaded instead of checking rollover.
    if (year == 9 && month == 10 && week==2) {
      // In that week the ending is fetched and the date does not roll over.
      loadResources(false);
    } else if (week > 4) {
      // Example: month 12 week 4 becomes week 1 of month 1 in the next year.
      week = 1;
      if (++month > 12) {
        month = 1;
        ++year;
      }
    }
    // Saving follows the date change, so loading resumes at the new week.
    saveGame();

    // The first week of month 10 opens a random scripted scene instead of the place map.
    if (month==10 && week==1) {
      chooseRandomScene();
    } else {
      reset();
    }
  }

  /**
   * Starts the ending: downloads the archive up to ten times unless it is already held, then cuts
   * the ten pictures. Without data it ends the sequence and returns to the splash.
   */
  public void loadResources(boolean restart) {
    endingPlaying = true;
    String path = pathPrefix + "e398.bin";
    // The loop stops at the first non-null download, and does not run at all once frameData is
    // set.
    for (int i = 0; i < 10 && frameData == null; i++) {
      frameData = download(path);
    }
    if (frameData != null) {
      frames = new Image[10];
      for (int i = 0; i < 10; i++) {
        frames[i] = createFrame(i);
      }
    } else {
      endingPlaying = false;
      showLoadError();
    }
  }

  public void showLoadError() {
    releaseImages(0);
    // Back to phase 20 with the ids the splash draws.
    loadPhase(20, "49:29:24:", false);
    repaint();
  }

  public void drawLoadingScreen() {
    graphics.setColor(0);
    graphics.fillRect(0, 0, screenWidth, height);
    graphics.setColor(0xFFFFFF);
    // The message shows only while frames is null, that is while no download has worked.
    if (frames == null) {
      graphics.drawString("辛苦了.", screenWidth / 2, height / 2 - 25,
          Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("按确认键", screenWidth / 2, height / 2 - 12,
          Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("返回主菜单", screenWidth / 2, height / 2 + 1,
          Graphics.HCENTER | Graphics.TOP);
    }
  }

  /**
   * Picks scene 4, 5 or 6 at random, each with its screen and id list, and enters phase 1020.
   */
  public void chooseRandomScene() {
    int scene = (random.nextInt() >>> 2) % 3;
    // The previous script is dropped so the new scene reads its own lines.
    dialogText.lines = null;
    if (scene == 0) {
      mapView.loadLevel(4);
      setAnimState(4, 0, 0);
      loadPhase(1020, "01:39:25:23:", true);
    } else if (scene == 1) {
      mapView.loadLevel(4);
      setAnimState(5, 0, 0);
      loadPhase(1020, "01:39:25:23:", true);
    } else if (scene == 2) {
      mapView.loadLevel(3);
      setAnimState(6, 0, 0);
      loadPhase(1020, "03:05:58:26:23:", true);
    }
  }

  public void drawBackground() {
    
    if (backgroundTiled) {
      graphics.setClip(0, 0, screenWidth, height);
      // Enough 16-pixel tiles to cover the screen with a margin: 176 by 208 takes 12 columns and
      // 15 rows.
      for (int tileX = 0; tileX < (screenWidth / 16+1); tileX++) {
        for (int tileY = 0; tileY < (height / 16+2); tileY++) {
          graphics.drawImage(mapTile3Image, tileX * 16, tileY * 16, 0);
        }
      }
    } else {
      backgroundTiled = false;
    }
  }

  /**
   * Type 4 draws only the bar. Types 0 to 3 also pick a left label from hotMenuImage at x 23, 44, 65
   * or 86. The bar is 20 px tall from 12 px above the bottom, so its lower part is cut off by the
   * screen edge.
   */
  public void drawSoftKeyBar(int barType) {
    graphics.setClip(0, 0, screenWidth, height);
    graphics.setColor(7143424);
    graphics.fillRect(0, height - 12, screenWidth, 20);
    if (barType != 4) {
      graphics.setColor(16777215);
      // The right-hand label is the same for every type except 4.
      drawImageRegion(screenWidth - 29, height - 11, hotMenuImage, 129, 0, 9, 10);
      drawImageRegion(screenWidth - 21, height - 12, hotMenuImage, 0, 0, 23, 12);
      if (barType == 0) {
        drawImageRegion(0, height - 11, hotMenuImage, 138, 0, 7, 11);
        drawImageRegion(10, height - 12, hotMenuImage, 23, 0, 21, 12);
      } else if (barType == 1) {
        drawImageRegion(0, height - 11, hotMenuImage, 138, 0, 7, 11);
        drawImageRegion(10, height - 12, hotMenuImage, 44, 0, 21, 12);
      } else if (barType == 2) {
        drawImageRegion(0, height - 11, hotMenuImage, 138, 0, 7, 11);
        drawImageRegion(10, height - 12, hotMenuImage, 65, 0, 21, 12);
      } else if (barType == 3) {
        drawImageRegion(0, height - 11, hotMenuImage, 138, 0, 7, 11);
        drawImageRegion(-12, height - 12, hotMenuImage, 86, 0, 43, 12);
      }
    }

  }

  /**
   * Every list starts with "16:"; levels 5 to 11 add their own entries and other levels get only
   * "16:". fullRedraw must be set before the resources are requested.
   */
  public void startStage() {
    // Map stage start: images are released, then the stage's list is requested together with the
    // walking phase.
    releaseImages(10000);
    // logMemory reads memory figures and discards them, so this call does not change the stage.
    logMemory("\u8f7d\u5165\u5730\u56fe");
    String resources = "16:";
    if (mapView.levelNo == 5) {
      resources = resources + "03:05:06:07:09:14:";
    } else if (mapView.levelNo == 6) {
      resources = resources + "07:08:14:62:";
    } else if (mapView.levelNo == 7) {
      resources = resources + "07:08:09:10:14:62:";
    } else if (mapView.levelNo == 8) {
      resources = resources + "07:08:09:11:14:62:";
    } else if (mapView.levelNo == 9) {
      resources = resources + "03:09:12:13:14:";
    } else if (mapView.levelNo == 10) {
      resources = resources + "12:13:14:62:";
    } else if (mapView.levelNo == 11) {
      resources = resources + "09:12:13:14:62:";
    }

    fullRedraw = true;
    loadPhase(2000, resources, true);
  }

  /**
   * Draws one rectangle cut from a strip image. The clip is set to the target area, then the whole
   * image is shifted so that source point (w, h) lands on (x, y). For example, (10, y, hotMenuImage,
   * 23, 0, 21, 12) shows columns 23 to 43 of hotMenuImage at x 10 to 30. The clip stays narrowed
   * afterwards, so full-screen drawing must reset it first.
   */
  public void drawImageRegion(int x, int y, Image image, int w, int h, int width, int height) {
    graphics.setClip(x, y, width, height);
    graphics.drawImage(image, x - w, y - h, 0);
  }

  /**
   * Queues a repaint and then run; branches that must keep ticking call it.
   */
  public void requestRepaint() {
    repaint();
    midlet.display.callSerially(this);
  }

  /**
   * Handles one tick. The ending sequence takes priority, then the logo, then the phase state
   * machine, which runs only when neither busy nor paused. Every exception is swallowed, so a
   * failed image load or sleep just ends that tick early.
   */
  public void run() {
    // During the ending every tick sleeps 100 ms and repaints, and paint queues the next tick.
    if (endingPlaying) {
      try {
        // endingTicks starts at 3001, so the first step happens on the first tick (3000 % 15 == 0)
        // and then every 15 ticks, about 1.5 s at 100 ms per tick.
        endingTicks--;
        // Step 3 walks the portrait 4 px per tick: from 20 it reaches 140 after 30 ticks, which
        // ends the step, clears the strip and moves to step 4 whatever endingTicks is.
        if (endingStep == 3) {
          animFrame++;
          portraitX += 4;
          if (portraitX >= 140) {
            endingStep = 4;
            backdrop = null;
          }
        }

        if (endingTicks % 15 == 0) {
          if (endingStep == 0) {
            currentImage = frames[0];
            endingStep = 1;
          } else if (endingStep == 1) {
            endingLine1 = "\u957f\u4eca\u5728\u7687\u5bab\u7684\u516d\u5e74\u4e2d";
            endingLine2 = "\u6700\u7ec8\u7684\u79f0\u53f7\u662f"
                + ranks[stats[4]];
            endingStep = 2;
          } else if (endingStep == 2) {
            endingLine1 = "";
            endingLine2 = "";
            // Pages the text chosen by stats[4] (0 uses ending_lines[0], 1 to 3 use [1], 4 uses [2],
            // 5 uses [3]). Each page shows two lines of 8 characters, and endingOffset is the character
            // offset. For a 20-character text, the first page shows 0-8 and 8-16, and the second
            // shows 16-20; endingOffset then reaches 24, is reset and stage 3 begins. Any other stats[4]
            // leaves both lines blank and stays in stage 2.
            switch (stats[4]) {
              case 0:
                endingLine1 = ending_lines[0].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[0].length()));
                endingOffset += 8;
                if (endingOffset >= ending_lines[0].length()) {
                  endingOffset = 0;
                  endingStep = 3;
                } else {
                  endingLine2 = ending_lines[0].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[0].length()));
                  endingOffset += 8;
                  if (endingOffset >= ending_lines[0].length()) {
                    endingOffset = 0;
                    endingStep = 3;
                  }
                }
                break;
              case 1:
              case 2:
              case 3:
                endingLine1 = ending_lines[1].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[1].length()));
                endingOffset += 8;
                if (endingOffset >= ending_lines[1].length()) {
                  endingOffset = 0;
                  endingStep = 3;
                } else {
                  endingLine2 = ending_lines[1].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[1].length()));
                  endingOffset += 8;
                  if (endingOffset >= ending_lines[1].length()) {
                    endingOffset = 0;
                    endingStep = 3;
                  }
                }
                break;
              case 4:
                endingLine1 = ending_lines[2].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[2].length()));
                endingOffset += 8;
                if (endingOffset >= ending_lines[2].length()) {
                  endingOffset = 0;
                  endingStep = 3;
                } else {
                  endingLine2 = ending_lines[2].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[2].length()));
                  endingOffset += 8;
                  if (endingOffset >= ending_lines[2].length()) {
                    endingOffset = 0;
                    endingStep = 3;
                  }
                }
                break;
              case 5:
                endingLine1 = ending_lines[3].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[3].length()));
                endingOffset += 8;
                if (endingOffset >= ending_lines[3].length()) {
                  endingOffset = 0;
                  endingStep = 3;
                } else {
                  endingLine2 = ending_lines[3].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[3].length()));
                  endingOffset += 8;
                  if (endingOffset >= ending_lines[3].length()) {
                    endingOffset = 0;
                    endingStep = 3;
                  }
                }
            }
          } else if (endingStep == 3) {
            // While step 3 lasts, each 15th tick sets the same two pictures again.
            currentImage = frames[1];
            backdrop = frames[6];
          } else if (endingStep <= 20) {
            endingBackground = frames[8];
            switch (endingStep) {
              case 4:
                currentImage = frames[3];
                break;
              case 5:
              case 6:
              case 9:
              case 11:
              case 13:
              case 16:
              case 18:
              case 20:
                currentImage = frames[4];
                break;
              case 7:
              case 8:
              case 10:
              case 12:
              case 14:
              case 15:
              case 19:
                currentImage = frames[5];
            }

            endingLine1 = "";
            endingLine2 = "";
            // Example: a 20-character line shows 0 to 8 and 8 to 16 on one page, 16 to 20 on the
            // next, and then the step advances.
            endingLine1 = ending_lines[endingStep].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[endingStep].length()));
            endingOffset += 8;
            if (endingOffset >= ending_lines[endingStep].length()) {
              endingOffset = 0;
              endingStep++;
            } else {
              endingLine2 = ending_lines[endingStep].substring(endingOffset, Math.min(endingOffset + 8, ending_lines[endingStep].length()));
              endingOffset += 8;
              if (endingOffset >= ending_lines[endingStep].length()) {
                endingOffset = 0;
                endingStep++;
              }
            }
          } else if (endingStep >= 21 && endingStep <= 23) {
            // Steps 21 to 23 show the final pictures with the portrait fixed at x 70, one step per
            // 15 ticks.
            currentImage = frames[2];
            backdrop = frames[6];
            bgImage = frames[7];
            portraitX = 70;
            endingStep++;
          } else if (endingStep >= 24 && endingStep <= 27) {
            // Steps 24 to 27 set the banner, which paint lifts 16 px per step from step 25.
            bannerIcon = frames[9];
            endingStep++;
          } else {
            endingPlaying = false;
            showLoadError();
          }
        }

        repaint();
        Thread.sleep(100L);
      } catch (Exception ignored) {
      }

    } else if (showingLogo) {
      try {
        // logoTicks starts at 31, so Logo1 appears on the first tick, Logo2 15 ticks later, and
        // the logo clears 15 ticks after that.
        logoTicks--;
        // Example: the first tick loads Logo1, the sixteenth Logo2, and the thirty-first clears
        // the logo.
        if (logoTicks == 30) {
          currentImage = Image.createImage("/img/Logo1.png");
        } else if (logoTicks == 15) {
          currentImage = Image.createImage("/img/Logo2.png");
        } else if (logoTicks == 0) {
          currentImage = null;
          showingLogo = false;
        }

        repaint();
        Thread.sleep(100L);
      } catch (Exception ignored) {
      }

    } else if (!busy && !paused) {
      try {
        // Phase 444 only repaints.
        if (phase == 444) {
          repaint();
          
        } else if (phase == 777) {
          // Phase 777 waits for the load pass; the repaint is what runs it.
          if (loaderFlags[0]) {
            phase = nextPhase;
          }
          repaint();
        } else if (phase == 10) {
          // Fade timing: four ticks rise from 0 to 256 in steps of 64, two ticks hold, four fall
          // back to 0, and the eleventh loads the splash and starts music, about 1.1 s in all.
          if (fadeState[0] == 0) {
            if (fadeState[1] < 256) {
              fadeState[1] += 64;
            } else {
              fadeState[0] = 1;
            }
          } else if (fadeState[0] == 1) {
            fadeState[0] = 2;
          } else if (fadeState[0] == 2) {
            if (fadeState[1] > 0) {
              fadeState[1] -= 64;
            } else {
              // loadPhase moves the phase to 777, so this branch runs only once.
              releaseImages(0);
              loadPhase(20, "49:29:24:", false);
              playMusic("snd1", true);
            }
          }

          Thread.sleep(100L);
          repaint();
        } else if (phase == 30) {
          // The title highlight blinks every 500 ms.
          titleMenu[1]++;
          titleMenu[1] %= 2;
          repaint();
          Thread.sleep(500L);
        } else if (phase == 1000) {
          bob[1] = !bob[1];
          repaint();
          if (frame2 == 5) {
            frame2 = 0;
            System.gc();
          }

          Thread.sleep(100L);
        } else if (phase >= 1001 && phase <= 1005) {
          bob[1] = !bob[1];
          repaint();
          Thread.sleep(100L);
        } else if (phase == 1010) {
          // Scene 1 animation: stage 0 counts its tick from -1 down to -7 and wraps to 0, stage 1
          // counts -1 to -3 and then starts stage 2; non-negative ticks are left to the dialog.
          // Each tick lasts 300 ms.
          if (animState[0] == 1) {
            if (animState[1] == 0) {
              if (animState[2] < 0) {
                if (animState[2] == -7) {
                  animState[2] = 0;
                } else {
                  animState[2]--;
                }
              }
            } else if (animState[1] == 1 && animState[2] < 0) {
              if (animState[2] == -3) {
                animState[2] = 0;
                animState[1] = 2;
              } else {
                animState[2]--;
              }
            }
          }

          repaint();
          Thread.sleep(300L);
        } else if (phase == 1100) {
          // Rest runs seven steps, one every two ticks: counters[1] is 1 after the first tick and
          // 7 after the thirteenth, about 6.5 s at 500 ms.
          if (counters[1] < 7) {
            if (counters[0] == 0) {
              counters[0]++;
            }

            if (counters[3] % 2 == 0) {
              counters[1]++;
            }

            counters[3]++;
            counters[3] %= 2;
            repaint();
            Thread.sleep(500L);
          }
        } else if (phase == 1200) {
          // Each step lasts 13 ticks on success (sub-steps 0 to 12) and 7 on failure, so the walk
          // takes 91 or 49 ticks before step 7.
          if (counters[1] < 7) {
            if (lastActionOk) {
              if (counters[2] < 12) {
                counters[2]++;
              } else {
                counters[1]++;
                counters[2] = 0;
              }
            } else if (counters[2] < 6) {
              counters[2]++;
            } else {
              counters[1]++;
              counters[2] = 0;
            }
          }

          counters[3]++;
          counters[3] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase == 1300) {
          // Sub-scene 1 loops sub-steps 0 to 5 for the idle animation.
          if (counters[7] == 1) {
            if (counters[2] < 5) {
              counters[2]++;
            } else {
              counters[2] = 0;
            }

            repaint();
            Thread.sleep(100L);
          } else if (counters[7] == 10) {
            // Sub-scene 10 cooks for three steps of six ticks, then reloads the room and judges.
            if (counters[1] < 3) {
              if (counters[2] < 5) {
                counters[2]++;
              } else {
                counters[2] = 0;
                counters[1]++;
              }
            } else {
              mapView.loadLevel(4);
              releaseImages(10000);
              // The reload sets phase 777 with nextPhase 1300.
              loadPhase(1300, "04:39:22:24:25:59:22:23:41:42:", true);
              // The score is checked only in year 9, month 10. Otherwise counters[7] becomes
              // 20, which matches neither branch here, so later ticks in this phase do nothing.
              if (year == 9 && month == 10) {
                // dishCombo is created on first use because totalCost() may be needed.
                if (dishCombo == null) {
                  dishCombo = new DishCombo();
                }

                int score;
                if (conditions.isConditionMet(1500)) {
                  // The score adds stats[0]/10 and stats[1]/10, plus totalCost()*10 when
                  // condition 1500 holds. The starting stats give 30/10 + 15/10 = 4.
                  score = stats[0] / 10 + dishCombo.totalCost() * 10 + stats[1] / 10;
                } else {
                  score = stats[0] / 10 + stats[1] / 10;
                }

                // Promotion needs more than (rank + 1) * 50 + 5, so rank 0 needs 56 and rank 2
                // needs 156. Example: stats[0] 300, stats[1] 200 and cost 6 with condition 1500
                // give 30 + 60 + 20 = 110, enough at rank 0.
                if (score > (stats[4] + 1) * 50 + 5) {
                  stats[4]++;
                  if (stats[4] > 5) {
                    stats[4] = 5;
                  }

                  loadResources(true);
                  // Both outcomes start the ending and show phase 999, replacing the 777 set by
                  // the reload.
                  phase = 999;
                } else {
                  loadResources(false);
                  phase = 999;
                }
              } else {
                counters[7] = 20;
              }
            }

            counters[3]++;
            counters[3] %= 2;
            repaint();
            Thread.sleep(100L);
          }
        } else if (phase == 1400) {
          // Toggles the player pose on the field menu.
          counters[1]++;
          counters[1] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase == 1410) {
          // The activity runs seven steps of six ticks; the intro, with counters[0] at -1, only
          // toggles the pose.
          if (counters[0] >= 0) {
            if (counters[1] < 7) {
              if (counters[2] < 5) {
                counters[2]++;
              } else {
                counters[2] = 0;
                counters[1]++;
              }

              repaint();
              Thread.sleep(100L);
              counters[3]++;
              counters[3] %= 2;
            }
          } else {
            repaint();
            Thread.sleep(100L);
            counters[3]++;
            counters[3] %= 2;
          }
        } else if (phase == 1420) {
          // Outing: six ticks of animation, then condition 303 decides between starting the
          // hunting stage and ending the week.
          if (counters[0] == 0) {
            if (counters[2] < 5) {
              counters[2]++;
            } else {
              // The partner index comes from counters[4]; a successful check then sets it back to
              // 0 below.
              charIndex = counters[4];
              // The check runs after counters[2] passes 5, which is six ticks. On success both
              // partners get status 1 and the position and spawn are both set to (3, 13). Level 5
              // loads in months 3 to 10, level 9 otherwise.
              lastActionOk = conditions.isConditionMet(303);
              if (lastActionOk) {
                partners[0][4] = 1;
                partners[1][4] = 1;
                releaseImages(10000);
                if (month > 2 && month < 11) {
                  mapView.loadLevel(5);
                } else {
                  mapView.loadLevel(9);
                }

                mapView.resetScroll();
                position[0] = 3;
                position[1] = 13;
                encounterOrigin[0] = 3;
                encounterOrigin[1] = 13;
                charIndex = 0;
                resetFrameState();
                // Called three times; the last call leaves column 0 of members 1 and 2 at 1.
                resetParty(-1);
                resetParty(0);
                resetParty(1);
                // mapView.reload and offeringReady are set before startStage requests the stage
                // images.
                mapView.reload = true;
                offeringReady = true;
                startStage();
              } else {
                // A failed check ends the week instead; advanceWeek saves and goes on to the place
                // map or a scripted scene.
                fullRedraw = true;
                advanceWeek();
                repaint();
              }
            }
          }

          repaint();
          Thread.sleep(100L);
          counters[3]++;
          counters[3] %= 2;
        } else if (phase == 1430) {
          // The affection activity steps every three ticks, 21 ticks for seven steps.
          if (counters[0] >= 0) {
            if (counters[1] < 7) {
              if (counters[2] < 2) {
                counters[2]++;
              } else {
                counters[2] = 0;
                counters[1]++;
              }

              repaint();
              Thread.sleep(100L);
              counters[3]++;
              counters[3] %= 2;
            }
          } else {
            repaint();
            Thread.sleep(100L);
            counters[3]++;
            counters[3] %= 2;
          }
        } else if (phase == 1500) {
          // Practice cooking runs six steps of seven ticks, then switches to the result phase with
          // fresh counters.
          if (counters[1] < 6) {
            if (counters[0] == 0) {
              counters[0] = 1;
            }

            if (counters[2] < 6) {
              counters[2]++;
            } else {
              counters[1]++;
              counters[2] = 0;
            }

            counters[3]++;
            counters[3] %= 2;
          } else {
            phase = 1501;
            resetFrameState();
          }

          repaint();
          Thread.sleep(100L);
        } else if (phase == 1502) {
          // counters[1] alternates the cook pose and counters[2] cycles 0 to 4 for the small
          // sprites.
          counters[1]++;
          counters[1] %= 2;
          counters[2]++;
          counters[2] %= 5;
          repaint();
          Thread.sleep(100L);
        } else if (phase == 1510) {
          // Three steps of six ticks, then the outcome phase.
          if (counters[1] < 3) {
            if (counters[2] < 5) {
              counters[2]++;
            } else {
              counters[2] = 0;
              counters[1]++;
            }
          } else {
            phase = 1530;
          }

          counters[3]++;
          counters[3] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase == 1511) {
          repaint();
          Thread.sleep(100L);
        } else if (phase == 2000) {
          // Walking pose toggle.
          counters[3]++;
          counters[3] %= 2;
          // A count above 10 ends early at 10 by resetting the battle. A count from 1 to 10 runs
          // down to 0 and sets fullRedraw. Both paths blank the messages.
          if (messageTicks > 0) {
            messageTicks--;
            if (messageTicks == 0) {
              fullRedraw = true;
              messages[0] = "";
              messages[1] = "";
            } else if (messageTicks == 10) {
              messageTicks = 0;
              resetBattle();
              messages[0] = "";
              messages[1] = "";
            }
          }

          repaint();
          Thread.sleep(100L);
        } else if (phase == 2500) {
          // While a message shows, no battle logic runs; the count clears the messages when it
          // reaches 0.
          if (messageTicks > 0) {
            messageTicks--;
            if (messageTicks == 0) {
              messages[0] = "";
              messages[1] = "";
            }
          } else {
            int index;
            if (battleState == 3) {
              // The combo waits two ticks of animation per hit: a 3-hit combo applies its damage
              // when counters[5] reaches 6, and a miss applies none at once.
              if (comboCount * 2 <= counters[5]) {
                for (index = 0; index < comboCount; ++index) {
                  damageAnimal(activeSlot, charIndex);
                }

                if (animalState[activeSlot * 4 + 1] <= 0) {
                  // A defeated enemy may leave an item; pickAnimal returns -1 for half of its
                  // rolls.
                  index = pickAnimal(animalState[activeSlot * 4]);
                  if (index != -1) {
                    // The item's amount is the first value of its costs pair, and with all ten
                    // slots taken the item is not stored.
                    addEntry(index, -2, dishCombo.costs[index * 2]);
                    messageTicks = 4;
                    messages[0] = dishCombo.formatName(index, -2);
                    messages[1] = "\u83b7\u53d6";
                  }
                }

                // With both enemies down the battle returns to the map stage.
                if (animalState[1] <= 0 && animalState[5] <= 0) {
                  counters[5] = 0;
                  releaseImages(10000);
                  startStage();
                } else {
                  // The acting member is marked 16, so nextTurn skips it.
                  if (comboCount == 0) {
                    comboCount = -1;
                    party[charIndex][4] = 16;
                  } else {
                    comboCount = -1;
                    party[charIndex][4] = 16;
                  }

                  // Searches for a member still marked 10; when none is left the turn passes to
                  // the first living enemy.
                  if (nextTurn(false) == -1) {
                    selectCurrent();
                    battleState = 4;
                  } else {
                    battleState = 0;
                  }

                  counters[5] = 0;
                }
              } else {
                counters[5]++;
              }
            } else if (battleState == 4) {
              // Enemy turn in three ticks: 0 and 1 animate, and 2 applies damage to the member
              // chosen in paint.
              if (animalState[activeSlot * 4 + 1] > 0) {
                if (counters[5] == 0) {
                  onPause();
                  counters[5]++;
                } else if (counters[5] == 1) {
                  counters[5]++;
                } else if (counters[5] == 2) {
                  counters[5] = 0;
                  // Status 11 halves the damage: damage 20 takes 10 stamina.
                  if (party[attackerIndex][4] == 11) {
                    party[attackerIndex][2] -= animalState[activeSlot * 4 + 2] / 2;
                  } else {
                    party[attackerIndex][2] -= animalState[activeSlot * 4 + 2];
                  }

                  battleState = 0;
                  // After slot 0 attacks, slot 1 attacks too when alive, so state 4 runs again.
                  if (activeSlot == 0 && animalState[5] > 0) {
                    activeSlot = 1;
                    if (party[attackerIndex][2] <= 0) {
                      party[attackerIndex][4] = 12;
                    }

                    battleState = 4;
                  }

                  // Player stamina at 0 or below ends the outing: stamina carries back clamped,
                  // the week advances and the place map reloads.
                  if (party[0][2] <= 0) {
                    releaseImages(10000);
                    stats[2] = party[0][2];
                    // stats[2] stores the final value clamped at 0.
                    if (stats[2] < 0) {
                      stats[2] = 0;
                    }

                    fullRedraw = true;
                    // Resets the settings highlight to its first row.
                    settings[0] = 0;
                    advanceWeek();
                    loadPhase(1000, "16:36:43:44:45:46:47:", true);
                    initLayout(1000);
                  } else if (battleState == 0) {
                    charIndex = 0;

                    for (index = 0; index < 3; index++) {
                      if (party[index][2] > 0) {
                        party[index][4] = 10;
                      } else {
                        party[index][4] = 12;
                      }
                    }
                  }
                }
              }
            } else if (battleState == 6) {
              // Evade success holds for four ticks, then returns to the map stage.
              if (counters[5] < 3) {
                counters[5]++;
              } else {
                counters[5] = 0;
                releaseImages(10000);
                startStage();
              }
            } else if (battleState == 8) {
              // Item use holds for four ticks, then clears the item and passes the turn as a
              // finished combo does.
              if (counters[5] < 3) {
                counters[5]++;
              } else {
                counters[5] = 0;
                usedItem[0] = -2;
                usedItem[1] = -2;
                if (nextTurn(false) == -1) {
                  selectCurrent();
                  battleState = 4;
                } else {
                  battleState = 0;
                }
              }
            }
          }

          counters[3]++;
          counters[3] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase == 5000) {
          // Toggles the status sprite pose.
          bob[0] = !bob[0];
          repaint();
          Thread.sleep(100L);
        }
      } catch (Exception ignored) {
      }

    }
  }

  public void setAnimState(int scene, int stage, int tick) {
    animState[0] = scene;
    animState[1] = stage;
    animState[2] = tick;
  }

  /**
   * Index 8 is not cleared here.
   */
  public void resetFrameState() {
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    counters[4] = 0;
    counters[5] = 0;
    counters[6] = 0;
    counters[7] = 0;
  }

    // Stores the entry in the first free slot; false when all slots are taken
    public boolean addEntry(int id, int x, int y) {
        boolean added = true;
        // 10 means no free slot was found. A slot is free only when its prefix is -2, so an entry
        // stored with prefix -1 still counts as used.
        int slot = 10;
        for (int k = 0; k < entries.length; k++) {
            if (entries[k][0] == -2) {
                slot = k;
                break;
            }
        }
        if (slot == 10) {
            added = false;
        } else {
            // Entries are never merged; each call takes its own slot.
            entries[slot][0] = id;
            entries[slot][1] = x;
            entries[slot][2] = y;
        }
        return added;
    }

    // Frees the slot; false when it was already empty
    public boolean removeEntry(int index) {
        boolean removed = true;
        // index must be 0 to 9; other values throw.
        if (entries[index][0] == -2) {
            removed = false;
        } else {
            entries[index][0] = -2;
            entries[index][1] = -2;
            entries[index][2] = -2;
        }
        return removed;
    }

    // Moves used slots to the front and marks the rest empty
    public void compactEntries() {
        // Example: used slots 0, 3 and 7 end up in slots 0, 1 and 2 in the same order, and slots 3
        // to 9 become empty.
        int next = 0;
        for (int j = 0; j < 10; j++) {
            if (entries[j][0] != -2) {
                entries[next][0] = entries[j][0];
                entries[next][1] = entries[j][1];
                entries[next][2] = entries[j][2];
                next++;
            }
        }
        if (next != 10) {
            for (int j = next; j < 10; j++) {
                entries[j][0] = -2;
                entries[j][1] = -2;
                entries[j][2] = -2;
            }
        }
    }

    // Rolls 0..99: below 50 gives -1, otherwise a result chosen by kind and the roll
    public int pickAnimal(int kind) {
        // A fresh generator per call; the roll's parity or remainder by 3 then picks one of two or
        // three results for the kind. Kind 0 with roll 62 gives 0, with roll 63 gives 14.
        int roll = (new Random().nextInt() >>> 2) % 100;
        if (roll >= 50) {
            if (kind == 0) {
                if (roll % 2 == 0) {
                    roll = 0;
                } else {
                    roll = 14;
                }
            } else if (kind == 1) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 1;
                } else if (mod == 1) {
                    roll = 14;
                } else {
                    roll = 15;
                }
            } else if (kind == 2) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 2;
                } else if (mod == 1) {
                    roll = 8;
                } else {
                    roll = 15;
                }
            } else if (kind == 3) {
                if (roll % 2 == 0) {
                    roll = 3;
                } else {
                    roll = 11;
                }
            } else if (kind == 19) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 19;
                } else if (mod == 1) {
                    roll = 13;
                } else {
                    roll = 15;
                }
            } else if (kind == 4) {
                if (roll % 2 == 0) {
                    roll = 4;
                } else {
                    roll = 12;
                }
            } else if (kind == 5) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 5;
                } else if (mod == 1) {
                    roll = 11;
                } else {
                    roll = 17;
                }
            } else if (kind == 6) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 6;
                } else if (mod == 10) {
                    roll = 13;
                } else {
                    roll = 13;
                }
            } else if (kind == 7) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 17;
                } else if (mod == 9) {
                    roll = 13;
                } else {
                    roll = 17;
                }
            }
        } else {
            // Rolls 0 to 49 give nothing.
            roll = -1;
        }
        return roll;
    }

    // Returns index of slot containing living animal
    public int livingSlot() {
        // Slot 1 is returned whenever slot 0 is gone, even when slot 1 is gone too.
        if (animalState[1] > 0) {
            return 0;
        }
        return 1;
    }

    public int getStat(int stat) {
        return stats[stat];
    }

    // Moves charIndex to the next (or previous) member whose state is 10; returns its index, or -1 if none
    public int nextTurn(boolean forward) {
        int slot;
        if (forward) {
            // Only the other two members are tried, nearest first; the current charIndex itself is
            // never picked. Going forward from charIndex 2, slot 0 is tried, then slot 1.
            slot = (charIndex + 1) % 3;
            if (party[slot][4] == 10) {
                charIndex++;
                charIndex %= 3;
            } else {
                slot++;
                slot %= 3;
                if (party[slot][4] == 10) {
                    charIndex += 2;
                    charIndex %= 3;
                } else {
                    slot = -1;
                }
            }
        } else {
            // The backward search tries the previous member first, then the next: from charIndex 0
            // it tries 2, then 1.
            slot = (charIndex + 2) % 3;
            if (party[slot][4] == 10) {
                charIndex += 2;
                charIndex %= 3;
            } else {
                slot += 2;
                slot %= 3;
                if (party[slot][4] == 10) {
                    charIndex += 4;
                    charIndex %= 3;
                } else {
                    slot = -1;
                }
            }
        }
        return slot;
    }

    // Derives the computed columns of partners from column 2
    public void updatePartners() {
        partners[0][0] = partners[0][2] / 2 + 50;
        partners[0][1] = partners[0][0] / 4;
        partners[0][3] = partners[0][0];
        // Partner 1 grows four times as fast per affection point as partner 0: one more affection
        // point gives 2 more stamina, against half a point for partner 0.
        partners[1][0] = partners[1][2] * 2 + 100;
        partners[1][1] = partners[1][0] / 4;
        partners[1][3] = partners[1][0];
    }

    // Reset the party
    public void resetParty(int partnerKind) {
        // This must run first so members 1 and 2 copy freshly derived values, not stale ones.
        updatePartners();
        // Member 0 takes stamina and maximum from stats, so a battle starts from the current
        // stamina.
        party[0][0] = 0;
        party[0][1] = 0;
        party[0][2] = stats[2];
        party[0][3] = stats[3];
        party[0][4] = 0;
        // partnerKind goes into column 0; a value of 2 makes drawCharacters use the second layout
        // and loadBattle add id 28.
        party[1][0] = partnerKind;
        party[1][1] = partners[0][1];
        party[1][2] = partners[0][0];
        party[1][3] = partners[0][0];
        party[1][4] = 0;
        party[2][0] = partnerKind;
        party[2][1] = partners[1][1];
        party[2][2] = partners[1][0];
        party[2][3] = partners[1][0];
        party[2][4] = 0;
    }

    // Clear change values
    public void clearDeltas() {
        statDeltas[0] = 0;
        statDeltas[1] = 0;
        statDeltas[2] = 0;
        statDeltas[3] = 0;
        statDeltas[4] = 0;
    }

    // Adds to a configuration stat, capping stat 2 at stat 3 and clamping at zero
    public void addStat(int stat, int delta) {
        // statDeltas accumulates the changes until clearDeltas zeroes it.
        stats[stat] += delta;
        statDeltas[stat] += delta;
        // Example: stamina 35 of 40 plus 10 becomes 45, is cut to 40, and the delta shrinks from
        // 10 to 5.
        if (stat == 2 && isFull(-1)) {
            statDeltas[stat] -= stats[2] - stats[3];
            stats[2] = stats[3];
        }
        // A negative result is set to 0 and the delta reduced by the same amount.
        if (stats[stat] < 0) {
            statDeltas[stat] -= stats[stat];
            stats[stat] = 0;
        }
    }

    // Add bonus value, clamped at zero
    public void addPartnerStat(int row, int col, int amount) {
        partners[row][col] += amount;
        if (partners[row][col] < 0) {
            partners[row][col] = 0;
        }
    }

    // True when the current value has reached the limit for the given row (-1 for stats)
    public boolean isFull(int which) {
        int need = 0;
        int have = 0;
        // For -1 the check is stamina at or above maximum stamina.
        if (which == -1) {
            need = stats[3];
            have = stats[2];
        } else if (which == 0) {
            need = partners[which][0] + 50;
            have = partners[which][0];
        } else if (which == 1) {
            need = partners[which][0] / 2 + 50;
            have = partners[which][0];
        } else if (which == 1) {
            need = partners[which][0] * 2 + 100;
            have = partners[which][0];
        }
        if (need <= have) {
            return true;
        }
        return false;
    }

    // Moves cursor in map
    public void moveCursor(int dir) {
        if (dir == 0) {
            // The cursor stays within 0..dims-1 and moves only where isWalkable returns true.
            // Directions 0 and 1 change position[1], 2 and 3 change position[0].
            if (position[1] > 0 && mapView.isWalkable(position[0], position[1] - 1)) {
                position[1]--;
            }
        } else if (dir == 1) {
            if (position[1] < mapView.dims[1] - 1 && mapView.isWalkable(position[0], position[1] + 1)) {
                position[1]++;
            }
        } else if (dir == 2) {
            if (position[0] > 0 && mapView.isWalkable(position[0] - 1, position[1])) {
                position[0]--;
            }
        } else if (dir == 3 && position[0] < mapView.dims[0] - 1 && mapView.isWalkable(position[0] + 1, position[1])) {
            position[0]++;
        }
    }

    // Gets a partner's name, offset by one in characterNames
    public String partnerName(int index) {
        return characterNames[index + 1];
    }

    // Set animal in slot
    public void setAnimal(int slot, int kind) {
        animalState[slot * 4] = kind;
        // Kind 3 gets full value 200 and damage 20; kind 19 gets 350 and 35.
        if (kind == 19) {
            animalState[slot * 4 + 1] = animalStats[16];
            animalState[slot * 4 + 2] = animalStats[17];
            animalState[slot * 4 + 3] = animalStats[16];
        } else {
            animalState[slot * 4 + 1] = animalStats[kind * 2];
            animalState[slot * 4 + 2] = animalStats[kind * 2 + 1];
            animalState[slot * 4 + 3] = animalStats[kind * 2];
        }
    }

    // Damages the animal in the slot, returns if alive
    public boolean damageAnimal(int slot, int member) {
        // The member's column 1 is subtracted from the slot's current value; zero or below counts as
        // dead.
        animalState[slot * 4 + 1] -= party[member][1];
        // The combo loop ignores this result and checks the slot's value afterwards.
        if (animalState[slot * 4 + 1] > 0) {
            return true;
        }
        return false;
    }

    // Returns name of animal in active slot
    public String currentName() {
        // The enemy kind doubles as the prefix index, so kind 19 names prefix 19.
        return dishCombo.prefixes[animalState[activeSlot * 4]];
    }

    // Clear all animals
    public void clearAnimals() {
        // -1 in the value fields makes both slots count as gone.
        for (int k = 0; k < 8; k++) {
            animalState[k] = -1;
        }
    }

    // Select first living slot, 0 over 1
    public void selectCurrent() {
        if (animalState[1] > 0) {
            activeSlot = 0;
        } else {
            activeSlot = 1;
        }
    }

    // Generate a monster based on distance and level, every step has +10 chance
    public void maybeSpawn() {
        // The chance grows with distance: the roll 0 to 99 plus 60 must be below ten times the
        // distance. Up to 6 tiles nothing spawns, at 7 tiles the chance is 10%, and from 16 tiles
        // a spawn is certain.
        int dist = Math.abs(position[0] - encounterOrigin[0]) + Math.abs(position[1] - encounterOrigin[1]);
        if ((random.nextInt() >>> 2) % 100 + 60 < dist * 10) {
            clearAnimals();
            // 16 ticks of message; after the first six, run starts the battle at 10.
            messageTicks = 16;
            int pick = 0;
            if (mapView.levelNo == 5) {
                setAnimal(0, 0);
                this.messages[0] = "兔子";
                // Level 5 adds a second enemy unless the roll is 0, a 99% chance; the other levels
                // need a roll above 50, which is 49%.
                if ((random.nextInt() >>> 2) % 100 > 0) {
                    setAnimal(1, 0);
                    this.messages[1] = "兔子";
                }
            } else if (mapView.levelNo == 6) {
                setAnimal(0, 2);
                this.messages[0] = "黄鼠狼";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 2);
                    this.messages[1] = "黄鼠狼";
                }
            } else if (mapView.levelNo == 7) {
                // Level 7 picks each slot's kind independently, and fills slot 1 only after a
                // second roll above 50.
                pick = (random.nextInt() >>> 2) % 100;
                if (pick > 50) {
                    setAnimal(0, 3);
                    this.messages[0] = "鹿";
                } else {
                    setAnimal(0, 4);
                    this.messages[0] = "虎";
                }
                int roll = (random.nextInt() >>> 2) % 100;
                if (roll > 50) {
                    if ((random.nextInt() >>> 2) % 100 > 50) {
                        setAnimal(1, 3);
                        this.messages[1] = "鹿";
                    } else {
                        setAnimal(1, 4);
                        this.messages[1] = "虎";
                    }
                }
            } else if (mapView.levelNo == 8) {
                // Level 8 uses kind 7 in slot 0 and kind 6 in slot 1.
                setAnimal(0, 7);
                this.messages[0] = "熊";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 6);
                    this.messages[1] = "熊";
                }
            } else if (mapView.levelNo == 9) {
                setAnimal(0, 1);
                this.messages[0] = "白兔子";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 1);
                    this.messages[1] = "白兔子";
                }
            } else if (mapView.levelNo == 10) {
                setAnimal(0, 2);
                this.messages[0] = "黄鼠狼";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 2);
                    this.messages[1] = "黄鼠狼";
                }
            } else if (mapView.levelNo == 11) {
                setAnimal(0, 19);
                this.messages[0] = "金鸡";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 19);
                    this.messages[1] = "金鸡";
                }
            }
            this.messages[0] = new StringBuffer().append(this.messages[0]).append(" 来了").toString();
            // The suffix is added to the second line only when a second enemy was named.
            if (!this.messages[1].equals("")) {
                this.messages[1] = new StringBuffer().append(this.messages[1]).append(" 来了").toString();
            }
        }
    }

    // Spawns one of two preset encounters
    public void spawnEvent(int code) {
        // Fixed encounters fill both slots with one kind: code 100 uses kind 5 and code 1000 kind
        // 7; other codes only set the timer and the suffixes.
        messageTicks = 16;
        if (code == 100) {
            setAnimal(0, 5);
            setAnimal(1, 5);
            this.messages[0] = "猛虎";
        } else if (code == 1000) {
            setAnimal(0, 7);
            setAnimal(1, 7);
            this.messages[0] = "狗熊";
        }
        this.messages[0] = new StringBuffer().append(this.messages[0]).append(" 出现了").toString();
        this.messages[1] = new StringBuffer().append(this.messages[1]).append(" 出现了").toString();
    }

    // Start next battle
    public void resetBattle() {
        releaseImages(10000);
        // Spawn distance is measured from this spot afterwards.
        encounterOrigin[0] = position[0];
        encounterOrigin[1] = position[1];
        battleState = 0;
        // A value of 10 in column 4 is what nextTurn looks for, so all three members can act
        // again.
        party[0][4] = 10;
        party[1][4] = 10;
        party[2][4] = 10;
        // Members 1 and 2 start the battle with at least 1 in column 2.
        if (party[1][2] <= 0) {
            party[1][2] = 1;
        }
        if (party[2][2] <= 0) {
            party[2][2] = 1;
        }
        attackerIndex = 0;
        charIndex = 0;
        activeSlot = 0;
        actionIndex = 0;
        // loadBattle requests the stage's enemy images and enters phase 2500 through the loader.
        loadBattle();
    }

    // Loads the current level and passes on the id list it needs
    public void loadBattle() {
        // Enemy sprite ids per stage: levels 5 and 9 share one list, 6 and 10 another.
        String prefix = "";
        if (mapView.levelNo == 5) {
            prefix = "30:";
        } else if (mapView.levelNo == 6) {
            prefix = "31:";
        } else if (mapView.levelNo == 7) {
            prefix = "32:34:";
        } else if (mapView.levelNo == 8) {
            prefix = "34:35:";
        } else if (mapView.levelNo == 9) {
            prefix = "30:";
        } else if (mapView.levelNo == 10) {
            prefix = "31:";
        } else if (mapView.levelNo == 11) {
            prefix = "33:35:";
        }
        mapView.loadLevel(mapView.levelNo);
        // The ids every battle needs follow the stage's enemy ids.
        String list = new StringBuffer().append(prefix).append("15:21:27:37:47:51:52:58:").toString();
        // Id 28 is added only when some member has 2 in column 0.
        if (party[0][0] == 2 || party[1][0] == 2 || party[2][0] == 2) {
            list = new StringBuffer().append(list).append("28:").toString();
        }
        loadPhase(2500, list, true);
    }

    public void logMemory(String tag) {
        // The figures are read and thrown away, so the tag has no effect.
        Runtime.getRuntime().freeMemory();
        Runtime.getRuntime().totalMemory();
    }

    /**
     * Music stops whenever the canvas is hidden.
     */
    protected void hideNotify() {
        stopMusic();
    }

    protected void showNotify() {
        // The very first show skips music because the logo fade starts it when it ends.
        if (!firstShow) {
            playMusic("snd1", true);
        } else {
            firstShow = false;
        }
    }

    // Downloads binary data through the proxy at 10.0.0.172 (or the jangum.proxy system property),
    // naming the target in X-Online-Host
    public byte[] download(String name) {
        byte[] data;
        // A system property, when set, replaces the default prefix of the request.
        String proxy = System.getProperty("jangum.proxy");
        try {
            // The last argument asks for timeout exceptions.
            HttpConnection connection = (HttpConnection) Connector.open(new StringBuffer()
                    .append(proxy != null ? proxy : "http://10.0.0.172:80/").append(name).toString(), Connector.READ, true);
            // The request goes to the proxy address above, and this header names the host that
            // should actually serve it.
            connection.setRequestProperty("X-Online-Host", host);
            connection.setRequestProperty("Accept", "*/*");
            InputStream stream = connection.openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int value;
            // The body is read one byte at a time into memory, so the whole archive must fit in
            // the heap.
            while ((value = stream.read()) != -1) {
                buffer.write(value);
            }
            data = buffer.toByteArray();
            buffer.close();
            stream.close();
            connection.close();
        } catch (Exception ex) {
            // Any failure gives null, which loadResources treats as a reason to try again.
            data = null;
        }
        return data;
    }

    // Creates image frame from bundled archive
    public Image createFrame(int index) {
        // Example: index 9 reads 1213 bytes from offset 4, and index 0 reads 4607 bytes from
        // offset 6825.
        return Image.createImage(frameData, frameOffsets[index][0] + 4, frameOffsets[index][1]);
    }
}

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

class BattleCanvas extends Canvas implements Runnable {
    Jangum midlet;
    LevelScreen mapView;
    DialogText playerPanel;
    KeyHandler inputHandler;
    ConditionChecker conditionChecker;
    DishCombo dishCombo;
    SoundPlayer midi_mgr;
    RecordStore recordStore;
    Graphics graphics;
    String fileServerUrl = "kjava.example";
    String imgUrl = "dcj/";
    /**
     * Name of the record store used by saveGame, loadGame and getRecordSize.
     */
    String data_extension = "JSAVE";
    boolean first_time = true;
    int index = 0;
    int next_index = 0;
    int frame_count = 0;
    boolean paused = false;
    int[][] branches = {{-2, -2, -2, -2}, {-2, -2, -2, -2}, {-2, -2, -2, -2}};
    boolean[] password_flags = {false, false};
    int[] counters = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int step = 0;
    /**
     * Save buffer layout: bytes 0-15 hold config, both own_money[x][2] values and three status
     * bytes, 16-45 hold the 30 entries cells, and 46 holds house_id1[0], so 16 + 30 + 1 = 47
     * bytes.
     */
    byte[] imageData = new byte[47];
    byte[] passwordData = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int password_pos = 0;
    int screenWidth;
    int height;
    int offsetX = 0;
    int offsetY = 0;
    int[] scroll_offset = {0, 0};
    /**
     * level[1] holds the music volume, and 0 means silent.
     */
    int[] level = {1, 1, 1, 0};
    int about_counter = 0;
    String count_text = "5";
    String[] input_texts = {"", ""};
    boolean[] is_select = {true, true, true};
    boolean help_event = false;
    int status = 0;
    int[] tick_counter = {0, 0};
    int[] anim_frames = {0, 0, 0};
    boolean win = true;
    int time = 0;
    boolean bBusy = false;
    int pause_index = 0;
    String[] pause_items = {"\u7ee7\u7eed", "\u6e38\u620f\u65b9\u6cd5", "\u97f3\u91cf", "\u4e3b\u83dc\u5355",
            "\u6e38\u620f\u7ed3\u675f"};
    int[] center_xy = {0, 0};
    int screen = 0;
    int[] menu_box = {0, 0, 0, 0, 0};
    int[] house_id1 = {0};
    byte[] items = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    int sel_row = 0;
    byte dots = 0;
    boolean ready = true;
    int time2 = 0;
    Random random;
    String[] main_items = {"\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u65b9\u6cd5",
            "\u73af\u5883\u8bbe\u7f6e", "\u5173\u4e8e\u6211\u4eec", "\u7ed3\u675f\u6e38\u620f"};
    String[] place_names = {"\u5bab\u4eba\u4f4f\u5904", "\u5983\u5b50\u8bad\u7ec3\u573a", "\u6bd4\u8d5b\u573a\u5730",
            "\u83dc\u7530", "\u5fa1\u81b3\u623f"};
    int[] values = {88, 44, 74, 49, 52, 22, 11, 56, 10, 10, 31, 1, 60, 20, 51};
    int place_index = 0;
    boolean show_title = true;
    boolean[] option_flags = {true, true};
    Image armor_image1;
    Image health;
    Image armor_image3;
    Image armor_image4;
    Image laser_head;
    Image logo;
    Image foreground;
    Image line;
    Image laser_obj;
    Image laser_coin;
    Image image_plate;
    Image power;
    Image button;
    Image fruit_enemy;
    Image ani_gun;
    Image gun;
    Image rocket;
    Image laser_bottom;
    Image power_line;
    Image image_box;
    Image bar;
    Image bar1;
    Image big_win;
    Image move_way;
    Image image_window;
    Image button2;
    Image label;
    Image test_hen;
    Image level_box;
    Image emotion;
    Image win_sound;
    Image fruit;
    Image check;
    Image sound_obj;
    Image ingame_image;
    Image myaction;
    Image action;
    Image gun_head;
    Image frame;
    Image shell_image;
    Image image10;
    Image over;
    Image about;
    Image command;
    Image command1;
    Image over_big;
    Image manclothes_image;
    Image foreground2;
    Image check_win;
    Image check_fail;
    Image boss_image1;
    Image boss_image2;
    Image boss_image3;
    Image boss_ready_image;
    Image balloon_image;
    Image help2;
    Image background;
    Image push_screen;
    Image hero_image1;
    Image laser_gun;
    Image special;
    Image bullet;
    Image dart;
    Image clock_image;
    Image ditu_sign;
    Image bg_image;
    Image hong;
    int help_counter = 0;
    String message = "";
    boolean text_visible = true;
    int line_limit = 31;
    Image cursor_image;
    boolean first_draw = true;
    Image[] images;
    boolean loaded = false;
    String title_text = "";
    String body_text = "";
    int timer_base = 3001;
    int end_counter = 0;
    int paint_place = 0;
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
    Image backdrop = null;
    Image bgImage = null;
    Image backgroundImage2 = null;
    Image bannerIcon = null;
    int frame_index = 0;
    int frame_delay = 20;
    byte[] resource_data;
    int[][] frameOffsets = {{6821, 4607}, {17474, 1459}, {11432, 6038}, {4900, 1410}, {3496, 1400}, {1778, 1714}, {1217, 557},
            {6314, 323}, {6641, 176}, {0, 1213}};
    /**
     * Ten rows of three give the 30 cells that saveGame walks as n / 3 for the row and n % 3 for
     * the column. -2 is stored as byte 0 after the +2 shift.
     */
    int[][] entries = {{-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2},
            {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}};
    int cursor = 0;
    int target = -1;
    int[] max_houses = {-1, -1};
    byte session_id = 3;
    byte money = 1;
    byte volume = 1;
    int[] config = {30, 15, 40, 40, 0, 0};
    int[] type_data = {50, 5, 70, 7, 80, 8, 100, 10, 200, 20, 400, 40, 300, 30, 500, 50, 350, 35};
    int[] person = {-1, -1, -1, -1, -1, -1, -1, -1};
    int[] house_ids = {0, 0, 0, 0};
    int[] max_money = {0, 0};
    int ZHUANG = 0;
    byte next_battle = -1;
    int[] fight_timer = {0, 0, 0, 0, 0};
    /**
     * Only column 2 of each row is written to the save.
     */
    int[][] own_money = {{0, 0, 100, 0, 0}, {0, 0, 50, 0, 0}};
    String[] role_names = {"\u957f\u4eca", "\u59dc\u4e00\u9053", "\u95f5\u653f\u6d69"};
    boolean is_win = false;
    byte FOCUS = 0;
    int menu_count = 0;
    int turn_count = 0;
    boolean is_over = true;
    int turn_index = 0;
    int[][] combos = {{-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}};
    int fight_seq = -1;
    int[] pos = {0, 0};
    String[] rank_titles = {"\u5bab\u5973", "\u4e0b\u5185\u4eba", "\u4e2d\u5185\u4eba", "\u4e0a\u5185\u4eba", "\u5c1a\u5bab",
            "\u6700\u9ad8\u5c1a\u5bab"};

    public BattleCanvas(Jangum jangum) {
        this.midlet = jangum;
        // The screen size must be read before the offsets and initLayout, which both depend on it.
        this.screenWidth = this.getWidth();
        this.height = this.getHeight();
        // Centers a 112 by 150 area. For example, a width of 176 gives (176 - 112) / 2 = 32.
        // Screens smaller than the area give a negative offset.
        this.offsetX = (this.screenWidth - 112) / 2;
        this.offsetY = (this.height - 150) / 2;
        this.mapView = new LevelScreen(this);
        this.playerPanel = new DialogText(this);
        this.inputHandler = new KeyHandler(this);
        this.conditionChecker = new ConditionChecker(this);
        this.dishCombo = new DishCombo();
        this.random = new Random();
        this.updateBonus();
        this.repaint();
        this.initLayout(0);
        this.resetGame();
        // Runs last, so index ends as 777 and next_index as 10 once construction finishes.
        this.setPassword(10, "63:48:61:", false);
    }

    /**
     * graphics must already be set before this is called. The entry at pause_index is drawn in the
     * highlight color.
     */
    public void drawPauseMenu() {
        // Proportional, italic, small font, using the MIDP Font constants 64, 2 and 8.
        this.graphics.setFont(Font.getFont(64, 2, 8));
        // Resets the clip to the full screen so that a narrower clip left by earlier drawing
        // cannot cut the menu off.
        this.graphics.setClip(0, 0, this.screenWidth, this.height);
        this.graphics.setColor(11936768);
        // The box runs from height - 97 to height - 12. The five rows are 17 pixels apart,
        // starting at height - 96, so the last row starts at height - 28.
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
                        .append(this.level[1]).append("]").toString();
                this.graphics.drawString(string, 2, this.height - 96 + n * 17, 0x10 | 4);
            } else {
                String string = new StringBuffer().append(n + 1).append(".").append(this.pause_items[n]).toString();
                this.graphics.drawString(string, 2, this.height - 96 + n * 17, 0x10 | 4);
            }
        }
    }

    /**
     * Opens the store on demand, with create set to true, and leaves it open. Any failure,
     * including a record id that does not exist, returns -1.
     */
    public int getRecordSize(int n) {
        int recordSize;
        try {
            if (this.recordStore == null) {
                this.recordStore = RecordStore.openRecordStore(this.data_extension, true);
            }
            recordSize = this.recordStore.getRecordSize(n);
        }
        catch (Exception ex) {
            recordSize = -1;
        }
        return recordSize;
    }

    public void saveGame() {
        try {
            // Saving is skipped only when session_id is 9, money is 10 and volume is 1 at the same
            // time.
            if (this.session_id != 9 || this.money != 10 || this.volume != 1) {
                if (this.recordStore == null) {
                    this.recordStore = RecordStore.openRecordStore(this.data_extension, true);
                }
                // values are stored split into base-16 digit pairs
                this.imageData[0] = (byte)(this.config[0] / 16);
                this.imageData[1] = (byte)(this.config[0] % 16);
                this.imageData[2] = (byte)(this.config[1] / 16);
                this.imageData[3] = (byte)(this.config[1] % 16);
                this.imageData[4] = (byte)(this.config[2] / 16);
                this.imageData[5] = (byte)(this.config[2] % 16);
                this.imageData[6] = (byte)(this.config[3] / 16);
                this.imageData[7] = (byte)(this.config[3] % 16);
                // config[4] is stored whole in one byte, so it must stay within -128 to 127 to
                // load back unchanged.
                this.imageData[8] = (byte)this.config[4];
                this.imageData[9] = (byte)(this.own_money[0][2] / 16);
                this.imageData[10] = (byte)(this.own_money[0][2] % 16);
                this.imageData[11] = (byte)(this.own_money[1][2] / 16);
                this.imageData[12] = (byte)(this.own_money[1][2] % 16);
                this.imageData[13] = this.session_id;
                this.imageData[14] = this.money;
                this.imageData[15] = this.volume;
                int n = 0;
                while (n < 30) {
                    // Shifting by 2 lets the -2 and -1 markers be stored as 0 and 1. loadGame
                    // subtracts 2 again, so the round trip only holds for values from -130 to 125.
                    this.imageData[n + 16] = (byte)(this.entries[n / 3][n % 3] + 2);
                    ++n;
                }
                this.imageData[46] = (byte)this.house_id1[0];
                // A missing record makes getRecordSize return -1, so the first save adds the
                // record. In a fresh store that record gets id 1, which is the id loadGame reads.
                if (this.getRecordSize(1) < 1) {
                    this.recordStore.addRecord(this.imageData, 0, this.imageData.length);
                } else {
                    this.recordStore.setRecord(1, this.imageData, 0, this.imageData.length);
                }
                this.recordStore.closeRecordStore();
                this.recordStore = null;
            }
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
     * Needs the store to be open already. A null store or a bad id ends in an exception that is
     * ignored, and nothing is deleted.
     */
    public void deleteRecord(int n) {
        try {
            this.recordStore.deleteRecord(n);
        }
        catch (Exception ex) {}
    }

    public void loadGame() {
        try {
            if (this.recordStore == null) {
                // Opens with create set to false, so a game that was never saved throws here and
                // leaves every field unchanged.
                this.recordStore = RecordStore.openRecordStore(this.data_extension, false);
            }
            this.recordStore.getRecord(1, this.imageData, 0);
            this.config[0] = this.imageData[0] * 16 + this.imageData[1];
            this.config[1] = this.imageData[2] * 16 + this.imageData[3];
            this.config[2] = this.imageData[4] * 16 + this.imageData[5];
            this.config[3] = this.imageData[6] * 16 + this.imageData[7];
            this.config[4] = this.imageData[8];
            this.own_money[0][2] = this.imageData[9] * 16 + this.imageData[10];
            this.own_money[1][2] = this.imageData[11] * 16 + this.imageData[12];
            this.session_id = this.imageData[13];
            this.money = this.imageData[14];
            this.volume = this.imageData[15];
            int n = 0;
            while (n < 30) {
                this.entries[n / 3][n % 3] = this.imageData[n + 16] - 2;
                ++n;
            }
            this.house_id1[0] = this.imageData[46];
            // Runs only after every saved field has been restored, so it sees the loaded values
            // rather than the old ones.
            this.updateBonus();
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

    public void playMusic(String string, boolean bl) {
        // The player is created once and then reused by every later call.
        if (this.midi_mgr == null) {
            this.midi_mgr = new SoundPlayer(1);
        }
        // level[1] is the volume shown in the pause menu. At 0 playback is stopped instead of
        // started.
        if (this.level[1] != 0) {
            this.midi_mgr.setVolume(this.level[1]);
            this.midi_mgr.play(true);
        } else {
            this.stopMusic();
        }
    }

    public void stopMusic() {
        // Does nothing if no player has been created yet.
        if (this.midi_mgr != null) {
            this.midi_mgr.stop();
            this.midi_mgr.rewind();
            System.gc();
        }
    }

    public void initLayout(int n) {
        if (n == 0) {
            this.menu_box[0] = 2;
            // A height of 208 gives (208 - 108) / 2 + 9 = 59. Values of n other than 0 and 1000
            // change nothing, and menu_box[4] is never set here.
            this.menu_box[1] = (this.height - 108) / 2 + 9;
            this.menu_box[2] = this.screenWidth - 4;
            this.menu_box[3] = 39;
        } else if (n == 1000) {
            this.is_select[0] = true;
        }
    }

    /**
     * Restores the config defaults and the status bytes, but leaves entries, own_money and level
     * unchanged.
     */
    public void resetGame() {
        this.first_time = true;
        this.about_counter = 0;
        this.status = 0;
        this.tick_counter[0] = 0;
        this.tick_counter[1] = 0;
        this.anim_frames[0] = 0;
        this.anim_frames[1] = 0;
        this.anim_frames[2] = 0;
        this.bBusy = false;
        this.pause_index = 0;
        this.house_id1[0] = 0;
        this.resetFrameState();
        this.cursor = 0;
        this.target = -1;
        this.session_id = (byte)3;
        this.money = 3;
        this.volume = 1;
        this.config[0] = 30;
        this.config[1] = 15;
        this.config[2] = 40;
        this.config[3] = 40;
        this.config[4] = 0;
    }

    /**
     * Sets index to 777 and remembers n in next_index.
     */
    public void setPassword(int n, String string, boolean bl) {
        this.index = 777;
        this.password_flags[0] = false;
        this.password_flags[1] = bl;
        this.next_index = n;
        // A null string keeps the current passwordData and only resets the index and flags.
        if (string != null) {
            // The old array is released and collected before the new one is allocated, so both are
            // never held on the heap at once.
            this.passwordData = null;
            System.gc();
            // each entry takes three characters: two digits and a separator
            this.passwordData = new byte[string.length() / 3];
            int n2 = 0;
            while (n2 < string.length() / 3) {
                this.passwordData[n2] = Byte.parseByte(string.substring(n2 * 3, n2 * 3 + 2));
                ++n2;
            }
        }
    }

    /**
     * Every key press goes to inputHandler.
     */
    protected void keyPressed(int n) {
        this.inputHandler.handleKey(n);
    }

    /**
     * Drops image references so the garbage collector can reclaim them. power_line, fruit,
     * ingame_image, frame, cursor_image, images and the backdrop images stay loaded. mapView must
     * be set, or the first assignment throws and nothing else is cleared.
     */
    public void releaseImages(int n) {
        try {
            System.gc();
            this.mapView.tiles = null;
            this.armor_image1 = null;
            this.health = null;
            this.armor_image3 = null;
            this.armor_image4 = null;
            this.laser_head = null;
            this.logo = null;
            this.foreground = null;
            this.line = null;
            this.laser_obj = null;
            this.laser_coin = null;
            this.image_plate = null;
            this.power = null;
            this.button = null;
            this.fruit_enemy = null;
            this.ani_gun = null;
            this.gun = null;
            this.rocket = null;
            this.laser_bottom = null;
            this.image_box = null;
            this.bar = null;
            this.bar1 = null;
            this.big_win = null;
            this.move_way = null;
            this.image_window = null;
            this.button2 = null;
            this.label = null;
            this.test_hen = null;
            this.level_box = null;
            this.emotion = null;
            this.win_sound = null;
            this.check = null;
            this.sound_obj = null;
            this.myaction = null;
            this.action = null;
            this.gun_head = null;
            this.shell_image = null;
            this.image10 = null;
            this.over = null;
            this.about = null;
            this.command = null;
            this.command1 = null;
            this.over_big = null;
            this.manclothes_image = null;
            this.foreground2 = null;
            this.check_win = null;
            this.check_fail = null;
            this.boss_image1 = null;
            this.boss_image2 = null;
            this.boss_image3 = null;
            this.boss_ready_image = null;
            this.balloon_image = null;
            this.help2 = null;
            this.background = null;
            this.push_screen = null;
            this.hero_image1 = null;
            this.laser_gun = null;
            this.special = null;
            this.bullet = null;
            this.dart = null;
            this.clock_image = null;
            this.ditu_sign = null;
            this.bg_image = null;
            this.hong = null;
            System.gc();
        }
        catch (Exception ex) {
        }
    }
}

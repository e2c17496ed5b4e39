/**
 * Holds dialog layout and paging state for the canvas and serves dialog lines in fixed-width
 * pieces. The constructor derives a screen position from the canvas size and calls setState(1, 0),
 * so a new instance reports active, and isActive returns false only when state is 100.
 * getLineSegment builds a line table on its first call from the textId given, keeps it, and cuts
 * the requested line into pieces of lineLength characters, returning a marker string when the
 * piece or the line is out of range. getLabel returns fixed headings, or dish names read from the
 * canvas's dishCombo.
 */
class DialogText {
    BattleCanvas canvas;
    /**
     * 100 is the inactive value tested by isActive; the constructor replaces it with 1 at once.
     */
    int state = 100;
    int index = 0;
    int offset = 0;
    /**
     * Characters per segment; getLineSegment uses it for both the start and the end of each cut.
     */
    int lineLength = 10;
    int pageIndex = 0;
    String[] lines = null;
    boolean enabled = true;
    int column = 0;
    int top = 0;
    int left = 0;
    int rowHeight = 0;
    int cells = 0;
    

    public DialogText(BattleCanvas canvas) {
        this.canvas = canvas;
        column = 2;
        // Centers a 108-pixel block vertically, then shifts it down 19; a height of 208 gives (208
        // - 108) / 2 + 19 = 69.
        top = (canvas.height - 108) / 2 + 19;
        left = canvas.screenWidth - 4;
        rowHeight = 29;
        setState(1, 0);
    }
    
    public void setIndex(int index) {
        this.index = index;
    }

    public void setState(int state, int index) {
        this.state = state;
        this.index = index;
    }
    
    /**
     * Unlike setState, this also sets offset; setState leaves offset as it was.
     */
    public void setStateAndOffset(int state, int index, int offset) {
        this.state = state;
        this.index = index;
        this.offset = offset;
    }
    
    public boolean isActive() {
        boolean result = false;
        if (state == 100) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }
    
    public String getLineSegment(int textId, int line, int segment) {
        // The table is filled only while lines is null, so later calls reuse it whatever textId
        // they pass until lines is cleared.
        if (lines == null) {
            if (textId == 0) {
                lines = new String[4];
                lines[0] = "4从今天开始，为成为宫人要修炼啦.";
                lines[1] = "4在宫内要积累料理、礼节、体力方面的能力.";
                lines[2] = "2是. 韩 尚宫.";
                lines[3] = "3为了给妈妈雪冤，要早日成为御膳房的最高尚宫";
            } else if (textId == 1) {
                lines = new String[6];
                lines[0] = "3一定要早日成为御膳房的最高尚宫。即使是睡觉的时间，也不能浪费!";
                lines[1] = "3呜呜呜..为什么总是弄不好呢?";
                lines[2] = "这个要这么做.";
                lines[3] = "2哇~姐姐做得真漂亮啊。真的谢谢你啊.";
                lines[4] = "4傻瓜，正是因为看到你一直到晚这以努力，所以才愿意教你的。下次见!";
                lines[5] = "3好亲切的姐姐呀!";
            } else if (textId == 2) {
                lines = new String[3];
                lines[0] = "2哎呀!那位姐姐是?";
                lines[1] = "4又遇见了.";
                lines[2] = "2如果跨不过那位姐姐，就不能再向前了.";
            } else if (textId == 3) {
                lines = new String[5];
                lines[0] = "1明朝送了金鸡。我们要用金鸡接待使节，大家要格外小心了.";
                lines[1] = "3怎么办呢?我竟然把金鸡给弄丢了.";
                lines[2] = "2我听得一清二楚。我帮你，一起去找吧.";
                lines[3] = "4如果找不到，我要受很重罚了.";
                lines[4] = "2我好象听到瀑布中会有金鸡.";
            } else if (textId == 7) {
                lines = new String[5];
                lines[0] = "2好不容易终于找到金鸡了。如果不抓紧，要被发现啦.";
                lines[1] = "4哎哟.";
                lines[2] = "2那个人好象伤得很重？怎么办呢？";
                lines[3] = "2看到别人受伤，也不能袖手旁观啊。帮他一次吧.";
                lines[4] = "3没什么可后悔的！救人要紧. ";
            }
        }
        String text = "|";
        if (lines.length > line) {
            // len is the index of the last character. With lineLength 10 and a 25-character line,
            // len is 24: segment 0 gives characters 0 to 9, segment 2 gives 20 to 24, and segment
            // 3 fails the start test and returns "1|".
            int len = lines[line].length() - 1;
            if (len >= segment * lineLength) {
                if (len < (segment + 1) * lineLength) {
                    text = lines[line].substring(segment * lineLength, len + 1);
                } else {
                    text = lines[line].substring(segment * lineLength, (segment + 1) * lineLength);
                }
            } else {
                text = "1|";
            }
        } else {
            // "2|" marks a line index past the end of the table; together with "1|" this means the
            // initial "|" is never returned.
            text = "2|";
        }
        return text;
    }
    
    public String getLabel(int textId, boolean practice) {
        String result = "";
        if (textId == 0) {
            // practice picks the first wording for ids 0 and 1; ids 2 and 4 read names from
            // dishCombo at call time, and any other id yields an empty string.
            if (practice) {
            result = "要检查了.";
            } else {
            result = "要出考题了.";
            }
        } else if (textId == 1) {
            if (practice) {
            result = "今日料理课题";
            } else {
            result = "今年比赛试题";
            }
        } else if (textId == 2) {
            result = "料理名称 - " + canvas.dishCombo.getCurrentPrimaryName();
        } else if (textId == 3) {
            result = "材料 -  ";
        } else if (textId == 4) {
            result = canvas.dishCombo.getCurrentSecondaryName();
        }
        return result;
    }
}

/**
 * Models a set of fixed dish combos, each made of up to three ingredient indexes held in a shared
 * slot array. selectCombo records the combo number in current and fills the first three slots. The
 * other methods read that state: totalCost prices the filled slots, the name getters read paired
 * entries from dishNames, and countFilled counts occupied slots. Because clearSlots and
 * selectCombo both write the slots, the last call decides what totalCost and countFilled see.
 */
class DishCombo
{
    /**
     * Six slots, where -1 marks an empty one and any other value indexes prefixes and the cost
     * pairs; selectCombo writes only the first three.
     */
    int [] slots = new int[] { -1, -1, -1, -1, -1, -1 };

    int current = 0;

    boolean basicChosen = true;

    /**
     * Entries come in pairs, with a dish name at 2i and its ingredient text at 2i+1, so the nine
     * pairs line up with combo numbers 0 to 8.
     */
    String [] dishNames = new String[]
    {
        "鱼脯",
        "鱼",
        "蒸鲜鱼",
        "鱼, 人参",
        "煎鱼",
        "鱼、水",
        "萝卜烤鱼",
        "鱼、萝卜",
        "韩式汤\u94f0",
        "肉, 白菜",
        "神仙炉",
        "萝卜、肉",
        "肉片",
        "肉、白菜、水",
        "泡菜",
        "白菜、萝卜、人参",
        "汤",
        "随便加点、水、白菜"
    };

    String [] suffixes = new String[]
    {
        "脯",
        "蒸",
        "煎",
        "烤",
        "汤饺",
        "新鲜炉",
        "肉片",
        "泡菜",
        "汤"
    };

    String [] prefixes = new String[]
    {
        "兔子",
        "白兔子",
        "黄鼠狼",
        "鹿",
        "虎",
        "猛虎",
        "熊",
        "火熊",
        "鲤鱼",
        "\u9cd5鱼",
        "\u9cab鱼",
        "清水",
        "矿泉水",
        "净水" ,
        "白菜",
        "萝卜",
        "十年参",
        "百年参",
        "千年参",
        "金鸡"
    };

    /**
     * Two values per prefix index; totalCost reads only the even entry, at index*2.
     */
    int [] costs = new int[]
    {
          4,0,
          6,0,
          8,0,
         10,0,
         12,0,
         14,0,
         12,0,
         14,0,
          2,12,
          6,12,
          4,12,
          4,24,
          6,24,
          8,24,
          4,36,
          6,48,
          8,60,
         10,60,
         12,60,
         11,0
    };

    public void selectCombo(int n)
    {
        current = n;
        // A number outside 0 to 8 still sets current but leaves the slots as they were.
        if (n == 0) { slots[0] =  8; slots[1] = -1; slots[2] = -1; }
        else
           if (n == 1) { slots[0] =  8; slots[1] = 16; slots[2] = -1; }
           else
              if (n == 2) { slots[0] =  0; slots[1] = 11; slots[2] = -1; }
              else
                  if (n == 3) { slots[0] =  8; slots[1] = 15; slots[2] = -1; }
                  else
                      if (n == 4) { slots[0] =  0; slots[1] = 14; slots[2] = -1; }
                      else
                          if (n == 5) { slots[0] = 15; slots[1] = 11; slots[2] =  0; }
                          else
                              if (n == 6) { slots[0] =  0; slots[1] = 14; slots[2] = 11; }
                              else
                                  if (n == 7) { slots[0] = 14; slots[1] = 15; slots[2] = 16; }
                                  else
                                      if (n == 8) { slots[0] =  8; slots[1] = 11; slots[2] = 14; }
    }

    public String formatName(int prefixIndex, int suffixIndex)
    {
        String result = "";
        // A prefixIndex of -2 or lower returns the empty string.
        if (prefixIndex > -2)
        {
            if (prefixIndex == -1) result = suffixes[suffixIndex];
            else if (suffixIndex == -2)
            {
                // Certain prefix ranges get a word appended, but only when suffixIndex is -2; any
                // other suffix is joined directly.
                if ((prefixIndex >= 0 && prefixIndex <= 5) || (prefixIndex >= 8 && prefixIndex <= 10) || prefixIndex == 19) result = prefixes[prefixIndex] + "肉";
                else if (prefixIndex >= 6 && prefixIndex <= 7) result = prefixes[prefixIndex] + "脚掌";
                else result = prefixes[prefixIndex];
            }
            else result = prefixes[prefixIndex] + suffixes[suffixIndex];
        }
        return result;
    }

    public int totalCost()
    {
        int total = 0;
        // Stops at the first empty slot. For combo 1, slots 8 and 16 give costs[16]=2 plus
        // costs[32]=8, so the total is 10.
        for (int slot = 0; slot < 3; slot ++)
            if (slots[slot] != -1)
                total += costs[slots[slot]*2];
            else
                break;
        return total;
    }

    public String getPrimaryName(int index)
    {
        return dishNames[index*2];
    }

    public String getSecondaryName(int index)
    {
        return dishNames[index*2+1];
    }

    public String getCurrentPrimaryName()
    {
        return dishNames[current*2];
    }

    public String getCurrentSecondaryName()
    {
        return dishNames[current*2+1];
    }

    /**
     * Reads slots start to start+2, so start must be 0 to 3 to stay inside the six-slot array.
     */
    public int countFilled(int start)
    {
        int count = 0;
        for (int i=start; i < 3+start; i++)
            if (slots[i] >= 0)
                count ++;
        return count;
    }

    public void clearSlots()
    {
        slots[0] = -1;
        slots[1] = -1;
        slots[2] = -1;
        slots[3] = -1;
        slots[4] = -1;
        slots[5] = -1;
    }

    public DishCombo() {}

};

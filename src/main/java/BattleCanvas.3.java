import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BattleCanvas extends Canvas implements Runnable
{
  Graphics graphics;
  DishCombo battle;
  
  /**
   * -2 marks an entry with no image, and clearGrid restores it.
   */
  int[][] imageIndex = {{-2, -2, -2, -2}, {-2, -2, -2, -2}, {-2, -2, -2, -2}};
  /*** 屏幕的设置**/
  int screenWidth;
  int height;
  int offsetX = 0, offsetY = 0;
  
  boolean[] flags = {true, true, true};
  
  Image corpImage;
  Image panelImage;
  Image keyHelpImage;
  
  Image iconImage;
  Image caseImage;
  Image frameImage;
  Image emptySlotImage;
  Image cardImage;
  Image bodyImage;
  Image charImage;
  Image faceImage2;
  
 
  Image decorImage;
  Image charImage5;
  Image iconImage2;
  Image imageSprite;
  
  String[] roleNames = {"长今","姜一道","闵政浩"};

  int helpPage = 0;
  
  public void drawHelp(boolean paramBoolean)
  {
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    // These locals shadow the offset fields. Here they are the horizontal centre and the top of a
    // 106 px tall window.
    int offsetX = this.screenWidth / 2;
    int offsetY = (this.height - 106) / 2;
    // When true, the background and window are not repainted and only the text is drawn over what
    // is already there.
    if (!paramBoolean)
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
        // The image is loaded on first use and kept. If loading fails the field stays null, so the
        // next call tries again.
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
    // Pages run from 0 to 10, and each arrow is hidden on the page at that end.
    if (this.helpPage != 0) {
  	  this.graphics.drawString("<<", offsetX - 51, offsetY + 90, Graphics.TOP|Graphics.LEFT);
    }
    if (this.helpPage != 10) {
  	  this.graphics.drawString(">>", offsetX + 50, offsetY + 90, Graphics.TOP|Graphics.RIGHT);
    }
  }
  
  /**
   * Resets only imageIndex. taskInfo and cursor keep their values.
   */
  public void clearGrid()
  {
    for (int base = 0; base < 3; base++)
    {
      for (int r = 0; r < 4; r++) {
    	  this.imageIndex[base][r] = -2;
      }
    }
  }

  /**
   * Ten slots holding {prefix index, suffix index, amount}. A first value of -2 marks an empty
   * slot, which is then neither drawn nor described.
   */
  int[][] taskInfo = {{-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}, {-2, -2, -2}};
  
  int cursor = 0;
  
  public void drawSlots(int param)  //画格子
  {
    // Left edge of a 120 px wide panel centred on the screen.
    int x = (this.screenWidth - 120) / 2;
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    // Two rows of five cells, 18 px apart across and 16 px apart down. Each cell is a 12x12 white
    // square with a 13x13 black outline one pixel outside it.
    for (int n = 0; n < 5; n++)
    {
      this.graphics.setColor(16777215); 
      this.graphics.fillRect(x + 18 + n * 18, param + 2, 12, 12);  //画格子
      this.graphics.fillRect(x + 18 + n * 18, param + 18, 12, 12);
      this.graphics.setColor(0); //一黑大方框
      this.graphics.drawRect(x + 17 + n * 18, param + 1, 13, 13);
      this.graphics.drawRect(x + 17 + n * 18, param + 17, 13, 13);
    }
    this.graphics.setColor(16769792); //选定是格子
    // Highlight frame for the selected slot: column is cursor % 5, row is cursor / 5 with 16 px
    // between rows. Cursor 7 gives column 2, row 1, so the frame sits at x+52, param+16, one pixel
    // outside that slot's outline.
    this.graphics.drawRect(x + 16 + this.cursor % 5 * 18, param + this.cursor / 5 * 16, 15, 15);
    
    // 图标偏移在循环间保留，未匹配时沿用上一格的值
    int y = 0;
    for (int i = 0; i < 10; i++) //画格子里面的内容
    {
      // Only occupied slots get an icon. Empty ones stay as the plain white cells from the loop
      // above.
      if (taskInfo[i][0] > -2)
      {
        // A suffix index of 0 or more picks the icon offset by itself, and the first value is then
        // ignored for the icon.
        if (taskInfo[i][1] > -1)
        {
          if (taskInfo[i][1] == 0) {
            y = 12;
          } else if (this.taskInfo[i][1] == 1) {
            y = 12;
          } else if (this.taskInfo[i][1] == 2) {
            y = 72;
          } else if (this.taskInfo[i][1] == 3) {
            y = 12;
          } else if (this.taskInfo[i][1] == 4) {
            y = 84;
          } else if (this.taskInfo[i][1] == 5) {
            y = 96;
          } else if (this.taskInfo[i][1] == 6) {
            y = 108;
          } else if (this.taskInfo[i][1] == 7) {
            y = 120;
          } else if (this.taskInfo[i][1] == 8) {
            y = 132;
          }
        } 
        else if (((this.taskInfo[i][0] >= 0) && (this.taskInfo[i][0] <= 7)) || (this.taskInfo[i][0] == 19)) {
          y = 0;
        } else if ((this.taskInfo[i][0] >= 8) && (this.taskInfo[i][0] <= 10)) {
          y = 12;
        } else if ((this.taskInfo[i][0] >= 11) && (this.taskInfo[i][0] <= 13)) {
          y = 24;
        } else if (this.taskInfo[i][0] == 14) {
          y = 36;
        } else if (this.taskInfo[i][0] == 15) {
          y = 48;
        } else if ((this.taskInfo[i][0] >= 16) && (this.taskInfo[i][0] <= 18)) {
          y = 60;
        }
        // The icon position matches the cell layout above. Slot 6 lands at x+36, param+18.
        this.drawImageRegion(x + 18 + i % 5 * 18,param + 2 + i / 5 * 16, this.iconImage, y, 0, 12, 12);
      }
    }
  }
  
  public void drawSelectedInfo(int paramInt)
  {
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    // An empty selected slot draws no text at all.
    if (this.taskInfo[this.cursor][0] > -2)
    {
      this.graphics.setColor(16777215);
      
      String str = "";
      // A prefix value of -1 adds no prefix but still reaches the fallback word in the else branch
      // below.
      if (this.taskInfo[this.cursor][0] >= 0) {
        str = str + this.battle.prefixes[this.taskInfo[this.cursor][0]]; //类别前缀
      }
      if (this.taskInfo[this.cursor][1] >= 0) { //食物名称
        str = str + this.battle.suffixes[this.taskInfo[this.cursor][1]];
      } else if (((this.taskInfo[this.cursor][0] >= 6)) && (this.taskInfo[this.cursor][0] != 19)) {
        if ((this.taskInfo[this.cursor][0] == 6) || (this.taskInfo[this.cursor][0] == 7)) {
          str = str + "脚掌";
        }
      } else {
        str = str + "肉";
      }
      // Removes the spaces left at either end when a table string is added to an empty part.
      str = str.trim();
      this.graphics.drawString(str, this.offsetX + 6, paramInt, Graphics.TOP|Graphics.LEFT);
      // The third value is shown as "+n", right-aligned 114 px from the left edge of the panel.
      this.graphics.drawString("+" + this.taskInfo[this.cursor][2], this.offsetX + 114, paramInt, Graphics.TOP|Graphics.RIGHT);
    }
  }
  
  /**
   * Draws a fixed group relative to the offset fields. Each body part sits about 16 px below its
   * face part, and the left and right figures use different face regions.
   */
  public void drawFigure()
  {
    this.drawImageRegion(this.offsetX + 48, this.offsetY + 20, this.charImage5, 0, 7, 23, 31);
    this.drawImageRegion(this.offsetX + 24, this.offsetY + 43, this.faceImage2, 71, 0, 16, 17);
    this.drawImageRegion(this.offsetX + 26, this.offsetY + 59, this.bodyImage, 26, 0, 13, 12);
    
    this.drawImageRegion(this.offsetX + 15, this.offsetY + 52, this.faceImage2, 71, 0, 16, 17);
    this.drawImageRegion(this.offsetX + 17, this.offsetY + 68, this.bodyImage, 26, 0, 13, 12);
    
    this.drawImageRegion(this.offsetX + 80, this.offsetY + 43, this.faceImage2, 55, 0, 16, 18);
    this.drawImageRegion(this.offsetX + 81, this.offsetY + 59, this.bodyImage, 39, 0, 13, 12);
    
    this.drawImageRegion(this.offsetX + 89, this.offsetY + 52, this.faceImage2, 55, 0, 16, 18);
    this.drawImageRegion(this.offsetX + 90, this.offsetY + 68, this.bodyImage, 39, 0, 13, 12);

    this.drawImageRegion(this.offsetX + 44, this.offsetY + 68, this.decorImage, 0, 0, 33, 25);
    
    this.drawImageRegion(this.offsetX + 15, this.offsetY + 66, this.faceImage2, 18, 0, 19, 21);
    this.drawImageRegion(this.offsetX + 19, this.offsetY + 80, this.bodyImage, 26, 0, 13, 12);
    this.drawImageRegion(this.offsetX + 82, this.offsetY + 66, this.faceImage2, 0, 0, 19, 21);
    this.drawImageRegion(this.offsetX + 84, this.offsetY + 81, this.bodyImage, 39, 0, 13, 12);
  }
  
  public void drawMenu2()
  {
    fillScreen(0);
    this.graphics.setClip(0, 0, this.screenWidth, this.height);
    this.graphics.drawImage(this.panelImage, (this.screenWidth - 70) / 2, (this.height - 60) / 2, Graphics.TOP|Graphics.LEFT);
    this.graphics.setColor(16767829);
    this.graphics.drawString("御膳房篇", (this.screenWidth - 70) / 2 + 30, (this.height - 60) / 2 + 28, Graphics.TOP|Graphics.LEFT);
    // Drawn at a fixed y of 188 however tall the screen is, unlike the centred panel above.
    this.graphics.drawString("菜单", 8, 167 + 21, Graphics.TOP|Graphics.LEFT);
    this.drawImageRegion((this.screenWidth - 118) / 2, this.height - 45, this.corpImage, 0, 0, 118, 15);
  }
}
